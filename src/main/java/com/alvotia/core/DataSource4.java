package com.alvotia.core;

public interface DataSource4 {

	/**
	 * Result of this source.
	 */
	StringTriplet getResult();

	/**
	 * Name of this source.
	 */
	String getName();
}
