/*
 * Extends the platform text-to-speech engine with an on/off switch and a read method that speaks
 * text line by line, putting a short pause after each line.
 */
package br.com.bb.android.speaker;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class BBSpeaker extends TextToSpeech {

    public boolean mEnable = true;

    public BBSpeaker(Context context, OnInitListener listener) {
        super(context, listener);
    }

    public BBSpeaker(Context context, OnInitListener listener, String engine) {
        super(context, listener, engine);
    }

    public void read(String textToSpeak) {
        if (mEnable) {
            if (textToSpeak != null) {
                // Each newline-separated piece is queued on its own, so every line gets its own
                // trailing pause; with null input or while disabled nothing is queued.
                final String[] text = textToSpeak.split("\n");
                for (final String toSpeak : text) {
                    speak(toSpeak);
                }
            }
        }
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
        // Turning the switch off also halts the utterance in progress and discards what is still
        // queued.
        if (!mEnable) {
            stop();
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    private void speak(String toSpeak) {
        // QUEUE_ADD appends instead of flushing, so the lines play in order, each followed by 400
        // ms of silence.
        speak(toSpeak, TextToSpeech.QUEUE_ADD, null);
        playSilence(400, TextToSpeech.QUEUE_ADD, null);
    }
}
