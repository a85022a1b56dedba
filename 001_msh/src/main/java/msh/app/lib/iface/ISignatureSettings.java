package msh.app.lib.iface;

import java.io.Serializable;
import java.util.List;

import msh.lib.base.iface.ICloneable;

/**
 * Regular expressions that mark where quoted text (a reply or forward) starts, for the HTML and
 * plain parts; a signature goes before the first match.
 */
public interface ISignatureSettings extends Serializable, ICloneable<ISignatureSettings> {
	List<String> getHtmlItems();
	List<String> getPlainItems();
	void setHtmlItems(List<String> items);
	void setPlainItems(List<String> items);
}
