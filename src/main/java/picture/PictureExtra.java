/*
 * Constants that PictureLauncher uses as an extra key and as its values.
 */
package picture;

public enum PictureExtra {
    takePicture,
    imagePath,
    imageBitmap,
    type;
}
