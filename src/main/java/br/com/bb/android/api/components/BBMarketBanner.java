/*
 * An ImageButton banner that slides vertically out of its displayed position and back. It can
 * paint a fill color under a centered bitmap, and that bitmap can be tinted by a given color. Both
 * slide positions are recorded on every layout pass. `listenTo` hands a list's scroll events to a
 * BBDirectionScrollListenerMarketBanner built for this banner.
 */
package br.com.bb.android.api.components;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageButton;

import br.com.bb.android.api.R;

public class BBMarketBanner extends ImageButton {

  private Bitmap mBitmap;

  private int mColor;

  private final TimeInterpolator mInterpolator = new AccelerateDecelerateInterpolator();

  private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint mDrawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private boolean mHidden = false;

  /**
   * -1 marks positions that were never set; they are assigned on each layout pass.
   */
  private float mYDisplayed = -1;
  private float mYHidden = -1;

  public BBMarketBanner(Context context) {
    this(context, null);
  }

  public BBMarketBanner(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BBMarketBanner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The displayed position is the top edge from the latest layout. The hidden position is the
    // root view's height, so moving there pushes the banner down by that amount within its parent.
    mYDisplayed = top;
    mYHidden = getRootView().getHeight();
  }

  private void bindStyledAttributes(AttributeSet attrs) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BBFloatingActionButton);
    Drawable d = a.getDrawable(R.styleable.BBFloatingActionButton_fabDrawable);

    if (d != null) {
      mBitmap = ((BitmapDrawable) d).getBitmap();
    }
    a.recycle();
  }

  public int darkenColor(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    // Only the HSV value (brightness) is scaled, by 0.8. For example, pure red 0xFF0000 has value
    // 1.0, which becomes 0.8, giving 0xCC0000.
    hsv[2] *= 0.8f; // value component
    color = Color.HSVToColor(hsv);
    return color;
  }

  public void hide(boolean hidden) {
    // Calling with the current state does nothing, so repeated calls do not restart a running
    // slide.
    if (mHidden != hidden) {
      mHidden = hidden;
      float translationY =
          mHidden ? mYHidden : mYDisplayed;

      ObjectAnimator animator =
          ObjectAnimator.ofFloat(BBMarketBanner.this, "y", translationY).setDuration(500);
      animator.setInterpolator(mInterpolator);
      animator.start();
    }
  }

  /**
   * Sets a {@link BBDirectionScrollListenerMarketBanner} for this banner as the scroll listener
   * of the given {@link android.widget.AbsListView}, replacing any scroll listener already set.
   *
   * @param listView the list to listen to
   */
  public void listenTo(AbsListView listView) {

    if (listView != null) {
      listView.setOnScrollListener(new BBDirectionScrollListenerMarketBanner(this));
    }
  }

  public void setColor(int color) {
    mColor = color;
    mButtonPaint.setColor(color);
    invalidate();
  }

  public void setDrawable(Drawable d) {
    // The drawable must be a BitmapDrawable; any other type throws ClassCastException at this
    // cast.
    mBitmap = ((BitmapDrawable) d).getBitmap();
    invalidate();
  }

  public void setDrawableWithColor(Drawable d, int color) {
    mBitmap = ((BitmapDrawable) d).getBitmap();
    // A Canvas can only draw into a mutable bitmap, so the source is first copied into a mutable
    // ARGB_8888 bitmap.
    Bitmap mutableBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);

    Canvas canvas = new Canvas(mutableBitmap);

    int cornerPixel = mutableBitmap.getPixel(0, 0);

    // LightingColorFilter computes each RGB channel as channel × mul / 255 + add, clamped at 255.
    // Here mul is the top-left pixel and add is the given color. With a white corner, a blue
    // channel of 0x20 and an added 0x80 becomes 0xA0.
    LightingColorFilter filter = new LightingColorFilter(cornerPixel, color);
    Paint paint = new Paint();
    paint.setColorFilter(filter);
    canvas.drawBitmap(mutableBitmap, 0, 0, paint);

    mBitmap = mutableBitmap;

    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The color paints the banner only once setColor gave one; the bitmap goes on top, centered.
    if (mColor != 0) {
      canvas.drawPaint(mButtonPaint);
    }
    super.onDraw(canvas);
    if (mBitmap != null) {
      // The bitmap is centered: in a 100 px wide view, a 40 px wide bitmap is drawn at x = (100 −
      // 40) / 2 = 30.
      canvas.drawBitmap(mBitmap, (getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f, mDrawablePaint);
    }
  }

}
