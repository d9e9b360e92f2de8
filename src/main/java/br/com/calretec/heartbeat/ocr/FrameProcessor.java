/*
 * Runs on-device text recognition on one camera frame and decides whether to pass it on. process
 * stores the frame and listener, runRecognition feeds the bitmap to the recognizer, and onSuccess
 * calls processText. processText writes a JSON dump of the text blocks into the frame and then
 * either validates MRZ lines or counts keyword hits. While the JSON is built, the frame's width
 * and height act as counters of elements outside the margins and of tilted lines. A frame that
 * fails is rotated 90 degrees and recognized again, up to three times, before failure -48 is
 * reported.
 */
package br.com.calretec.heartbeat.ocr;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import br.com.calretec.ocr.FrameState;
import br.com.calretec.ocr.KeywordMatcher;
import br.com.calretec.ocr.KeywordRule;
import br.com.calretec.ocr.OcrConfig;
import br.com.calretec.ocr.TextLineValidator;
import br.com.calretec.util.BitmapUtils;
import br.com.calretec.util.EditDistance;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;

import java.text.Normalizer;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameProcessor implements OcrEngine, OnSuccessListener {
   private final TextRecognizer recognizer;
   /**
    * Sent as the result code of every success this class reports to its listener.
    */
   final int timeoutMillis = 3000;
   private final OcrConfig config;
   private final KeywordMatcher matcher;
   private EditDistance editDistance;
   /**
    * Recomputed by computeMargins before each recognition, so these follow the current, possibly
    * rotated, bitmap size.
    */
   private int marginX;
   private int marginY;
   private int maxRight;
   private int maxBottom;
   /**
    * Shared with the callbacks. Its width and height are reused as counters of out-of-margin
    * elements and tilted lines, and both must be zero for the frame to pass.
    */
   private FrameState frame;
   private ResultListener listener;
   /**
    * Number of rotated re-runs for the current frame; reset to 0 together with rotationDegrees
    * whenever a final success or failure is reported.
    */
   private int retryCount;
   private TextLineValidator lineValidator;
   /**
    * Rotation applied to the bitmap so far, cycling 0, 90, 180, -90; compared with line angles in
    * evaluateAngle.
    */
   private int rotationDegrees = 0;
   /**
    * Guide bounds stored by setFrameBounds and handed to lineValidator.isInsideFrame in the MRZ
    * branch.
    */
   private int frameLeft;
   private int frameRight;
   private int frameTop;
   private int frameBottom;
   private float frameRatio;

   /**
    * Each block that has a bounding box becomes an object with its text under "t" and its bottom,
    * left, top and right edges under "b", "l", "u" and "r"; blocks without a box are left out
    * entirely. Each element that matches a keyword, or any element once the frame is already
    * complete, is also checked against the margins and its line's angle, which bumps the frame
    * counters. Any exception yields a small JSON object holding only the error message.
    */
   private String buildResultJson(Text result) {
      try {
         JSONObject response = new JSONObject();
         List textBlocks = result.getTextBlocks();
         JSONArray array = new JSONArray();

         for (int i = 0; i < textBlocks.size(); i++) {
            JSONObject obj = new JSONObject();
            Text.TextBlock block = (Text.TextBlock)textBlocks.get(i);
            obj.put("t", block.getText());
            Rect boundingBox = block.getBoundingBox();
            if (boundingBox != null) {
               obj.put("b", boundingBox.bottom);
               obj.put("l", boundingBox.left);
               obj.put("u", boundingBox.top);
               obj.put("r", boundingBox.right);
               array.put(obj);

               for (Text.Line line : block.getLines()) {
                  for (Text.Element element : line.getElements()) {
                     // The angle check runs once per matching element, so one tilted line with
                     // three matching words adds three to the height counter.
                     if (this.matchesKeyword(element.getText()) || this.frame.isComplete()) {
                        Rect elementBox = element.getBoundingBox();
                        if (this.isOutsideFrame(elementBox)) {
                           this.frame.setWidth(this.frame.getWidth() + 1);
                        }

                        this.evaluateAngle(line.getAngle());
                     }
                  }
               }
            }
         }

         response.put("tbs", array);
         response.put("type", "fb");
         response.put("hb", "4.11.0.1258176");
         response.put("p", "android");
         return response.toString();
      } catch (Exception e) {
         return "{\"error\": \"" + e.getMessage() + "\"}";
      }
   }

   /**
    * The bitmap goes in with rotation 0 because rotateFrame turns the pixels themselves. Margins
    * are recomputed first because a 90-degree turn swaps width and height. Success comes back to
    * this object's onSuccess; failure maps MlKitException to -50 and anything else to -51.
    */
   private void runRecognition() {
      InputImage image = InputImage.fromBitmap(this.frame.getFrame(), 0);
      this.computeMargins();
      Task<Text> task = this.recognizer.process(image).addOnSuccessListener(this);
      task.addOnFailureListener(new OnFailureListener() {
         @Override
         public void onFailure(@NonNull Exception e) {
            if (e instanceof MlKitException) {
               FrameProcessor.this.listener.onFailure(-50, FrameProcessor.this.frame);
            } else {
               FrameProcessor.this.listener.onFailure(-51, FrameProcessor.this.frame);
            }
         }
      });
   }

   /**
    * Margins are a percentage of each dimension: with a 1000x600 bitmap and getBlurDelay() of 5,
    * marginX is 50, marginY is 30, maxRight is 950 and maxBottom is 570.
    */
   private void computeMargins() {
      float delay = this.config.getBlurDelay() / 100.0F;
      this.marginX = (int)(this.frame.getFrame().getWidth() * delay);
      this.marginY = (int)(this.frame.getFrame().getHeight() * delay);
      this.maxRight = this.frame.getFrame().getWidth() - this.marginX;
      this.maxBottom = this.frame.getFrame().getHeight() - this.marginY;
   }

   /**
    * The JSON is built first because building it fills the counters that the MRZ branch reads.
    * That branch needs both an MRZ-like line and MRZ enabled. A valid MRZ with any tilted line
    * calls onDetectionProgress(false) and does not complete the frame. A valid MRZ inside the
    * guide marks the frame complete and calls onDetectionProgress(true). Every other MRZ outcome
    * calls onFrameProgress(false). Frames without MRZ only have their keyword counts refreshed.
    */
   private void processText(Text result) {
      this.frame.setText(this.buildResultJson(result));
      if (this.lineValidator.containsMrzLine(result) && this.config.isMrzEnabled()) {
         this.frame.setFlagged(true);
         if (this.lineValidator.isValidMrz(result.getText())) {
            if (this.frame.getHeight() != 0) {
               this.listener.onDetectionProgress(false);
               return;
            }

            if (this.lineValidator
               .isInsideFrame(this.frameLeft, this.frameTop, this.frameBottom, this.frameRight, this.frameRatio, result)) {
               this.frame.setComplete(true);
               this.listener.onDetectionProgress(true);
               return;
            }
         }

         this.listener.onFrameProgress(false);
      } else {
         this.countKeywords(result.getText());
      }
   }

   /**
    * Active only when emulated keys are allowed. A line is flagged when the difference of absolute
    * angles is below getKeyAccuracyThreshold and above getMaxKeyAttempts. With those set to 45 and
    * 10, a line at 30 degrees on an unrotated frame gives 30 and is flagged: the height counter
    * rises and false is reported. Lines at 5 or 80 report true. Absolute values make -90 and 90
    * compare equal.
    */
   private void evaluateAngle(float angle) {
      if (this.config.isEmulatedKeyAllowed()) {
         // Compares the line angle with the current rotation of the frame
         float diff = Math.abs(angle) - Math.abs(this.rotationDegrees);
         if (Math.abs(diff) < this.config.getKeyAccuracyThreshold() && (diff < -this.config.getMaxKeyAttempts() || diff > this.config.getMaxKeyAttempts())) {
            this.listener.onDetectionProgress(false);
            this.frame.setHeight(this.frame.getHeight() + 1);
         } else {
            this.listener.onDetectionProgress(true);
         }
      }
   }

   /**
    * Normalization strips accents and uppercases, so "Ação" becomes "ACAO". Only rules with a
    * positive minimum count are tried. The fuzzy test compares the whole normalized text with the
    * alternate as stored and applies only to alternates of at least getMinFuzzyLength; otherwise
    * an uppercase substring test decides. The first hit returns true, and any exception counts as
    * no match.
    */
   private boolean matchesKeyword(String input) {
      String normalized = Normalizer.normalize(input, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toUpperCase();

      try {
         for (KeywordRule rule : this.config.getKeywordRules()) {
            if (rule.getMinCount() > 0) {
               for (String alternate : rule.getAlternates()) {
                  if (this.config.getTimingConfig().isFuzzyEnabled()
                     && alternate.length() >= this.config.getTimingConfig().getMinFuzzyLength()
                     && this.editDistance.levenshteinDistance(normalized.toCharArray(), alternate.toCharArray())
                        <= this.config.getTimingConfig().getMaxFuzzyDistance()) {
                     return true;
                  }

                  if (normalized.contains(alternate.toUpperCase())) {
                     return true;
                  }
               }
            }
         }

         return false;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Only stores the bounds; they take effect in the MRZ placement check of later recognitions.
    */
   @Override
   public void setFrameBounds(int frameLeft, int frameRight, int frameTop, int frameBottom, float frameRatio) {
      this.frameLeft = frameLeft;
      this.frameTop = frameTop;
      this.frameRight = frameRight;
      this.frameBottom = frameBottom;
      this.frameRatio = frameRatio;
   }

   /**
    * Must run before any recognition, since every callback reads the frame and listener stored
    * here; a second call while one is in flight replaces them.
    */
   @Override
   public void process(FrameState frameState, ResultListener listener) {
      this.frame = frameState;
      this.listener = listener;
      this.runRecognition();
   }

   /**
    * For each rule with a positive minimum count, stores how many of its alternates match, using
    * the same tests as matchesKeyword. For example, alternates "CARTEIRA" and "IDENTIDADE" against
    * "CARTEIRA DE IDENTIDADE" store 2 under the rule's keyword. Rules with minimum 0 keep any
    * earlier count, and an exception stops the loop with earlier rules already written.
    */
   private void countKeywords(String input) {
      String normalized = Normalizer.normalize(input, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toUpperCase();

      try {
         for (KeywordRule rule : this.config.getKeywordRules()) {
            if (rule.getMinCount() > 0) {
               int matches = 0;

               for (String alternate : rule.getAlternates()) {
                  if (this.config.getTimingConfig().isFuzzyEnabled()
                        && alternate.length() >= this.config.getTimingConfig().getMinFuzzyLength()
                        && this.editDistance.levenshteinDistance(normalized.toCharArray(), alternate.toCharArray())
                           <= this.config.getTimingConfig().getMaxFuzzyDistance()
                     || normalized.contains(alternate.toUpperCase())) {
                     matches++;
                  }
               }

               this.frame.getCounts().put(rule.getKeyword(), matches);
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * A box crossing the margin band on any side counts as outside; edges lying exactly on a limit
    * count as inside.
    */
   private boolean isOutsideFrame(Rect box) {
      return box.bottom > this.maxBottom || box.right > this.maxRight || box.left < this.marginX || box.top < this.marginY;
   }

   public FrameProcessor(OcrConfig config, KeywordMatcher matcher, EditDistance editDistance, TextLineValidator lineValidator, TextRecognizer recognizer) {
      this.recognizer = recognizer;
      this.config = config;
      this.matcher = matcher;
      this.editDistance = editDistance;
      this.retryCount = 0;
      this.lineValidator = lineValidator;
   }

   /**
    * Adds 90 and wraps 270 to -90, giving the sequence 0, 90, 180, -90, 0, then replaces the frame
    * bitmap with the result of BitmapUtils.rotate by 90 degrees.
    */
   private void rotateFrame() {
      this.rotationDegrees = this.rotationDegrees + 90;
      if (this.rotationDegrees == 270) {
         this.rotationDegrees = -90;
      }

      Bitmap rotated = BitmapUtils.rotate(this.frame.getFrame(), 90.0F);
      this.frame.setFrame(rotated);
   }

   @Override
   public void onSuccess(Object result) {
      try {
         this.processText((Text)result);
         if (this.frame.isComplete() && this.frame.getWidth() == 0 && this.frame.getHeight() == 0 && this.config.isMrzEnabled()) {
            this.listener.onSuccess(this.timeoutMillis, this.frame);
            this.retryCount = 0;
            this.rotationDegrees = 0;
            return;
         }

         if (this.frame.getWidth() != 0 || this.frame.getHeight() != 0 || !this.matcher.matches(this.frame)) {
            // Retry recognition on the frame rotated by another 90 degrees
            if (this.retryCount++ <= 2) {
               this.rotateFrame();
               // Counters are cleared so the next pass counts from zero on the rotated image.
               this.frame.setWidth(0);
               this.frame.setHeight(0);
               this.runRecognition();
               return;
            }

            this.rotateFrame();
            this.retryCount = 0;
            this.rotationDegrees = 0;
            this.listener.onFailure(-48, this.frame);
            return;
         }

         this.listener.onSuccess(this.timeoutMillis, this.frame);
         this.retryCount = 0;
         this.rotationDegrees = 0;
      } catch (Exception e) {
         this.retryCount = 0;
         this.rotationDegrees = 0;
         this.listener.onFailure(-51, this.frame);
      }
   }
}
