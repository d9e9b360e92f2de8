package br.com.bb.android.perspective.correction;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import br.com.bb.android.perspective.reactcomponent.PolygonReactView;

import java.util.List;
import java.util.Map;

/**
 * Crop polygon of the document flow: the draggable four corners of {@link PolygonReactView},
 * with a {@link ZoomImageView} magnifier that follows the finger while a corner is dragged.
 */
public class PolygonView extends PolygonReactView {

    private ZoomImageView zoomImageView;

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keys 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    public Map<Integer, PointF> orderPoints(List<PointF> points) {
        return classifyCorners(points);
    }

    /**
     * True when the points make four distinct corners.
     */
    public boolean isValidShape(Map<Integer, PointF> points) {
        return hasFourPoints(points);
    }

    public void setmZoomImageView(ZoomImageView zoomImageView) {
        this.zoomImageView = zoomImageView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (zoomImageView != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                zoomImageView.setTouchPoint(ev.getX(), ev.getY());
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                zoomImageView.setmIsZooming(false);
                zoomImageView.invalidate();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
