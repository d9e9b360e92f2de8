/*
 * Public access point that returns the package-private singleton implementation.
 */
package facial.auth;

import android.app.Application;

public class FaceServiceFactory {

    public static FaceService getFaceService(Application application){
      return FaceServiceImpl.getInstance(application);
    }
}
