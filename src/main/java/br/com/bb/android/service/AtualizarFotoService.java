package br.com.bb.android.service;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import br.com.bb.android.customs.BBImageView;

import java.lang.ref.WeakReference;

/**
 * Holds one image view at a time whose picture is replaced when a new photo arrives; a weak
 * reference keeps the view from being held alive.
 */
public class AtualizarFotoService {

	private static AtualizarFotoService atualizarFotoService = new AtualizarFotoService();
	private WeakReference<BBImageView> imageWeakReference;

	private AtualizarFotoService() {
	}

	public static AtualizarFotoService getInstancia() {
		return atualizarFotoService;
	}

	public void addFotoAtualizavel(BBImageView imageView) {
		// Each call replaces the previously registered view.
		imageWeakReference = new WeakReference<BBImageView>(imageView);
	}

	public void atualizarFoto(Bitmap bitmap, String base64) {
		if(imageWeakReference != null) {
			BBImageView bbImageView = imageWeakReference.get();
			if(bbImageView == null)
				return;
			
			//Libera a mémória da imagem atual da view
			if(bbImageView.getDrawable() instanceof BitmapDrawable) {
				BitmapDrawable drawableAtual = (BitmapDrawable) bbImageView.getDrawable();
				// Only a current BitmapDrawable is released; the old bitmap is recycled before
				// the new one is set, so it must not be shared with other views.
				Bitmap bitmapAtual = drawableAtual.getBitmap();
				if(bitmapAtual != null)
					bitmapAtual.recycle();
			}
			
			bbImageView.setImageBitmap(bitmap);
			bbImageView.setImagemBase64(base64);
		}
	}
	
}
