// Stand-in for ML Kit's text recognition entry point (ML Kit is not served by any registry): called members only.
package com.google.mlkit.vision.text;

public final class TextRecognition {

    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
