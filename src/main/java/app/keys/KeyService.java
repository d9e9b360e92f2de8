/*
 * Contract of the key service: set the service URL, initialize the keys, then encrypt payloads and
 * build session and request tokens. It also exposes the device ID, profiling session IDs, key
 * invalidation and the environment setting.
 */
package app.keys;

import android.location.Location;

public interface KeyService {

  String encrypt(String jsonString) throws SdkException, NotInitializedException;

  void setServiceUrl(String url);

  String getProfileSessionId(ProfileListener profileListener);

  String getAppSessionToken(String sessionId);

  void invalidateKey();

  String getDeviceId();

  String getGeoProfileSessionId(ProfileListener profileListener, Location location);

  void initialize(KeyInitCallback resultCallback);

  boolean hasKeys();

  String requestToken(String sessionToken);

  void setLogLevel(SdkEnvironment environment);
}
