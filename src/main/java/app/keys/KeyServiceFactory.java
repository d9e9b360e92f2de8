package app.keys;

import android.app.Application;

public class KeyServiceFactory {

  /**
   * Returns the process-wide singleton, so every caller shares one service and one serviceUrl.
   */
  public static KeyService getKeyService(Application application) {
    return KeyServiceImpl.getInstance4(application);
  }

  /**
   * Gets a implementation of {@link AlvotiaFacade}.
   *
   * @param application the application
   * @return a implementation of {@link AlvotiaFacade}
   */
  public static AlvotiaFacade getTokenService(Application application) {
    return AlvotiaFacadeImpl.getInstance(application);
  }
}
