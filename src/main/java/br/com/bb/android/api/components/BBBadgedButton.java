/*
 * Adds a red circular count badge to a button. Once the button has a size, the first positive
 * count replaces the button in its parent with a FrameLayout holding a LinearLayout that holds the
 * button. It then overlays an ImageView with the drawn count at the top end. Later size changes,
 * and setCountText calls after the first size, replace or remove that image while reusing the same
 * FrameLayout.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.utils.AndroidUtil;

public class BBBadgedButton extends BBButton {

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
    private static final int DEFAULT_LR_PADDING_DIP = 5;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int MAX_CHARACTER_SIZE = 2;
    private static final int MAX_VISIBLE_VALUE = 99;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_TOP_LEFT = 1;
    /**
     * Static, so they are shared by all instances and rebuilt by each drawBadge.
     */
    private static Animation mFadeIn;
    private static Animation mFadeOut;

    private int mCountText;
    private int mTextColor;
    private Typeface mTypeface;
    /**
     * Last size from onSizeChanged; the wrapper containers take these as their width and height.
     */
    private int mWith;
    private int mHeight;
    /**
     * Created by the first badge and reused afterwards; mBadgeView is the image currently in it,
     * or null.
     */
    private FrameLayout mBadgeContainer;
    private ImageView mBadgeView;

    public BBBadgedButton(Context context) {
        super(context);
    }

    public BBBadgedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBBadgedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The bitmap is always 80 by 80 whatever badgeSize is; the ImageView scales it to its own
     * size.
     */
    private Bitmap buildBadge(int badgeSize) {
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float circleSize = buildBadgeCircle(80, canvas);
        buildBadgeText(canvas, circleSize);

        return bitmap;
    }

    private float buildBadgeCircle(int badgeSize, Canvas canvas) {
        Paint bubblePaint = new Paint();
        bubblePaint.setColor(DEFAULT_BADGE_COLOR);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);

        // Radius 38 centred at (38, 38), so the circle spans 0 to 76 of the 80 pixels.
        float circleSize = (badgeSize / 2) - 2;
        canvas.drawCircle(circleSize, circleSize, circleSize, bubblePaint);

        return circleSize;
    }

    private ImageView buildBadgeImageView(int targetHeight) {

        // A 120-pixel-high button gets a 50-pixel badge.
        int badgeSize = Math.round(targetHeight / 2.4f);

        ImageView imageView = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(badgeSize,
                badgeSize);
        params.gravity = Gravity.TOP | Gravity.END;

        imageView.setLayoutParams(params);
        // params is the same object already set on the view, so these 2-dip top and right margins
        // still take effect.
        params.setMargins(0, (int) AndroidUtil.convertDipToPixel(2f, getContext()), (int) AndroidUtil.convertDipToPixel(2f, getContext()), 0);

        imageView.setImageBitmap(buildBadge(badgeSize));
        return imageView;
    }

    private void buildBadgeText(Canvas canvas, float circleSize) {
        Paint textPaint = new Paint();
        textPaint.setColor(getCountTextColor());
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);

        // Text height equals the circle radius, which is 38 for the fixed bitmap.
        textPaint.setTextSize(circleSize);
        textPaint.setTypeface(FontManager.Companion.getTypeFace(getContext(), FontFaceType.REGULAR));

        int textXPosition = calculateTextXStartPosition(canvas, textPaint);
        int textYPosition = calculateTextYStartPosition(canvas, textPaint);

        // draw text to the Canvas center
        canvas.drawText(textToString(), textXPosition, textYPosition, textPaint);
    }

    /**
     * Puts a FrameLayout at the button's index in its parent, with a LinearLayout as its first
     * child and the button inside that, so badge images added later draw above the button. Both
     * wrappers get params sized from the last onSizeChanged.
     */
    private FrameLayout buildBadgedContainer(ViewGroup parentContainer, ViewGroup.LayoutParams parentLayoutParams) {
        int index = parentContainer.indexOfChild(this);
        parentContainer.removeView(this);

        FrameLayout badgeContainer = new FrameLayout(getContext());
        parentContainer.addView(badgeContainer, index, parentLayoutParams);

        ViewGroup parentLayout = new LinearLayout(getContext());
        badgeContainer.addView(parentLayout, 0, parentLayoutParams);
        parentLayout.addView(this);

        return badgeContainer;
    }

    /**
     * The divisor is 2.5 for one character and 1 for two. Width 80 with descent + ascent of -20
     * gives 40 - 8 = 32 for one digit and 40 - 20 = 20 for two.
     */
    private int calculateTextXStartPosition(Canvas canvas, Paint textPaint) {
        return (int) (canvas.getWidth() / 2 + (textPaint.descent() + textPaint.ascent()) / ((2 - textLength()) * 1.5 + 1));
    }

    /**
     * Height 80 and a sum of -20 put the baseline at 40 + 11.1 = 51.
     */
    private int calculateTextYStartPosition(Canvas canvas, Paint textPaint) {
        return (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 1.8);
    }

    @SuppressWarnings("deprecation")
    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Above 99 the length is fixed at MAX_CHARACTER_SIZE, so "99+" is placed like a two-digit
     * count.
     */
    private int textLength() {
        String text = getCountText() > MAX_VISIBLE_VALUE ? "" + MAX_VISIBLE_VALUE : "" + getCountText();
        return getCountText() > MAX_VISIBLE_VALUE ? MAX_CHARACTER_SIZE : text.length();
    }

    private String textToString() {
        return getCountText() > MAX_VISIBLE_VALUE ? MAX_VISIBLE_VALUE + "+" : "" + getCountText();
    }

    private boolean willBuildABadge() {
        return getCountText() > 0;
    }

    /**
     * Does nothing until the button has a ViewGroup parent. A positive count builds a new image
     * sized from mHeight: the first one wraps the button, and later ones replace the previous
     * image. A count of zero or less removes the image but leaves the wrappers in place.
     */
    protected void applyToTarget() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) parent;
            if (willBuildABadge()) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mWith, mHeight);
                ImageView imageView = buildBadgeImageView(layoutParams.height);
                if (mBadgeContainer == null) {
                    mBadgeContainer = buildBadgedContainer(parentContainer, layoutParams);
                } else if (mBadgeView != null) {
                    mBadgeContainer.removeView(mBadgeView);
                }
                mBadgeContainer.addView(imageView);
                mBadgeView = imageView;
            } else if (mBadgeView != null) {
                mBadgeContainer.removeView(mBadgeView);
                mBadgeView = null;
            }
            invalidate();
            parentContainer.invalidate();
        }

    }

    protected void drawBadge() {

        // setTypeface and getTypeface are overridden below to only store and return mTypeface.
        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dipToPixels(DEFAULT_LR_PADDING_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);

        // White unless a count colour was set earlier.
        if (getCountTextColor() == 0) setCountTextColor(DEFAULT_TEXT_COLOR);

        mFadeIn = new AlphaAnimation(0, 1);
        mFadeIn.setInterpolator(new DecelerateInterpolator());
        mFadeIn.setDuration(200);

        mFadeOut = new AlphaAnimation(1, 0);
        mFadeOut.setInterpolator(new AccelerateInterpolator());
        mFadeOut.setDuration(200);

        applyToTarget();
    }

    public int getCountText() {
        return mCountText;
    }

    public int getCountTextColor() {
        return mTextColor;
    }

    @Override
    public Typeface getTypeface() {
        return mTypeface;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // mWith and mHeight feed applyToTarget and tell setCountText whether a size exists yet.
        mWith = width;
        mHeight = height;
        // Runs on every size change; the button is re-parented only once and the badge image is
        // replaced on later runs.
        drawBadge();

    }

    /**
     * Before the first size change mHeight is 0, so the value is only stored and onSizeChanged
     * draws it later.
     */
    public void setCountText(int value) {
        this.mCountText = value;
        if (mHeight > 0) applyToTarget();
    }

    public void setCountTextColor(int textColor) {
        mTextColor = textColor;
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }
}
