/*
 * Holds a raw image size together with a rotation in degrees and an EXIF orientation. The display
 * getters swap width and height when the rotation is a quarter turn.
 */
package camera.util;

public class ImageDimensions
{
	private int width;
	private int height;
	private int exifOrientation;
	private int rotation;

	public ImageDimensions(int width, int height)
	{
		this(width, height, 0);
	}

	public ImageDimensions(int width, int height, int rotation)
	{
		// When no EXIF orientation is given, -1 is stored.
		this(width, height, rotation, -1);
	}

	public ImageDimensions(int width, int height, int rotation, int exifOrientation)
	{
		this.width = width;
		this.height = height;
		this.exifOrientation = exifOrientation;
		this.rotation = rotation;
	}

	public int getExifOrientation()
	{
		return exifOrientation;
	}

	public int getDisplayHeight()
	{
		if(isRotated())
		{
			return width;
		}
		return height;
	}

	public int getRotation()
	{
		return rotation;
	}

	public int getDisplayWidth()
	{
		if(isRotated())
		{
			return height;
		}
		return width;
	}

	public boolean isRotated()
	{
		// 90 and 270 count as rotated (270 % 180 = 90), while 0 and 180 do not. Java keeps the
		// sign of %, so -90 gives -90 and does not count.
		return rotation % 180 == 90;
	}

	@Override
	public boolean equals(Object object)
	{
		if(object instanceof ImageDimensions)
		{
			ImageDimensions other = (ImageDimensions)object;
			// Display sizes are compared, so two objects match when their rotations are equal and
			// their raw sizes are equal.
			return other.getDisplayWidth() == this.getDisplayWidth() && other.getDisplayHeight() == this.getDisplayHeight() && other.getExifOrientation() == this.getExifOrientation() && other.getRotation() == this.getRotation();
		}
		// Object.equals is an identity test, so any object that is not an ImageDimensions gives
		// false here.
		return super.equals(object);
	}

}
