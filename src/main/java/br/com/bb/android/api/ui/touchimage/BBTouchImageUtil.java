/*
 * Static helpers for an image cache folder under the app's internal files directory: decoding
 * images downsampled to a size limit, saving bitmaps or raw bytes, deleting entries and turning
 * server paths into flat file names. Each file name is resolved through getFile, which creates the
 * folder on demand. Both decoders make two passes: a bounds-only pass that fills outWidth and
 * outHeight, then calculateInSampleSize picks a power-of-two factor from outWidth, then a full
 * decode uses that factor. Write and delete failures are logged and swallowed, not thrown to
 * callers.
 */
package br.com.bb.android.api.ui.touchimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import logging.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BBTouchImageUtil {

	public static final String TAG = BBTouchImageUtil.class.getSimpleName();
	
	public static Bitmap createBitmapFromBytes(final byte[] fileBytes, final int widthHeight) {
		// Decode image size
		final BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// With inJustDecodeBounds set this pass allocates no pixels and only fills the size fields
		// of o; fileBytes must not be null.
		BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length ,o);

		o.inSampleSize = calculateInSampleSize(o, widthHeight);
		
		//Decodificando novamente
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length ,o);
	}
	
	/**
	 * Funcao que calcula o inSampleSize a ser utilizado no 
	 * {@link BitmapFactory.Options}, dobrando a escala enquanto a
	 * metade da largura da imagem dividida pela escala exceder widthHeight
	 * @param o Instancia de {@link BitmapFactory.Options} com 
	 * {@link BitmapFactory.Options#inJustDecodeBounds} = true
	 * @param widthHeight dimensao maxima desejada
	 * */
	public static int calculateInSampleSize(final BitmapFactory.Options o, final int widthHeight) {
		int scale = 1;
		int dimension = o.outWidth;
		// Only the width is tested, so an image whose width is at or below the limit keeps scale 1
		// however tall it is.
		if (dimension > widthHeight) {
			dimension = dimension/2;
			// Example: outWidth 4000 with limit 1080 gives dimension 2000; 2000/1 exceeds 1080 so
			// scale becomes 2, then 2000/2 = 1000 does not, so 2 is returned and the decoded width
			// is 2000.
			while(dimension/scale > widthHeight){
				scale*=2;
			}
		}
		return scale;
	}
	
	/**
	 * Carrega a imagem do arquivo em cache, reduzida pelo inSampleSize
	 * calculado a partir de widthheight.
	 * 
	 * @param fileName
	 * @return A imagem reduzida
	 */
	public static Bitmap createBitmapFromFile(final Context context, final String fileName, final int widthheight)  {
		
		final File imgFile = getFile(context, fileName);

		// Decode image size
		final BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// If the file is missing or not an image, outWidth stays -1, the sample size falls to 1
		// and the second decode returns null.
		BitmapFactory.decodeFile(imgFile.getAbsolutePath(), o);

		o.inSampleSize = calculateInSampleSize(o, widthheight);
		
		//Decodificando novamente
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), o);
	}
	
	/**
	 * Folder name inside Context.getFilesDir(); every helper here reads and writes only within it.
	 */
	private static final String ROOT_PATH = "imagesCacheBBTouchImage";

	public static void deleteFile(final Context context, final String fileName) {
		try {
			final File f = getFile(context, fileName);
			// The boolean from delete is ignored; a missing file is simply skipped.
			if(f != null && f.exists()) f.delete();	
		} catch (Exception e) {
			Logger.errorWithThrowable(TAG, "", e);
		}
	}
	
	public static int getDisplayWidth(final Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static int getDisplayHeight(final Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * The folder is created on first use, but the returned File itself may not exist yet.
	 */
	public static File getFile(final Context context, final String fileName) {
		final File imgFolder = new File(context.getFilesDir(), ROOT_PATH);
		if(!imgFolder.exists()) {
			imgFolder.mkdirs();
		}
		return new File(imgFolder, fileName);
	}
	
	public static void saveBitmap(final Context context, final String fileName, final Bitmap bitmap, final int quality) {
		 OutputStream fos = null;
		 BufferedOutputStream bos = null;
		try {
		    // Passing false truncates any existing file, so a save replaces the previous image
		    // under that name.
		    fos = new FileOutputStream(getFile(context, fileName), false);
		    bos = new BufferedOutputStream(fos);
		    // Always JPEG regardless of the source; quality is the 0 to 100 compression hint.
		    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		    bos.flush();
		} catch(Exception e) {
		    Logger.errorWithThrowable(TAG, "", e);
		} finally {
		    if(bos != null) {
		    	try {
					bos.close();
				} catch (IOException e) {
					Logger.errorWithThrowable(TAG, "", e);
				}
		    }
		    if(fos != null) {
		    	try {
					fos.close();
				} catch (IOException e) {
					Logger.errorWithThrowable(TAG, "", e);
				}
		    }
		}
	}	
	
	public static void saveBytes(final Context context, final String fileName, final byte[] byteArray, final int quality) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getFile(context, fileName), false);
			fos.write(byteArray);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			 Logger.errorWithThrowable(TAG, "", e);
		} catch (IOException e) {
			Logger.errorWithThrowable(TAG, "", e);
		}
	}
	
	public static String convertServerPathToFileName(final String serverPath) {
		// The regex matches forward and back slashes, so "/img/a/b.jpg" becomes "_img_a_b.jpg" and
		// then, dropping one leading underscore, "img_a_b.jpg".
		final String ret = serverPath.replaceAll("[/\\\\]", "_");
		return ret.startsWith("_") ? ret.substring(1) : ret;
	}
	
}
