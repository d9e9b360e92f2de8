/*
 * Builds a Row from a cell by keeping only the components meant for the current screen
 * orientation. It then spreads the width of the hidden ones over the visible columns, so their
 * widths add up to the same total as before.
 */
package br.com.bb.android.api.renderer;

import android.content.Context;

import br.com.bb.android.api.parser.Cell;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.OrientationDisplay;
import br.com.bb.android.api.utils.AndroidUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class DivBuilderUtil {

	public static Row buildRowsWithColumns(Cell cell, Context context) {
		Row row = null;

		// Any exception is only logged: a failure before the Row exists returns null, and a later
		// one returns the partly filled row.
		try {
			OrientationDisplay orientationDisplay = AndroidUtil.getOrientationDisplay(context);
			List<Component> columnsAlreadyAdded = new ArrayList<Component>();

			row = new Row();
			row.setComponent(cell);

			for (Component c : cell.getComponents()) {
				if (OrientationDisplay.isAll(c.getDisplay())
						|| orientationDisplay.equals(c.getDisplay())) {
					row.addColumn(c);
				} else {
					columnsAlreadyAdded.add(c);
				}
			}

			redimColumnsWidth(columnsAlreadyAdded, row);
		} catch (Exception e) {
			Logger.debugWithThrowable(DivBuilderUtil.class.getSimpleName(), "",
					e);
		}

		return row;
	}

	/**
	 * Each visible column grows in proportion to its own width. For example, visible widths 0.3
	 * and 0.2 with a hidden 0.5 give a factor of 0.5 / 0.5 = 1, so the widths become 0.6 and 0.4.
	 */
	private static void redimColumnsWidth(List<Component> columnsAlreadyAdded,
			Row row) {
		if (!columnsAlreadyAdded.isEmpty()) {
			double alreadyAddedWidthsSum = 0.0;
			for (Component c : columnsAlreadyAdded) {
				alreadyAddedWidthsSum += c.getWidth();
			}

			// If the hidden columns have no positive width, each visible column keeps its own
			// width.
			if (alreadyAddedWidthsSum <= 0.0) {
				for (Component c : row.getColumns()) {
					row.setColumnWidth(c, c.getWidth());
				}
				return;
			}

			double columnsWidthSum = 0.0;
			for (Component c : row.getColumns()) {
				columnsWidthSum += c.getWidth();
			}

			double proportionalFactor = alreadyAddedWidthsSum
					/ columnsWidthSum;
			for (Component c : row.getColumns()) {
				double originalWidth = c.getWidth();
				double newWidth = originalWidth + (proportionalFactor * originalWidth);
				row.setColumnWidth(c, newWidth);
			}
		} else {
			for (Component c : row.getColumns()) {
				row.setColumnWidth(c, c.getWidth());
			}
		}
	}
}
