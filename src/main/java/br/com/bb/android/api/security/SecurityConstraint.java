/*
 * Declares one check that takes a context, an action callback, an action protocol string and its
 * parameter map, and answers with a boolean.
 */
package br.com.bb.android.api.security;

import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;

import java.util.Map;

public interface SecurityConstraint {
	public boolean resistToOrProtecFrom(
	        final Context context, 
	        final ActionCallback parceragemActionCallback, 
	        final String actionProtocol, 
	        final Map<String, String> params);
}
