/*
 * Pie-chart input that adds a label, a value and a color together, then builds one PieData set
 * whose slices come from those parallel lists.
 */
package br.com.bb.android.mypage.graphic;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class PieChartParameter extends GraphicParameter {

	public void addValue(String label, float value, Integer color) {

		super.addValue(value, color);

		getLabels().add(label);
	}

	@Override
	public PieData getData() {

		ArrayList<PieEntry> yValues = new ArrayList<>();

		for (int i = 0; i < getValues().size(); i++) {

			// Labels must be at least as long as values, or get(i) throws; i is stored as the
			// entry's data object.
			PieEntry entry = new PieEntry(getValues().get(i), getLabels().get(i), i);
			yValues.add(entry);
		}

		PieDataSet dataSet = new PieDataSet(yValues, "");
		dataSet.setColors(getColors());

		return new PieData(dataSet);
	}
}
