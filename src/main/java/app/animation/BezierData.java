/*
 * Holds one cubic segment as three mutable PointF objects. The setters write into those same
 * objects instead of replacing them, so any reference taken from a getter or passed to the
 * three-argument constructor sees later changes.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Cubic curve segment: two control points and a vertex.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BezierData {
  private final PointF controlPoint1;
  private final PointF controlPoint2;
  private final PointF vertex;

  public BezierData() {
    controlPoint1 = new PointF();
    controlPoint2 = new PointF();
    vertex = new PointF();
  }

  /**
   * Stores the caller's PointF instances directly, so the caller and this segment share them from
   * then on.
   */
  public BezierData(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
    this.controlPoint1 = controlPoint1;
    this.controlPoint2 = controlPoint2;
    this.vertex = vertex;
  }

  public PointF getControlPoint1() {
    return controlPoint1;
  }

  public PointF getControlPoint2() {
    return controlPoint2;
  }

  public PointF getVertex() {
    return vertex;
  }

  public void setControlPoint1(float x, float y) {
    controlPoint1.set(x, y);
  }

  public void setControlPoint2(float x, float y) {
    controlPoint2.set(x, y);
  }

  public void setVertex(float x, float y) {
    vertex.set(x, y);
  }

  /**
   * Formats with the default locale, so the decimal separator follows the device. For vertex (1,
   * 2.5) and zeroed control points, an English locale gives v=1.00,2.50 cp1=0.00,0.00
   * cp2=0.00,0.00.
   */
  @SuppressLint("DefaultLocale")
  @NonNull
  @Override
  public String toString() {
    return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", vertex.x, vertex.y,
        controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y);
  }
}
