/*
 * Engine that skips on-device recognition and sends each frame straight to OcrRequestTask; frame
 * bounds are ignored because there is no local placement check.
 */
package br.com.calretec.heartbeat.ocr;

import br.com.calretec.ocr.FrameState;

public class RequestTaskEngine implements OcrEngine {
   private final OcrRequestTask requestTask;

   @Override
   public void setFrameBounds(int frameLeft, int frameRight, int frameTop, int frameBottom, float frameRatio) {
   }

   @Override
   public void process(FrameState frameState, OcrEngine.ResultListener listener) {
      this.requestTask.submitFrame(frameState, listener);
   }

   public RequestTaskEngine(OcrRequestTask requestTask) {
      this.requestTask = requestTask;
   }
}
