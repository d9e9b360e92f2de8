/*
 * Keeps one shared icon size and the screen fractions icons take. Only the first getInstancia call
 * creates it, and only the DisplayMetrics overload can set the low-resolution flag during that
 * first call; later calls never change the flag.
 */
package br.com.bb.android.dto;

import android.util.DisplayMetrics;

public final class IconeMetricas {

	private static IconeMetricas iconeMetricas;

	/**
	 * Normal screens: icons take 15% of width and 9% of height; low-resolution screens use 13% for
	 * both.
	 */
	private static final float PERCENTUAL_LARGURA = 0.15f;
	private static final float PERCENTUAL_ALTURA = 0.09f;
	private static final float PERCENTUAL_LARGURA_BAIXA_RESOLUCAO = 0.13f;
	private static final float PERCENTUAL_ALTURA_BAIXA_RESOLUCAO = 0.13f;
	private static final float RESOLUCAO_MINIMA = 320.0f;

	private int altura;
	private int largura;
	
	private boolean baixaResolucao = false;

	private IconeMetricas() {
	}

	public static IconeMetricas getInstancia(DisplayMetrics metrics) {
		if (iconeMetricas == null) {
			iconeMetricas = new IconeMetricas();
			// Inclusive check: a height of 320 pixels counts as low resolution, 480 does not.
			if (metrics.heightPixels <= RESOLUCAO_MINIMA) {
				iconeMetricas.baixaResolucao = true;
			}
		}
		return iconeMetricas;
	}

	public static IconeMetricas getInstancia() {
		if (iconeMetricas == null) {
			iconeMetricas = new IconeMetricas();
		}
		return iconeMetricas;
	}

	public int getAltura() {
		return altura;
	}

	/**
	 * Altura and largura stay 0 until a caller stores computed values here.
	 */
	public void setAltura(int altura) {
		this.altura = altura;
	}

	public int getLargura() {
		return largura;
	}

	public void setLargura(int largura) {
		this.largura = largura;
	}

	public float getPercentualAltura() {
		return baixaResolucao ? PERCENTUAL_ALTURA_BAIXA_RESOLUCAO : PERCENTUAL_ALTURA;
	}

	public float getPercentualLargura() {
		return baixaResolucao ? PERCENTUAL_LARGURA_BAIXA_RESOLUCAO
				: PERCENTUAL_LARGURA;
	}
	
	public boolean isBaixaResolucao() {
		return baixaResolucao;
	}
}
