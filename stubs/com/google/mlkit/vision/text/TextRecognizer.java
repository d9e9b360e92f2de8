// Stand-in for ML Kit's text recognizer (ML Kit is not served by any registry): called members only.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;

/**
 * The recognition model is not here: every image is answered with no text.
 */
public class TextRecognizer implements java.io.Closeable {

    private boolean closed;

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Recognizer closed"));
        }
        return Tasks.forResult(new Text("", Collections.<Text.TextBlock>emptyList()));
    }

    @Override
    public void close() {
        closed = true;
    }
}
