// Stand-in for ML Kit's text recognizer options (ML Kit is not served by any registry): called members only.
package com.google.mlkit.vision.text;

public class TextRecognizerOptions {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
