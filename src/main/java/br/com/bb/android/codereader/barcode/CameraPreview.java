package br.com.bb.android.codereader.barcode;

import android.view.View;

/**
 * The view a camera preview is drawn on, with the size its surface reported last.
 */
abstract class CameraPreview {

    private int width;

    private int height;

    abstract View getPreviewView();

    abstract boolean isAvailable();

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
