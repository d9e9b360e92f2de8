/*
 * Holds a single fixed int constant, pictureResId.
 */
package picture;

public final class PictureResourceIds {

	public static final int pictureResId = 2131821695;

}
