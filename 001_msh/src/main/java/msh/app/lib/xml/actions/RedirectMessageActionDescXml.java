/*
 * Writes a RedirectMessageActionDesc as a redirect element with an active flag of yes or no and
 * one item child per redirect address, each address stored as the item's text.
 */
package msh.app.lib.xml.actions;

import java.util.List;

import msh.app.lib.action.desc.RedirectMessageActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RedirectMessageActionDescXml implements IActionDescXml {

	@Override
	public String getNodeName() {
		return null;
	}

	@Override
	public IActionDesc parse(Element el){
		return null;
	}

	@Override
	public Element createElement(Document doc, IActionDesc at) throws Exception {
		// Other description types yield null.
		if(!(at instanceof RedirectMessageActionDesc)){
			return null;
		}
		RedirectMessageActionDesc redirectAction = (RedirectMessageActionDesc) at;
	    Element redirectElem = doc.createElement("redirect");
	    redirectElem.setAttribute("active", redirectAction.isActive()?"yes":"no");
	    List<String> redirectEmailAddresses = redirectAction.getRedirectEmailAddresses();
	    // Items follow the list's order; an empty list gives a redirect element with no items.
	    for(String address:redirectEmailAddresses){
	    	Element redirectItemElem = doc.createElement("item");
	    	redirectItemElem.setTextContent(address);
	    	redirectElem.appendChild(redirectItemElem);
	    }
		
		return redirectElem;
	}

}
