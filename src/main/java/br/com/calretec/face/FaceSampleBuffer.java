/*
 * Turns each detection result into FaceSample records appended to one list, which Gson writes
 * under key d while the transient capacity is left out.
 */
package br.com.calretec.face;

import com.google.gson.annotations.SerializedName;
import com.google.mlkit.vision.face.Face;

import java.util.ArrayList;
import java.util.List;

/**
 * Bounded buffer of face samples; when over capacity, the first sample that is not flagged is dropped.
 */
public class FaceSampleBuffer {

    private final transient int capacity;
    @SerializedName("d")
    private final ArrayList<FaceSample> samples;

    public void addSamples(List<Face> list, int frameIndex, boolean flagged) {
        // An empty face list adds one placeholder sample and returns, so the capacity check in the
        // loop does not run for it.
        if (list.size() == 0) {
            this.samples.add(new FaceSample(frameIndex));
            return;
        }
        for (Face face : list) {
            this.samples.add(new FaceSample(face, frameIndex, flagged));
            // Eviction scans from the oldest sample and removes the first unflagged one: with
            // capacity 3 and [A flagged, B, C], adding D removes B, leaving [A, C, D]. When every
            // sample is flagged nothing is removed and the list grows past capacity.
            if (this.samples.size() > this.capacity) {
                int index = 0;
                while (true) {
                    if (index >= this.samples.size()) {
                        break;
                    }
                    if (!this.samples.get(index).isBlinked()) {
                        this.samples.remove(index);
                        break;
                    }
                    index++;
                }
            }
        }
    }

    public FaceSampleBuffer(int capacity) {
        this.capacity = capacity;
        this.samples = new ArrayList<>();
    }
}
