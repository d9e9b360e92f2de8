package br.com.bb.android.codereader.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

/**
 * Representa uma autêntica proporção. Como a altura e a largura devem ser relativamente primi, tenga cuidado para não
 * mix parâmetros
 */
public class AspectRatio implements Comparable<AspectRatio>, Parcelable {

    /**
     * Maximo divisor comum de dois inteiros.
     */
    private static int gcd(final int a, final int b) {
        // Euclid's algorithm; gcd(16, 12) is 4. If both values are zero it returns 0, and of()
        // then divides by zero.
        return b == 0 ? a : gcd(b, a % b);
    }

    /**
     * Create a new instance with two integers. The numeric values will be reduced to the lowest term (i.e. 4:3 instead
     * of 16:12).
     * 
     * @param x
     * @param y
     * @return
     */
    public static AspectRatio of(final int x, final int y) {
        // The values are reduced before the cache lookup, so 16:12 and 4:3 return the same
        // instance.
        final int gcd = gcd(x, y);
        final int format = x / gcd;
        final int height = y / gcd;
        // Two-level cache keyed by reduced width then height; it is not synchronized.
        SparseArrayCompat<AspectRatio> array = CACHE.get(format);
        if (array == null) {
            final AspectRatio ratio = new AspectRatio(format, height);
            array = new SparseArrayCompat<AspectRatio>();
            array.put(height, ratio);
            CACHE.put(format, array);
            return ratio;
        } else {
            AspectRatio ratio = array.get(height);
            if (ratio == null) {
                ratio = new AspectRatio(format, height);
                array.put(height, ratio);
            }
            return ratio;
        }
    }

    /**
     * Parse a string of the format {@code (\d+):(\d+)} into an instance of {@link AspectRatio}
     * 
     * @throws IllegalArgumentException
     *             for malformed strings.
     * @param s
     * @return
     */
    public static AspectRatio parse(final String s) {
        final int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            // Text around the colon must be plain integers; "16:9" works, while " 16:9" throws.
            final int x = Integer.parseInt(s.substring(0, position));
            final int y = Integer.parseInt(s.substring(position + 1));
            return AspectRatio.of(x, y);
        } catch (final NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    /**
     * Cache das instancias, indexado por largura e altura.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> CACHE =
            new SparseArrayCompat<SparseArrayCompat<AspectRatio>>(16);

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(final Parcel source) {
            // Reads are done in write order, width then height, and the result goes back through
            // the cache.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(final int size) {
            return new AspectRatio[size];
        }
    };

    private final int width, height;

    /**
     * @param x
     * @param y
     */
    private AspectRatio(final int x, final int y) {

        this.width = x;
        this.height = y;
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(@NonNull final AspectRatio another) {
        // Ordered by width over height; two distinct ratios whose float values are equal compare
        // as -1 both ways.
        if (equals(another)) {
            return 0;
        } else if ((getRatio() - another.getRatio()) > 0) {
            return 1;
        }
        return -1;
    }

    /**
     * Check if the given size has this {@link AspectRatio}.
     * 
     * @param size
     *            the size to compare
     * @return true if the reduced size equals this ratio.
     */
    public boolean matches(final PreviewSize size) {
        // Reduced the same way as of(), so 1920x1080 matches 16:9.
        final int gcd = gcd(size.getWidth(), size.getHeight());
        final int x = size.getWidth() / gcd;
        final int y = size.getHeight() / gcd;
        return (this.width == x) && (this.height == y);
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof AspectRatio) {
            final AspectRatio ratio = (AspectRatio) obj;
            return (this.width == ratio.width) && (this.height == ratio.height);
        }
        return false;
    }

    /**
     * @return largura dividida pela altura
     */
    public float getRatio() {
        return (float) this.width / (float) this.height;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Rotates the width by 16 bits before XOR-ing it with the height, so swapped pairs like
        // 4:3 and 3:4 hash differently.
        return this.height ^ ((this.width << (Integer.SIZE / 2)) | (this.width >>> (Integer.SIZE / 2)));
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return this.width + ":" + this.height;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}
