package br.com.calretec.ocr;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyword a document must show: the spellings accepted for it and how many must be found.
 */
public class KeywordRule {

    private final String keyword;
    private final int minCount;
    private final List<String> alternates;

    public KeywordRule(String keyword, int minCount, List<String> alternates) {
        this.keyword = keyword;
        this.minCount = minCount;
        this.alternates = alternates == null ? new ArrayList<String>() : alternates;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getMinCount() {
        return minCount;
    }

    public List<String> getAlternates() {
        return alternates;
    }
}
