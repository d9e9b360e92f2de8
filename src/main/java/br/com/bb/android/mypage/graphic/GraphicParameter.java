/*
 * Base for chart inputs: three parallel lists of values, colors and labels, where index i of each
 * list describes one entry. Subclasses turn these lists into library ChartData through getData.
 */
package br.com.bb.android.mypage.graphic;

import com.github.mikephil.charting.data.ChartData;

import java.util.ArrayList;

public abstract class GraphicParameter {

	private ArrayList<Float> mValues = new ArrayList<>();
	private ArrayList<Integer> mColors = new ArrayList<>();
	private ArrayList<String> mLabels = new ArrayList<>();

	public GraphicParameter() {

	}

	/**
	 * Appends to values and colors only, so labels must be added separately to keep the indices
	 * aligned.
	 */
	public void addValue(float value, Integer color) {

		getValues().add(value);
		getColors().add(color);
	}

	public ArrayList<Float> getValues() {
		return mValues;
	}

	public void setValues(ArrayList<Float> mValues) {
		this.mValues = mValues;
	}

	public ArrayList<Integer> getColors() {
		return mColors;
	}

	public void setColors(ArrayList<Integer> mColors) {
		this.mColors = mColors;
	}

	public ArrayList<String> getLabels() {
		return mLabels;
	}

	public void setLabels(ArrayList<String> mLabels) {
		this.mLabels = mLabels;
	}

	public abstract ChartData getData();
}
