/*
 * Holds two double measurements, altura and largura, bound to JSON keys of the same names through
 * annotated getters and setters. Two instances are equal when both values match bit for bit, and
 * the hash is built from the same two bit patterns.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class Resolucao implements Serializable {

	
	private double altura;
	private double largura;
	
	private static final long serialVersionUID = 2848195878758011536L;
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Resolucao other = (Resolucao) obj;
		// Compares bit patterns instead of using ==. This makes NaN equal to NaN and 0.0 differ
		// from -0.0, which keeps equals consistent with hashCode.
		if (Double.doubleToLongBits(altura) != Double
				.doubleToLongBits(other.altura))
			return false;
		if (Double.doubleToLongBits(largura) != Double
				.doubleToLongBits(other.largura))
			return false;
		return true;
	}

	@JsonGetter("altura")
	public double getAltura() {
		return altura;
	}
	
	@JsonGetter("largura")
	public double getLargura() {
		return largura;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(altura);
		// Folds each 64-bit pattern into an int by XORing its high half onto its low half, the
		// same way Double.hashCode does.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(largura);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	

	@JsonSetter("altura")
	public void setAltura(double altura) {
		this.altura = altura;
	}
	
	@JsonSetter("largura")
	public void setLargura(double largura) {
		this.largura = largura;
	}
	
}
