/*
 * Mutable pair of double width and height with value equality. equals compares both fields
 * exactly, hashCode mixes their bit patterns, clone copies both, and the no-argument constructor
 * yields 0x0.
 */
package geometry;

public class Size {
    public double width;
    public double height;

    public Size() {
        this(0.0,0.0);
    }

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Size clone() {
        return new Size(this.width, this.height);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return this.width == size.width && this.height == size.height;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(this.height);
        long temp = Double.doubleToLongBits(this.width);
        return (((((int) (bits ^ (bits >>> 32))) + 31) * 31) + ((int) ((temp >>> 32) ^ temp)));
    }

    @Override
    public String toString() {
        // Truncates each dimension toward zero, so a 640.7 by 480.2 size prints as 640x480.
        return ((int) this.width) + "x" + ((int) this.height);
    }
}
