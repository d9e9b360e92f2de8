package observer;

import androidx.core.app.ActivityCompat;

/**
 * Activity que repassa os resultados de pedidos de permissão aos observadores registrados por
 * código de requisição.
 */
public interface DatabaseAccountStore {

    void addRequestPermissionResultObserver(int requestCode, ActivityCompat.OnRequestPermissionsResultCallback observer);
}
