package msh.app.lib.req.desc;

import java.io.Serializable;

/**
 * Whether recipient aliases are resolved; read and written only by AliasesXmlNode.
 */
public class AliasesReqDesc implements Serializable {

	private static final long serialVersionUID = -1273664810285370712L;

	private boolean enable = false;

	public AliasesReqDesc() {
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
