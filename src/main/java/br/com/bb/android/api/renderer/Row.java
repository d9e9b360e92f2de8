/*
 * Holds a cell's visible columns in order, together with the width chosen for each, plus the
 * source component whose action tells whether the whole row has an action.
 */
package br.com.bb.android.api.renderer;

import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Row {
	private Component mComponent;
	private List<Component> mColumns;
	private Map<Component, Double> mWidths;

	public Row() {
		mColumns = new ArrayList<Component>();
		mWidths = new HashMap<Component, Double>();
	}

	public void addColumn(Component c) {
		mColumns.add(c);
	}

	public Double getColumnWidth(Component c) {
		return mWidths.get(c);
	}

	public List<Component> getColumns() {
		return mColumns;
	}

	public Component getComponent() {
		return mComponent;
	}

	public boolean hasAction() {
		return mComponent != null
				&& !StringUtil.isEmptyString(mComponent.getAction());
	}

	/**
	 * Widths are stored only for columns already added, so addColumn must come first; other
	 * components are ignored, and getColumnWidth returns null for them.
	 */
	public void setColumnWidth(Component c, Double width) {
		if (mColumns.contains(c)) {
			mWidths.put(c, width);
		}
	}

	public void setComponent(Component mComponent) {
		this.mComponent = mComponent;
	}
}
