package br.com.bb.android.mypage.graphic;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.ArrayList;

public class PieChartParameter extends GraphicParameter {

	/**
	 * Adds value and color through the base method first, then the label, keeping all three lists
	 * aligned by index.
	 */
	public void addValue(String label, float value, Integer color) {

		super.addValue(value, color);

		getLabels().add(label);
	}

	@Override
	public PieData getData() {

		ArrayList<Entry> yValues = new ArrayList<>();

		for (int i = 0; i < getValues().size(); i++) {

			Entry entry = new Entry(getValues().get(i), i);
			yValues.add(entry);
		}

		return new PieData();
	}
}
