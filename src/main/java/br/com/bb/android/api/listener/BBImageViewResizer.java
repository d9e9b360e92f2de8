package br.com.bb.android.api.listener;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.parser.OrientationDisplay;
import br.com.bb.android.api.parser.layout.ProfileType;
import br.com.bb.android.api.utils.AndroidUtil;

/**
 * Sizes a BBImageView after layout, either to 70% of a target width or within the first ancestor
 * that has a measured width. It also enlarges ancestors so the image fits.
 */
public class BBImageViewResizer {

	private int mInitialWidth, mInitialHeight;
	private int MIN_DP = 20; //em Dp
	private int MIN_PX;

	private BBImageView mBBImageView;
	private int mTargetAreaWidth;

	public BBImageViewResizer(final BBImageView bbImageView, final int width, final int height, final int targetAreaWidth) {
		this.mBBImageView = bbImageView;
		mInitialWidth = width;
		mInitialHeight = height;
		mTargetAreaWidth = targetAreaWidth;
		// The minimum side is 20dp converted to pixels, so it stays the same physical size on any
		// density.
		MIN_PX = (int) AndroidUtil.convertDipToPixel(MIN_DP, bbImageView.getContext());
	}


	/**
	 * Calcula o tamanho "ideal" para a imagem com base nas informacoes passadas
	 * Respeita o tamanho minimo estabelecido: {@code MIN_PX}, especificamente para o display fisico do equipamento, independente da resolucao
	 *
	 * @param width	- maior do que MIN_PX, se for menor sera definido como MIN_PX
	 * @param height		- maior do que MIN_PX, se for menor sera definido como MIN_PX
	 * @param maxWidth	- {@code -1} - nao tem restricao de tamanho
	 * @param maxHeight
	 * @return
	 */
	private Point calculateImageSize(int width, int height, int maxWidth, int maxHeight) {

		width = Math.max(width, MIN_PX);
		height = Math.max(height, MIN_PX); // se a altura for menor que o MIN_PX, altura recebe MIN_PX.

		// maxWidth 0 (no measured parent) still triggers width scaling, because only -1 disables
		// it. That path scales the image to width 0.
		if ((height > maxHeight && maxHeight > 0)
				|| (width > maxWidth && maxWidth != -1)) { // Tamanho maior que o tamanho Maximo (posicao pai)


			if (height > maxHeight && maxHeight > 0) {
				if (width > maxWidth && maxWidth > 0) {
					// Example: 400x200 into 200x150 gives scale min(0.5, 0.75) = 0.5, so the
					// result is 200x100.
					return redimensionaComBaseEmXeY(width, height, maxWidth, maxHeight); // o menor valor entre as razoes newWidth / width e newHeight / height
				} else {
					return redimensionaComBaseEmY(width, height, maxHeight); // razao newHeight / height
				}
			} else {
				return redimensionaComBaseEmX(width, maxWidth, height); // razao newWidth / width
			}
		}
		return new Point(width, height);
	}

	/**
	 * Procura o View (parent) que possui o Width preenchido
	 *
	 * @param view
	 * @return
	 */
	private ViewGroup getParentThatContainsWidth(View view) {

		if (view.getParent() == null) {
			return null;
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		// Climbs until an ancestor with a measured width is found. It returns null at the root.
		while (parent.getWidth() <= 0) {
			parent = (ViewGroup) parent.getParent();
			if (parent == null) {
				return null;
			}
		}

		return parent;

	}

	/**
	 * Define o tamanho da imagem com base no tamanho do View Pai
	 *
	 * @param width
	 * @param height
	 * @return
	 */
	private Point limitImageSizeInParent(int width, int height) {
		final View parent = getParentThatContainsWidth(mBBImageView);
		// A height limit of -1 disables height scaling here, so only the width is capped.
		return calculateImageSize(width, height, //tamanho inicial
				parent == null ? 0 : parent.getWidth(), -1);
	}

	/**
	 * Calcula o novo tamanho da imagem com base em X definido
	 *
	 * @param width
	 * @param newWidth
	 * @param height
	 * @return o novo tamanho mantendo a proporcao
	 */
	private Point redimensionaComBaseEmX(int width, int newWidth, int height) {
		// Integer division truncates. For example, width 300, new width 100 and height 250 give
		// 100x83.
		return new Point(newWidth, newWidth * height / width);
	}

	/**
	 * Calcula o novo tamanho da imagem com base em X definido e em Y definido
	 *
	 * @param width
	 * @param height
	 * @param newWidth
	 * @param newHeight
	 * @return o tamanho calculado com a menor das duas razoes
	 */
	private Point redimensionaComBaseEmXeY(int width, int height, int newWidth, int newHeight) {

		float scaleWidth = (((float) newWidth) / width);
		float scaleHeight = (((float) newHeight) / height);

		

		float scaleFactor = Math.min(scaleWidth, scaleHeight); // calcula o menor numero entre as duas razoes

		int resizedWidth = (int) (width * scaleFactor);
		int resizedHeight = (int) (height * scaleFactor);

		return new Point(resizedWidth, resizedHeight);

	}

	/**
	 * Calcula o novo tamanho da imagem com base em Y definido
	 *
	 * @param width
	 * @param height
	 * @param newHeight
	 * @return
	 */
	private Point redimensionaComBaseEmY(int width, int height, int newHeight) {
		return new Point(width * newHeight / height, newHeight);
	}


	/**
	 * Redimensiona a imagem com base no Width do Parent
	 *
	 * @return
	 */
	private void resizeImageAsWidthMatchParent() {

		Point resizedSize = setImageAsWidthMatchParent(mInitialWidth,
				mInitialHeight
				);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resizedSize.x, resizedSize.y);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		mBBImageView.setLayoutParams(layoutParams);
		
		if(mBBImageView.getParent() != null && mBBImageView.getParent() instanceof ViewGroup) {
			LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(resizedSize.x, resizedSize.y);
			layoutParamsParent.gravity = Gravity.CENTER_HORIZONTAL;
			((ViewGroup) mBBImageView.getParent()).setLayoutParams(layoutParamsParent);
			
			if(mBBImageView.getParent().getParent() != null && mBBImageView.getParent().getParent() instanceof ViewGroup) {
				((ViewGroup) mBBImageView.getParent().getParent()).setLayoutParams(layoutParamsParent);
			}
		}
	}


	/**
	 * Redimensiona a imagem com base no Width ou Height do Parent
	 *
	 * @return
	 */
	private void resizeImageLimitingToSpaceInParent() {
		Point resizedSize = limitImageSizeInParent(mInitialWidth, mInitialHeight);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resizedSize.x, resizedSize.y);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		mBBImageView.setLayoutParams(layoutParams);
		View parent = getParentThatContainsWidth(mBBImageView);

		if (parent != null) {
			// Widens the parent only when the image is wider, and never shrinks it.
			parent.getLayoutParams().width = Math.max(parent.getWidth(), resizedSize.x);
		}
		View view = mBBImageView;
		int count = 0;
		// Capped at 10 levels to bound the walk up the hierarchy.
		while (view != null && count < 10) { // ajusta no maximo 10 niveis de parents
			view = resizeParent(view, resizedSize);
			count++;
		}
	}
	/**
	 * Redimensiona a imagem baseado na largura do imageview ou da area
	 *
	 * @param width
	 * @param height
	 * @return
	 */
	private Point setImageAsWidthMatchParent(int width, int height) {
		// Recuperando 70% da largura
		int newWidth = (int) (mTargetAreaWidth * 0.7);

		// A zero or negative target area falls back to the transactional area width on phones or
		// in portrait, and otherwise to the full screen width.
		if (newWidth <= 0) {
			newWidth = (int) (AndroidUtil.isSmartphone(mBBImageView.getContext())
					|| AndroidUtil.getOrientationDisplay(mBBImageView.getContext()) == OrientationDisplay.PORTRAIT ?
					AndroidUtil.getTransactionalAreaWidth(mBBImageView.getContext(), ProfileType.DEFAULT)
					: AndroidUtil.getScreenWidthInPixels(mBBImageView.getContext()));
		}
		// The initial width must be non-zero here. Integer division keeps the aspect ratio
		// approximately.
		return new Point(newWidth, newWidth * height / width);
	}

	public int getTargetAreaWidth() {
		return mTargetAreaWidth;
	}

	public void resize() {

		// Posted to the grandparent so the sizing runs after the layout pass, when parent widths
		// are known. Without a grandparent that is a ViewGroup, no resizing happens.
		if(mBBImageView.getParent() != null && mBBImageView.getParent().getParent() instanceof ViewGroup) {
			((ViewGroup) mBBImageView.getParent().getParent()).post(new Runnable() {
				@Override
				public void run() {
					if (ComponentType.isImage(mBBImageView.getComponent().getType())
							|| ComponentType.isImageIcon(mBBImageView.getComponent().getType())) {

						if(mBBImageView.isWidthMatchParent()) {
							resizeImageAsWidthMatchParent();
						}
						else {
							resizeImageLimitingToSpaceInParent();
						}
					}
				}
			});
		}
	}

	/**
	 * Redimensiona o View
	 *
	 * @param view
	 * @param resized
	 * @return
	 */
	public ViewGroup resizeParent(View view, Point resized) {
		final ViewGroup parent = (ViewGroup) view.getParent();

		if (parent == null) {
			return null;
		}

		// Only fixed heights (0 or more) are grown. Negative values are the MATCH_PARENT and
		// WRAP_CONTENT constants, and those are left alone.
		if (parent.getHeight() < resized.y && parent.getLayoutParams().height >= 0) {
			final int margin = 40;
			// Example: resized height 120 with a fixed parent height of 100 gives 160, because of
			// the 40 px margin.
			parent.getLayoutParams().height = Math.max(parent.getLayoutParams().height, resized.y + margin);
		}
		return parent;
	}
}
