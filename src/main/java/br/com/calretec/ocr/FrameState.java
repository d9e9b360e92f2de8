package br.com.calretec.ocr;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * One document frame on its way through OCR: the image, what was read from it, the server's label
 * and the counters the frame processor keeps.
 */
public class FrameState {

    private Bitmap frame;
    private String text = "";
    private String label = "";
    private long timestamp;
    private int width;
    private int height;
    private boolean complete;
    private boolean flagged;
    private boolean limitReached;
    private final HashMap<String, Integer> counts = new HashMap<>();

    public Bitmap getFrame() {
        return frame;
    }

    public void setFrame(Bitmap frame) {
        this.frame = frame;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Elements found in the blur margin. */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** Lines whose angle was off. */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }

    /**
     * A frame counts as valid once a machine-readable zone was found in it or the retry limit was
     * reached, so it may go to the server.
     */
    public boolean isValid() {
        return flagged || limitReached;
    }

    /** Matches found per keyword. */
    public HashMap<String, Integer> getCounts() {
        return counts;
    }
}
