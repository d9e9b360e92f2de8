package br.com.bb.android.customs.camera.cheque;

import android.graphics.Bitmap;

/**
 * Recorta da foto a área do cheque: o retângulo central na proporção do cheque comum (7:3), o
 * mesmo exibido na caixa da tela de captura.
 */
public class TrataImagem {

	/** Proporção do cheque comum */
	private static final float PROPORCAO_CHEQUE = 7f / 3f;

	public Bitmap trataImagem(Bitmap bitmap) {
		int largura = bitmap.getWidth();
		int altura = bitmap.getHeight();
		int larguraCorte = largura;
		int alturaCorte = (int) (largura / PROPORCAO_CHEQUE);
		if (alturaCorte > altura) {
			alturaCorte = altura;
			larguraCorte = (int) (altura * PROPORCAO_CHEQUE);
		}
		if (larguraCorte == largura && alturaCorte == altura) {
			return bitmap;
		}
		Bitmap recorte = Bitmap.createBitmap(bitmap, (largura - larguraCorte) / 2, (altura - alturaCorte) / 2,
				larguraCorte, alturaCorte);
		// A foto original não é mais usada; só o recorte é devolvido.
		bitmap.recycle();
		return recorte;
	}
}
