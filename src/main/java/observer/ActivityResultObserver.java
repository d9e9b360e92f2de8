package observer;

import android.content.Context;
import android.content.Intent;

/**
 * Recebe o resultado de uma activity iniciada com startActivityForResult, pelo código de
 * requisição com que foi registrado na activity.
 */
public interface ActivityResultObserver {

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
