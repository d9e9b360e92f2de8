/*
 * Collects int resource constants: four literal ids and four theme attribute ids read from the
 * generated R.attr class.
 */
package br.com.bb.android.accountmanager;

public final class ResourceIds {

	/**
	 * These values are fixed literals, unlike the attribute ids below, which follow the R class.
	 */
	public final static int first = 2130968660;
	public final static int second = 2130968853;
	public final static int third = 2130968855;
	public final static int fourth = 2130969506;

	/**
	 * Theme attributes holding the segment's colors, resolved against the current theme.
	 */
	public final static int backgroundColor = R.attr.segmentBackgroundColor;
	public final static int statusBarColor = R.attr.segmentStatusBarColor;
	public final static int actionBarColor = R.attr.segmentActionBarColor;
	public final static int homeIndicatorColor = R.attr.segmentHomeIndicatorColor;
}
