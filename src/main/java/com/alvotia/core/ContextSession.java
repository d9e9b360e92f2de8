/*
 * ApiRequest that, on construction, sets its policy to an AuthorizationRequest in DEFAULT update
 * mode with both other arguments null.
 */
package com.alvotia.core;

import android.content.Context;

public class ContextSession extends ApiRequest {

  public ContextSession(Context context, String clientId) {
    super(context, clientId);
    setPolicy(new AuthorizationRequest(null, AuthorizationRequest.UpdateMode.DEFAULT, null));
  }
}
