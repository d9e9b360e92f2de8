/*
 * Runs one face-capture session. The constructor applies a face configuration to the frame
 * collector, sets up watermark overlays keyed by the identifier and loads liveness challenges into
 * the challenge sequence; it reports any setup exception instead of throwing. Camera images and
 * raw frames then go to the face analyzer, and bitmaps go to the uploader together with the
 * configuration and collector. Each of these entry points first records usage telemetry when a
 * presenter was given. getFrames reads back what the collector gathered, and isReady reports when
 * the challenge sequence is done.
 */
package br.com.calretec.heartbeat.face;

import android.graphics.Bitmap;
import android.media.Image;

import br.com.calretec.face.FaceAnalyzer;
import br.com.calretec.heartbeat.FaceAuthorization;
import br.com.calretec.heartbeat.telemetry.TelemetryFacePresenter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.liveness.BlinkChallenge;
import br.com.calretec.liveness.ChallengeSequence;
import br.com.calretec.liveness.FaceChallenge;
import br.com.calretec.liveness.NeutralChallenge;
import br.com.calretec.liveness.SmileChallenge;
import br.com.calretec.liveness.TurnLeftChallenge;
import br.com.calretec.liveness.TurnRightChallenge;
import br.com.calretec.storage.FluentRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceProcessor {

    private final TelemetryFacePresenter telemetry;
    private final FaceStructure structure;
    private final Map<String, String> parameters;
    private final FaceUploader sender;
    private final FrameCollector faceDetector;
    private final ChallengeSequence livenessChecker;
    private final FaceAnalyzer frameSource;
    private final ImageOverlayRenderer client;
    private final List<byte[]> faces;
    
    public List<byte[]> getFrames() {
        // Clearing first keeps frames from earlier calls out. The caller receives this same list,
        // so a list returned earlier changes when getFrames is called again.
        this.faces.clear();
        for (FrameCollector.Frame frame : livenessChecker.getListener().getFrames())
            this.faces.add(frame.getRawBytes());
        return this.faces;
    }

    public void setCropRegion(float roi_left, float roi_top, float roi_right,  float roi_bottom)
    {
        this.frameSource.setCropBounds(roi_left, roi_top, roi_right,  roi_bottom);
    }

    public void sendImage(Bitmap image, String id, FaceAuthorization.SendImageCallback callback) {
        // Usage is recorded with false here and with true in processImage and processFrame.
        if (this.telemetry != null)
            this.telemetry.recordFaceUsage(false, parameters);

        sender.sendImage(image, id, this.structure, this.faceDetector, callback);
    }

    public void processImage(Image image, int rotation) {

        if (this.telemetry != null)
            this.telemetry.recordFaceUsage(true, parameters);

        this.frameSource.analyzeImage(image, rotation);
    }

    /**
     * The key is the identifier built in the constructor. Marks and metadata entries flagged as
     * identifier-dependent have their text passed through xorHex with it; all others are used as
     * written.
     */
    private void applyConfig(String xorKey) {
        if (this.structure.isWatermarkEnabled()) {

            for (FaceStructure.WatermarkMark mark : this.structure.getWatermarkMarks()) {
                try {
                    // The overlay is created before its text is chosen. Exceptions from one mark
                    // are swallowed so that the remaining marks are still processed.
                    ImageOverlayRenderer.Overlay overlay = client.addOverlay()
                            .setPosition(mark.getPosition())
                            .setAlpha(mark.getAlpha())
                            .setColor(mark.getColor())
                            .setTextSize(mark.getSize())
                            .setUnderline(mark.isMultiline());
                    String text;
                    if (mark.isMid()) {
                        // Marcas com "mid" dependem do identificador; sem ele o texto não é definido.
                        if (xorKey == null) continue;
                        text = ImageOverlayRenderer.xorHex(mark.getText(), xorKey);
                    } else {
                        text = mark.getText();
                    }
                    overlay.setText(text);
                } catch (Exception ignored) {
                }
            }

            for (FluentRecord FluentRecord : this.structure.getWatermarkTexts()) {
                try {
                    // Flagged entries become EXIF tags only when a key is present, with the value
                    // passed through xorHex; unflagged entries are added unchanged.
                    if (FluentRecord.isFlag()) {
                        if (xorKey != null) {
                            String value = ImageOverlayRenderer.xorHex(FluentRecord.getSecond(), xorKey);
                            client.addExifTag(FluentRecord.getFirst(), value);
                        }
                        continue;
                    }
                    client.addExifTag(FluentRecord.getFirst(), FluentRecord.getSecond());
                } catch (Exception ignored) {
                }
            }
            // The renderer is attached to the collector only after all marks and tags are added,
            // and only when watermarking is enabled.
            this.faceDetector.setOverlay(client);
        }
    }

    public void putParameter(String key, String value) {
        // Null values are stored as empty strings. The map is the one passed to the constructor,
        // so its owner sees these entries.
        if (value == null) value = "";
        parameters.put(key, value);
    }

    public void processFrame(byte[] data, int width, int height, int rotation) {

        if (this.telemetry != null)
            this.telemetry.recordFaceUsage(true, parameters);

        this.frameSource.analyzeBytes(data, width, height, rotation);
    }

    public FaceProcessor(
            FaceStructure structure,
            Map<String, String> parameters,
            FaceUploader sender,
            Identificator identificator,
            FrameCollector faceDetector,
            ChallengeSequence livenessChecker,
            FaceAnalyzer frameSource,
            ImageOverlayRenderer client,
            OFDException exceptionHandler,
            TelemetryFacePresenter telemetry
    ) {
        this.structure = structure;
        this.parameters = parameters;
        this.sender = sender;
        this.faceDetector = faceDetector;
        this.livenessChecker = livenessChecker;
        this.frameSource = frameSource;
        this.client = client;
        this.telemetry = telemetry;
        this.faces = new ArrayList<byte[]>();

        try {
            // The collector's setRotation and setTargetSize take the watermark quality and width,
            // which default to 80 and 480 when the configuration omits them.
            this.faceDetector.setRotation(structure.getWatermarkQuality())
                    .setTargetSize(structure.getWatermarkWidth());

            // The collector becomes the listener of the challenge sequence, and getFrames later
            // reads the collected frames through that listener.
            this.livenessChecker.setListener(this.faceDetector);

            // The identifier is the prefix followed by the identifier, so prefix "A" and
            // identifier "123" give "A123". It serves both as the MID parameter and as the xorHex
            // key for watermarks.
            String mid = identificator.getPrefix() + identificator.getIdentifier();
            putParameter("MID", mid);
            // LIVENESS_TYPE is "2" when passive liveness was switched on through applyOverrides
            // and "1" otherwise.
            this.putParameter("LIVENESS_TYPE", this.structure.isPassiveLiveness() ? "2" : "1");

            // Watermarks are configured before challenges. An exception in any step is reported
            // with code "064" and skips every later step, so a failure in applyConfig leaves no
            // challenges loaded.
            applyConfig(mid);
            configureLiveness();
        } catch (Exception e) {
            exceptionHandler.report(e, "064");
        }
    }

    private void configureLiveness() {
        // Names are matched against each challenge's name ignoring case. Unknown names are
        // skipped, and repeated names add repeated challenges. After passive liveness is applied
        // the list is empty, so no challenges are added.
        for (String challengeName : this.structure.getLivenessInstructions()) {
            FaceChallenge challenge;
            if (challengeName.equalsIgnoreCase(SmileChallenge.getChallengeName()))
                challenge = new SmileChallenge();
            else if (challengeName.equalsIgnoreCase(BlinkChallenge.getChallengeName()))
                challenge = new BlinkChallenge();
            else if (challengeName.equalsIgnoreCase(TurnRightChallenge.getChallengeName()))
                challenge = new TurnRightChallenge();
            else if (challengeName.equalsIgnoreCase(TurnLeftChallenge.getChallengeName()))
                challenge = new TurnLeftChallenge();
            else
                continue;
            this.livenessChecker.addChallenge(challenge);
        }

        // Selection and queue filling run only after every named challenge is added, using the
        // configured index, random flag, frame count and no-face delay.
        this.livenessChecker.selectChallenges(this.structure.getLivenessIndex(), this.structure.isLivenessRandom());
        this.livenessChecker.fillQueue(
                this.structure.getLivenessFrames(),
                this.structure.getNoFaceDelay()
        );
    }

    /**
     * Verifica se não restam desafios e se o desafio atual é nulo ou neutro.
     */
    public boolean isReady() {
        return !livenessChecker.hasNext() &&
                (livenessChecker.getCurrent() == null || livenessChecker.getCurrent() instanceof NeutralChallenge);
    }
}
