package br.com.bb.android.api.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;

public class DownloadImageTask extends ParallelAsyncTask<Object, Integer, Object[]> {
	/**
	 * doInBackground deve receber três argumentos. 
	 * O primeiro deve ser um Android Context. 
	 * O segundo, a URL da imagem a ser baixada. 
	 * O terceiro deve ser uma BBImageView, onde a imagem ira ser colocada. */
	@Override
	protected Object[] doInBackground(Object... arg) {
		// The arguments must come in this order, Context, URL, BBImageView, or the casts fail.
		Context context = (Context)arg[0];
		String url = (String)arg[1];
		BBImageView imageView = (BBImageView)arg[2];
		
		ServerRequest request = ServerRequest.createAServerRequest().requestingOn(url).withinContext(context);
		try {
			byte[] imageByteArray = ServerConnector.getInstance().sendRequest(request);
			// decodeByteArray returns null for undecodable bytes, so the result may hold a null
			// bitmap.
			Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
			return new Object[]{imageBitmap,imageView};
		} catch (Exception e) {
			// Any failure is swallowed and reported as a null result.
			e.printStackTrace();
		} 
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Object[] result) {
		// A null result or a null bitmap leaves the view unchanged.
		if(result != null && result[0] instanceof Bitmap) {
			Bitmap bitmap = (Bitmap)result[0];
			
			BBImageView imageView = (BBImageView)result[1];
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
		}
		
	}

}
