/*
 * Builds, encrypts and sends one recognition request, for either a camera frame or a list of
 * files, and decrypts the signed reply. submitFrame and submitFiles install a ScanCallback, set or
 * clear the file list and call dispatch. run then fills the payload map, builds the body, stores
 * its SHA-256, encrypts the map as a header and posts the encrypted body. Callback, files, frame
 * bytes, text bytes and response key live in fields, so a new submit before the previous run ends
 * replaces them.
 */
package br.com.calretec.heartbeat.ocr;

import android.graphics.Bitmap;

import br.com.calretec.ocr.FrameState;
import br.com.calretec.ocr.OcrConfig;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.OCRFile;
import br.com.calretec.heartbeat.face.ImageOverlayRenderer;
import br.com.calretec.heartbeat.telemetry.TelemetryOCRPresenter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.network.HttpRequester;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.storage.FluentRecord;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.Base64Helper;
import br.com.calretec.util.BitmapUtils;
import br.com.calretec.util.CryptFacade;
import br.com.calretec.util.DigestUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OcrRequestTask extends CallbackTask {
   private final Identificator identificator;
   private final CryptFacade crypt;
   private final HttpRequester http;
   private final DigestUtils digest;
   private final EtagStore etagStore;
   private final OcrConfig config;
   private final HashMap<String, Object> payload;
   private final Gson gson;
   private final Base64Helper base64;
   private final ImageOverlayRenderer overlayRenderer;
   private ScanCallback callback;
   /**
    * A fresh key is made in prepareParams for each run and sent as "P". decryptResponse uses this
    * field, so a reply must be handled before the next run replaces it.
    */
   private byte[] randomKey;
   private byte[] frameBytes;
   private byte[] textBytes;
   private List<OCRFile> files;
   private OFDException errorLogger;
   private TelemetryOCRPresenter telemetry;

   /**
    * Clears the per-request entries after every outcome; MID, CLIENT and P stay in the map but are
    * overwritten by the next prepareParams.
    */
   private void removeSensitiveKeys() {
      try {
         this.payload.remove("SHA256");
         this.payload.remove("DS");
         this.payload.remove("IS");
      } catch (Exception e) {
      }
   }

   /**
    * With skip-jump-check and face analysis both on, the body is the recognized text followed by
    * the image bytes, and run records the text length as "DS", which marks where the image starts.
    * A write failure keeps whatever was written so far.
    */
   private byte[] buildFramePayload() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();

      try {
         if (this.config.isSkipJumpCheck() && this.config.isEnableFaceAnalysis()) {
            out.write(this.textBytes);
         }

         out.write(this.frameBytes);
      } catch (Exception e) {
      }

      return out.toByteArray();
   }

   public void processFrame(FrameState frameState) {
      this.prepareFrame(frameState);
   }

   /**
    * The reply body is Base64 text; it is decoded, then passed through applyCipher with this run's
    * key.
    */
   private String decryptResponse(byte[] body) {
      String encrypted = new String(body);
      byte[] raw = this.base64.decode(encrypted, 0);
      byte[] decrypted = this.crypt.applyCipher(raw, this.randomKey);
      return new String(decrypted);
   }

   private void storeDigest(byte[] data) {
      byte[] hash = this.digest.sha256(data);
      String hex = this.digest.toHex(hash);
      this.payload.put("SHA256", hex);
   }

   private HashMap<String, String> buildHeaders(String encryptedPayload) {
      HashMap<String, String> headers = new HashMap<>();
      headers.put("x-idn-u", encryptedPayload);
      headers.put("x-idn-o", "8");
      headers.put("Content-Type", "application/octet-stream");
      headers.put("x-k-id", String.valueOf(this.config.getPublicKeyIndex()));
      headers.put("x-ci-id", "1");
      return headers;
   }

   /**
    * Cropping replaces the frame's bitmap, so listeners later see the cropped image. When both
    * flags are on, the frame's text must be non-null because its bytes are taken here.
    */
   private void prepareFrame(FrameState frameState) {
      frameState.setFrame(BitmapUtils.cropCenter(frameState.getFrame(), this.config.getCropPadding()));
      this.frameBytes = this.encodeFrame(frameState.getFrame());
      if (this.config.isSkipJumpCheck() && this.config.isEnableFaceAnalysis()) {
         this.textBytes = frameState.getText().getBytes();
      }
   }

   /**
    * The listener gets the same frame back, labelled with the decrypted reply or with an empty
    * label on failure. Files are cleared so that run takes the frame path.
    */
   public void submitFrame(FrameState frameState, OcrEngine.ResultListener listener) {
      this.setCallback(new ScanCallback() {
         @Override
         public void onSuccess(int responseCode, String body) {
            frameState.setLabel(body);
            listener.onSuccess(responseCode, frameState);
            OcrRequestTask.this.removeSensitiveKeys();
         }

         @Override
         public void onFailure(int responseCode) {
            frameState.setLabel("");
            listener.onFailure(responseCode, frameState);
            OcrRequestTask.this.removeSensitiveKeys();
         }
      });
      this.setFiles(null);
      this.processFrame(frameState);
      this.dispatch();
   }

   public void setCallback(ScanCallback callback) {
      this.callback = callback;
   }

   private void setFiles(List<OCRFile> files) {
      this.files = files;
   }

   /**
    * Replies arrive in a new FrameState that holds only the label. A non-null list sends the files
    * even if frame bytes from an earlier frame are still held.
    */
   public void submitFiles(List<OCRFile> files, OcrEngine.ResultListener listener) {
      this.setCallback(new ScanCallback() {
         @Override
         public void onSuccess(int responseCode, String body) {
            FrameState state = new FrameState();
            state.setLabel(body);
            listener.onSuccess(responseCode, state);
            OcrRequestTask.this.removeSensitiveKeys();
         }

         @Override
         public void onFailure(int responseCode) {
            FrameState state = new FrameState();
            state.setLabel("");
            listener.onFailure(responseCode, state);
            OcrRequestTask.this.removeSensitiveKeys();
         }
      });
      this.setFiles(files);
      this.dispatch();
   }

   /**
    * On failure, the error body is logged Base64-decoded when possible and as raw text otherwise;
    * telemetry is recorded and the HTTP status passed on. A reply is accepted only if its
    * signature verifies. A bad signature, or any exception while verifying or decrypting, becomes
    * -53, while telemetry still records the real status.
    */
   private void send(List<String> endpoints, String headerToken, byte[] rawBody) {
      HashMap<String, String> headers = this.buildHeaders(headerToken);
      byte[] encryptedBody = this.crypt.encryptBytes(rawBody, this.config.getPublicKey());
      this.http.postWithFallback(endpoints, headers, encryptedBody, new HttpRequester.ResponseCallback() {
         @Override
         public void onFailure(HttpRequester.Response2 response) {
            try {
               OcrRequestTask.this.errorLogger.logDebug("Error from OCR API: " + new String(base64.decode(new String(response.getBody()))));
            } catch (Exception e) {
               try {
                  OcrRequestTask.this.errorLogger.logDebug("Error from OCR API: " + new String(response.getBody()));
               } catch (Exception ignored) {
               }
            }

            telemetry.recordStep(System.currentTimeMillis(), response.getStatusCode());
            callback.onFailure(response.getStatusCode());
         }

         @Override
         public void onSuccess(HttpRequester.Response2 response) {
            try {
               if (OcrRequestTask.this.verifyResponse(response)) {
                  String decrypted = decryptResponse(response.getBody());
                  telemetry.recordStep(System.currentTimeMillis(), response.getStatusCode());
                  callback.onSuccess(response.getStatusCode(), decrypted);
                  return;
               }
            } catch (Exception e) {
            }

            telemetry.recordStep(System.currentTimeMillis(), response.getStatusCode());
            callback.onFailure(-53);
         }
      });
   }

   // Checks the server signature against the SHA-256 of the response body
   private boolean verifyResponse(HttpRequester.Response2 response2) {
      // Only the first X-Signature value is used; a missing header throws, which the caller turns
      // into -53.
      byte[] signature = this.base64.decode((String)((List)response2.getHeaders().get("X-Signature")).get(0), 0);
      byte[] body = response2.getBody();
      byte[] hash = this.digest.sha256(body);
      return this.crypt.verifySignature(signature, this.config.getPublicKey(), hash);
   }

   /**
    * Without watermark templates, the frame is encoded as plain JPEG at the capture ratio.
    * Otherwise the identifier is the prefix plus the identifier, with null parts treated as empty.
    * Flagged templates store their second value combined with the identifier through xorHex, and
    * are skipped when the identifier is empty. Unflagged templates store the value as given. A
    * template that throws is skipped on its own, and the renderer then applies quality and
    * crop-padding scale.
    */
   private byte[] encodeFrame(Bitmap frame) {
      if (this.config.getWatermarkTemplates().size() == 0) {
         return BitmapUtils.toJpegBytes(frame, this.config.getCaptureRatio());
      } else {
         String prefix = this.identificator.getPrefix();
         String identifier = this.identificator.getIdentifier();
         if (prefix == null) {
            prefix = "";
         }

         if (identifier == null) {
            identifier = "";
         }

         identifier = prefix.concat(identifier);

         for (FluentRecord tag : this.config.getWatermarkTemplates()) {
            try {
               if (tag.isFlag()) {
                  if (!identifier.equals("")) {
                     String encrypted = ImageOverlayRenderer.xorHex(tag.getSecond(), identifier);
                     this.overlayRenderer.addExifTag(tag.getFirst(), encrypted);
                  }
               } else {
                  this.overlayRenderer.addExifTag(tag.getFirst(), tag.getSecond());
               }
            } catch (Exception e) {
            }
         }

         this.overlayRenderer.setJpegQuality(this.config.getCaptureRatio());
         this.overlayRenderer.setScale(this.config.getCropPadding());
         return this.overlayRenderer.render(frame);
      }
   }

   public OcrRequestTask(
      TaskSubmitter taskSubmitter,
      Identificator identificator,
      CryptFacade crypt,
      HttpRequester http,
      DigestUtils digest,
      EtagStore etagStore,
      OcrConfig config,
      HashMap<String, Object> payload,
      Gson gson,
      Base64Helper base64,
      ImageOverlayRenderer overlayRenderer,
      OFDException errorLogger,
      TelemetryOCRPresenter telemetry
   ) {
      super(taskSubmitter);
      this.identificator = identificator;
      this.crypt = crypt;
      this.http = http;
      this.digest = digest;
      this.etagStore = etagStore;
      this.config = config;
      this.payload = payload;
      this.gson = gson;
      this.base64 = base64;
      this.overlayRenderer = overlayRenderer;
      this.errorLogger = errorLogger;
      this.frameBytes = new byte[0];
      this.textBytes = new byte[0];
      this.telemetry = telemetry;
   }

   private String encryptHeader() {
      String json = this.gson.toJson(this.payload);
      return this.crypt.encryptString(json, this.config.getPublicKey());
   }

   /**
    * Concatenates the file data and lists each file in "IS" with its name, MIME type, SHA-256 hex
    * and "i", the running end offset: files of 100 and 250 bytes get 100 and 350. An empty list
    * yields an empty body and an empty index.
    */
   private byte[] buildFilesPayload() throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      List<HashMap<String, Object>> filesInfo = new ArrayList<>();
      long offset = 0L;

      for (OCRFile file : this.files) {
         offset += file.getData().length;
         HashMap<String, Object> entry = new HashMap<>();
         entry.put("i", offset);
         entry.put("n", file.getFileName());
         entry.put("m", file.getMimeType());
         byte[] hashBytes = this.digest.sha256(file.getData());
         String hashHex = this.digest.toHex(hashBytes);
         entry.put("h", hashHex);
         filesInfo.add(entry);
         out.write(file.getData());
      }

      byte[] result = out.toByteArray();
      this.payload.put("IS", filesInfo);
      return result;
   }

   private void prepareParams() {
      this.payload.put("MID", this.identificator.getPrefix().concat(this.identificator.getIdentifier()));
      this.payload.put("CLIENT", this.etagStore.getClientId());
      // Per-request key used to decrypt the response
      this.randomKey = new byte[16];
      new SecureRandom().nextBytes(this.randomKey);
      String keyBase64 = this.base64.encode(this.randomKey, 0).trim();
      this.payload.put("P", keyBase64);
   }

   /**
    * The order matters: DS or IS is set before the body digest is stored, and the header is
    * encrypted after SHA256 is added, so the header carries the body hash. Any exception before
    * sending reports -49 through the current callback.
    */
   @Override
   public void run() {
      try {
         this.prepareParams();
         boolean isOcr = false;
         byte[] payload;
         // A non-null file list always wins; frame submits reset files so that they send the
         // frame.
         if (this.files != null) {
            payload = this.buildFilesPayload();
         } else {
            isOcr = true;
            payload = this.buildFramePayload();
            if (this.config.isSkipJumpCheck() && this.config.isEnableFaceAnalysis()) {
               this.payload.put("DS", this.textBytes.length);
            }
         }

         this.storeDigest(payload);
         String header = this.encryptHeader();
         this.telemetry.recordOcrUsage(isOcr, this.payload);
         this.send(this.config.getUnlockKeys(), header, payload);
      } catch (Exception e) {
         e.printStackTrace();
         this.callback.onFailure(-49);
      }
   }

   /**
    * Receives either the status with the decrypted reply, or a failure code that is an HTTP status
    * or a local code such as -49 or -53.
    */
   public interface ScanCallback {
      void onSuccess(int responseCode, String responseBody);

      void onFailure(int responseCode);
   }
}
