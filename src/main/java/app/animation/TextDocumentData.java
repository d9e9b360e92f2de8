/*
 * Mutable record of one text layer's content, font, layout and colour settings, plus an optional
 * box. The full constructor and set assign every field the same way, so an instance can be reused
 * by calling set again.
 */
package app.animation;

import android.graphics.PointF;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Data class containing information about a particular text bounded in a particular box.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextDocumentData {

  public enum Justification {
    LEFT_ALIGN,
    RIGHT_ALIGN,
    CENTER
  }

  public String text;
  public String fontName;
  public float size;
  public Justification justification;
  public int tracking;
  public float lineHeight;
  public float baselineShift;
  @ColorInt
  public int fillColor;
  @ColorInt
  public int strokeColor;
  public float strokeWidth;
  public boolean strokeOverFill;
  public @Nullable PointF boxPosition;
  public @Nullable PointF boxSize;

  public TextDocumentData(String text, String fontName, float size, Justification justification,
      int tracking, float lineHeight, float baselineShift, @ColorInt int fillColor,
      @ColorInt int strokeColor, float strokeWidth, boolean strokeOverFill, PointF boxPosition,
      PointF boxSize) {
    set(
        text, fontName, size, justification, tracking, lineHeight, baselineShift,
        fillColor, strokeColor, strokeWidth, strokeOverFill, boxPosition, boxSize);
  }

  /**
   * Leaves all fields at Java defaults (null references, zeros, false) until set is called.
   * hashCode throws on such an instance because text is null.
   */
  public TextDocumentData() { }

  public void set(String text, String fontName, float size, Justification justification,
                  int tracking, float lineHeight, float baselineShift, @ColorInt int fillColor,
                  @ColorInt int strokeColor, float strokeWidth, boolean strokeOverFill,
                  PointF boxPosition, PointF boxSize) {
    this.text = text;
    this.fontName = fontName;
    this.size = size;
    this.justification = justification;
    this.tracking = tracking;
    this.lineHeight = lineHeight;
    this.baselineShift = baselineShift;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.strokeOverFill = strokeOverFill;
    this.boxPosition = boxPosition;
    this.boxSize = boxSize;
  }

  /**
   * Mixes in text, font name, size, justification, tracking, line height and fill colour. Stroke
   * settings, baseline shift and the box are ignored, so documents differing only there hash
   * alike. Null text, font name or justification throws NullPointerException.
   */
  @Override
  public int hashCode() {
    int result = text.hashCode();
    result = 31 * result + fontName.hashCode();
    // The sum is computed in float and then truncated. With result 10 and size 12.5 this gives 310
    // + 12.5 = 322.5, stored as 322.
    result = (int) (31 * result + size);
    result = 31 * result + justification.ordinal();
    result = 31 * result + tracking;
    long heightBits = Float.floatToRawIntBits(lineHeight);
    result = 31 * result + (int) (heightBits ^ (heightBits >>> 32));
    result = 31 * result + fillColor;
    return result;
  }
}
