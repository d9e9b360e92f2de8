package model;

import android.content.Context;

import app.file.FileType;

/**
 * Comprovante que não é arquivo (o texto do comprovante): é entregue a outro aplicativo por
 * {@link ReceiptIntentFactory}.
 */
public class ReceiptHandler implements ReceiptOption {

    private final FileType type;
    private final String content;
    private final String label;
    private final int iconResId;

    public ReceiptHandler(FileType type, String content, String label, int iconResId) {
        this.type = type;
        this.content = content;
        this.label = label;
        this.iconResId = iconResId;
    }

    public FileType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getLabel(Context context) {
        return label;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }
}
