/*
 * Holds an immutable group of four string lists plus a label, a count and a score, any of which
 * may be null. Values are collected in the nested Builder2 and pulled into the private constructor
 * through its static read methods, so the builder is the only way to create an instance. Equality
 * and hashing compare all seven fields, and a null field matches only another null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.List;

public class SignalSet {

	/**
	 * Integer is used rather than int so that an unset count or score stays null.
	 */
	private Integer count;
	private Integer score;
	private String label;
	private List<String> firstList;
	private List<String> secondList;
	private List<String> thirdList;
	private List<String> fourthList;

	/**
	 * Stores the same list objects the builder holds, without copying them, so changes made to
	 * those lists through other references show up here.
	 */
	private SignalSet(Builder2 builder) {

		this.firstList = Builder2.readFirstList(builder);
		this.secondList = Builder2.readSecondList(builder);
		this.thirdList = Builder2.readThirdList(builder);
		this.fourthList = Builder2.readFourthList(builder);
		this.label = Builder2.readLabel(builder);
		this.count = Builder2.readCount(builder);
		this.score = Builder2.readScore(builder);
	}

	public Integer getScore() {
		return score;
	}

	/**
	 * Returns the stored list itself, so the caller shares it with this object; the other list
	 * getters behave the same way.
	 */
	public List<String> getFourthList() {
		return fourthList;
	}

	public Integer getCount() {
		return count;
	}

	@Override
	public boolean equals(Object o) {
		final boolean EQ = true;
		final boolean NOTEQ = false;

		if (this == o) {
			return EQ;
		}
		if (o == null || getClass() != o.getClass()) {
			return NOTEQ;
		}

		SignalSet bssid = (SignalSet) o;

		// List equality compares elements pairwise in order, so the same strings in a different
		// order make two sets unequal.
		if (firstList != null ? !firstList.equals(bssid.firstList)
				: bssid.firstList != null) {
			return NOTEQ;
		}
		if (secondList != null ? !secondList.equals(bssid.secondList)
				: bssid.secondList != null) {
			return NOTEQ;
		}
		if (thirdList != null ? !thirdList.equals(bssid.thirdList)
				: bssid.thirdList != null) {
			return NOTEQ;
		}
		if (fourthList != null ? !fourthList.equals(bssid.fourthList) :
				bssid.fourthList != null) {
			return NOTEQ;
		}
		if (label != null ? !label.equals(bssid.label) : bssid.label != null) {
			return NOTEQ;
		}
		if (count != null ? !count.equals(bssid.count) : bssid.count != null) {
			return NOTEQ;
		}
		if (score != null ? !score.equals(bssid.score) : bssid.score != null) {
			return NOTEQ;
		}

		return EQ;
	}

	@Override
	public int hashCode() {
		int result;
		// Mixes the seven field hashes in the same order that equals compares them, with
		// multiplier 31 and 0 for null, so equal sets hash alike. List hashes also depend on
		// element order.
		result = (firstList != null ? firstList.hashCode() : 0);
		result = 31 * result + (secondList != null ? secondList.hashCode() : 0);
		result = 31 * result + (thirdList != null ? thirdList.hashCode() : 0);
		result = 31 * result + (fourthList != null ? fourthList.hashCode() : 0);
		result = 31 * result + (label != null ? label.hashCode() : 0);
		result = 31 * result + (count != null ? count.hashCode() : 0);
		result = 31 * result + (score != null ? score.hashCode() : 0);

		return result;
	}

	public List<String> getThirdList() {
		return thirdList;
	}

	public List<String> getFirstList() {
		return firstList;
	}

	public List<String> getSecondList() {
		return secondList;
	}

	@NonNull
	@Override
	public String toString() {
		// Returns Object's default text rather than any field values.
		return super.toString();
	}

	public String getLabel() {
		return label;
	}



	/**
	 * Every field starts as null. Each setter returns this builder so calls chain, and build may
	 * be called more than once, each call creating a new instance from the current values.
	 */
	public static class Builder2 {

		private Integer count;
		private Integer score;
		private String label;
		private List<String> firstList;
		private List<String> secondList;
		private List<String> thirdList;
		private List<String> fourthList;
		public Builder2 setScore(Integer score) {
			this.score = score;

			return this;
		}

		public Builder2 setThirdList(List<String> thirdList) {
			this.thirdList = thirdList;

			return this;
		}

		public Builder2 setFirstList(List<String> firstList) {
			this.firstList = firstList;

			return this;
		}

		public Builder2 setFourthList(List<String> fourthList) {
			this.fourthList = fourthList;

			return this;
		}

		public Builder2 setSecondList(List<String> secondList) {
			this.secondList = secondList;

			return this;
		}

		public Builder2 setLabel(String label) {
			this.label = label;

			return this;
		}

		public Builder2 setCount(Integer count) {
			this.count = count;

			return this;
		}

		public SignalSet build() {
			return new SignalSet(this);
		}

		/**
		 * These static readers expose builder state to the private outer constructor and return
		 * values exactly as set, null included.
		 */
		public static String readLabel(Builder2 builder) {
			return builder.label;
		}

		/**
		 * The raw List return type is assigned to a List<String> field in the constructor through
		 * an unchecked conversion.
		 */
		public static List readSecondList(Builder2 builder) {
			return builder.secondList;
		}

		public static List readFourthList(Builder2 builder) {
			return builder.fourthList;
		}

		public static Integer readScore(Builder2 builder) {
			return builder.score;
		}

		public static Integer readCount(Builder2 builder) {
			return builder.count;
		}

		public static List readFirstList(Builder2 builder) {
			return builder.firstList;
		}

		public static List readThirdList(Builder2 builder) {
			return builder.thirdList;
		}
	}
}
