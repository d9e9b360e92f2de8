/*
 * Builds a BBImageView for a Component, choosing the image source from the component type: an icon
 * URL or origin URL handed to ImageLoader, a Base64 photo drawn as a circular avatar, a bundled
 * resource sized to the form's font, or an inline Base64 string decoded on the spot. Image loads
 * from an origin can also get a tap handler that opens BBImageViewerActivity. The nested
 * ImageBitmapHandler implements ImageLoaderCallback. It turns downloaded bytes into the bitmap
 * shown, falls back to a default image on failure, and keeps the raw bytes that the tap handler
 * needs.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.imageloader.ImageDownload;
import br.com.bb.android.api.imageloader.ImageLoader;
import br.com.bb.android.api.imageloader.ImageLoaderCallback;
import br.com.bb.android.api.listener.BBImageViewResizer;
import br.com.bb.android.api.parser.BorderType;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.Form;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.ui.touchimage.BBImageViewerActivity;
import br.com.bb.android.api.ui.touchimage.BBTouchImageUtil;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import app.http2.ViewHelper;

import analytics2.BBAnalytics;

/**
 * 
 * Implementacao de View para o componente do tipo BBImageView.
 *
 *
 */
public class BBImageViewFactory extends AbstractComponentRendererFactory{

	/**
	 * Tag for the error logged by the viewer click handler and for the failure and decode messages
	 * in ImageBitmapHandler.
	 */
	private static final String TAG = "BBImageViewFactory";
	
	/**
	 * The type checks run in order and only the first match applies, so an image with a non-empty
	 * origin loads from the URL even if it also carries Base64. An image type with neither origin
	 * nor Base64 returns a view with no drawable. The color filter is applied after every branch.
	 */
	@Override
	public BBViewComponent componentFactory(final Context context,
			final Component component, final ScreenTree screenTree, final UIStyle uiStyle) {
		
		final BBImageView bbImageView = new BBImageView(context);
		bbImageView.setComponent(component);
		bbImageView.setContentDescription(component.getName());
		if (ComponentType.isImageIcon(component.getType())) {
			// Icons load from the background image URL and hash, not from the origin used for
			// plain images.
			ImageLoader.startLoadingImage(context, bbImageView, 
					component.getBackgroundImageUrl(),
					component.getBackgroundImageHashInHexa(), 
					screenTree.getTargetAreaWidth());
		} else if (ComponentType.isImagePhoto(component.getType())) {			
			buildImage(component, bbImageView, context);
		} else if (ComponentType.isImageLocalResource(component.getType())) {			
			buildImageLocalResource(component, bbImageView, 
					getForm(uiStyle), context);
		} else if (ComponentType.isImage(component.getType()) && !StringUtil.isEmptyString(component.getOrigin())) {
			ImageLoader.startLoadingImage(context, bbImageView, 
					component.getOrigin(),
					component.getHashInHexa(), 
					screenTree.getTargetAreaWidth());
			// The viewer tap handler is installed only on viewable images that trigger no action.
			if(component.isViewable() && !component.causeAction()) {
				configureImageViewer(context, component, bbImageView);
			}
			
		} else 	if (ComponentType.isImage(component.getType()) && StringUtil.isEmptyString(component.getOrigin()) && !StringUtil.isEmptyString(component.getBase64())) {
			buildImageBase64(component, bbImageView, screenTree);
		}
		if(component.getColor() != null){
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
			// bad color aborts the whole factory call.
			bbImageView.setColorFilter(Color.parseColor(component.getColor()));
		}
		return bbImageView;
	}
	
	/**
	 * The Base64 string is decoded twice. The first decode shows the image at once. The posted
	 * second decode reads the bitmap size for the resizer. If decoding yields null, the posted
	 * task returns early and no resizer is attached.
	 */
	private void buildImageBase64(final Component component, final BBImageView bbImageView, ScreenTree screenTree){
		byte[] imgBytes = Base64.decode(component.getBase64(), Base64.DEFAULT);
		Bitmap bmp = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);				
		bbImageView.setImageDrawable(new BitmapDrawable(bmp));
		bbImageView.post(new Runnable() {
			@Override
			public void run() {
				byte[] imgBytes = Base64.decode(component.getBase64(), Base64.DEFAULT);
				Bitmap bmp = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
				if (bmp == null) {
					return;
				}
				bbImageView.setResizer(new BBImageViewResizer(bbImageView, bmp.getWidth(), bmp.getHeight(), screenTree.getTargetAreaWidth()));
				bbImageView.resize();
			}
		});
	}
	
	/**
	 * Constroi uma imagem a from de um conteudo passado.
	 * 
	 * @param component Correspondente a image
	 * @param bbImageView Imagem
	 * @param context android.content.Context
	 */
	private void buildImage(final Component component, final BBImageView bbImageView,
			final Context context) {
		// densityDpi / 160 is the density factor, so this is 59dp in pixels; for example, 480 dpi
		// gives 3 * 59 = 177 px for both sides.
		Float scale = (context.getResources().getDisplayMetrics().densityDpi / 160f) * 59f;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) scale.floatValue(), (int) scale.floatValue());
		params.gravity = Gravity.CENTER;
		bbImageView.setLayoutParams(params);
		
		// Both branches draw the bitmap as a circle with a border; with no component, null content
		// is passed to convertBase64ToBitmapOrGetAvatar.
		if(component != null){
			bbImageView.setImageDrawable(new BitmapDrawable(GraphicsUtil.drawAsCircularImageWithBorder(
					GraphicsUtil.convertBase64ToBitmapOrGetAvatar(context, component.getImageContent()))));
		} else{
			bbImageView.setImageDrawable(new BitmapDrawable(GraphicsUtil.drawAsCircularImageWithBorder(
					GraphicsUtil.convertBase64ToBitmapOrGetAvatar(context, null))));
		}
	}
	
	/**
	 * Constroi uma imagem a from de um recurso localizado no aplicativo
	 * @param component Correspondente a image
	 * @param bbImageView Imagem
	 * @param context android.content.Context
	 */
	private void buildImageLocalResource(final Component component, final BBImageView bbImageView,
			final Form parentForm, final Context context) {
		bbImageView.setImageResource(component.getResource());
		// The icon is a square whose side is the parent form's text font size scaled by scaleDip,
		// so it tracks the text beside it.
		float dpi = AndroidUtil.scaleDip(parentForm.getText().getFontSize(), context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (dpi * 1f), (int) (dpi * 1f));
		bbImageView.setLayoutParams(params);
	}
	
	/**
	 * Makes the view clickable. On tap, it writes the stored image bytes to a file named after the
	 * origin path and starts BBImageViewerActivity with that name in "extra_file_name". Any
	 * exception is logged rather than thrown.
	 */
	private void configureImageViewer(final Context context, 
			final Component component, final BBImageView bbImageView) {
		
		bbImageView.setClickable(true);
		bbImageView.setFocusable(true);
		bbImageView.setEnabled(true);
		
		ViewHelper.setClickListener(bbImageView, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Bytes are stored only by ImageBitmapHandler for viewable images, so taps before
				// the download finishes do nothing.
				if (null != bbImageView.getImageBytes()) {
					try {
						String fileName = BBTouchImageUtil.convertServerPathToFileName(component.getOrigin());
						BBTouchImageUtil.saveBytes(context, fileName, bbImageView.getImageBytes(), 90);
						Intent touchImageViewerIntent = new Intent(context, BBImageViewerActivity.class);
						touchImageViewerIntent.putExtra("extra_file_name", fileName);
						context.startActivity(touchImageViewerIntent);
					} catch (Exception e) {
						Logger.errorWithThrowable(TAG, "Erro ao abrir o visualizador de imagem", e);
					}
				}
			}
		});
		
	}
	
	/**
	 * Classe responsável por tratar o download da imagem e setá-la no componente caso a imagem seja baixada com sucesso, 
	 * do contrário uma imagem padrão será setada
	 * 
	 */
	public static class ImageBitmapHandler implements ImageLoaderCallback {
		
		/**
		 * A downloaded non-viewable, non-icon image is capped only when it reaches both
		 * thresholds.
		 */
		private static final float MAX_HEIGHT = 600f;
		
		private static final float MAX_WIDTH = 1000f;
		
		private BBImageView mBBImageView;
		
		/**
		 * Width passed to BBTouchImageUtil and to the resizer; it comes from the caller.
		 */
		private int mTargetAreaWidth;
		
		/**
		 * Contexto do componente
		 */
		private Context mContext;
		
		/**
		 * Constroi uma classe para tratamento do download da image.
		 * 
		 * @param bbImageView Objeto BBImageView
		 * @param targetAreaWidth Largura que a image sera redimensionada
		 * @param context Contexto referente a image
		 */
		public ImageBitmapHandler(BBImageView bbImageView, int targetAreaWidth, Context context) {
			mBBImageView = bbImageView;
			mTargetAreaWidth = targetAreaWidth;
			mContext = context;
		}
		
		/**
		 * Retorna a altura.
		 * @param floatHeight Altura
		 * @param floatWidth Largura
		 * @return int Dado a altura e largura retorna a altura do tamanho reduzido da image
		 */
		private int getReScaledHeight(float floatHeight, float floatWidth) {
			// Returns 320 only when height >= 600 and width >= 1000, otherwise the truncated
			// height; for example, 1200x700 becomes 512x320 and 1200x500 stays 1200x500, so the
			// aspect ratio is not kept.
			if (floatHeight >= MAX_HEIGHT && floatWidth >= MAX_WIDTH) {
				return 320;
			}
			return (int) floatHeight;
		}
		
		/**
		 * Retorna a largura.
		 * @param floatWidth Largura
		 * @param floatHeight Altura
		 * @return int Dado a largura e altura retorna a largura do tamanho reduzido da image
		 */
		private int getReScaledWidth(float floatWidth, float floatHeight) {
			if (floatWidth >= MAX_WIDTH && floatHeight >= MAX_HEIGHT) {
				return 512;
			}
			return (int) floatWidth;
		}
		
		/**
		 * Seta uma imagem dummy no componente
		 */
		private void setDummyImage() {
			// Besides showing the default drawable, it disables click and focus so a failed image
			// cannot open the viewer.
			mBBImageView.setImageBitmap(BitmapFactory.decodeResource(mBBImageView.getContext().getResources(), 
					br.com.bb.android.api.R.drawable.ic_default_image));
			mBBImageView.setClickable(false);
			mBBImageView.setFocusable(false);
			mBBImageView.setEnabled(false);
		}
		
		/**
		 * @see ImageLoaderCallback#notify(ImageDownload.ImageLoadStatusEnum, byte[])
		 */
		@Override
		public void notify(ImageDownload.ImageLoadStatusEnum status, byte[] bytes) {			
			// A status other than OK, null bytes or a missing view counts as a failure; the dummy
			// image is set only if there is a view to set it on.
			if (!ImageDownload.ImageLoadStatusEnum.OK.equals(status) || null == bytes || null == mBBImageView) {
				Logger.debugChunked(TAG, "Couldn't download an image.");
				if (null != mBBImageView) {
					setDummyImage();
				}
			} else {
				Bitmap bm = null;
				if (ComponentType.isImageIcon(mBBImageView.getComponent().getType())) {
					// Icons are decoded at full size, with no cap or target-width scaling.
					bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bm == null) {
						setDummyImage();
						Logger.error(TAG, "Erro ao decodificar imagem: " + mBBImageView.getOrigin());
						BBAnalytics.getInstance(mContext).trackValueEvent(
								BBAnalytics.EventCategory.ERROR.getLabel(), 
								mBBImageView.getOrigin(), "Erro ao decodificar imagem", 0.0F);
							
						return;
					}
					
					if (BorderType.isRounded(mBBImageView.getComponent().getBorderType())) {
						mBBImageView.setImageBitmap(GraphicsUtil.drawAsRoundedCornerImage(bm));
					}else{
						mBBImageView.setImageBitmap(bm);
					}	
				} else {
					if (mBBImageView.getComponent().isViewable()) {
						// Viewable images are decoded against the target width, and the raw bytes
						// are kept for the viewer launched by configureImageViewer.
						bm = BBTouchImageUtil.createBitmapFromBytes(bytes, mTargetAreaWidth);
						mBBImageView.setImageBytes(bytes);
					}else{
						bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						if (bm == null) {
							setDummyImage();
							Logger.error(TAG, "Erro ao decodificar imagem: " + mBBImageView.getOrigin());
							BBAnalytics.getInstance(mContext).trackValueEvent(
									BBAnalytics.EventCategory.ERROR.getLabel(), 
									mBBImageView.getOrigin(), "Erro ao decodificar imagem", 0.0F);
							
							return;
						}
						
						// These converted sizes serve only as a positive-size check; the scale
						// call uses the bitmap's own pixel size.
						float width = AndroidUtil.convertDipToPixel(bm.getWidth(), mBBImageView.getContext());
						float height = AndroidUtil.convertDipToPixel(bm.getHeight(), mBBImageView.getContext());
						
						if (width > 0 && height > 0) {
							bm = Bitmap.createScaledBitmap(bm, getReScaledWidth(bm.getWidth(), bm.getHeight()), 
									getReScaledHeight(bm.getHeight(), bm.getWidth()), false);
						}
					}
					mBBImageView.setImageBitmap(bm);
				}
				
				// The resizer receives the final bitmap size, after any cap or rounding, together
				// with the target width.
				if (bm != null) {
					mBBImageView.setResizer(new BBImageViewResizer(mBBImageView, bm.getWidth(), bm.getHeight(), mTargetAreaWidth));
					mBBImageView.resize();
				}
			}
		}
	}

}
