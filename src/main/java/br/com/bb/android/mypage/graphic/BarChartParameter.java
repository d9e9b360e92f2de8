/*
 * Collects bar-chart values and labels in the shared lists of GraphicParameter and turns the
 * values into one unlabeled BarData set, using each value's list position as its x coordinate; the
 * min and max helpers report the range.
 */
package br.com.bb.android.mypage.graphic;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;

public class BarChartParameter extends GraphicParameter {

	public void addValue(float value, String label) {

		getLabels().add(label);
		getValues().add(value);
	}

	@Override
	public BarData getData() {

		ArrayList<BarEntry> valuesY = new ArrayList<>();

		for (int i = 0; i < getValues().size(); i++) {

			BarEntry entry = new BarEntry(i, getValues().get(i));
			valuesY.add(entry);
		}

		return new BarData(new BarDataSet(valuesY, ""));
	}

	public Float getMaxValue() {

		Float maxValue = 0f;

		// An empty list leaves 0, so a chart with no values reports 0 as both its minimum and
		// maximum.
		if (getValues() != null && !getValues().isEmpty()) {

			maxValue = Collections.max(getValues());
		}

		return maxValue;
	}

	public Float getMinValue() {
		Float minValue = 0f;

		if (getValues() != null && !getValues().isEmpty()) {

			minValue = Collections.min(getValues());
		}

		return minValue;

	}
}
