/*
 * Builds the ordered list of liveness challenges to run and steps through it. Callers register
 * candidates with addChallenge, pick some with selectChallenges, pad them with NeutralChallenge
 * holds through fillQueue, then walk the queue with hasNext and next. Each pass of those steps
 * rebuilds the shared iterator. Neutral challenges hold a reference back here so they can reach
 * the FrameSource listener.
 */
package br.com.calretec.liveness;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;

import br.com.calretec.face.FaceSampleBuffer;
import br.com.calretec.heartbeat.face.FrameCollector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ChallengeSequence {
    private final List<FaceChallenge> challenges = new ArrayList<>();
    /**
     * Challenges in run order; the iterator below walks this list and is rebuilt after every
     * change to it.
     */
    private final List<FaceChallenge> queue = new ArrayList<>();
    private FaceChallenge current;
    private Iterator<FaceChallenge> iterator;
    private final FaceSampleBuffer imageSource;


    FrameSource listener;

    public FrameSource getListener() {
        return listener;
    }

    public FaceChallenge getCurrent() {
        return current;
    }

    public ChallengeSequence setListener(FrameSource listener) {
        this.listener = listener;
        return this;
    }

    public void setCurrent(FaceChallenge current) {
        this.current = current;
    }

    /**
     * Inserts neutral steps between the selected challenges, then one at each end. Example with
     * queue [A,B,C]: maxSize 5 is capped to 4, the loop inserts at 2 then 1, giving [A,N,B,N,C],
     * and the ends give [N,A,N,B,N,C,N]. With maxSize 3 only index 1 is filled: [N,A,N,B,C,N]. An
     * empty queue with maxSize 4 gets four neutrals.
     */
    public void fillQueue(int maxSize, long msHold) {

        if (queue.size() > 1 && maxSize > 2) {

            if (maxSize > queue.size() + 1) {
                maxSize = queue.size() + 1;
            }

            for (int i = maxSize - 2; i > 0; i--) {
                queue.add(i, new NeutralChallenge(this, msHold));
            }
        }

        if (queue.size() == 0 && maxSize > 2) {
            for (int i = maxSize - 2; i > 0; i--) {
                queue.add(new NeutralChallenge(this, msHold));
            }
        }

        if (maxSize > 1) {
            queue.add(queue.size(), new NeutralChallenge(this, msHold));
        }

        if (maxSize > 0) {
            queue.add(0, new NeutralChallenge(this, msHold));
        }

        iterator = queue.iterator();
    }


    /**
     * Adds maxFrames distinct challenges to the queue, drawn without replacement when randomized
     * or taken from the front of the registered list otherwise. A count of zero or above the
     * number registered changes nothing.
     */
    public void selectChallenges(int maxFrames, boolean randomized) {
        if (maxFrames > 0 && maxFrames <= challenges.size()) {
            if (randomized) {
                List<FaceChallenge> ll = new ArrayList<>(challenges);
                List<FaceChallenge> results = new ArrayList<>();
                Random random = new Random();
                for (int x = 0; x < maxFrames; x++) {
                    FaceChallenge found = ll.get(random.nextInt(ll.size()));
                    results.add(found);
                    ll.remove(found);
                }

                queue.addAll(results);
            } else {
                List<FaceChallenge> results = challenges.subList(0, maxFrames);
                queue.addAll(results);
            }

            iterator = queue.iterator();
        }
    }

    public void addChallenge(FaceChallenge challenge) {
        challenges.add(challenge);
    }

    public void processFrames(List<Face> faces, int mode, boolean allowLarge) {
        imageSource.addSamples(faces, mode, allowLarge);
    }

    public ChallengeSequence(FaceSampleBuffer imageSource) {
        this.imageSource = imageSource;
    }

    public FaceSampleBuffer getImageSource() {
        return imageSource;
    }

    /**
     * Requires selectChallenges or fillQueue to have run first; before that the iterator is null.
     */
    public boolean hasNext() {
        return iterator.hasNext();
    }

    public FaceChallenge next() {
        setCurrent(iterator.next());
        return getCurrent();
    }

    public interface FrameSource {
        void submitImage(InputImage image);

        ArrayList<FrameCollector.Frame> getFrames();
    }
}
