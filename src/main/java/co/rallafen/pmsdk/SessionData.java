/*
 * Holds one visitor session parsed from server JSON: identifiers, the ORTC connection URL, cluster
 * flag and token, and heartbeat settings. loadFromJsonString fills the fields and clears isEmpty.
 * The SharedPreferences methods keep the raw JSON in a preferences file named after the app
 * package, under a key built from the package name and server URL, so each server has its own
 * cache.
 */
package co.rallafen.pmsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

class SessionData {
    protected boolean isEmpty = true;
    protected String appKey;
    protected Long siteid;
    protected String sid;
    protected String ip;

    protected String ortcUrl;
    protected Boolean ortcIsCluster;
    protected String ortcToken;
    protected Long ortcHeartbeatFails;
    protected Long ortcHeartbeatInterval;

    /**
     * Expects the nested objects ortc and ortc.heartbeat to be present; json-simple parses whole
     * numbers as Long, which the casts rely on.
     */
    protected void loadFromJsonString(String jsonStr) {
        JSONObject o = (JSONObject) JSONValue.parse(jsonStr);

        appKey =  (String) o.get("appKey");
        siteid =  (Long) o.get("siteid");
        sid = (String) o.get("sid");
        ip = (String) o.get("ip");

        JSONObject ortc = (JSONObject) o.get("ortc");
        // Config.useHttp picks the plain url; otherwise secureUrl is used.
        ortcUrl = Config.useHttp ? (String) ortc.get("url") : (String) ortc.get("secureUrl");
        ortcIsCluster = (Boolean) ortc.get("cluster");
        ortcToken = (String) ortc.get("token");

        JSONObject hb = (JSONObject) ortc.get("heartbeat");
        ortcHeartbeatFails = (Long) hb.get("fails");
        ortcHeartbeatInterval = (Long) hb.get("time");

        isEmpty = false;
    }

    protected void loadFromSharedPreferences(String serverUrl) {
        Context c = PowerMarketingMobile.getInstance().getCurrentContext();
        String pkgName = c.getPackageName();

        SharedPreferences prefs = c.getSharedPreferences(pkgName, Context.MODE_PRIVATE);
        String jsonStr = prefs.getString(String.format("%s.sessionJsonStr.%s", pkgName, serverUrl), null);

        // With nothing stored, isEmpty stays true, which sends Session to the server.
        if (jsonStr != null)
            loadFromJsonString(jsonStr);
    }

    protected void saveToSharedPreferences(String jsonStr, String serverUrl) {
        Context c = PowerMarketingMobile.getInstance().getCurrentContext();
        String pkgName = c.getPackageName();

        SharedPreferences prefs = c.getSharedPreferences(pkgName, Context.MODE_PRIVATE);
        // commit writes synchronously, so the JSON is stored before this returns.
        prefs.edit().putString(String.format("%s.sessionJsonStr.%s", pkgName, serverUrl), jsonStr).commit();
    }
}
