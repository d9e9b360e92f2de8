package br.com.bb.android.api.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;

/**
 * Variant whose badge is a red rounded rectangle with free text. A badge appears whenever the text
 * is non-empty.
 */
public class BBBadgedTextImageView extends BBImageView {

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#FF0000"),
                             DEFAULT_TEXT_COLOR = Color.WHITE,
                             MAX_CHARACTER_SIZE = 5,
                             MAX_VISIBLE_VALUE  = 99;

    public static final int POSITION_TOP_LEFT    = 1,
                            POSITION_BOTTOM_LEFT = 3;


    /**
     * Texto que deve ser apresentado no badge
     */
    private String mText;


    /**
     * Typeface
     */
    private Typeface mTypeface;


    /**
     * Cor do texto
     */
    private int mTextColor;


    /**
     * Criada para controlar a existencia ou não do BBBadge
     */
    private boolean mNoBadge = true;

    private FrameLayout mBadgeContainer;



    /**
     * Construtores
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public BBBadgedTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public BBBadgedTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBBadgedTextImageView(Context context) {
        super(context);
    }

    /**
     * Faz o build do badge...cria um novo bitmap, um canvas e faq o build do texto...
     * @param largestSize
     * @return Bitmap
     */
    private Bitmap buildBadge(int largestSize) {
        // The bitmap is twice as wide as it is tall, for example 60 by 30, to hold a pill shape
        // instead of a circle.
        Bitmap bitmap = Bitmap.createBitmap(largestSize, largestSize / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        buildBadgeText(canvas, buildBadgeCircle(largestSize, canvas));
        return bitmap;
    }


    /**
     * Cria o badge container
     * @param largestSize
     * @param canvas
     * @return float
     */
    private float buildBadgeCircle(int largestSize, Canvas canvas) {
        // A quarter of the width equals half the bitmap height, for example 60 gives 15. It is
        // used as the text size base, not as a radius.
        float half = largestSize / 4;
        Paint paint = new Paint();
        paint.setColor(DEFAULT_BADGE_COLOR);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        // The corner radius is a fixed 10 px, not scaled by density.
        canvas.drawRoundRect(new RectF(0, 0, largestSize, largestSize / 2), 10, 10, paint);
        return half;
    }


    /**
     * Cria a imagem do badge
     * @param largestSize
     * @return ImageView
     */
    private ImageView buildBadgeImageView(int largestSize) {
        largestSize = largestSize / 2;
        ImageView badge = new ImageView(this.getContext());
        // The badge wraps to the bitmap size, which is half by a quarter of the larger view
        // dimension.
        FrameLayout.LayoutParams badgeContainerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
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
        textPaint.setAntiAlias(true);
        // Text shorter than 5 characters is drawn larger, at 1.4 times the base size.
        textPaint.setTextSize((half * (text.length() < 5 ? 1.4f : 1f)));
        textPaint.setTypeface(FontManager.Companion.getTypeFace(this.getContext(), FontFaceType.REGULAR));
        float textXPos;
        float textYPos;
        textXPos = calculateTextXStartPosition(canvas, textPaint);
        textYPos = calculateTextYStartPosition(canvas, textPaint);
        canvas.drawText(text, textXPos, textYPos, textPaint);
    }


    /**
     * Cria o layout container do badge
     * @param viewGroup
     * @param params
     * @return FrameLayout
     */
    private FrameLayout buildBadgedContainer(ViewGroup viewGroup, ViewGroup.LayoutParams params) {
        // Replaces this view in the parent with the wrapper and marks that the wrapper exists.
        int index = viewGroup.indexOfChild(this);
        viewGroup.removeView(this);
        FrameLayout layout = new FrameLayout(this.getContext());
        viewGroup.addView(layout, index, params);
        mBadgeContainer = layout;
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
        float xPos  = ((canvas.getWidth() / 5));
        // With 5 characters the divisor is 1.5. Shorter text gets a larger divisor and so a
        // smaller leftward shift from the one-fifth start.
        xPos += (textPaint.descent() + textPaint.ascent()) / (1.5 + ((MAX_CHARACTER_SIZE - textLength()) * 1.75));
        return (int) xPos;
    }

    /**
     * Calcula a posição inicial do texto em Y
     * @param canvas
     * @param textPaint
     * @return int
     */
    private int calculateTextYStartPosition(Canvas canvas, Paint textPaint) {
        // The baseline sits at about 77% of the height, for example 23 for a 30 px bitmap.
        double yPos  = canvas.getHeight() / 1.3;
        return (int) yPos;
    }


    /**
     * Aplica as propriedades do BBBadgedTextImageView no target
     */
    protected void applyToTarget(boolean destroy) {

        /*
         * Verifica se não é uma instância de ViewGroup
         */
        ViewParent viewParent = this.getParent();
        if(!(viewParent instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) viewParent;
        // Index 1 of the wrapper is the badge added after this view.
        if(destroy && !willBuildABadge() && !mNoBadge) {
            mNoBadge = true;
            viewGroup.removeViewAt(1);
        }
        else {
            if (willBuildABadge()) {
                ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
                int largestSize = getLargestSize(layoutParams);
                if (largestSize < 4) {
                    return;
                }
                ViewGroup layout;
                if (viewGroup == mBadgeContainer) {
                    if (!mNoBadge) {
                        viewGroup.removeViewAt(1);
                    }
                    mNoBadge = false;
                    layout = viewGroup;
                } else {
                    layout = buildBadgedContainer(viewGroup, layoutParams);
                }
                layout.addView(buildBadgeImageView(largestSize));
            }
        }
        this.invalidate();
        viewGroup.invalidate();
    }


    /**
     * Desenha o badge do componente
     */
    protected void drawBadge(boolean destroy) {
        setTypeface(Typeface.DEFAULT_BOLD);
        if(this.getTextColor() == TypedValue.TYPE_NULL) {
            setTextColor(DEFAULT_TEXT_COLOR);
        }
        applyToTarget(destroy);
    }

    /**
     * Retorna o valor do texto do Badge
     * @return String
     */
    public String getText() {
        // Null text is normalized to an empty string, so callers never receive null.
        if(mText == null) {
            mText = "";
        }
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
        drawBadge(false);
    }


    /**
     * Seta o valor do texto do Badge
     * @param text
     */
    public void setText(String text) {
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
    public void updateBadge(String text) {
        setText(text);
        drawBadge(true);
    }


    private int textLength() {
        // Text longer than 99 characters counts as 5 characters and is displayed as an ellipsis.
        if(getText().length() > MAX_VISIBLE_VALUE) {
            return MAX_CHARACTER_SIZE;
        }
        return ("" + getText()).length();
    }

    private boolean willBuildABadge() {
        // Empty or null text means no badge.
        return (textLength() > 0);
    }


    /**
     * Obtem o tamanho do maior component view [ Height || Width ]
     * @param layoutParams
     * @return int
     */
    private int getLargestSize(ViewGroup.LayoutParams layoutParams) {
        // Layout params values, falling back to the laid-out size for MATCH_PARENT and WRAP_CONTENT.
        int height  = layoutParams.height > 0 ? layoutParams.height : getHeight();
        int widht   = layoutParams.width > 0 ? layoutParams.width : getWidth();
        return height > widht ? height : widht;
    }

    private String textToString() {
        if(getText().length() > MAX_VISIBLE_VALUE) {
            return " ... ";
        }
        return "" + getText();
    }
}
