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

import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;

/**
 * Circular image that wraps itself in a new FrameLayout together with a round badge showing an
 * integer count. The badge is rebuilt on every size change and on every updateBadge call.
 */
public class BBBadgedCircleImageView extends BBCircleImageView {

    final private static int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000"),
                             DEFAULT_TEXT_COLOR = Color.WHITE,
                             MAX_CHARACTER_SIZE = 2,
                             MAX_VISIBLE_VALUE  = 99,
                             DEFAULT_LR_PADDING_DIP = 5;

    public static final int POSITION_TOP_LEFT    = 1,
                            POSITION_BOTTOM_LEFT = 3;

    private static Animation mFadeIn, mFadeOut;

    /**
     * Texto que deve ser apresentado no badge
     */
    private int mText;

    /**
     * Cor do texto
     */
    private int mTextColor;

    /**
     * Typeface
     */
    private Typeface mTypeface;

    /**
     * Container criado para o badge
     */
    private FrameLayout mBadgedContainer;

    /**
     * Construtores
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    public BBBadgedCircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BBBadgedCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BBBadgedCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBBadgedCircleImageView(Context context) {
        super(context);
    }

    /**
     * Faz o build do badge...cria um novo bitmap, um canvas e faq o build do texto...
     * @param largestSize
     * @return Bitmap
     */
    private Bitmap buildBadge(int largestSize) {
        Bitmap bitmap = Bitmap.createBitmap(largestSize, largestSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        buildBadgeText(canvas, buildBadgeCircle(largestSize, canvas));
        return bitmap;
    }


    /**
     * Cria o badge circle
     * @param largestSize
     * @param canvas
     * @return float
     */
    private float buildBadgeCircle(int largestSize, Canvas canvas) {
        // Integer division happens before the float conversion, so an odd size loses half a pixel:
        // 31 gives 15.0, not 15.5.
        float half = largestSize / 2;
        Paint paint = new Paint();
        paint.setColor(DEFAULT_BADGE_COLOR);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(half, half, half, paint);
        return half;
    }

    /**
     * Cria a imagem do badge
     * @param largestSize
     * @return ImageView
     */
    private ImageView buildBadgeImageView(int largestSize) {
        // The badge side is a third of the larger layout dimension, for example 90 px gives a 30
        // px badge bitmap.
        largestSize = largestSize / 3;
        ImageView badge = new ImageView(this.getContext());
        FrameLayout.LayoutParams badgeContainerLayoutParams = new FrameLayout.LayoutParams(largestSize, largestSize);
        badgeContainerLayoutParams.gravity = Gravity.TOP | Gravity.END;
        badge.setLayoutParams(badgeContainerLayoutParams);
        badge.setImageBitmap(buildBadge(largestSize));
        return badge;
    }


    /**
     * Cria o texto do badge
     * @param canvas
     * @param half
     */
    private void buildBadgeText(Canvas canvas, float half) {
        String text = textToString();
        Paint textPaint = new Paint();
        textPaint.setColor(getTextColor());
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);
        // A single digit gets a font size of 1.5 times the radius, and two or more characters get
        // 1.25 times. With a radius of 15 that is 22.5 px or 18.75 px.
        textPaint.setTextSize((half * (text.length() < 2 ? 1.5f : 1.25f)));
        textPaint.setTypeface(FontManager.Companion.getTypeFace(this.getContext(), FontFaceType.REGULAR));
        float textXPos  = calculateTextXStartPosition(canvas, textPaint);
        float textYPos  = calculateTextYStartPosition(canvas, textPaint);
        canvas.drawText(text, textXPos, textYPos, textPaint);
    }


    /**
     * Cria o layout container do badge
     * @param viewGroup
     * @param params
     * @return FrameLayout
     */
    private FrameLayout buildBadgedContainer(ViewGroup viewGroup, ViewGroup.LayoutParams params) {
        // An existing wrapper is reused and only its badge children are removed. Otherwise this
        // view is replaced, at the same position, by a new FrameLayout with this view's layout params.
        if(viewGroup == mBadgedContainer) {
            for(int i = mBadgedContainer.getChildCount() - 1; i >= 0; i--) {
                if(mBadgedContainer.getChildAt(i) != this) {
                    mBadgedContainer.removeViewAt(i);
                }
            }
            return mBadgedContainer;
        }
        int index = viewGroup.indexOfChild(this);
        viewGroup.removeView(this);
        FrameLayout layout = new FrameLayout(this.getContext());
        viewGroup.addView(layout, index, params);
        layout.addView(this);
        mBadgedContainer = layout;
        return layout;
    }

    /**
     * Calcula a posição inicial do texto em X
     * @param canvas
     * @param textPaint
     * @return int
     */
    private int calculateTextXStartPosition(Canvas canvas, Paint textPaint) {
        float xPos = canvas.getWidth() / 2;
        // ascent plus descent is negative, so this shifts the text left of centre. With two
        // characters the divisor is 1.3, and with one character it is 1.3 + 1.5 = 2.8, so the
        // shift is smaller.
        xPos += (textPaint.descent() + textPaint.ascent()) / (1.3 + ((MAX_CHARACTER_SIZE - textLength()) * 1.5));
        return (int) xPos;
    }

    /**
     * Calcula a posição inicial do texto em Y
     * @param canvas
     * @param textPaint
     * @return int
     */
    private int calculateTextYStartPosition(Canvas canvas, Paint textPaint) {
        float yPos = canvas.getHeight() / 2;
        // Moves the baseline down by roughly half the text height so the glyphs sit near the
        // vertical centre.
        yPos -= (textPaint.descent() + textPaint.ascent()) / 1.8;
        return (int)yPos;
    }

    /**
     * Converte valor DIP para Pixels
     * @param dip
     * @return int
     */
    private int dipToPixels(int dip) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
    }

    /**
     * Aplica as propriedades do BBBadgedCircleImageView no target
     */
    protected void applyToTarget() {

        /*
         * Verifica se não é uma instância de ViewGroup
         */
        ViewParent viewParent = this.getParent();
        // A view without a ViewGroup parent, for example before it is attached, is left untouched.
        if(!(viewParent instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) viewParent;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // A count of zero or less still rebuilds the wrapper, but with no badge child.
        if(willBuildABadge()) {
            // Read before buildBadgedContainer re-parents this view.
            int largetSize  = getLargestSize(layoutParams);
            ViewGroup layout = buildBadgedContainer(viewGroup, layoutParams);
            if(largetSize / 3 > 0) {
                layout.addView(buildBadgeImageView(largetSize));
            }
        }
        else {
            buildBadgedContainer(viewGroup, layoutParams);
        }
        this.invalidate();
        viewGroup.invalidate();
    }

    /**
     * Desenha o badge do componente
     */
    protected void drawBadge() {
        this.setTypeface(Typeface.DEFAULT_BOLD);
        int dipValue    = dipToPixels(DEFAULT_LR_PADDING_DIP);
        this.setPadding(dipValue, 0, dipValue, 0);

        // An unset colour field is 0, which equals TypedValue.TYPE_NULL. Fully transparent black
        // set explicitly is therefore also replaced with white.
        if(this.getTextColor() == TypedValue.TYPE_NULL) {
            this.setTextColor(DEFAULT_TEXT_COLOR);
        }

        mFadeIn = new AlphaAnimation(0, 1);
        mFadeIn.setInterpolator(new DecelerateInterpolator());
        mFadeIn.setDuration(200);

        mFadeOut = new AlphaAnimation(1, 0);
        mFadeOut.setInterpolator(new AccelerateInterpolator());
        mFadeOut.setDuration(200);
        applyToTarget();
    }

    /**
     * Retorna o valor do texto do Badge
     * @return int
     */
    public int getText() {
        return mText;
    }

    /**
     * Retorna a cor do texto
     * @return int
     */
    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Retorna o typeface do componente
     * @return Typeface
     */
    public Typeface getTypeface() {
        return mTypeface;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs applyToTarget on every size change; the wrapper built the first time is reused.
        drawBadge();
    }


    /**
     * Seta o valor do texto do Badge
     * @param text
     */
    public void setText(int text) {
        this.mText = text;
    }

    /**
     * Seta a cor do texto do badge
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * Seta o typeface
     * @param type
     */
    public void setTypeface(Typeface type) {
        this.mTypeface  = type;
    }

    /**
     * Atualiza o valor do texto no componente
     * @param text
     */
    public void updateBadge(int text) {
        setText(text);
        drawBadge();
    }

    private int textLength() {
        // Values above 99 count as two characters, matching the width used for two digits.
        if(getText() > MAX_VISIBLE_VALUE) {
            return MAX_CHARACTER_SIZE;
        }
        return ("" + getText()).length();
    }

    private boolean willBuildABadge() {
        // Only positive counts show a badge.
        return (getText() > 0);
    }

    private int getLargestSize(ViewGroup.LayoutParams layoutParams) {
        int largestSize     = 1;
        // Layout params values of MATCH_PARENT (-1) or WRAP_CONTENT (-2) are replaced by the
        // current view size. The initial value of 1 is always overwritten.
        int height          = layoutParams.height < 0 ? getHeight() : layoutParams.height;
        int width           = layoutParams.width < 0 ? getWidth() : layoutParams.width;

        if(height > width) {
            largestSize = height;
        }
        else {
            largestSize = width;
        }
        return largestSize;
    }

    private String textToString() {
        if(getText() > MAX_VISIBLE_VALUE) {
            // Counts above 99 are shown as an ellipsis instead of the number.
            return " ... ";
        }
        return "" + getText();
    }
}
