package perspective;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import app.capture.PointsProvider;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Base of the screens that photograph a document and correct its perspective: finds the
 * document's corners in a picture and warps the picture to the rectangle they enclose (OpenCV).
 */
public abstract class PerspectiveActivity extends AppCompatActivity implements PointsProvider {

    static {
        OpenCVLoader.initLocal();
    }

    @Override
    public float[] getPoints(Bitmap bitmap) {
        float[] points = new float[8];
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 75, 200);

        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

        // The largest four-sided contour that covers at least a tenth of the picture.
        double minArea = bitmap.getWidth() * bitmap.getHeight() / 10.0;
        double bestArea = 0;
        Point[] best = null;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            double perimeter = Imgproc.arcLength(curve, true);
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, approx, 0.02 * perimeter, true);
            if (approx.total() == 4) {
                double area = Math.abs(Imgproc.contourArea(approx));
                if (area > minArea && area > bestArea) {
                    bestArea = area;
                    best = approx.toArray();
                }
            }
        }
        if (best == null) {
            return points;
        }

        Point[] ordered = orderCorners(best);
        for (int i = 0; i < 4; i++) {
            points[i] = (float) ordered[i].x;
            points[i + 4] = (float) ordered[i].y;
        }
        return points;
    }

    @Override
    public Bitmap getScannedBitmap(Bitmap bitmap, float x1, float y1, float x2, float y2, float x3, float y3,
            float x4, float y4) {
        Point topLeft = new Point(x1, y1);
        Point topRight = new Point(x2, y2);
        Point bottomLeft = new Point(x3, y3);
        Point bottomRight = new Point(x4, y4);

        double width = Math.max(distance(topLeft, topRight), distance(bottomLeft, bottomRight));
        double height = Math.max(distance(topLeft, bottomLeft), distance(topRight, bottomRight));
        int outWidth = Math.max(1, (int) Math.round(width));
        int outHeight = Math.max(1, (int) Math.round(height));

        MatOfPoint2f source = new MatOfPoint2f(topLeft, topRight, bottomRight, bottomLeft);
        MatOfPoint2f target = new MatOfPoint2f(new Point(0, 0), new Point(outWidth - 1, 0),
                new Point(outWidth - 1, outHeight - 1), new Point(0, outHeight - 1));
        Mat transform = Imgproc.getPerspectiveTransform(source, target);

        Mat input = new Mat();
        Utils.bitmapToMat(bitmap, input);
        Mat output = new Mat();
        Imgproc.warpPerspective(input, output, transform, new Size(outWidth, outHeight));

        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(output, result);
        return result;
    }

    /**
     * Top-left has the smallest x + y, bottom-right the largest; top-right the smallest y - x,
     * bottom-left the largest.
     */
    private static Point[] orderCorners(Point[] corners) {
        Point topLeft = corners[0], topRight = corners[0], bottomRight = corners[0], bottomLeft = corners[0];
        for (Point p : corners) {
            if (p.x + p.y < topLeft.x + topLeft.y) topLeft = p;
            if (p.x + p.y > bottomRight.x + bottomRight.y) bottomRight = p;
            if (p.y - p.x < topRight.y - topRight.x) topRight = p;
            if (p.y - p.x > bottomLeft.y - bottomLeft.x) bottomLeft = p;
        }
        return new Point[] { topLeft, topRight, bottomRight, bottomLeft };
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
