package app.file;

/**
 * This class is responsible for turning each file acceptable in the native system, abstracting the keys sent by the backend
 */
public enum FileType {
    /**
     * NONE has an empty key, so an empty key sent by the backend maps to NONE.
     */
    NONE("", "", ""),
    PDF("urlpdf", "application/pdf", ".pdf"),
    JPG("urljpg", "image/jpeg", ".jpg"),
    PNG("urlpng", "image/png", ".png"),
    /**
     * TEXT uses the ".txt" extension to match its MIME type text/plain.
     */
    TEXT("texto", "text/plain", ".txt");

    private final String key;
    private final String mimeType;
    private final String extension;

    FileType(String key, String mimeType, String extension) {
        this.key = key;
        this.mimeType = mimeType;
        this.extension = extension;
    }

    /**
     * Select the type of file through the key that the backend will send
     *
     * @param mimeType key that represents the file format, compared ignoring case
     * @return Returns the matching type, or NONE if no key matches.
     */
    public static FileType fromMimeType(String mimeType) {
        // Defaults to NONE when no key matches, so callers never receive null.
        FileType type = NONE;
        FileType[] values = values();
        int length = values.length;

        for (int i = 0; i < length; ++i) {
            FileType fileType = values[i];
            // The key is the receiver, so a null argument simply matches nothing instead of
            // throwing.
            if (fileType.getKey().equalsIgnoreCase(mimeType)) {
                type = fileType;
                break;
            }
        }

        return type;
    }

    /**
     * @return Return the file extension in String format.
     */
    public String getExtension() {
        return extension;
    }

    /**
     * @return Return the file mimeType in String format.
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * @return Return the file key in String format.
     */
    public String getKey() {
        return key;
    }
}
