// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A chart view: holds its data, settings and highlights; with no data it draws the no-data text. */
public abstract class Chart<T extends ChartData> extends View {

    /** Paint for the no-data text. */
    public static final int PAINT_INFO = 7;

    protected T mData;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mHighLightPerTapEnabled = true;

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final ChartTouchListener mChartTouchListener = new ChartTouchListener();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private int mAnimationMillisX;
    private int mAnimationMillisY;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** The paint of the given kind; only PAINT_INFO is kept, other kinds give null. */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public ChartTouchListener getOnTouchListener() {
        return mChartTouchListener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    /** Sets the highlighted values (null clears them) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = (highs == null || highs.length == 0 || highs[0] == null) ? null : highs;
        mChartTouchListener.setLastHighlighted(mIndicesToHighlight == null ? null : mIndicesToHighlight[0]);
        invalidate();
    }

    /** Records the animation durations; the stand-in draws the final state at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimationMillisX = durationMillisX;
        mAnimationMillisY = durationMillisY;
        invalidate();
    }

    public void setDrawMarkerViews(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawData(canvas);
    }

    /** Draws the data; called only when there is some. */
    protected abstract void drawData(Canvas canvas);
}
