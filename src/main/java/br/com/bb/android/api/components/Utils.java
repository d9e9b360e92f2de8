package br.com.bb.android.api.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Helpers shared by the components: empty checks, Base64 image conversion, view lookup and
 * sending a file by e-mail.
 */
public final class Utils {

	private Utils() {
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * Decodes a Base64 image (PNG, JPEG ...) into a bitmap; null when the text is empty or is not
	 * an image.
	 */
	public static Bitmap decodeImageToBase64(String base64Image) {
		if (base64Image == null || base64Image.isEmpty()) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Encodes the bitmap as PNG in Base64 (no line breaks); null for a null bitmap.
	 */
	public static String encodeImageTobase64(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Depth-first search of the first {@link WebView} inside the view (the view itself included).
	 */
	public static WebView findWebViewInChild(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = findWebViewInChild(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Opens the e-mail apps chooser with the file attached, shared through the app's file
	 * provider.
	 */
	public static void sendFileToEmail(Context context, File file) {
		Uri uri = FileProvider.getUriForFile(context,
				context.getApplicationContext().getPackageName() + ".api.utils.provider", file);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooser = Intent.createChooser(intent, null);
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
