/*
 * Entry point for camera frames and file uploads. It admits one frame at a time, stamps it and
 * hands it to the configured engine, with itself as listener. Progress flags become numeric codes
 * for the response callback. A final result clears both busy flags and keeps the last bitmap; on
 * success it also parses the reply label into a string map.
 */
package br.com.calretec.heartbeat.ocr;

import android.graphics.Bitmap;

import br.com.calretec.ocr.FrameState;
import br.com.calretec.heartbeat.OCRFile;
import br.com.calretec.heartbeat.OFDOCR;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Processor implements OcrEngine.ResultListener {
   private final OcrEngine engine;
   private final OcrRequestTask requestTask;
   private final OFDOCR.OFDOCRResponseCallback callback;
   /**
    * Set while a frame is in flight and cleared only when onSuccess or onFailure arrives.
    */
   private final AtomicBoolean processing = new AtomicBoolean(false);
   private Bitmap lastFrame;
   private long lastTimestamp;
   private AtomicBoolean resultPending;

   public Bitmap getLastFrame() {
      return this.lastFrame;
   }

   @Override
   public void onSuccess(int resultCode, FrameState frameState) {
      this.lastFrame = frameState.getFrame();
      this.processing.set(false);
      this.resultPending.set(false);
      // The label must be a JSON object whose values are strings.
      HashMap labelMap = (HashMap)new Gson().fromJson(frameState.getLabel(), new TypeToken<HashMap<String, String>>() {
      }.getType());
      this.callback.onSuccess(resultCode, labelMap);
   }

   public void setFrameBounds(int frameLeft, int frameRight, int frameTop, int frameBottom, float frameRatio) {
      this.engine.setFrameBounds(frameLeft, frameRight, frameTop, frameBottom, frameRatio);
   }

   @Override
   public void onDetectionProgress(boolean detectionWarning) {
      // Detection flag true maps to 111 and false to 110.
      this.callback.onProgress(detectionWarning ? 111 : 110);
   }

   @Override
   public void onFailure(int errorCode, FrameState frameState) {
      this.lastFrame = frameState.getFrame();
      this.processing.set(false);
      this.resultPending.set(false);
      this.callback.onFailure(errorCode);
   }

   public void process(Bitmap frame) {
      // Only one frame is processed at a time; frames arriving meanwhile are dropped
      if (!this.processing.getAndSet(true)) {
         FrameState state = new FrameState();
         state.setFrame(frame);
         // The first processed frame fixes the timestamp, and every later frame reuses it, so
         // timeouts count from that first frame.
         if (this.lastTimestamp == 0L) {
            this.lastTimestamp = System.currentTimeMillis();
         }

         state.setTimestamp(this.lastTimestamp);
         this.engine.process(state, this);
      }
   }

   public void submitFiles(List<OCRFile> files) {
      this.requestTask.submitFiles(files, this);
   }

   @Override
   public void onFrameProgress(boolean frameWarning) {
      // Frame flag true maps to 113 and false to 112.
      this.callback.onProgress(frameWarning ? 113 : 112);
   }

   public Processor(OcrEngine engine, OcrRequestTask requestTask, OFDOCR.OFDOCRResponseCallback callback, AtomicBoolean resultPending) {
      this.engine = engine;
      this.requestTask = requestTask;
      this.callback = callback;
      this.resultPending = resultPending;
   }
}
