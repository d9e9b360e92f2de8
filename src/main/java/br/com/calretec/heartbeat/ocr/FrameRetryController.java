/*
 * Sits between the caller and FrameProcessor. A frame that passes the on-device checks is sent on
 * to OcrRequestTask. A -48 rejection is either reported or sent anyway, depending on attempt
 * count, elapsed time and config. Request results go straight to the outer listener, not back
 * through this class.
 */
package br.com.calretec.heartbeat.ocr;

import br.com.calretec.ocr.FrameState;
import br.com.calretec.ocr.OcrConfig;
import br.com.calretec.heartbeat.OFDOCR;

import java.util.HashMap;

public class FrameRetryController implements OcrEngine, OcrEngine.ResultListener {
   private final OcrConfig config;
   private final FrameProcessor processor;
   private final OcrRequestTask requestTask;
   private final HashMap<String, Object> payload;
   private final OFDOCR.OFDOCRResponseCallback callback;
   private int attemptCount;
   private ResultListener listener;
   /**
    * Code reported when giving up on a -48: -52 by default, replaced by -57 when the frame has
    * timed out.
    */
   private int errorCode;

   @Override
   public void setFrameBounds(int frameLeft, int frameRight, int frameTop, int frameBottom, float frameRatio) {
      this.processor.setFrameBounds(frameLeft, frameRight, frameTop, frameBottom, frameRatio);
   }

   @Override
   public void onSuccess(int resultCode, FrameState frameState) {
      this.attemptCount = 0;
      this.submitForResult(frameState);
   }

   private void submitForResult(FrameState frameState) {
      this.attemptCount = 0;
      if (this.callback != null) {
         this.callback.onProgress(1);
      }

      this.requestTask.submitFrame(frameState, this.listener);
   }

   /**
    * A -48 is reported as -52 or -57 once attempts or time run out and face analysis is on.
    * Otherwise a valid frame is still submitted, and so is any frame when SSI is enabled, tagged
    * with EC "-48". Everything else, including other codes and an unsubmitted -48, is passed
    * through with its original code, since the parameter shadows the field.
    */
   @Override
   public void onFailure(int errorCode, FrameState frameState) {
      if (errorCode == -48) {
         this.errorCode = -52;
         if (this.shouldRetry(frameState)) {
            this.attemptCount = 0;
            this.listener.onFailure(this.errorCode, frameState);
            return;
         }

         if (frameState.isValid()) {
            this.submitForResult(frameState);
            return;
         }

         if (this.config.isSsiEnabled()) {
            this.payload.put("EC", "-48");
            this.submitForResult(frameState);
            return;
         }
      }

      this.listener.onFailure(errorCode, frameState);
   }

   @Override
   public void process(FrameState frame, ResultListener listener) {
      this.listener = listener;
      // Clears any EC tag a previous forced submission left in the payload.
      this.payload.remove("EC");
      this.processor.process(frame, this);
   }

   @Override
   public void onDetectionProgress(boolean detectionWarning) {
      this.listener.onDetectionProgress(detectionWarning);
   }

   @Override
   public void onFrameProgress(boolean progress) {
      this.listener.onFrameProgress(progress);
   }

   /**
    * Counts -48 rejections: with getCaptureInterval() of 3, the fourth one hits the limit. Because
    * of short-circuiting, the timeout is checked only while under the count limit. When the limit
    * or timeout is hit, face analysis makes this return true; otherwise the frame is marked
    * limit-reached and false is returned.
    */
   private boolean shouldRetry(FrameState frameState) {
      if (this.attemptCount++ >= this.config.getCaptureInterval() || this.isExpired(frameState)) {
         if (this.config.isFaceAnalysis()) {
            return true;
         }

         frameState.setLimitReached(true);
      }

      return false;
   }

   public FrameRetryController(OcrConfig config, FrameProcessor processor, OcrRequestTask requestTask, HashMap<String, Object> payload, OFDOCR.OFDOCRResponseCallback callback) {
      this.config = config;
      this.processor = processor;
      this.requestTask = requestTask;
      this.payload = payload;
      this.callback = callback;
   }

   /**
    * Expires only when a positive auto-timeout is shorter than the time since the frame's
    * timestamp; a timeout of 0 never expires.
    */
   private boolean isExpired(FrameState frameState) {
      long now = System.currentTimeMillis();
      long timestamp = frameState.getTimestamp();
      long elapsed = now - timestamp;
      boolean isExpired = this.config.getAutoTimeout() > 0L && this.config.getAutoTimeout() < elapsed;
      if (isExpired) {
         this.errorCode = -57;
      }

      return isExpired;
   }
}
