/*
 * Immutable value with a nullable Boolean flag, a primitive score and a nullable Double, created
 * only through MeasurementSampleBuilder because the constructor is private. equals and hashCode
 * cover all three fields, so samples compare by value in sets and as map keys.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class MeasurementSample {
	private final Boolean flag;
	private final double score;
	private final Double optionalScore;

	private MeasurementSample(MeasurementSampleBuilder measurementSampleBuilder) {
		this.flag = measurementSampleBuilder.flag;
		this.score = measurementSampleBuilder.score;
		this.optionalScore = measurementSampleBuilder.optionalScore;
	}

	public Double getOptionalScore() {
		return this.optionalScore;
	}

	public Boolean getFlag() {
		return this.flag;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MeasurementSample record = (MeasurementSample) o;

		// Double.compare treats NaN as equal to NaN and separates 0.0 from -0.0, unlike ==, so
		// equality follows the same bit patterns hashCode uses.
		if (Double.compare(record.score, score) != 0) return false;
		if (flag != null ? !flag.equals(record.flag) : record.flag != null) return false;
		if (optionalScore != null ? !optionalScore.equals(record.optionalScore) : record.optionalScore != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		result = flag != null ? flag.hashCode() : 0;
		temp = Double.doubleToLongBits(score);
		// Folds the 64-bit score bits into an int by XORing the high and low halves, which keeps
		// hashCode consistent with the Double.compare check in equals.
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (optionalScore != null ? optionalScore.hashCode() : 0);
		return result;
	}

	public double getScore() {
		return score;
	}

	@NonNull
	@Override
	public String toString() {
		// Keeps Object's class-name-and-hash form; no field values are printed.
		return super.toString();
	}

	/**
	 * Unset fields stay null for flag and optionalScore, and 0.0 for score.
	 */
	public static class MeasurementSampleBuilder {
		private Boolean flag;
		private double score;
		private Double optionalScore;

		public MeasurementSampleBuilder setScore(double score) {
			this.score = score;
			return this;
		}

		public MeasurementSampleBuilder setFlag(Boolean flag) {
			this.flag = flag;
			return this;
		}

		public MeasurementSampleBuilder setOptionalScore(Double optionalScore) {
			this.optionalScore = optionalScore;
			return this;
		}

		public MeasurementSample build() {
			return new MeasurementSample(this);
		}
	}
}
