/*
 * Overlays four draggable corner markers on the image and draws the quadrilateral joining their
 * centres. DragListener moves a marker only while it stays wholly inside this view and moves the
 * zoom loupe along with it. On release it re-sorts the corners and colours the lines valid or
 * invalid. getPoints and setPoints exchange corners as a map keyed 0 to 3 for top-left, top-right,
 * bottom-left and bottom-right. The markers' top-left positions serve as their coordinates.
 */
package br.com.bb.android.perspective.reactcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.AccountRepository;
import common.ServerRegion;

/**
 * PolygonReactView exibe os quatro vértices arrastáveis do recorte e as linhas entre eles
 */
public class PolygonReactView extends FrameLayout {

    private ImageView topLeftView;
    private ImageView topRightView;
    private ImageView bottomLeftView;
    private ImageView bottomRightView;

    private Paint linePaint;
    /**
     * Points to this view itself so the inner DragListener can read its size and redraw it.
     */
    private PolygonReactView polygonView;
    /**
     * Optional; while null, dragging draws no loupe.
     */
    private ZoomReactImageView zoomImageView;
    protected Context context;

    /**
     * Construtor
     *
     */
    public PolygonReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inicia a view dos cantos
     */
    private ImageView createCornerView(int x, int y) {
        // Uses dragListener, which is a field initializer and so is already set when the
        // constructor calls this.
        ImageView corner = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        corner.setLayoutParams(layoutParams);
        corner.setImageResource(ServerRegion.cornerDrawable);
        corner.setX(x);
        corner.setY(y);
        corner.setOnTouchListener(dragListener);
        return corner;
    }

    /**
     * Cria e adiciona as views dos cantos
     */
    private void initViews() {
        polygonView = this;
        topLeftView = createCornerView(0, 0);
        // Width and height are still zero before layout, so all four corners start at the origin
        // until setPoints places them.
        topRightView = createCornerView(getWidth(), 0);
        bottomLeftView = createCornerView(0, getHeight());
        bottomRightView = createCornerView(getWidth(), getHeight());

        addView(topLeftView);
        addView(topRightView);
        addView(bottomLeftView);
        addView(bottomRightView);
        initPaint();
    }

    /**
     * Paint atributes
     */
    private void initPaint() {
        // Starts in the valid colour with a 2 px antialiased stroke; only ACTION_UP changes the
        // colour.
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(AccountRepository.validColor));
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    /**
     * Desenha as linhas entre os cantos
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the lines land on top of the corner images. Each line joins
        // two marker centres (position plus half the size, in integer halves): left side, top,
        // right side, bottom.
        super.dispatchDraw(canvas);
        canvas.drawLine(topLeftView.getX() + topLeftView.getWidth() / 2, topLeftView.getY() + topLeftView.getHeight() / 2,
                bottomLeftView.getX() + bottomLeftView.getWidth() / 2, bottomLeftView.getY() + bottomLeftView.getHeight() / 2,
                linePaint);
        canvas.drawLine(topLeftView.getX() + topLeftView.getWidth() / 2, topLeftView.getY() + topLeftView.getHeight() / 2,
                topRightView.getX() + topRightView.getWidth() / 2, topRightView.getY() + topRightView.getHeight() / 2,
                linePaint);
        canvas.drawLine(topRightView.getX() + topRightView.getWidth() / 2, topRightView.getY() + topRightView.getHeight() / 2,
                bottomRightView.getX() + bottomRightView.getWidth() / 2, bottomRightView.getY() + bottomRightView.getHeight() / 2,
                linePaint);
        canvas.drawLine(bottomLeftView.getX() + bottomLeftView.getWidth() / 2, bottomLeftView.getY() + bottomLeftView.getHeight() / 2,
                bottomRightView.getX() + bottomRightView.getWidth() / 2, bottomRightView.getY() + bottomRightView.getHeight() / 2,
                linePaint);
    }

    /**
     * Listener de arraste dos cantos, atualiza a posição dos pontos
     */
    private class DragListener implements OnTouchListener {
        /**
         * One listener instance serves all four corners, so these values are overwritten at every
         * ACTION_DOWN.
         */
        PointF downPoint = new PointF();
        PointF viewPosition = new PointF();
        private float offsetX = 0f, offsetY = 0f;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            PointF tmpDownPoint;
            PointF newPosition;

            final int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Event coordinates are relative to the touched marker, not to this view.
                    downPoint.x = ev.getX();
                    downPoint.y = ev.getY();
                    viewPosition = new PointF(v.getX(), v.getY());
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Because the marker follows the finger, the local offset from the down point
                    // is the step since the last move. Down at (10,10) on a marker at (100,100):
                    // moving 5 px right gives x 15, delta 5, and the marker goes to 105. The next
                    // event at the same finger spot reads 10 again, so the delta is 0.
                    tmpDownPoint = new PointF(ev.getX() - downPoint.x, ev.getY() - downPoint.y);
                    // The move is applied only if the marker stays strictly inside this view on
                    // all four sides; a move that would cross an edge is dropped, not clamped, and
                    // the marker keeps its last position.
                    if (viewPosition.x + tmpDownPoint.x + v.getWidth() < polygonView.getWidth() && (viewPosition.y + tmpDownPoint.y + v.getHeight()) < polygonView.getHeight()) {
                        if (viewPosition.x + tmpDownPoint.x > 0 && viewPosition.y + tmpDownPoint.y > 0) {
                            v.setX((int) (viewPosition.x + tmpDownPoint.x));
                            v.setY((int) (viewPosition.y + tmpDownPoint.y));
                            viewPosition = new PointF(v.getX(), v.getY());
                        }
                    }
                    polygonView.invalidate();
                    if (zoomImageView != null) {
                        // The loupe follows the marker's top-left position, not its centre.
                        zoomImageView.setLoupePosition(v.getX(), v.getY());
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    int linePaintColor;
                    // Corners that crossed over each other share a quadrant, so the classified map
                    // has fewer than four keys and the lines turn the invalid colour.
                    if (hasFourPoints(getPoints())) {
                        linePaintColor = getResources().getColor(AccountRepository.validColor);
                    } else {
                        linePaintColor = getResources().getColor(AccountRepository.invalidColor);
                    }
                    linePaint.setColor(linePaintColor);
                    if (zoomImageView != null) {
                        zoomImageView.setmIsZooming(false);
                        zoomImageView.invalidate();
                    }
                    break;
                }
            }
            polygonView.invalidate();
            return true;
        }
    }

    /**
     * Altera as coordenadas dos pontos
     *
     */
    private void setPointsCoordinates(Map<Integer, PointF> pointsF) {
        // Expects keys 0 to 3; a missing key makes get return null and throw, so setPoints checks
        // first.
        topLeftView.setX(pointsF.get(0).x);
        topLeftView.setY(pointsF.get(0).y);
        topRightView.setX(pointsF.get(1).x);
        topRightView.setY(pointsF.get(1).y);
        bottomLeftView.setX(pointsF.get(2).x);
        bottomLeftView.setY(pointsF.get(2).y);
        bottomRightView.setX(pointsF.get(3).x);
        bottomRightView.setY(pointsF.get(3).y);
    }

    /**
     * Classifica os cantos da view
     *
     */
    public Map<Integer, PointF> classifyCorners(List<PointF> points) {
        // The centroid is the mean of the points. An empty list skips the loop, so there is no
        // division by zero, and yields an empty map.
        PointF mid = new PointF();
        int sizePoints = points.size();
        for (PointF pointF : points) {
            mid.x += pointF.x / sizePoints;
            mid.y += pointF.y / sizePoints;
        }
        HashMap<Integer, PointF> pointMap = new HashMap<>();
        for (PointF pointF : points) {
            // Each point is placed by its quadrant around the centroid:
            // (0,0),(10,0),(0,10),(10,10) have centroid (5,5) and get keys 0,1,2,3. A point on a
            // centroid axis goes to -1, and two points in one quadrant overwrite each other, so
            // the map can hold fewer than four entries.
            if (pointF.x < mid.x && pointF.y < mid.y) {
                pointMap.put(0, pointF);
            } else if (pointF.x > mid.x && pointF.y < mid.y) {
                pointMap.put(1, pointF);
            } else if (pointF.x < mid.x && pointF.y > mid.y) {
                pointMap.put(2, pointF);
            } else if (pointF.x > mid.x && pointF.y > mid.y) {
                pointMap.put(3, pointF);
            } else {
                pointMap.put(-1, pointF);
            }
        }
        return pointMap;
    }


    /**
     * Reads the markers' current positions and re-sorts them, so a dragged marker can come back
     * under a different key than its view name.
     */
    public Map<Integer, PointF> getPoints() {
        List<PointF> pointFList = new ArrayList<>();
        pointFList.add(new PointF(topLeftView.getX(), topLeftView.getY()));
        pointFList.add(new PointF(topRightView.getX(), topRightView.getY()));
        pointFList.add(new PointF(bottomLeftView.getX(), bottomLeftView.getY()));
        pointFList.add(new PointF(bottomRightView.getX(), bottomRightView.getY()));
        return classifyCorners(pointFList);
    }

    /**
     * Conta se tem quatro pontos na view
     *
     */
    public boolean hasFourPoints(Map<Integer, PointF> pointInt) {
        // The key checks matter beyond the size: a map with -1 and three corners also has size 4.
        return pointInt.size() == 4 && pointInt.containsKey(0) && pointInt.containsKey(1)
                && pointInt.containsKey(2) && pointInt.containsKey(3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Instancia os pontos para os cantos da view
     *
     */
    public void setPoints(Map<Integer, PointF> pointMap) {
        // A map without all four corner keys is ignored and the markers stay where they were.
        if (hasFourPoints(pointMap)) {
            setPointsCoordinates(pointMap);
        }
    }

    DragListener dragListener = new DragListener();

    /**
     * Define a view de zoom
     *
     */
    public void setmZoomImageView(ZoomReactImageView mZoomImageView) {
        this.zoomImageView = mZoomImageView;
    }
}
