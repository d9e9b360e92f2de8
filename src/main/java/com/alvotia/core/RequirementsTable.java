/*
 * Builds a three-column string grid from a list of scan states. Row 0 holds localized header
 * labels, and each later row holds the StatusText output for one ScanState, in list order.
 */
package com.alvotia.core;

import android.content.Context;

import com.alvotia.R;

import java.util.List;

public class RequirementsTable {
	private static final int COLUMN_REQUIREMENTS = 0;
	private static final int COLUMN_STATUS = 1;
	private static final int COLUMN_TROUBLESHOOTING = 2;
	/**
	 * Shares index 0 with COLUMN_REQUIREMENTS, so the statusText result is written to the first
	 * column.
	 */
	private static final int COLUMN_NONE = 0;

	public String[][] buildTable(Context context,
			List<ScanState> scanResultList) {

		// One extra row is reserved for the headers, so an empty list yields a header-only array
		// of one row by three columns.
		String[][] requirementsList = new String[scanResultList.size() + 1][3];

		requirementsList[0][COLUMN_REQUIREMENTS] = context.getResources()
				.getString(R.string.alvotia_requirements_header);
		requirementsList[0][COLUMN_STATUS] = context.getResources().getString(
				R.string.alvotia_status_header);
		requirementsList[0][COLUMN_TROUBLESHOOTING] = context.getString(
				R.string.alvotia_troubleshooting_header);
		// Row i reads list element i - 1 because the headers take row 0; for example, a list of
		// two states fills rows 1 and 2.
		for (int i = 1; i <= scanResultList.size(); i++) {
			ScanState scanResult = scanResultList.get(i - 1);
			requirementsList[i][COLUMN_NONE] = StatusText.statusText(scanResult,
					context);
			requirementsList[i][COLUMN_STATUS] = StatusText.yesNoText(
					scanResult, context);
			requirementsList[i][COLUMN_TROUBLESHOOTING] = StatusText
					.troubleshootingText(scanResult, context);
		}

		return requirementsList;
	}

}
