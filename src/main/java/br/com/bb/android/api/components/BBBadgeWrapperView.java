/*
 * Draws a red circular count badge as an ImageView bitmap and attaches it to another view. Every
 * constructor ends in the six-argument one, whose init sets defaults. With a target, init wraps it
 * in a new FrameLayout with the badge over its top-right corner; without one, it shows the badge
 * straight away. show, hide and toggle switch visibility, optionally with the fade animations that
 * init creates. setText and increment change the count and redraw the bitmap when one exists.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabWidget;

public class BBBadgeWrapperView extends ImageView {

    /**
     * mText is set before init because applyToTarget attaches nothing unless the count is
     * positive; a count set later only redraws a bitmap that already exists.
     */
    public BBBadgeWrapperView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex, int countText) {
        super(context, attrs, defStyle);
        this.mText = countText;
        init(context, target, tabIndex);
    }

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
    private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
    private static final int DEFAULT_LR_PADDING_DIP = 5;
    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_POSITION = 2;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int MAX_CHARACTER_SIZE = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;

    /**
     * Static, so the fades are shared by all instances and rebuilt by every init.
     */
    private static Animation mFadeIn;
    private static Animation mFadeOut;

    private int mBadgeColor;
    private int mBadgeMarginH;
    private int mBadgeMarginV;

    /**
     * One of the POSITION_ constants, read by applyLayoutParams.
     */
    private int mBadgePosition;
    private ShapeDrawable mBadgeBg;

    private Context mContext;

    /**
     * Own visibility flag, kept by show and hide and returned by isShown.
     */
    private boolean mIsShown;

    private View mTargetView;
    private int mTargetTabIndex;

    /**
     * The badge count as a number; values above 99 are drawn as an ellipsis.
     */
    private int mText;
    private int mTextColor;
    private Typeface mTypeface;

    public BBBadgeWrapperView(Context context) {
        this(context, (AttributeSet) null, android.R.attr.textViewStyle);
    }

    public void hide() {
        hide(false, null);
    }

    public void setBadgeMargin(int dipMargin) {
        mBadgeMarginH = dipMargin;
        mBadgeMarginV = dipMargin;
    }

    public void show() {
        show(false, null);
    }

    public void toggle() {
        toggle(false, null, null);
    }

    public BBBadgeWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public void hide(Animation anim) {
        hide(true, anim);
    }

    public void setBadgeMargin(int dipMarginH, int dipMarginV) {
        mBadgeMarginH = dipMarginH;
        mBadgeMarginV = dipMarginV;
    }

    public void show(Animation anim) {
        show(true, anim);
    }

    public void toggle(Animation animIn, Animation animOut) {
        toggle(true, animIn, animOut);
    }

    public BBBadgeWrapperView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0, 0);
    }

    /**
     * Uses the shared fade, which is non-null once any instance has run init.
     */
    public void hide(boolean animate) {
        hide(animate, mFadeOut);
    }

    public void show(boolean animate) {
        show(animate, mFadeIn);
    }

    public void toggle(boolean animate) {
        toggle(animate, mFadeIn, mFadeOut);
    }

    private void hide(boolean animate, Animation anim) {
        setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(anim);
        }
        mIsShown = false;
    }

    /**
     * Layout params are rebuilt on each show, so a position given to setBadgePosition applies from
     * the next show.
     */
    private void show(boolean animate, Animation anim) {
        applyLayoutParams();

        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);
        mIsShown = true;
    }

    /**
     * If the animation for the chosen direction is missing, animation is turned off rather than
     * starting a null one.
     */
    private void toggle(boolean animate, Animation animIn, Animation animOut) {
        if (mIsShown) {
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }

    public BBBadgeWrapperView(Context context, View target) {
        this(context, null, android.R.attr.textViewStyle, target, 0, 0);
    }

    public BBBadgeWrapperView(Context context, View target, int countText) {
        this(context, null, android.R.attr.textViewStyle, target, 0, countText);
    }

    public BBBadgeWrapperView(Context context, TabWidget target, int tabIndex) {
        this(context, null, android.R.attr.textViewStyle, target, tabIndex, 0);
    }

    /**
     * Gravity follows mBadgePosition; a value matching no case leaves the default FrameLayout
     * gravity.
     */
    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (mBadgePosition) {
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }

        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(lp);
    }

    /**
     * A count of zero or less leaves the target untouched. badgeSize is the larger of the target's
     * layout-param height and width, not its measured size. The target's params are then made
     * square with it, so 48 by 30 becomes 48 by 48.
     */
    private void applyToTarget() {
        if (getText() <= 0) {
            return;
        }

        int height = mTargetView.getLayoutParams().height;
        int width = mTargetView.getLayoutParams().width;
        int badgeSize;

        if (height > width) badgeSize = height;
        else badgeSize = width;

        ViewGroup.LayoutParams oldLayoutParams = mTargetView.getLayoutParams();
        oldLayoutParams.height = badgeSize;
        oldLayoutParams.width = badgeSize;
        // The parent is read before any re-parenting; the non-tab branch casts it to a ViewGroup.
        ViewParent targetParent = mTargetView.getParent();

        // Create badgeContainer
        FrameLayout badgeContainer = new FrameLayout(mContext);

        // For a TabWidget the badge goes, hidden and with no bitmap drawn, into a container that
        // fills the tab at mTargetTabIndex, and mTargetView then points to that tab.
        if (mTargetView instanceof TabWidget) {
            mTargetView = ((TabWidget) mTargetView).getChildTabViewAt(mTargetTabIndex);
            ((ViewGroup) mTargetView)
                    .addView(badgeContainer, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            //Create badgeContainer for TextView
            setVisibility(View.GONE);
            badgeContainer.addView(this);

        } else {
            // Create badgeContainer
            ViewGroup parentContainer = (ViewGroup) targetParent;
            // The container takes the target's slot and squared params in the parent, and the
            // target moves inside it, so the order of the siblings stays the same.
            int index = parentContainer.indexOfChild(mTargetView);
            parentContainer.removeView(mTargetView);
            parentContainer.addView(badgeContainer, index, oldLayoutParams);
            badgeContainer.addView(mTargetView);

            //Create badgeContainer for Imageview, Button, etc...
            setVisibility(View.GONE);

            // The badge is a third of the square: 48 gives a 16-pixel badge pinned top-right over
            // the target, hidden until show is called.
            badgeSize = badgeSize / 3;
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(
                            badgeSize,
                            badgeSize);
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            setLayoutParams(lp);
            setImageBitmap(buildBadge(badgeSize));

            badgeContainer.addView(this);
            parentContainer.invalidate();
        }
    }

    /**
     * Square ARGB bitmap with a filled circle and the count text drawn over it.
     */
    private Bitmap buildBadge(int badgeSize) {
        Bitmap bitmap = Bitmap.createBitmap(badgeSize, badgeSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float circleSize = buildBadgeCircle(badgeSize, canvas);
        buildBadgeText(canvas, circleSize);

        return bitmap;
    }

    private float buildBadgeCircle(int badgeSize, Canvas canvas) {
        Paint bubblePaint = new Paint();
        bubblePaint.setColor(DEFAULT_BADGE_COLOR);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);

        // Radius and centre are half the size by integer division, so 16 gives a radius-8 circle
        // that fills the bitmap, and 17 also gives 8.
        float circleSize = badgeSize / 2;
        canvas.drawCircle(circleSize, circleSize, circleSize, bubblePaint);

        return circleSize;
    }

    /**
     * Text height equals the circle radius, and FILL_AND_STROKE with a 2-pixel stroke thickens the
     * glyphs.
     */
    private void buildBadgeText(Canvas canvas, float circleSize) {
        Paint textPaint = new Paint();
        textPaint.setColor(getTextColor());
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);

        textPaint.setTextSize(circleSize);

        int textXPosition = calculateTextXStartPosition(canvas, textPaint);
        int textYPosition = calculateTextYStartPosition(canvas, textPaint);

        // draw text to the Canvas center
        canvas.drawText(textToString(), textXPosition, textYPosition, textPaint);
    }

    /**
     * ascent is negative, so descent + ascent shifts x left of centre; the divisor is 2.6 for one
     * character and 1.2 for two. With width 16 and a sum of -6, one digit starts at 8 - 2.3 = 5
     * and two digits at 8 - 5 = 3.
     */
    private int calculateTextXStartPosition(Canvas canvas, Paint textPaint) {
        return (int) (canvas.getWidth() / 2 + (textPaint.descent() + textPaint.ascent()) / ((2 - textLength()) * 1.4 + 1.2));
    }

    /**
     * Moves the baseline below centre: height 16 and a sum of -6 give 8 + 3.3 = 11.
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
     * The same radius is used on both axes of all four corners.
     */
    private ShapeDrawable getDefaultBackground() {
        int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(mBadgeColor);

        return drawable;
    }

    private void init(Context context, View target, int tabIndex) {
        mContext = context;
        mTargetView = target;
        mTargetTabIndex = tabIndex;
        mBadgePosition = DEFAULT_POSITION;
        mBadgeMarginH = dipToPixels(DEFAULT_MARGIN_DIP);
        mBadgeMarginV = mBadgeMarginH;
        mBadgeColor = DEFAULT_BADGE_COLOR;

        // setTypeface here is this class's own setter, so it only stores the value.
        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dipToPixels(DEFAULT_LR_PADDING_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);

        // mTextColor is still 0 on a new view, so the text starts white.
        if (getTextColor() == 0) setTextColor(DEFAULT_TEXT_COLOR);

        mFadeIn = new AlphaAnimation(0, 1);
        mFadeIn.setInterpolator(new DecelerateInterpolator());
        mFadeIn.setDuration(200);

        mFadeOut = new AlphaAnimation(1, 0);
        mFadeOut.setInterpolator(new AccelerateInterpolator());
        mFadeOut.setDuration(200);

        mIsShown = false;
        // Without a target the badge is shown at once with its own layout params; with one it
        // stays hidden until show.
        if (mTargetView != null) {
            applyToTarget();
        } else {
            show();
        }
    }

    /**
     * Used only for centring: any count above 99 gives 2, otherwise the length of its decimal
     * form, so 7 gives 1 and 42 gives 2.
     */
    private int textLength() {
        String text = getText() > 99 ? ".." : "" + getText();
        return text.length();
    }

    /**
     * Text drawn on the badge; counts above 99 show an ellipsis in place of the number.
     */
    private String textToString() {
        return getText() > 99 ? " ... " : "" + getText();
    }

    /**
     * Negates the offset, so decrement(2) on a count of 5 gives 3.
     */
    public int decrement(int offset) {
        return increment(-offset);
    }

    public int getBadgeBackgroundColor() {
        return mBadgeColor;
    }

    public int getBadgePosition() {
        return mBadgePosition;
    }

    public int getHorizontalBadgeMargin() {
        return mBadgeMarginH;
    }

    public View getTarget() {
        return mTargetView;
    }

    public int getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public int getVerticalBadgeMargin() {
        return mBadgeMarginV;
    }

    /**
     * Reads the count back from the drawn text rather than from mText. A text that does not parse,
     * such as the ellipsis, counts as 0 before the offset is added.
     */
    public int increment(int offset) {
        CharSequence text = textToString();
        int i = 0;
        if (text != null) {
            try {
                i = Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
            }
        }

        i = i + offset;
        // setText redraws the badge bitmap when one was built.
        setText(i);
        return i;
    }

    /**
     * Returns the flag set by show and hide, not the framework's check of ancestor visibility.
     */
    @Override
    public boolean isShown() {
        return mIsShown;
    }

    public void setBadgeBackgroundColor(int color) {
        mBadgeColor = color;
        mBadgeBg = getDefaultBackground();
    }

    public void setBadgePosition(int layoutPosition) {
        this.mBadgePosition = layoutPosition;
    }

    /**
     * Redraws at the current bitmap's width only when a bitmap badge exists, which is after the
     * non-tab branch of applyToTarget; otherwise it just stores the value.
     */
    public void setText(int value) {
        this.mText = value;
        if (getDrawable() instanceof BitmapDrawable) {
            setImageBitmap(buildBadge(((BitmapDrawable) getDrawable()).getBitmap().getWidth()));
        }
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }
}
