/*
 * Contract for frame engines: set the on-screen guide bounds, process a frame asynchronously, and
 * report progress flags and a final coded success or failure.
 */
package br.com.calretec.heartbeat.ocr;

import br.com.calretec.ocr.FrameState;

public interface OcrEngine {
   void setFrameBounds(int frameLeft, int frameRight, int frameTop, int frameBottom, float frameRatio);

   void process(FrameState frameState, ResultListener resultListener);

   public interface ResultListener {
      void onFrameProgress(boolean frameWarning);

      void onDetectionProgress(boolean detectionWarning);

      void onSuccess(int resultCode, FrameState frameState);

      void onFailure(int errorCode, FrameState frameState);
   }
}
