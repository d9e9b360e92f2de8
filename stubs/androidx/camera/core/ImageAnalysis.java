// Stand-in for CameraX's analysis use case (CameraX is not served by any registry): called members only.
package androidx.camera.core;

import java.util.concurrent.Executor;

/**
 * Holds the analyzer and the executor it runs on; with no camera here, no frame reaches it.
 */
public final class ImageAnalysis extends UseCase {

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
