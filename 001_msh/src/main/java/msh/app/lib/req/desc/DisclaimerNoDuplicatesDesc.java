package msh.app.lib.req.desc;

import java.io.Serializable;

/**
 * No-duplicates setting of a disclaimer rule: when enabled, a message that already holds the
 * disclaimer (sensitivity 0..10, tenths of the template's words found) is not given another.
 */
public class DisclaimerNoDuplicatesDesc implements Serializable {

	private static final long serialVersionUID = 5218437017652318841L;

	private boolean enabled = false;
	private int sensitivity = 10;

	public DisclaimerNoDuplicatesDesc() {
	}

	public DisclaimerNoDuplicatesDesc(boolean enabled, int sensitivity) {
		this.enabled = enabled;
		this.sensitivity = sensitivity;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getSensitivity() {
		return sensitivity;
	}

	@Override
	public DisclaimerNoDuplicatesDesc clone() {
		return new DisclaimerNoDuplicatesDesc(enabled, sensitivity);
	}
}
