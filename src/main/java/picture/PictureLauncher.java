/*
 * Opens PictureActivity in show or take-picture mode, passing the mode under the type extra and
 * keeping the caller's callback in a static field.
 */
package picture;

import android.content.Context;
import android.content.Intent;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.picturemanager.PictureActivity;

public class PictureLauncher {
    /**
     * Static, so every instance shares it, and the most recent show or take call replaces any
     * earlier callback.
     */
    public static ActionCallback callback;

    public void showPicture(Context context, ActionCallback callback) {
        Intent intent = new Intent(context, PictureActivity.class);
        this.callback = callback;
        intent.putExtra(PictureExtra.type.toString(), PictureExtra.imagePath);
        context.startActivity(intent);
    }

    public void takePicture(Context context, ActionCallback callback) throws PictureException {
        try {
            Intent intent = new Intent(context, PictureActivity.class);
            this.callback = callback;
            intent.putExtra(PictureExtra.type.toString(), PictureExtra.takePicture);
            context.startActivity(intent);
        } catch(Exception e) {
            // Any failure while starting the activity is rethrown as PictureException, keeping the
            // original cause.
            throw new PictureException(e.getMessage(), e);
        }
    }

}
