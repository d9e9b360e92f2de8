/*
 * The chart kinds that GraphicManager.generateGraph can build.
 */
package br.com.bb.android.mypage.graphic;

public enum TypeGraphEnum {
	BARCHART, PIECHART;
}
