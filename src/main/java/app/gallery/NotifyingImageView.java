package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Classe derivada de ImageView com um listener para notificação quando o bitmap é carregado.
 * Adiciona um listener que deve ser notificado quando há setImageBitmap()
 */
@SuppressLint("ViewConstructor")
public class NotifyingImageView extends ImageView{

    private BitmapListener listener;

    public NotifyingImageView(Context context, BitmapListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The listener is called after the bitmap is set, so the callback sees the new image
        // already in place.
        super.setImageBitmap(bitmap);
        if (listener != null) {
            listener.onBitmapLoaded(bitmap);
        }
    }
}
