package br.com.bb.android.api.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.camera.CameraImageUtils;
import br.com.bb.android.api.R;
import logging.Logger;

/**
 * Bitmap and drawable helpers: Base64 images, tinting, sampling, scaling, EXIF rotation, round
 * shapes and writing pictures to files.
 */
public final class GraphicsUtil {

	private static final String TAG = GraphicsUtil.class.getSimpleName();

	private GraphicsUtil() {
	}

	/**
	 * Decodes a Base64 image; when the text is empty or not an image, the default avatar is
	 * returned instead.
	 */
	public static Bitmap convertBase64ToBitmapOrGetAvatar(Context context, String base64Image) {
		Bitmap bitmap = null;
		if (!StringUtil.isEmptyString(base64Image)) {
			try {
				byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (IllegalArgumentException e) {
				Logger.warningWithThrowable(TAG, "convertBase64ToBitmapOrGetAvatar", e);
			}
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.client_avatar);
		}
		return bitmap;
	}

	/**
	 * Decodes a Base64 icon and scales it to the given height, keeping its proportions; null when
	 * the text is not an image.
	 */
	public static Bitmap convertBase64ToBitmapSwipe(String base64Image, int height) {
		if (StringUtil.isEmptyString(base64Image)) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap == null || bitmap.getHeight() == 0 || height <= 0) {
				return bitmap;
			}
			int width = Math.max(1, Math.round(bitmap.getWidth() * (height / (float) bitmap.getHeight())));
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (IllegalArgumentException e) {
			Logger.warningWithThrowable(TAG, "convertBase64ToBitmapSwipe", e);
			return null;
		}
	}

	/**
	 * Returns a tinted copy of the drawable (the original, shared through its constant state, is
	 * left as it was).
	 */
	public static Drawable changeImageColor(Drawable drawable, int color) {
		if (drawable == null) {
			return null;
		}
		Drawable tinted = drawable.mutate();
		tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return tinted;
	}

	/**
	 * Same as {@link #changeImageColor(Drawable, int)} with a color text such as "#RRGGBB"; a null
	 * color leaves the drawable as it is.
	 */
	public static Drawable changeImageColor(Drawable drawable, String color) {
		return color == null ? drawable : changeImageColor(drawable, parseColor(color));
	}

	/**
	 * Returns a copy of the bitmap painted with the color, keeping its transparency (its shape).
	 */
	public static Bitmap changeImageColor(Bitmap bitmap, int color) {
		Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tinted);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColorFilter(new android.graphics.PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return tinted;
	}

	/**
	 * Paints the spinning part of an indeterminate progress bar with a color resource.
	 */
	public static void changeInfiniteProgressbarColor(Context context, ProgressBar progressBar, int colorResource) {
		if (progressBar != null && progressBar.getIndeterminateDrawable() != null) {
			progressBar.getIndeterminateDrawable().mutate()
					.setColorFilter(ContextCompat.getColor(context, colorResource), PorterDuff.Mode.SRC_IN);
		}
	}

	/**
	 * Power of two sample size that keeps both sides at least as large as the requested ones.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Decodes the file sampled down to about the given size; null when it cannot be read.
	 */
	public static Bitmap getBitmapFromPath(String path, int reqWidth, int reqHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Opens the content behind the uri for reading; null when it cannot be opened.
	 */
	public static FileDescriptor getFileDescriptor(Context context, Uri uri) {
		try {
			ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
			return parcelFileDescriptor != null ? parcelFileDescriptor.getFileDescriptor() : null;
		} catch (FileNotFoundException e) {
			Logger.errorWithThrowable(TAG, "getFileDescriptor", e);
			return null;
		}
	}

	/**
	 * Scales the bitmap to exactly the given size.
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale(((float) newWidth) / bitmap.getWidth(), ((float) newHeight) / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}

	/**
	 * Decodes the image sampled down for the given size and scales it to exactly that size.
	 */
	public static Bitmap getScaledBitmap(FileDescriptor fileDescriptor, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		Bitmap sampled = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		if (sampled == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(sampled, width, height, true);
	}

	/**
	 * Decodes the image file (whose size is originalWidth x originalHeight) sampled down for the
	 * target size and scales it to exactly that size; null when it cannot be read.
	 */
	public static Bitmap getScaledBitmap(String path, int originalWidth, int originalHeight, int targetWidth, int targetHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = originalWidth;
		options.outHeight = originalHeight;
		options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
		Bitmap sampled = BitmapFactory.decodeFile(path, options);
		if (sampled == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(sampled, targetWidth, targetHeight, true);
	}

	/**
	 * Turns the bitmap upright following the EXIF orientation of the image it was read from.
	 */
	public static Bitmap handleImageRotation(FileDescriptor fileDescriptor, Bitmap bitmap) {
		try {
			ExifInterface exif = new ExifInterface(fileDescriptor);
			return rotateBitmap(bitmap, exifOrientationToDegrees(
					exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)));
		} catch (IOException e) {
			Logger.warningWithThrowable(TAG, "handleImageRotation", e);
			return bitmap;
		}
	}

	/**
	 * Decodes the image file and turns it upright following its EXIF orientation.
	 */
	public static Bitmap automaticFixBitmapRotation(String path, Context context) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		try {
			ExifInterface exif = new ExifInterface(path);
			return rotateBitmap(bitmap, exifOrientationToDegrees(
					exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)));
		} catch (IOException e) {
			Logger.warningWithThrowable(TAG, "automaticFixBitmapRotation", e);
			return bitmap;
		}
	}

	private static int exifOrientationToDegrees(int orientation) {
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
		}
	}

	/**
	 * Rotates clockwise by the given degrees; 0 returns the same bitmap.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Crops the bitmap to a centred circle and draws a white border around it.
	 */
	public static Bitmap drawAsCircularImageWithBorder(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		float borderWidth = Math.max(1f, size / 30f);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix shift = new Matrix();
		shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(shift);
		paint.setShader(shader);
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius - borderWidth, paint);

		Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(borderWidth);
		canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
		return output;
	}

	/**
	 * Returns a copy of the bitmap with rounded corners.
	 */
	public static Bitmap drawAsRoundedCornerImage(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Parses a color such as "#RRGGBB", "#AARRGGBB" or "RRGGBB".
	 */
	public static int parseColor(String color) {
		String value = color.trim();
		return Color.parseColor(value.startsWith("#") ? value : "#" + value);
	}

	/**
	 * Writes the picture bytes to the file at path, replacing it.
	 */
	public static void recordPicture(byte[] picture, String path) {
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(path);
			outputStream.write(picture);
			outputStream.flush();
		} catch (IOException e) {
			Logger.errorWithThrowable(TAG, "recordPicture", e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					Logger.warningWithThrowable(TAG, "recordPicture", e);
				}
			}
		}
	}

	/**
	 * Decodes the frames (encoded images) and writes them as one animated GIF of the given size.
	 *
	 * @return the path of the GIF file
	 */
	public static String renderGif(List<byte[]> frames, int width, int height, Context context) {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (byte[] frame : frames) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
			if (bitmap != null) {
				bitmaps.add(bitmap);
			}
		}
		return CameraImageUtils.saveGif(bitmaps, width, height, context);
	}
}
