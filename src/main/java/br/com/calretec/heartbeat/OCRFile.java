package br.com.calretec.heartbeat;

/**
 * A file sent with an OCR request: its name, MIME type and bytes.
 */
public class OCRFile {

    private final String fileName;
    private final String mimeType;
    private final byte[] data;

    public OCRFile(String fileName, String mimeType, byte[] data) {
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getData() {
        return data;
    }
}
