/*
 * Abstract receiver base that only declares the URL-scheme broadcast action name.
 */
package br.com.bb.android.broadcastreceiver;

import android.content.BroadcastReceiver;

abstract public class UrlSchemeBroadcastReceiver extends BroadcastReceiver {
    public static final String URL_SCHEME_BROADCAST = "broadcast_url_scheme";

}
