/*
 * Downloads an image from a URL string on a background thread and decodes it into a Bitmap, then
 * shows it in the given ImageView, or shows a fixed drawable resource when loading fails.
 */
package app.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;

import java.net.URL;

import app.http2.ViewHelper;
import logging.Logger;

public class ImageLoadTask extends ParallelAsyncTask<String, Void, Bitmap> {

    ImageView imageView;
    Context context;

    public ImageLoadTask(ImageView img, Context context){
        this.imageView = img;
        this.context = context;
    }
    @Override
    protected Bitmap doInBackground(String... strings) {
        Bitmap bmp = null;
        // Only the first argument is read, so the task must be executed with at least one URL.
        String url = strings[0];
        try{
            URL realUrl = new URL(url);
            bmp = BitmapFactory.decodeStream(ViewHelper.openStream(realUrl.openConnection()));
        }
        catch (Exception e){
            // A bad URL or a network error is logged and leaves bmp null, which onPostExecute
            // treats as the fallback case.
            Logger.error("Error", e.getMessage());
        }

        return bmp;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Null also arrives when BitmapFactory cannot decode the downloaded bytes.
        if(bitmap == null){
            imageView.setImageDrawable(context.getResources().getDrawable(2131232978));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
