/*
 * Mutable, serializable signature position. A new instance defaults to REGEX with an empty
 * expression until the setters or the constructors change it.
 */
package msh.app.lib;

import java.io.Serializable;

/**
 * Where a signature is inserted: a type and, for REGEX, the expression.
 */
public class TemplatePosition implements Serializable {

	private static final long serialVersionUID = -2570146853617946335L;
	/**
	 * The default keeps value non-null, so a REGEX position with no expression holds "".
	 */
	private TemplatePositionType type = TemplatePositionType.REGEX;
	private String value = "";

	public TemplatePosition() {
	}

	public TemplatePosition(TemplatePositionType type) {
		this.type = type;
	}

	public TemplatePosition(TemplatePositionType type, String value) {
		this.type = type;
		this.value = value;
	}

	public TemplatePositionType getType() {
		return this.type;
	}

	public String getValue() {
		return this.value;
	}

	public void setType(TemplatePositionType type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
