package br.com.bb.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import br.com.bb.android.dto.IconeMetricas;

/**
 * Conversões entre dp e pixels e medidas de tela usadas na renderização.
 */
public final class UtilMetricas {

	/** Colunas da grade de ícones quando o chamador não informa. */
	private static final int COLUNAS_PADRAO = 4;

	/** Altura de uma linha de ícones, em dp, enquanto as métricas dos ícones não foram calculadas. */
	private static final float ALTURA_ICONE_DP = 90f;

	/** Densidade de referência do Android (mdpi). */
	private static final float DENSIDADE_BASE = 160f;

	private UtilMetricas() {
	}

	/**
	 * Converte dp em pixels conforme a densidade da tela: 10 dp a 320 dpi são 20 px.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * (metrics.densityDpi / DENSIDADE_BASE);
	}

	/**
	 * Converte pixels em dp: 20 px a 320 dpi são 10 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return px / (metrics.densityDpi / DENSIDADE_BASE);
	}

	/**
	 * Orientação atual da tela, como em {@link Configuration#orientation}.
	 */
	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * Altura da tela em pixels.
	 */
	public static int getAlturaTela(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Altura, em pixels, de uma grade com a quantidade de ícones informada em {@value #COLUNAS_PADRAO}
	 * colunas.
	 */
	public static int calculaAlturaGrid(int quantidadeIcones, Context context) {
		return calculaAlturaGrid(quantidadeIcones, COLUNAS_PADRAO, context);
	}

	/**
	 * Altura, em pixels, de uma grade com a quantidade de ícones e de colunas informadas: uma linha
	 * por grupo de colunas (a última pode ficar incompleta), cada linha com a altura de um ícone.
	 */
	public static int calculaAlturaGrid(int quantidadeIcones, int colunas, Context context) {
		int linhas = (quantidadeIcones + colunas - 1) / colunas;
		int alturaIcone = IconeMetricas.getInstancia().getAltura();
		if (alturaIcone <= 0) {
			alturaIcone = (int) convertDpToPixel(ALTURA_ICONE_DP, context);
		}
		return linhas * alturaIcone;
	}

	/**
	 * Maior potência de 2 que, usada como inSampleSize, mantém a imagem decodificada com largura e
	 * altura ao menos iguais às pedidas (as dimensões originais vêm de options.outWidth/outHeight).
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int larguraPedida, int alturaPedida) {
		final int altura = options.outHeight;
		final int largura = options.outWidth;
		int inSampleSize = 1;

		if (altura > alturaPedida || largura > larguraPedida) {
			final int metadeAltura = altura / 2;
			final int metadeLargura = largura / 2;
			while ((metadeAltura / inSampleSize) >= alturaPedida && (metadeLargura / inSampleSize) >= larguraPedida) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
