package msh.lib.ui.panel;

import msh.lib.base.SearchPatternType;

/**
 * Combo box item for a SearchPatternType: shows its display text, equal to any item of the same
 * value so setSelectedItem(new ComboItemSearchPatternType(..)) selects it.
 */
public class ComboItemSearchPatternType {

	private final SearchPatternType value;

	public ComboItemSearchPatternType(SearchPatternType value) {
		this.value = value;
	}

	public SearchPatternType getValue() {
		return this.value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ComboItemSearchPatternType)) {
			return false;
		}
		return this.value == ((ComboItemSearchPatternType) obj).value;
	}

	@Override
	public int hashCode() {
		return this.value == null ? 0 : this.value.hashCode();
	}

	@Override
	public String toString() {
		return this.value == null ? "" : this.value.toStringDisplayable();
	}

}
