/*
 * Immutable glyph record pairing a character's shape groups with its size, width, style and font
 * family. Its hash code is built only from the character, family and style, so the static hash
 * lets a caller compute the same key without creating a glyph.
 */
package app.animation;

import androidx.annotation.RestrictTo;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FontGlyph {
  private final List<ShapeGroup> shapes;
  private final char character;
  private final double size;
  private final double width;
  private final String style;
  private final String fontFamily;

  public FontGlyph(List<ShapeGroup> shapes, char character, double size, double width, String style,
      String fontFamily) {
    this.shapes = shapes;
    this.character = character;
    this.size = size;
    this.width = width;
    this.style = style;
    this.fontFamily = fontFamily;
  }

  /**
   * Starts from the character's code and folds in each string with factor 31, so 'A' starts at 65.
   * A null family or style throws NullPointerException.
   */
  public static int hash(char character, String fontFamily, String style) {
    int result = character;
    result = 31 * result + fontFamily.hashCode();
    result = 31 * result + style.hashCode();
    return result;
  }

  public List<ShapeGroup> getShapes() {
    return shapes;
  }

  public double getWidth() {
    return width;
  }

  @Override
  public int hashCode() {
    return hash(character, fontFamily, style);
  }

}
