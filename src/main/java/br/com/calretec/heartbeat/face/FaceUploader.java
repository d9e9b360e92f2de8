/*
 * Packs captured frames, face samples or a single image into encrypted upload files and hands them
 * to TelemetryUploader. Each upload also sends the metadata map, serialized to JSON and encrypted
 * with the structure's public key, along with protocol version "5" and the public key id. Results
 * come back asynchronously through the caller's callback. sendImage also records a telemetry step
 * on completion.
 */
package br.com.calretec.heartbeat.face;

import android.graphics.Bitmap;

import br.com.calretec.face.FaceSampleBuffer;
import br.com.calretec.heartbeat.FaceAuthorization;
import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.heartbeat.telemetry.TelemetryFacePresenter;
import br.com.calretec.network.TelemetryUploader;
import br.com.calretec.util.Base64Helper;
import br.com.calretec.util.BitmapUtils;
import br.com.calretec.util.CryptFacade;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Manages the upload of frames and images. Handles the file names
 * (frames are numbered sequentially) and the metadata encryption.
 */
public class FaceUploader {
    public interface UploadCallback {
        void onFinish(int errorCode);
    }

    /**
     * Sent with every upload, from both sendFrames and sendImage.
     */
    private final String protocolVersion = "5";
    private final MidCrypt crypt;
    private final FaceStructure structure;
    private final Gson gson;
    private final TelemetryUploader uploader;
    private final TelemetryFacePresenter presenter;
    private final CryptFacade encryptor;
    private final Map<String, String> metadata;

    public FaceUploader(FaceStructure structure,MidCrypt crypt, Gson gson ,
                        TelemetryUploader uploader, TelemetryFacePresenter presenter,
                        Map<String, String> metadata){
        this.structure = structure;
        this.crypt = crypt;
        this.gson = gson;
        this.uploader = uploader;
        this.presenter = presenter;
        this.metadata = metadata;

        // The CryptFacade wraps the same MidCrypt used for metadata and handles the byte payloads
        // through encrypt().
        encryptor = new CryptFacade(crypt, new Base64Helper());
    }

    /**
     * Encrypts the metadata informed at the initial configuration of the face scanner.
     *
     * @return The encrypted metadata.
     */
    private String encryptMetadata() {
        // Serializes the map at call time, so later changes to the shared map do affect the
        // result. It uses the constructor's structure key, not the identification argument passed
        // to the send methods.
        String encryptedS;
        String s = gson.toJson(metadata);

        encryptedS = crypt.encryptText(s, structure.getPublicKey());
        return encryptedS;
    }

    /**
     * Sends the collected frames and the face samples.
     * When the upload is complete, <code>callback.onFinish()</code> will be called.
     */
    public void sendFrames(List<FrameCollector.Frame> frames, FaceSampleBuffer faceSamples, FaceStructure identification, UploadCallback callback) {

        // There is no try block here, so an exception from encryption or serialization propagates
        // to the caller. This differs from sendImage, which converts errors into code 442.
        String encryptedMetadata = encryptMetadata();

        TelemetryUploader.UploadCallback wrapped = new TelemetryUploader.UploadCallback() {
            @Override
            public void onFinish(int errorCode) {
                callback.onFinish(errorCode);
            }
        };

        List<TelemetryUploader.UploadFile> file = new ArrayList<>();
        // Field names are numbered with a pre-increment, so three frames become "i1", "i2", "i3"
        // in list order. Each file is named "ts_<timestamp>.jpg" from its capture time.
        int i = 0;
        for (FrameCollector.Frame frame : frames) {
            TelemetryUploader.UploadFile aFile = new TelemetryUploader.UploadFile();
            aFile.fieldName = "i" + (++i);
            aFile.content = encrypt(frame.getProcessedBytes(), identification.getPublicKey());
            aFile.fileName = "ts_" + frame.getTimestamp() + ".jpg";

            file.add(aFile);
        }


        // The face samples are serialized to JSON, encrypted, and appended last as field "d" named
        // "d.raw", after all frames.
        String faceSamplesJson = gson.toJson(faceSamples);
        TelemetryUploader.UploadFile firstFile = new TelemetryUploader.UploadFile();
        firstFile.fieldName = "d";
        firstFile.content = encrypt(faceSamplesJson.getBytes(), identification.getPublicKey());
        firstFile.fileName = "d.raw";

        file.add(firstFile);

        // The batch is addressed by the identification's user id, and the completion code is
        // passed straight to the caller.
        uploader.upload(identification.getUserId(), encryptedMetadata, file, protocolVersion, identification.getPublicKeyId(), wrapped);
    }

    /**
     * Downscales only when the bitmap is wider than the collector's target width; narrower bitmaps
     * are sent at their own size. Rendering goes through the collector, so its overlay (if any) is
     * applied. A single file named "d" under the caller's field name is uploaded to the base URL.
     */
    public void sendImage(Bitmap bitmap, String fieldName, FaceStructure identification, FrameCollector collector, FaceAuthorization.SendImageCallback callback) {
        try {
            String encryptedMetadata = encryptMetadata();
            Bitmap output = bitmap;

            if (collector.getTargetSize() < bitmap.getWidth())
                output = BitmapUtils.scaleToWidth(bitmap, collector.getTargetSize());

            long timestamp = Calendar.getInstance().getTimeInMillis();
            byte[] pBytes = collector.render(output);

            FrameCollector.Frame frame = new FrameCollector.Frame();
            frame.setTimestamp(timestamp);
            frame.setProcessedBytes(pBytes);

            TelemetryUploader.UploadCallback wrapped = new TelemetryUploader.UploadCallback() {
                @Override
                public void onFinish(int errorCode) {
                    if (presenter != null)
                        presenter.recordStep(System.currentTimeMillis(), errorCode);

                    callback.onFinish(errorCode);
                }
            };

            TelemetryUploader.UploadFile firstFile = new TelemetryUploader.UploadFile();
            firstFile.fileName = "d";
            firstFile.fieldName = fieldName;
            firstFile.content = encrypt(frame.getProcessedBytes(), identification.getPublicKey());

            List<TelemetryUploader.UploadFile> file = new ArrayList<>();
            file.add(firstFile);
            uploader.upload(identification.getBaseUrl(), encryptedMetadata, file, protocolVersion,
                    identification.getPublicKeyId(), wrapped);
        } catch (Exception e) {

            // Any exception during preparation reports 442 through the callback without recording
            // a telemetry step.
            callback.onFinish(442);
        }
    }

    /**
     * Shorthand for encrypting bytes
     */
    private byte[] encrypt(byte[] data, String pem) {
        return encryptor.decryptBytes(data, pem);
    }
}
