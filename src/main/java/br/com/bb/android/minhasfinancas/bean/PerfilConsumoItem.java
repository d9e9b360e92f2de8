/*
 * Holds one group's forecast (provision) and effective values, with a percentage, entries and two
 * extra percentages, for a consumption-profile view. The total is the sum of the two values. Each
 * instance also works as a Comparator that orders items by that same sum. equals and hashCode are
 * not overridden, so two instances are equal only if they are the same object.
 */
package br.com.bb.android.minhasfinancas.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PerfilConsumoItem implements Serializable, Comparator<PerfilConsumoItem> {
	private static final long serialVersionUID = -6187339580969139528L;
	public static final String TAG = PerfilConsumoItem.class.getSimpleName();
	/**
	 * Package-private, so same-package code can replace the group without going through setGrupo.
	 */
	Group grupo;

	private double effectiveValue;

	private double provisionValue;

	private double percentage;

	private int entriesHidden;

	private List<EntryItem> entries = new ArrayList<EntryItem>();
	
	/**
	 * Neither this field nor percentualPrevisao is set by the constructors, so both stay 0.0 until
	 * their setters run.
	 */
	private double percentualRealizado;

	private double percentualPrevisao;

	public PerfilConsumoItem() {

	}

	/**
	 * Mind the argument order: previsao fills provisionValue and realizado fills effectiveValue.
	 * Both are doubles, so swapped arguments still compile.
	 */
	public PerfilConsumoItem(Group type, double previsao, double realizado, double percentual, int entriesHidden,
	                         List<EntryItem> entries) {
		this.grupo = type;
		this.provisionValue = previsao;
		this.effectiveValue = realizado;
		this.percentage = percentual;
		this.entriesHidden = entriesHidden;
		this.entries = entries;
	}

	/**
	 * For example, provision 200.0 and effective 50.0 give 250.0.
	 */
	public double getTotalValue() {
		return this.effectiveValue + this.provisionValue;
	}

	public Group getGroup() {
		return this.grupo;
	}

	public void setGrupo(Group group) {
		this.grupo = group;
	}

	public double getProvisionValue() {
		return provisionValue;
	}

	public void setProvisionValue(double provisionValue) {
		this.provisionValue = provisionValue;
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

	public List<EntryItem> getEntries() {
		return entries;
	}

	public void setEntries(List<EntryItem> entries) {
		this.entries = entries;
	}

	public double getPercentualRealizado() {
		return percentualRealizado;
	}

	public void setPercentualRealizado(double percentualRealizado) {
		this.percentualRealizado = percentualRealizado;
	}

	public double getPercentualPrevisao() {
		return percentualPrevisao;
	}

	public void setPercentualPrevisao(double percentualPrevisao) {
		this.percentualPrevisao = percentualPrevisao;
	}

	public int getEntriesHidden() {
		return entriesHidden;
	}

	public void setEntriesHidden(int entriesHidden) {
		this.entriesHidden = entriesHidden;
	}

	/**
	 * Sorts in ascending order of the same sum that getTotalValue returns, computed here straight
	 * from the fields. The instance it is called on is not used.
	 */
	@Override
	public int compare(PerfilConsumoItem item1, PerfilConsumoItem item2) {
		return ((Double)(item1.provisionValue + item1.effectiveValue)).compareTo(
				(item2.provisionValue + item2.effectiveValue));
	}
}
