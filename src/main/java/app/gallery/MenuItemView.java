/*
 * A FrameLayout tile for one menu entry. A LinearLayout container holds an image slot, a loading
 * spinner that fills that slot until a bitmap arrives, and a text label; a translucent overlay and
 * an edit icon sit on top. The constructor builds every child, then calls updateLayout to size
 * them from the parent size and proportion, then calls setEditMode with the item's enabled flag. A
 * bitmap arrives either through setBitmapImageView or through NotifyingImageView calling
 * onBitmapLoaded. Either way the loading views are removed once and left null, so later code
 * checks them for null.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.utils.AndroidUtil;

import app.http2.ViewHelper;

import app.menu2.MenuItem;

import app.resourceids.ResourceIds;

/**
 * Item individual do menu da barra de ferramentas.
 */

@SuppressLint("ViewConstructor")
public class MenuItemView extends FrameLayout implements BitmapListener, View.OnClickListener {

	/**
	 * onClick forwards to this listener with the tile itself as the view, so a tap on the edit
	 * icon reaches the listener as a tap on the tile.
	 */
	private View.OnClickListener _clickListener = null;
	private MenuItem _menuItem;
	private LinearLayout _container = null;
	/**
	 * Built with this view as its BitmapListener, so setting any bitmap on it calls onBitmapLoaded
	 * here.
	 */
	private NotifyingImageView _imageView = null;
	/**
	 * Null after removeLoadingView; updateLayout checks for null before touching it.
	 */
	private ProgressBar _progressBar = null;
	/**
	 * Null after removeLoadingView; updateLayout, setPlainBackground and resetBackground each
	 * check it for null first.
	 */
	private LinearLayout _loadingLayout = null;
	private TextView _labelView = null;
	/**
	 * Stays -1 only until the constructor sets it from the position argument.
	 */
	private int _positionInList = -1;
	/**
	 * Only TransactionMenu.Orientation.VERTICAL maps to a vertical layout; every other value
	 * becomes horizontal.
	 */
	private int _orientation = LinearLayout.VERTICAL;
	/**
	 * Kept so that resetBackground can rebuild the border in the same colour the constructor used.
	 */
	private int _color;
	/**
	 * Set by setEditMode, which also makes the edit icon's visibility and the item's enabled flag
	 * follow it.
	 */
	private boolean editMode = false;
	/**
	 * White at 20% alpha and GONE at first; updateOverlayParams sizes it to the container once
	 * layout has run.
	 */
	private LinearLayout overlay;
	private ImageView _editIcon;

	public MenuItemView(Context context, int position, MenuItem item, View.OnClickListener clickListener,
                        View.OnLongClickListener longClickListener, Point size, TransactionMenu.Orientation orientation,
                        int textColor, String fontFamily, float proportion, int textSize, int textSizeFavorites) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);

        _menuItem = item;
        _clickListener = clickListener;
        _color = textColor;

		setPositionInList(position);

		// Any orientation other than VERTICAL takes the default branch.
		switch (orientation) {
		case VERTICAL:
			_orientation = LinearLayout.VERTICAL;
			break;
		default:
		    _orientation = LinearLayout.HORIZONTAL;
			break;
		}

		// Criar LinearLayout para conter imagem + rótulo
		_container = new LinearLayout(context);
		_container.setBackgroundColor(Color.TRANSPARENT);
		_container.setOrientation(_orientation);
		addView(_container);

        // Posting defers the overlay sizing until the container has been laid out. Run now,
        // getWidth and getHeight would still be 0.
        _container.post(() -> updateOverlayOnUiThread(context));

		// Tratamento de click
		ViewHelper.setClickListener(this, _clickListener);
		this.setOnLongClickListener(longClickListener);

		// Criar overlay (view de seleção)
		overlay = new LinearLayout(getContext());
		overlay.setBackgroundColor(Color.WHITE);
		overlay.setAlpha(0.2f);
		overlay.setVisibility(View.GONE);
		// The overlay is added after the container so it draws above the image and label.
		addView(overlay);

		// Criar NotifyingImageView para exibição da imagem
		_imageView = new NotifyingImageView(context, this);
		_imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		_imageView.setBackgroundColor(Color.TRANSPARENT);
		_imageView.setVisibility(View.GONE);
		// The image stays GONE until a non-null bitmap arrives; until then the loading layout
		// takes its place with the same border.
		_imageView.setBackgroundDrawable(createBorderDrawable(textColor));
		_container.addView(_imageView);

		// LoadingLayout contendo ProgressBar para ser exibido enquanto imagem é carregada
		_loadingLayout = new LinearLayout(context);
		_loadingLayout.setBackgroundColor(Color.TRANSPARENT);
		_loadingLayout.setBackgroundDrawable(createBorderDrawable(textColor));

		_progressBar = new ProgressBar(context);
		_progressBar.setBackgroundColor(Color.TRANSPARENT);

		_loadingLayout.addView(_progressBar);
		_container.addView(_loadingLayout);

		// Criar rótulo para exibição do label
		_labelView = new TextView(context);
		_labelView.setBackgroundColor(Color.TRANSPARENT);
        _labelView.setTypeface(FontManager.Companion.getTypeFace(getContext(), FontFaceType.REGULAR));
		_labelView.setPadding(0, 0, 0, 0);
		_labelView.setTextColor(textColor);

		// Favourite items use their own text size. Both sizes are in sp.
		if (item.getType() == MenuItem.MenuItemType.MenuItemFavorite) {
            _labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFavorites);
		} else {
            _labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }


        _container.addView(_labelView);

        // The edit icon is added last to the frame, so it draws above both the container and the
        // overlay.
        _editIcon = new ImageView(context);
        if(AndroidUtil.isSmartphone(getContext())){
            _editIcon.setImageResource(ResourceIds.fourthDrawableId);
        } else {
            _editIcon.setImageResource(ResourceIds.thirdDrawableId);
        }
        _editIcon.setScaleType(ImageView.ScaleType.FIT_START);
		// The icon's clicks come to this view's onClick, which passes them to the tile's listener.
		ViewHelper.setClickListener(_editIcon, this);
        addView(_editIcon);


		// This must run after every child exists, because it sets layout params on the image, the
		// label, the edit icon and the loading views.
		updateLayout(size, proportion);

		// Exibir descrição
		_labelView.setText(item.getText());
		// These 5 px paddings replace the label padding that updateLayout has just set.
		_labelView.setPadding(5, 5, 5, 5);

        // setEditMode writes the icon's visibility back into the item's enabled flag, so the flag
        // comes out with the value it went in with.
        setEditMode(item.isEnabled());
	}


    /**
     * Stacks a rectangle outline drawn with a 1 dp stroke in the given colour under a transparent
     * filled rectangle, giving a frame with a see-through middle. Each call makes new drawables,
     * so the image and the loading layout never share one.
     */
    private LayerDrawable createBorderDrawable(int color) {
        ShapeDrawable border = new ShapeDrawable(new RectShape());
        border.getPaint().setColor(color);
        border.getPaint().setStyle(Paint.Style.STROKE);
        border.getPaint().setStrokeWidth(AndroidUtil.convertDipToPixel(1, getContext()));

        ShapeDrawable transparent = new ShapeDrawable(new RectShape());
        transparent.getPaint().setColor(Color.TRANSPARENT);
        transparent.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

        Drawable[] layers = new Drawable[2];
        layers[0] = border;
        layers[1] = transparent;
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        return layerDrawable;
    }

	private void updateOverlayParams() {
        // Matches the container's current size, inset by 10 px on the left, top and right and by 0
        // at the bottom.
        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(_container.getWidth(), _container.getHeight());
        params.setMargins(10, 10,  10, 0);
		overlay.setLayoutParams(params);
    }

	/**
	 * The context must be an Activity; any other context makes this cast throw ClassCastException.
	 */
	private void updateOverlayOnUiThread(Context context) {
		((Activity) context).runOnUiThread(this::updateOverlayParams);
    }

    /**
     * After this, _loadingLayout and _progressBar are null, so later code has to null-check them;
     * calling this a second time does nothing.
     */
    private void removeLoadingView() {
		// This guard makes a second call a no-op, which matters because both setBitmapImageView
		// and onBitmapLoaded call this method.
		if (_loadingLayout == null) {
			return;
		}
		_loadingLayout.setVisibility(View.GONE);
		removeView(_loadingLayout);
		_progressBar = null;
		_loadingLayout = null;
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap)
    {
		// A null bitmap is ignored, so the spinner stays visible.
		if (bitmap != null)
		{
			removeLoadingView();
			_imageView.setVisibility(VISIBLE);
		}
	}

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Returns ImageView instance of this MenuItem
     * @return image
     */
    public ImageView getImageView()
    {
        return _imageView;
    }

    /**
     * Returns label instance of this MenuItem
     * @return label
     */
    public TextView getLabelView()
    {
        return _labelView;
    }

    public MenuItem getMenuItem()
    {
        return this._menuItem;
    }

    public int getPositionInList()
    {
        return this._positionInList;
    }


	/**
	 * Works out the image size and margins, the label size and the spinner size from the parent
	 * size. In vertical mode the image width is a proportion of the parent width. In horizontal
	 * mode the image is about 15% of the width, and the label sits to its right.
	 */
	public void updateLayout(Point parentSize, float proportion) {
		int imageSize, labelWidth, labelHeightProp, labelHeight, imageTopMargin, imageLeftMargin, labelLeftMargin;
		boolean vert = (_orientation == LinearLayout.VERTICAL);

		// Example with a 200×200 parent and proportion 0.5: the label gets 50 px, the image is
		// 100, its left margin is 50, and its top margin is (200 − 155) / 2 = 22.
		if (vert) {
			int iconHeightProportion = 75;
			int iconHeight = parentSize.y;
			int iconWidth = parentSize.x;

			// The bottom 25% of the height is kept for the label.
			labelHeightProp = (int)((float)iconHeight * (float)(100 - iconHeightProportion) / 100);
			imageSize = (int)(iconWidth * proportion);
			if (imageSize < 1)
				imageSize = 1;

			int maxIconHeight = (int)((float)iconHeight * (float)iconHeightProportion / 100);
			// The image may not be taller than 75% of the parent height (150 px for a 200 px
			// parent).
			if (imageSize > maxIconHeight)
				imageSize = maxIconHeight;

			imageLeftMargin = (iconWidth - imageSize) / 2;

			imageTopMargin = (iconHeight - (imageSize + labelHeightProp + 5)) / 2;
			// The top margin never drops below 5 px, even if the content is then pushed past the
			// bottom.
			if (imageTopMargin < 5)
				imageTopMargin = 5;

            labelHeight = labelHeightProp;
            labelWidth = iconWidth;
            labelLeftMargin = 0;

			_labelView.setGravity(Gravity.CENTER_HORIZONTAL);

		} else {
			// Example with a 400×80 parent at density 1: margins of 8 and 12; the image is (388 ×
			// 0.1512) = 58; the label is 400 − 58 − 8 = 334 wide and 80 high; the image top margin
			// is 11.
			labelLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			imageLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

			imageSize = (int) ((parentSize.x - imageLeftMargin) * 0.1512f);
			if (imageSize < 1)
				imageSize = 1;

			labelWidth = parentSize.x - imageSize - labelLeftMargin;
			labelHeight = parentSize.y;

			if (imageSize > labelHeight)
				imageSize = labelHeight;

            imageTopMargin = (labelHeight - imageSize) / 2;

			_labelView.setGravity(Gravity.CENTER_VERTICAL);
			// Horizontal mode always uses 14 sp, replacing the size the constructor chose.
			_labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		// Ajustar tamanho do container
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(parentSize.x, parentSize.y);
		// Ajustar tamanho da imagem
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageParams.leftMargin = imageLeftMargin;
        imageParams.topMargin = imageTopMargin;
        float marginIcon;
        // marginIcon becomes the edit icon's top margin; the converted value is truncated to int
        // below.
        if(AndroidUtil.isSmartphone(getContext())) {
            marginIcon = AndroidUtil.convertPixelToDip(70, getContext());
        } else {
            marginIcon = AndroidUtil.convertPixelToDip(5, getContext());
            AndroidUtil.convertPixelToDip(100, getContext());
        }

        // The edit icon is a square a quarter of the image size. Its left margin is 2.5 × the
        // image's left margin, so a 50 px margin gives 125.
        FrameLayout.LayoutParams _editIconLay = new FrameLayout.LayoutParams(imageSize / 4, imageSize / 4);
        _editIconLay.leftMargin = (imageLeftMargin * 2) + (imageLeftMargin / 2);
        _editIconLay.topMargin =  (int) marginIcon;
        _editIconLay.rightMargin = 400;



        // In vertical mode the label takes all the height left under the image: 200 − (22 + 100) =
        // 78 in the example above.
        if (vert)
			labelHeight = params.height - (imageParams.topMargin + imageParams.height);

		// Ajustar tamanho do rótulo
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(labelWidth, labelHeight);
		// ProgressBar centralizado na área da imagem enquanto ela é carregada
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(imageSize / 2, imageSize / 2, 0f);
		progressBarParams.gravity = Gravity.CENTER;
		// The spinner is half the image size and centred by margin: (100 − 50) / 2 = 25.
		progressBarParams.leftMargin = (imageParams.width - progressBarParams.width) / 2;
        labelParams.leftMargin = labelLeftMargin;

		_container.setLayoutParams(params);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		_imageView.setPadding(0, padding, 0, padding);
		_imageView.setLayoutParams(imageParams);
		
		_labelView.setPadding(0, 0, 0, padding);
		_labelView.setLayoutParams(labelParams);

		_editIcon.setPadding(0, 0, 0, 0);
		_editIcon.setLayoutParams(_editIconLay);

		// The loading layout uses the image's params, so the spinner sits exactly where the image
		// will appear.
		if (_loadingLayout != null) {
            _loadingLayout.setPadding(0, padding, 0, padding);
            _loadingLayout.setLayoutParams(imageParams);
		}

		if (_progressBar != null) {
            _progressBar.setLayoutParams(progressBarParams);
		}
	}

	/**
	 * Replaces the border drawables with a drawable resource; resetBackground restores the outline
	 * in _color.
	 */
	public void setPlainBackground() {
		_imageView.setBackgroundResource(ResourceIds.firstDrawableId);

		if (_loadingLayout != null) {
			_loadingLayout.setBackgroundResource(ResourceIds.firstDrawableId);
		}
	}

	public void resetBackground() {
        _imageView.setBackgroundDrawable(createBorderDrawable(_color));

		if (_loadingLayout != null) {
			_loadingLayout.setBackgroundDrawable(createBorderDrawable(_color));
		}
	}

    @Override
    public void onClick(View v) {
        // The tile is passed as the source view, not the edit icon that was actually tapped.
        if (_clickListener != null) {
            _clickListener.onClick(this);
        }
    }

    public void setBitmapImageView(Bitmap bitmap)
    {
        // setImageBitmap on NotifyingImageView also calls onBitmapLoaded. That second removal does
        // nothing because removeLoadingView is guarded.
        if (bitmap != null)
        {
            removeLoadingView();
            _imageView.setVisibility(VISIBLE);
            _imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows or hides the edit icon, starts the alpha animation set on it in either case, and syncs
     * the item's enabled flag.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        _editIcon.setVisibility(edit ? VISIBLE : GONE);

        AlphaAnimation alphaLow = new AlphaAnimation(0f, 0.2f);
        AlphaAnimation alphaIn = new AlphaAnimation(0f, 1.0f);
        alphaLow.setFillAfter(true);
        alphaLow.setRepeatMode(Animation.REVERSE);
        alphaIn.setFillAfter(true);
        alphaIn.setRepeatMode(Animation.REVERSE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaIn);
        set.addAnimation(alphaLow);

        _editIcon.startAnimation(set);

      // The item's enabled flag follows the icon's visibility, so enabled means edit mode is on.
      if(_menuItem!=null){
          _menuItem.setEnabled(_editIcon.getVisibility()==VISIBLE);
      }
    }

    public void setMenuItem(MenuItem item)
    {
        this._menuItem = item;
    }

    public void setPositionInList(int position)
    {
        this._positionInList = position;
    }
    
    @Override
    public void setSelected(boolean selected)
    {
    	// The item's selection is null-checked because setMenuItem accepts any value, including
    	// null.
    	if (_menuItem != null) {
    		_menuItem.setSelected(selected);
    	}
    	
        super.setSelected(selected);
    }
}
