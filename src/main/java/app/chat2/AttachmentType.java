/*
 * Kinds of chat attachment, each carrying the file extension string given with its constant.
 */
package app.chat2;

public enum AttachmentType {
    UNKNOWN(""),
    PDF("pdf");

    private String extension;

    private AttachmentType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return this.extension;
    }
}
