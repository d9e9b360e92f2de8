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
 * Rectangular-image variant of the badged view whose badge is half the larger dimension. mNoBadge
 * records whether a wrapper exists so updateBadge can remove a badge that is no longer needed.
 */
public class BBBadgedImageView extends BBImageView {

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
     * Criada para controlar a existencia ou não do BBBadge
     */
    private boolean mNoBadge = true;


    /**
     * Construtores
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public BBBadgedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BBBadgedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBBadgedImageView(Context context) {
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
        // Integer division happens before the float conversion, so an odd size loses half a pixel.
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
        // The badge side is half the larger layout dimension, for example 80 px gives a 40 px
        // badge.
        largestSize = largestSize / 2;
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
        // A single digit gets 1.5 times the radius as font size, and two or more characters get
        // 1.25 times.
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
        // Swaps this view for a wrapper at the same position, then marks that a badge wrapper now exists.
        int index = viewGroup.indexOfChild(this);
        viewGroup.removeView(this);
        FrameLayout layout = new FrameLayout(this.getContext());
        viewGroup.addView(layout, index, params);
        mNoBadge = false;
        layout.addView(this);
        return layout;
    }

    /**
     * Calcula a posição inicial do texto em X
     * @param canvas
     * @param textPaint
     * @return int
     */
    private int calculateTextXStartPosition(Canvas canvas, Paint textPaint) {
        float xPos  = ((canvas.getWidth() / 2));
        // The negative ascent plus descent shifts the text left. The divisor is 1.3 for two
        // characters and 2.8 for one.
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
        float yPos  = canvas.getHeight() / 2;
        yPos -= (textPaint.descent() + textPaint.ascent()) / 1.8;
        return (int) yPos;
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
     * Aplica as propriedades do BBBadgedImageView no target
     */
    protected void applyToTarget(boolean destroy) {

        /*
         * Verifica se não é uma instância de ViewGroup
         */
        ViewParent viewParent = this.getParent();
        // Does nothing until the view has a ViewGroup parent.
        if(!(viewParent instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) viewParent;
        // Removes only when updateBadge was called, the count is no longer positive, and a wrapper
        // was built. The parent here is the wrapper FrameLayout, where index 0 is this view and
        // index 1 is the badge.
        if(destroy && !willBuildABadge() && !mNoBadge) {
            mNoBadge = true;
            viewGroup.removeViewAt(1);
        }
        else {
            // Also reached when destroy is false and the count is zero or less, in which case
            // nothing changes.
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (willBuildABadge() && getLargestSize(layoutParams) / 2 > 0) {
                if (mNoBadge) {
                    ViewGroup layout = buildBadgedContainer(viewGroup, layoutParams);
                    layout.addView(buildBadgeImageView(getLargestSize(layoutParams)));
                } else {
                    viewGroup.removeViewAt(1);
                    viewGroup.addView(buildBadgeImageView(getLargestSize(layoutParams)));
                }
            }
        }
        this.invalidate();
        viewGroup.invalidate();
    }

    /**
     * Desenha o badge do componente
     */
    protected void drawBadge(boolean destroy) {
        this.setTypeface(Typeface.DEFAULT_BOLD);
        int dipValue    = dipToPixels(DEFAULT_LR_PADDING_DIP);
        this.setPadding(dipValue, 0, dipValue, 0);

        // An unset colour is 0, which equals TypedValue.TYPE_NULL, so it falls back to white.
        if(this.getTextColor() == TypedValue.TYPE_NULL) {
            this.setTextColor(DEFAULT_TEXT_COLOR);
        }

        mFadeIn = new AlphaAnimation(0, 1);
        mFadeIn.setInterpolator(new DecelerateInterpolator());
        mFadeIn.setDuration(200);

        mFadeOut = new AlphaAnimation(1, 0);
        mFadeOut.setInterpolator(new AccelerateInterpolator());
        mFadeOut.setDuration(200);
        applyToTarget(destroy);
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
        // false here means a resize never removes an existing badge.
        drawBadge(false);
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
        // true allows a count of zero or less to remove the current badge.
        drawBadge(true);
    }

    private int textLength() {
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
        // These are raw layout params values and can be negative constants such as MATCH_PARENT.
        int height          = layoutParams.height;
        int width           = layoutParams.width;

        if(height > width) {
            largestSize = height;
        }
        else {
            largestSize = width;
        }
        if (largestSize <= 0) {
            largestSize = Math.max(getWidth(), getHeight());
        }
        return largestSize;
    }

    private String textToString() {
        if(getText() > MAX_VISIBLE_VALUE) {
            return " ... ";
        }
        return "" + getText();
    }
}
