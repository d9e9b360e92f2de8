package br.com.bb.android.api.config;

/**
 * Width and height configured for one screen orientation (as read from the app configuration).
 */
public class Dimension {

    private float mWidth;

    private float mHeight;

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public void setHeight(float height) {
        mHeight = height;
    }
}
