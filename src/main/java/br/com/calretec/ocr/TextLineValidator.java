package br.com.calretec.ocr;

import android.graphics.Rect;

import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Finds and checks the machine-readable zone (MRZ, ICAO 9303) of a document in recognised text.
 */
public class TextLineValidator {

    private static final Pattern MRZ_LINE = Pattern.compile("[A-Z0-9<]{30,44}");
    private static final int[] WEIGHTS = {7, 3, 1};

    public boolean containsMrzLine(Text result) {
        return !mrzLines(result.getText()).isEmpty();
    }

    /**
     * True when the text holds an MRZ whose check digits hold: document number, birth and expiry
     * dates of the data line (TD3/TD2: 44 or 36 characters; TD1: 30).
     */
    public boolean isValidMrz(String text) {
        boolean checked = false;
        for (String line : mrzLines(text)) {
            if ((line.length() == 44 || line.length() == 36) && isDigits(line, 13, 19)) {
                if (!field(line, 0, 9) || !field(line, 13, 19) || !field(line, 21, 27)) {
                    return false;
                }
                checked = true;
            } else if (line.length() == 30 && isDigits(line, 0, 6)) {
                if (!field(line, 0, 6) || !field(line, 8, 14)) {
                    return false;
                }
                checked = true;
            } else if (line.length() == 30 && line.charAt(14) != '<' && Character.isDigit(line.charAt(14))) {
                if (!field(line, 5, 14)) {
                    return false;
                }
                checked = true;
            }
        }
        return checked;
    }

    /**
     * True when every text block lies inside the frame rectangle, scaled by ratio from the preview
     * to the image.
     */
    public boolean isInsideFrame(int left, int top, int bottom, int right, float ratio, Text result) {
        Rect frame = new Rect(Math.round(left * ratio), Math.round(top * ratio),
                Math.round(right * ratio), Math.round(bottom * ratio));
        for (Object item : result.getTextBlocks()) {
            Rect box = ((Text.TextBlock) item).getBoundingBox();
            if (box != null && !frame.contains(box)) {
                return false;
            }
        }
        return true;
    }

    private List<String> mrzLines(String text) {
        List<String> lines = new ArrayList<>();
        if (text == null) {
            return lines;
        }
        for (String line : text.split("\n")) {
            String compact = line.replace(" ", "").toUpperCase();
            if (compact.indexOf('<') >= 0 && MRZ_LINE.matcher(compact).matches()) {
                lines.add(compact);
            }
        }
        return lines;
    }

    /** The data from..to followed by its check digit at position to. */
    private boolean field(String line, int from, int to) {
        char check = line.charAt(to);
        int expected = check == '<' ? 0 : check - '0';
        return expected >= 0 && expected <= 9 && checkDigit(line.substring(from, to)) == expected;
    }

    private boolean isDigits(String line, int from, int to) {
        for (int i = from; i < to; i++) {
            if (!Character.isDigit(line.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    static int checkDigit(String field) {
        int sum = 0;
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            int value;
            if (c >= '0' && c <= '9') {
                value = c - '0';
            } else if (c >= 'A' && c <= 'Z') {
                value = c - 'A' + 10;
            } else {
                value = 0;
            }
            sum += value * WEIGHTS[i % 3];
        }
        return sum % 10;
    }
}
