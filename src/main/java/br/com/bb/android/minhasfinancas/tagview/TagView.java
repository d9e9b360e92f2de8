package br.com.bb.android.minhasfinancas.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Exibe tags como etiquetas que quebram linha quando não cabem na largura. Tocar numa etiqueta
 * avisa o OnTagDeleteListener, que decide se a remove (remove(position)).
 */
public class TagView extends ViewGroup {

    /**
     * Avisado quando o usuário toca numa tag para excluí-la.
     */
    public interface OnTagDeleteListener {
        void onTagDeleted(TagView view, TagItem tagItem, int position);
    }

    private final List<TagItem> mTags = new ArrayList<TagItem>();
    private OnTagDeleteListener mOnTagDeleteListener;
    private final int mEspaco;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEspaco = dp(4);
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        mOnTagDeleteListener = listener;
    }

    public List<TagItem> getTags() {
        return mTags;
    }

    public void addItem(TagItem tagItem) {
        mTags.add(tagItem);
        addView(criarEtiqueta(tagItem));
    }

    public void remove(int position) {
        mTags.remove(position);
        removeViewAt(position);
    }

    private TextView criarEtiqueta(final TagItem tagItem) {
        TextView etiqueta = new TextView(getContext());
        etiqueta.setText(tagItem.getText() + "  \u2715");
        etiqueta.setTextColor(Color.DKGRAY);
        etiqueta.setPadding(dp(8), dp(4), dp(8), dp(4));
        GradientDrawable fundo = new GradientDrawable();
        fundo.setColor(Color.rgb(230, 230, 230));
        fundo.setCornerRadius(dp(12));
        etiqueta.setBackground(fundo);
        etiqueta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mTags.indexOf(tagItem);
                if (mOnTagDeleteListener != null && position >= 0) {
                    mOnTagDeleteListener.onTagDeleted(TagView.this, tagItem, position);
                }
            }
        });
        return etiqueta;
    }

    private int dp(float valor) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int larguraMaxima = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean semLimite = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int alturaLinha = 0;
        int larguraUsada = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View filho = getChildAt(i);
            filho.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (!semLimite && x > 0 && x + filho.getMeasuredWidth() > larguraMaxima) {
                x = 0;
                y += alturaLinha + mEspaco;
                alturaLinha = 0;
            }
            x += filho.getMeasuredWidth() + mEspaco;
            larguraUsada = Math.max(larguraUsada, x - mEspaco);
            alturaLinha = Math.max(alturaLinha, filho.getMeasuredHeight());
        }
        int largura = resolveSize(larguraUsada + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int altura = resolveSize(y + alturaLinha + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(largura, altura);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int larguraMaxima = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int alturaLinha = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View filho = getChildAt(i);
            int largura = filho.getMeasuredWidth();
            if (x > getPaddingLeft() && x + largura > larguraMaxima) {
                x = getPaddingLeft();
                y += alturaLinha + mEspaco;
                alturaLinha = 0;
            }
            filho.layout(x, y, x + largura, y + filho.getMeasuredHeight());
            x += largura + mEspaco;
            alturaLinha = Math.max(alturaLinha, filho.getMeasuredHeight());
        }
    }
}
