package msh.lib.ui.ctl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * JList backed by a DefaultListModel (callers may cast getModel() to it), optionally holding each
 * value only once, and sortable in natural order.
 */
public class CtlList<T extends Comparable<? super T>> extends JList<T> {

	private static final long serialVersionUID = -3862815400527170337L;

	private DefaultListModel<T> model = new DefaultListModel<T>();
	private boolean uniqueValues = false;

	public CtlList() {
		setModel(this.model);
	}

	/**
	 * When set, addElement and setElements skip values the list already holds.
	 */
	public void setUniqueValues(boolean uniqueValues) {
		this.uniqueValues = uniqueValues;
	}

	public void addElement(T value) {
		if (this.uniqueValues && this.model.contains(value)) {
			return;
		}
		this.model.addElement(value);
	}

	public void setElements(List<T> values) {
		this.model.clear();
		if (values == null) {
			return;
		}
		for (T value : values) {
			addElement(value);
		}
	}

	/**
	 * Sorts the elements; the selected values stay selected.
	 */
	public void sort() {
		List<T> selected = getSelectedValuesList();
		List<T> values = new ArrayList<T>(this.model.getSize());
		for (int i = 0; i < this.model.getSize(); i++) {
			values.add(this.model.getElementAt(i));
		}
		Collections.sort(values);
		this.model.clear();
		for (T value : values) {
			this.model.addElement(value);
		}
		for (T value : selected) {
			int index = this.model.indexOf(value);
			if (index >= 0) {
				addSelectionInterval(index, index);
			}
		}
	}

}
