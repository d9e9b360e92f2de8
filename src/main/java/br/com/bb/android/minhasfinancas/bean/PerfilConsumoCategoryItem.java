/*
 * Holds one category's figures for a consumption-profile view: effective and future values, two
 * percentages, legend and alpha colours, and its entries. The realized value is not read from its
 * field but derived as effective minus future, and the total adds future back. Each instance also
 * works as a Comparator that orders items by effective value. Equality and hashing look only at
 * the category.
 */
package br.com.bb.android.minhasfinancas.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PerfilConsumoCategoryItem implements Serializable,
		Comparator<PerfilConsumoCategoryItem> {
	public static final String TAG = PerfilConsumoCategoryItem.class.getSimpleName();
	
	/**
	 * Package-private, so classes in the same package can read and write it directly, bypassing
	 * the setter.
	 */
	CategoryItem categoria;
	
	private double effectiveValue;

	private double futureValue;

	private double realizedValue;

	private int legendColor;
	
	private int alphaColor;

	private double percentage;
	
	private double percentageComp;

	private int entriesHidden;

	private List<EntryItem> entries = new ArrayList<EntryItem>();

	public PerfilConsumoCategoryItem() {

	}

	public PerfilConsumoCategoryItem(CategoryItem type, double effective, 
			double future, double percentage, double percentageComp, 
			List<EntryItem> entries, int legendColor, int entriesHidden) {
		this.categoria = type;
		this.effectiveValue = effective;
		this.futureValue = future;
		this.realizedValue = realizedValue;
		this.percentage = percentage;
		this.entries = entries;
		this.legendColor = legendColor;
		this.percentageComp = percentageComp;

		this.entriesHidden = entriesHidden;
	}

	/**
	 * For example, effective 150.0 and future 40.0 give 110.0.
	 */
	public double getRealizedValue() {
		return effectiveValue-futureValue;
	}

	public CategoryItem getCategoria() {
		return categoria;
	}

	public void setCategoria(CategoryItem categoria) {
		this.categoria = categoria;
	}

	public double getEffectiveValue() {
		return effectiveValue;
	}

	public void setEffectiveValue(double effectiveValue) {
		this.effectiveValue = effectiveValue;
	}

	public double getPercentage() {
		return this.percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
	
	public int getLegendColor() {
		return legendColor;
	}

	public void setLegendColor(int legendColor) {
		this.legendColor = legendColor;
	}
	
	public int getAlphaColor() {
		return this.alphaColor;
	}

	public void setAlphaColor(int alphaColor) {
		this.alphaColor = alphaColor;
	}

	public int getEntriesHidden() {
		return entriesHidden;
	}

	public void setEntriesHidden(int entriesHidden) {
		this.entriesHidden = entriesHidden;
	}

	public List<EntryItem> getEntries() {
		return entries;
	}

	public void setEntries(List<EntryItem> entries) {
		this.entries = entries;
	}


	/**
	 * Because realized is effective minus future, this sum works out to the effective value apart
	 * from floating-point rounding; for example, (150.0 - 40.0) + 40.0 = 150.0.
	 */
	public double getTotalValue() {
		return this.getRealizedValue() + this.getFutureValue();
	}

	public double getFutureValue() {
		return futureValue;
	}

	public double getPercentageComp() {
		return percentageComp;
	}

	/**
	 * Sorts in ascending order of effective value. The instance it is called on is not used, so
	 * any instance can serve as the comparator. Double.compareTo places NaN after every other
	 * value.
	 */
	@Override
	public int compare(PerfilConsumoCategoryItem item1,
			PerfilConsumoCategoryItem item2) {
		return ((Double) item1.effectiveValue).compareTo(item2.effectiveValue);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PerfilConsumoCategoryItem that = (PerfilConsumoCategoryItem) o;

		if (categoria != null ? !categoria.equals(that.categoria) : that.categoria != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return categoria != null ? categoria.hashCode() : 0;
	}
}
