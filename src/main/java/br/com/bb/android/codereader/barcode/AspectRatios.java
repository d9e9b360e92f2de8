/*
 * Holds the default 4:3 ratio as a shared, cached AspectRatio instance.
 */
package br.com.bb.android.codereader.barcode;

public interface AspectRatios {

    /**
     * Proporção padrão (4:3).
     */
    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);
}
