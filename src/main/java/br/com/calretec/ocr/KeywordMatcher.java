package br.com.calretec.ocr;

import java.util.List;

/**
 * Decides whether a frame shows every required keyword often enough.
 */
public class KeywordMatcher {

    private final List<KeywordRule> rules;

    public KeywordMatcher(List<KeywordRule> rules) {
        this.rules = rules;
    }

    public boolean matches(FrameState frame) {
        for (KeywordRule rule : rules) {
            if (rule.getMinCount() > 0) {
                Integer found = frame.getCounts().get(rule.getKeyword());
                if (found == null || found < rule.getMinCount()) {
                    return false;
                }
            }
        }
        return true;
    }
}
