/*
 * Maps the integer preview codes 0, 5, 6 and 7 to constants and back, with NONE as the fallback.
 */
package status;

public enum PreviewMode {
    
    NONE(0),
    PREVIEW_TRUE(5),
    PREVIEW_FALSE(6),
    PREVIEW_FORCED(7);
    
    private int value;
    
    private PreviewMode(int value) {
        this.value = value;
    }
    
    /**
     * Scans values() in order; an unmatched code such as 3 returns NONE, the same as 0.
     */
    public static PreviewMode fromValue(int pValue) {
        
        PreviewMode previewMode = NONE;
        
        for (PreviewMode eachPreviewMode : PreviewMode.values()) {
            if (eachPreviewMode.getValue() == pValue) {
                previewMode = eachPreviewMode;
                break;
            }
        }
        
        return previewMode;
    }
    
    public int getValue() {
        return value;
    }
}
