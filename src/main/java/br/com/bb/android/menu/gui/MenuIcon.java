/*
 * Builds one menu tile as a FrameLayout. An inner LinearLayout holds an image view, a bordered
 * progress-bar placeholder and a text label, and a translucent edit background and a delete badge
 * sit on top of it. The constructor creates every child and then calls resizeMenuIcon, which sizes
 * them from the container size and the orientation chosen by the adapter type. The placeholder
 * stays until a non-null bitmap reaches the MenuImageView, which calls back onChangeImage to
 * remove it and show the image. Edit mode shows or hides the badge and copies that state into the
 * MenuItem, and a badge click is forwarded as a click on the tile.
 */
package br.com.bb.android.menu.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.menutransacional.R;
import br.com.bb.android.parser.menu.MenuItem;

@SuppressLint("ViewConstructor")
public class MenuIcon extends FrameLayout implements OnChangeMenuImage, View.OnClickListener {

	/**
	 * In vertical layout, the image gets 75% of the tile height and the label gets 25%.
	 */
	private static final float HEIGHT_PERCENT_IMG = 0.75f;
	private static final float HEIGHT_PERCENT_LABEL = 0.25f;
	/**
	 * Floor of 1 px on the computed icon width, so a zero or tiny container still gives a positive
	 * image size.
	 */
	private static final int WIDTH_MIN_ICON_HORIZONTAL = 1;
	private static final int WIDTH_MIN_ICON_VERTICAL = 1;
	/**
	 * Listener for clicks on the tile, which onClick also fires when the delete badge is tapped.
	 */
	private OnClickListener mCallbackOnClick = null;
	private LinearLayout mContainerPrincipal = null;
	private MenuImageView mImageView = null;
	private ProgressBar mProgressBar = null;
	private LinearLayout mContainerProgressBar = null;
	private TextView mLabelView = null;
	private int mPositionInList = -1;
	/**
	 * Set from the adapter type in the constructor; it picks the branch that resizeMenuIcon takes.
	 */
	private int mOrientaion = LinearLayout.VERTICAL;
	private MenuItem mMenuItem;
	private boolean mEditMode = false;
	private LinearLayout containerEditBackground;
	private ImageView mImageViewDelete;
	/**
	 * Kept so setBgColorUnchecked can rebuild the same border that the constructor applied.
	 */
	private int mTextColor;

	public MenuIcon(Context context, int positionInList, MenuItem menuItem,
			OnClickListener listenerClick, OnLongClickListener listenerLongClick, Point sizeContainer,
				Menu.MenuAdapterIconLayout adapterType, int textColor, String typeFamily, float iconPercentualSize, int fontSize, int fontSizeFavoritos) {

		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		this.mMenuItem = menuItem;
		this.mCallbackOnClick = listenerClick;
		mTextColor = textColor;

		setPositionInList(positionInList);

		// Only VERTICAL gives a vertical tile; every other adapter type falls back to horizontal.
		switch (adapterType) {
		case VERTICAL:
			this.mOrientaion = LinearLayout.VERTICAL;
			break;
		default:
			this.mOrientaion = LinearLayout.HORIZONTAL;
			break;
		}

		this.mContainerPrincipal = new LinearLayout(context);
		this.mContainerPrincipal.setBackgroundColor(Color.TRANSPARENT);
		this.mContainerPrincipal.setOrientation(this.mOrientaion);
		this.addView(this.mContainerPrincipal);

		// Posted so it runs after layout, when the container has real width and height. By then
		// containerEditBackground, which is assigned further down, is no longer null.
		this.mContainerPrincipal.post(new Runnable() {
			@Override
			public void run() {
				LayoutParams editBackgroundParams = new LayoutParams(mContainerPrincipal.getWidth(), mContainerPrincipal.getHeight());
				editBackgroundParams.setMargins(10, 10, 10, 0);
				containerEditBackground.setLayoutParams(editBackgroundParams);
			}
		});

		setOnClickListener(listenerClick);
		setOnLongClickListener(listenerLongClick);

		// Added after the main container, so it draws above it; it starts as GONE.
		this.containerEditBackground = new LinearLayout(getContext());
		containerEditBackground.setBackgroundColor(Color.WHITE);
		containerEditBackground.setAlpha(0.2f);
		containerEditBackground.setVisibility(View.GONE);
		addView(containerEditBackground);

		// Passing this as the listener makes every setImageBitmap on the image view call
		// onChangeImage here.
		this.mImageView = new MenuImageView(context, this);
		this.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.mImageView.setBackgroundColor(Color.TRANSPARENT);
		// Hidden until the first non-null bitmap arrives; until then the progress container fills
		// its slot.
		this.mImageView.setVisibility(View.GONE);
		this.mImageView.setBackgroundDrawable(getBorder(textColor));
		this.mContainerPrincipal.addView(this.mImageView);

		this.mContainerProgressBar = new LinearLayout(context);
		this.mContainerProgressBar.setBackgroundColor(Color.TRANSPARENT);
		this.mContainerProgressBar.setBackgroundDrawable(getBorder(textColor));
		this.mProgressBar = new ProgressBar(context);
		this.mProgressBar.setBackgroundColor(Color.TRANSPARENT);
		this.mContainerProgressBar.addView(this.mProgressBar);
		this.mContainerPrincipal.addView(mContainerProgressBar);

		this.mLabelView = new TextView(context);
		this.mLabelView.setBackgroundColor(Color.TRANSPARENT);
		this.mLabelView.setTypeface(Typeface.create(typeFamily, Typeface.NORMAL));
		this.mLabelView.setPadding(0, 0, 0, 0);
		this.mLabelView.setTextColor(textColor);


		int sizeFont;
		// Favorite items use their own font size; a null item gets the regular size.
		if(menuItem != null && menuItem.getMenuItemType() == MenuItem.MenuItemType.MenuItemFavorite){
			sizeFont = fontSizeFavoritos;
		} else {
			sizeFont = fontSize;
		}

		// In horizontal layout, resizeMenuIcon later replaces this with 14sp.
		this.mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFont);

		this.mContainerPrincipal.addView(mLabelView);

		this.mImageViewDelete = new ImageView(context);

		if (AndroidUtil.isSmartphone(getContext())){
			this.mImageViewDelete.setImageResource(R.drawable.ic_delete_smart);
		} else {
			this.mImageViewDelete.setImageResource(R.drawable.ic_delete);
		}

		this.mImageViewDelete.setScaleType(ImageView.ScaleType.FIT_START);
		this.mImageViewDelete.setOnClickListener(this);
		// Added last, so the badge draws above the tile content.
		addView(mImageViewDelete);

		// Must run after every child view exists, because it sets all of their layout params.
		resizeMenuIcon(sizeContainer, iconPercentualSize);

		if (menuItem != null) {
			mLabelView.setText(menuItem.getText());
			mLabelView.setPadding(5, 5, 5, 5);
			setEditMode(menuItem.isEditMode());
		}
	} // Fim construtor

	/**
	 * Two layers: a 1dp outline in the given color under a transparent fill. The image view and
	 * the progress container use it as their frame.
	 */
	private LayerDrawable getBorder(int color) {
		Drawable[] layers = new Drawable[2];
		// first, the border
		ShapeDrawable sd1 = new ShapeDrawable(new RectShape());
		sd1.getPaint().setColor(color);
		sd1.getPaint().setStyle(Paint.Style.STROKE);
		sd1.getPaint().setStrokeWidth(AndroidUtil.convertDipToPixel(1.0f,getContext()));

		// next, the fill
		ShapeDrawable sd2 = new ShapeDrawable(new RectShape());
		sd2.getPaint().setColor(Color.TRANSPARENT);
		sd2.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

		layers[0] = sd1; // border description
		layers[1] = sd2; // fill description
		LayerDrawable composite = new LayerDrawable(layers);
		return composite;
	}

	/**
	 * Example, vertical: size (200,160) and percent 0.5 give image width 100, label width 200,
	 * image height 120 and label height 40. Squaring to the smaller side gives 100x100, with left
	 * margin 50 and top margin (160-145)/2=7.
	 */
	public void resizeMenuIcon(Point sizeIcon, float iconPercentualSize) {
		LinearLayout.LayoutParams layoutLabel = null;
		LinearLayout.LayoutParams layoutImageView = null;
		FrameLayout.LayoutParams layoutImageViewDelete = null;
		FrameLayout.LayoutParams layoutContainer = null;
		boolean setDifferenca = false;
		int leftMarginImageView = 0;
		int leftMarginLabel = 0;
		int heightImageView = 0;
		int widthImageView = 0;
		int topMarginImageView = 0;
		int heightLabel = 0;
		int widthLabel = 0;

		if (mOrientaion == LinearLayout.VERTICAL) {

			setDifferenca = true;

			// The whole tile height; the image and the label are centered within it.
			final int diferenca = sizeIcon.y;

			widthImageView = (int) (sizeIcon.x * iconPercentualSize);

			if (widthImageView < WIDTH_MIN_ICON_VERTICAL) {
				widthImageView = WIDTH_MIN_ICON_VERTICAL;
			}

			widthLabel = sizeIcon.x;

			heightImageView = (int) (sizeIcon.y * HEIGHT_PERCENT_IMG);
			heightLabel = (int) (sizeIcon.y * HEIGHT_PERCENT_LABEL);

			// Makes the image square on the smaller of its two computed sides.
			if (widthImageView > heightImageView) {
				widthImageView = heightImageView;
			} else {
				heightImageView = widthImageView;
			}

			leftMarginImageView = (sizeIcon.x - widthImageView) / 2;
			// Centers image plus label plus a 5px gap vertically, then clamps to a minimum of 5px.
			topMarginImageView = (diferenca - (heightImageView + heightLabel + 5)) / 2;

			if (topMarginImageView < 5) {
				topMarginImageView = 5;
			}

			mLabelView.setGravity(Gravity.CENTER_HORIZONTAL);

		} else {

			// Horizontal

			leftMarginLabel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					getResources().getDisplayMetrics());

			// Margins are given in dp and converted to pixels for the current display density.
			leftMarginImageView = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					getResources().getDisplayMetrics());

			// Example: width 412 and a 12px margin give (400*0.1512)=60; the label then gets
			// 412-60-8=344.
			widthImageView = (int) ((sizeIcon.x - leftMarginImageView) * 0.1512f);

			if (widthImageView < WIDTH_MIN_ICON_HORIZONTAL) {
				widthImageView = WIDTH_MIN_ICON_HORIZONTAL;
			}

			widthLabel = (sizeIcon.x - widthImageView) - leftMarginLabel;
			heightImageView = sizeIcon.y;
			heightLabel = sizeIcon.y;

			if (widthImageView > heightImageView) {
				widthImageView = heightImageView;
			} else {
				heightImageView = widthImageView;
			}

			topMarginImageView = (sizeIcon.y - heightImageView) / 2;

			mLabelView.setGravity(Gravity.CENTER_VERTICAL);
			mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		layoutContainer = new FrameLayout.LayoutParams(sizeIcon.x, sizeIcon.y);
		layoutImageView = new LinearLayout.LayoutParams(widthImageView, heightImageView);
		layoutImageView.leftMargin = leftMarginImageView;
		layoutImageView.topMargin = topMarginImageView;

		float imageDeleteMarginTop;

		// Top offset of the delete badge, which depends on whether the device is a smartphone.
		if (AndroidUtil.isSmartphone(getContext())){
			imageDeleteMarginTop = AndroidUtil.convertPixelToDip(70, getContext());
		}else{
			imageDeleteMarginTop = AndroidUtil.convertPixelToDip(5, getContext());
			AndroidUtil.convertPixelToDip(100, getContext());
		}

		// The badge is a quarter of the image size, and its left margin is 2.5 times the image's
		// left margin. Example: a 100px image with margin 50 gives a 25x25 badge at left 125.
		layoutImageViewDelete = new FrameLayout.LayoutParams(widthImageView/4, heightImageView/4);
		layoutImageViewDelete.leftMargin = (leftMarginImageView*2) + (leftMarginImageView/2);
		layoutImageViewDelete.topMargin = (int) imageDeleteMarginTop;
		layoutImageViewDelete.rightMargin = 400;

		int difBetweenImg = 0;
		// Horizontal: the label takes the full tile height. Vertical: the label gets whatever lies
		// below the image, e.g. 160-(7+100)=53.
		if (setDifferenca == false) {
			difBetweenImg = heightLabel;
		} else {
			difBetweenImg = layoutContainer.height
					- (layoutImageView.topMargin + layoutImageView.height);
		}

		layoutLabel = new LinearLayout.LayoutParams(widthLabel, difBetweenImg);
		layoutLabel.leftMargin = leftMarginLabel;

		mContainerPrincipal.setLayoutParams(layoutContainer);

		LinearLayout.LayoutParams layoutProgressBar = null;

		// The spinner is half the smaller image side and is centered horizontally in the image
		// slot, e.g. 50px with margin 25.
		if (widthImageView > heightImageView) {
			layoutProgressBar = new LinearLayout.LayoutParams(heightImageView / 2,
					heightImageView / 2, 0);
		} else {
			layoutProgressBar = new LinearLayout.LayoutParams(widthImageView / 2,
					widthImageView / 2, 0);
		}

		layoutProgressBar.gravity = Gravity.CENTER;
		layoutProgressBar.leftMargin = (layoutImageView.width - layoutProgressBar.width) / 2;

		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

		mImageView.setPadding(0, (int)padding, 0, (int)padding);
		mImageView.setLayoutParams(layoutImageView);
		mLabelView.setPadding(0, 0, 0, (int)padding);
		mLabelView.setLayoutParams(layoutLabel);
		mImageViewDelete.setPadding(0, 0, 0, 0);
		mImageViewDelete.setLayoutParams(layoutImageViewDelete);

		// These are nulled once an image arrives, so a later resize skips them.
		if (mContainerProgressBar != null) {
			mContainerProgressBar.setPadding(0, (int)padding, 0, (int)padding);
			// Shares the image's params, so the placeholder occupies exactly the slot the image
			// will take.
			mContainerProgressBar.setLayoutParams(layoutImageView);
		}
		if (mProgressBar != null) {
			mProgressBar.setLayoutParams(layoutProgressBar);
		}
	} // Fim resizeMenuIcon

	/**
	 * Can be called repeatedly, because both setBitmapImageView and onChangeImage reach it for the
	 * same bitmap.
	 */
	private void removeContainerProgressBar() {
		// Already removed by an earlier image change
		if (mContainerProgressBar == null) {
			return;
		}
		mContainerProgressBar.setVisibility(View.GONE);
		this.removeView(mContainerProgressBar);
		// Nulling the fields marks the removal; the background and resize methods check for null.
		mProgressBar = null;
		mContainerProgressBar = null;
	}

	public void makeProgressBarInvisible() {
		mContainerProgressBar.removeAllViews();
	}

	@SuppressWarnings("deprecation")
	public void setBgColorChecked() {
		// The checked state swaps the outline for a drawable resource; unchecked restores the
		// text-colored border.
		this.mImageView.setBackgroundResource(R.drawable.border_checked_view);
		if(this.mContainerProgressBar != null)
			this.mContainerProgressBar.setBackgroundResource(R.drawable.border_checked_view);
	}

	@SuppressWarnings("deprecation")
	public void setBgColorUnchecked() {
		this.mImageView.setBackgroundDrawable(getBorder(mTextColor));
		if(this.mContainerProgressBar != null)
			this.mContainerProgressBar.setBackgroundDrawable(getBorder(mTextColor));
	}

	public void setBitmapImageView(Bitmap imgIcon) {
		// A null bitmap is ignored, so the placeholder keeps showing.
		if (imgIcon != null) {
			removeContainerProgressBar();
			mImageView.setVisibility(View.VISIBLE);
			// This also fires onChangeImage through MenuImageView, where the second removal does
			// nothing.
			mImageView.setImageBitmap(imgIcon);
		}
	} // Fim setBitmapImageView

	public ImageView getImageView() {
		return this.mImageView;
	}

	public int getPositionInList() {
		return mPositionInList;
	}

	public void setPositionInList(int positionInList) {
		this.mPositionInList = positionInList;
	}

	public TextView getLabelView() {
		return this.mLabelView;
	}

	public MenuItem getMenuItem() {
		return mMenuItem;
	}

	public void setMenuItem(MenuItem menuItem) {
		this.mMenuItem = menuItem;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	public void setEditMode(boolean editMode) {
		mEditMode = editMode;

		int visibility = editMode ? View.VISIBLE : View.GONE;

		mImageViewDelete.setVisibility(visibility);

		// Both alpha animations go into one set started on the badge; setFillAfter keeps their end
		// values after they finish.
		AlphaAnimation animationContainer = new AlphaAnimation(0f, 0.2f);
		AlphaAnimation animationIcon = new AlphaAnimation(0f, 1f);

		animationContainer.setFillAfter(true);
		animationContainer.setRepeatMode(Animation.REVERSE);

		animationIcon.setFillAfter(true);
		animationIcon.setRepeatMode(Animation.REVERSE);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animationIcon);
		animationSet.addAnimation(animationContainer);

		mImageViewDelete.startAnimation(animationSet);

		if (mMenuItem != null) {
			// Stores the badge's actual visibility in the item, so a tile built later from the
			// same item restores it in the constructor.
			mMenuItem.setEditMode(mImageViewDelete.getVisibility() == View.VISIBLE);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// Mirrors the selection into the item before the view's own state changes.
		if (mMenuItem != null) {
			mMenuItem.setSelected(selected);
		}

		super.setSelected(selected);
	}

	@Override
	public void onChangeImage(Bitmap bmp) {
		// Only a non-null bitmap replaces the placeholder; a cleared image leaves the layout
		// unchanged.
		if (bmp != null) {
			removeContainerProgressBar();
			mImageView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		if (this.mCallbackOnClick != null) {
			// Passes the tile rather than the badge, so the listener sees the same source as a
			// normal tile click.
			mCallbackOnClick.onClick(this); // Emula clicar no icone
		}
	}
}
