/*
 * TextToSpeech subclass that speaks text one line at a time, queueing a 400 ms silence after each
 * line; when disabled it skips speaking and stops current speech.
 */
package app.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class TextToSpeechReader extends TextToSpeech {
    public boolean enabled = true;
    
    public TextToSpeechReader(Context context, OnInitListener listener) {
        super(context, listener);
    }

    private void speakLine(String line) {
        this.speak(line, QUEUE_ADD, null);
        this.playSilence(400, QUEUE_ADD, null);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void speakText(String text) {
        if(!this.enabled) return;

        if(text != null) {
            // An empty string still yields one empty line, which is queued along with its pause.
            for(String line : text.split("\n")) {
                speakLine(line);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if(!enabled) this.stop();
    }
}
