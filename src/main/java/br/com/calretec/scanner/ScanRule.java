package br.com.calretec.scanner;

/**
 * One rule of the DLR list.
 */
public class ScanRule {

    private final String pattern;

    public ScanRule(String pattern) {
        this.pattern = pattern;
    }
}
