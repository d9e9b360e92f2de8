/*
 * Persists timestamps, identifiers, caches and configuration in one SharedPreferences file, with
 * every public getter and setter routed through readValue, putValue or removeValue. Those three
 * find an entry by encrypting the logical key with the key built from keySource, so a read, write
 * or removal of the same logical key reaches the same entry only if encryption gives identical
 * ciphertext each time. Numbers are stored as decimal strings, and structured values as JSON from
 * Gson or org.json, then encrypted like any other string. Failures inside the helpers and many
 * getters go to errorReporter with a code and are answered with a default rather than thrown.
 */
package br.com.calretec.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import br.com.calretec.monitor.ServiceEntry;
import br.com.calretec.keysync.UsageHistory;
import br.com.calretec.monitor.cache.CacheEntry;
import br.com.calretec.util.DigestUtils;
import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.rulesync.RuleCache;
import br.com.calretec.rulesync.RuleStats;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preference store that keeps keys and values encrypted and Base64-encoded.
 * Plain entries left from older versions are migrated to the encrypted form when read.
 */
public class HeartbeatPrefs implements EtagStore {
    /**
     * Entry names in this file are Base64 ciphertext, apart from plain-named entries that
     * readValue converts the first time they are read.
     */
    private SharedPreferences prefs;
    /**
     * Encrypts keys and values through encryptString and decrypts values through unwrapBytes, both
     * with the key from getCryptoKey.
     */
    private MidCrypt crypto;
    private Identificator keySource;
    /**
     * Only used to MD5-hash notification keys in hashNotificationKey.
     */
    private DigestUtils encoder;
    /**
     * Exceptions caught in this class are reported here with a code naming the call site instead
     * of being rethrown.
     */
    private OFDException errorReporter;

    public HeartbeatPrefs(Context context, MidCrypt crypto, Identificator keySource, DigestUtils encoder, OFDException reporter) {
        this.crypto = crypto;
        this.keySource = keySource;
        this.encoder = encoder;
        prefs = context.getSharedPreferences("ofd_hb", Context.MODE_PRIVATE);
        this.errorReporter = reporter;
    }

    /**
     * Joins prefix and identifier into the cipher key; if either value changes, the encrypted
     * names computed for lookup no longer match stored entries, and reads fall back to their
     * defaults.
     */
    private String getCryptoKey() {
        return keySource.getPrefix() + keySource.getIdentifier();
    }


    /**
     * Uses an empty-string default, so EtagStore consumers get the same conversion and decryption
     * path as the typed getters.
     */
    @Override
    public String readString(String key) {
        return readValue(key, "");
    }

    /**
     * Checks the plain key first, then the encrypted name. A plain hit is returned as stored, and
     * its entry is removed and rewritten encrypted, so the next call takes the second branch. An
     * encrypted hit is Base64-decoded and decrypted; a decryption failure yields an empty string,
     * not defValue. Any other exception is reported and defValue returned.
     */
    public String readValue(String key, String defValue) {
        try {
            String base64key = Base64.encodeToString(encryptKey(key), Base64.NO_WRAP);
            if (containsKey(key)) {
                String value = prefs.getString(key, defValue);
                // apply updates the in-memory map at once, so a following containsKey call already
                // sees the plain entry gone and the encrypted one present.
                removeKey(key);
                putValue(key, value);
                return value;
            }
            if (containsKey(base64key)) {
                String value = prefs.getString(base64key, defValue);
                byte[] decoded = Base64.decode(value, Base64.NO_WRAP);
                return decryptToString(decoded);
            }
            return defValue;
        } catch (Exception e) {
            errorReporter.report(e, "226");
            return defValue;
        }
    }

    /**
     * Key and value go through the same encryptKey routine and are Base64-encoded without line
     * breaks, matching the decoding in readValue. A null key or value writes nothing and reports
     * nothing, so setting null leaves any older value in place.
     */
    private void putValue(String key, String value) {
        if (key != null && value != null) {
            try {
                String base64key = Base64.encodeToString(encryptKey(key), Base64.NO_WRAP);
                String base64Value = Base64.encodeToString(encryptKey(value), Base64.NO_WRAP);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(base64key, base64Value);
                edit.apply();
            } catch (Exception e) {
                errorReporter.report(e, "227");
            }
        }
    }

    private boolean containsKey(String key) {
        return prefs.contains(key);
    }

    private void removeKey(String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * Bytes become text with the platform default charset; a failure is reported and turned into
     * an empty string, which numeric getters then have to parse.
     */
    private String decryptToString(byte[] data) {
        String value;
        try {
            value = new String(crypto.unwrapBytes(data, getCryptoKey()));
        } catch (Exception e) {
            errorReporter.report(e, "229");
            value = "";
        }
        return value;
    }

    /**
     * Used for values as well as keys. It does not throw: on failure it reports and returns an
     * empty array, and the caller carries on encoding that result.
     */
    private byte[] encryptKey(String key) {
        byte[] value;
        try {
            value = crypto.encryptString(key, getCryptoKey());
        } catch (Exception e) {
            errorReporter.report(e, "228");
            value = new byte[]{};
        }
        return value;
    }

    /**
     * Removes only the encrypted entry; a plain-named entry for the same key that has never been
     * read stays in the file.
     */
    private void removeValue(String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(Base64.encodeToString(encryptKey(key), Base64.NO_WRAP));
        edit.apply();
    }

    /**
     * Long.parseLong runs outside any catch, so stored non-numeric text, including the empty
     * string decryptToString returns on failure, throws NumberFormatException to the caller;
     * getters built on readLong return their default instead.
     */
    @Override
    public long getTokenTimeDiff() {
        return Long.parseLong(readValue("token_time_diff", "0"));
    }

    @Override
    public long getTokenTimeConfirmCalled() {
        return Long.parseLong(readValue("token_time_confirm_called", "0"));
    }

    /**
     * The default is passed as text so a missing entry parses back to it: a default of 0 becomes
     * "0" and returns 0. Parse failures are reported and also return the default.
     */
    private long readLong(String key, long defaultValue) {
        long value = defaultValue;
        try {
            value = Long.parseLong(readValue(key, defaultValue + ""));
        } catch (Exception e) {
            errorReporter.report(e, "169");
        }
        return value;
    }

    @Override
    public void setTokenTimeDiff(long timeDiff) {
        putValue("token_time_diff", String.valueOf(timeDiff));
    }

    @Override
    public void setLastKnownSsids(String ssids) {
        putValue("LAST_KNOWN_SSIDS_OBJ", ssids);
    }

    @Override
    public String getLastKnownSsids() {
        return readValue("LAST_KNOWN_SSIDS_OBJ", "");
    }

    @Override
    public void setTokenTimeConfirmCalled(long timeConfirmCalled) {
        putValue("token_time_confirm_called", String.valueOf(timeConfirmCalled));
    }

    @Override
    public void clearKnownSsids() {
        removeValue("LAST_KNOWN_SSIDS_OBJ");
    }

    @Override
    public void setClientId(String sessionToken) {
        putValue("ofd_hb_client_id", sessionToken);
    }

    @Override
    public String getClientId() {
        return readValue("ofd_hb_client_id", "");
    }

    /**
     * With no stored entry, Gson returns null for the empty string and getStats then throws; the
     * error is reported and an empty map is returned instead of null.
     */
    @Override
    public HashMap<String, RuleStats> getPiCache() {
        HashMap<String, RuleStats> cache;
        try {
            String jsonCache = readValue("ofd_pi_c_c", "");
            RuleCache ruleCache = new Gson().fromJson(jsonCache, RuleCache.class);
            cache = ruleCache.getStats();
        } catch (Exception e) {
            errorReporter.report(e, "189");
            cache = new HashMap<>();
        }
        return cache;
    }

    /**
     * The map is wrapped in a RuleCache so getPiCache can parse the same shape and unwrap it with
     * getStats.
     */
    @Override
    public void setPiCache(HashMap<String, RuleStats> stats) {
        try {
            Gson gson = new Gson();
            RuleCache ruleCache = new RuleCache();
            ruleCache.setStats(stats);
            String jsonCache = gson.toJson(ruleCache);
            putValue("ofd_pi_c_c", jsonCache);
        } catch (Exception e) {
            errorReporter.report(e, "188");
        }
    }

    /**
     * With no stored entry, Gson returns a null array and Arrays.asList throws, so an empty list
     * is returned after reporting. Parsed results are copied into an ArrayList so callers may add
     * or remove entries.
     */
    @Override
    public List<ServiceEntry> getAppActivityCache() {
        ArrayList<ServiceEntry> entries;
        try {
            String jsonCache = readValue("ofd_a_a_c", "");
            ServiceEntry[] cache = new Gson().fromJson(jsonCache, ServiceEntry[].class);
            entries = new ArrayList<>(Arrays.asList(cache));
        } catch (Exception e) {
            errorReporter.report(e, "216");
            entries = new ArrayList<>();
        }
        return entries;
    }

    @Override
    public void setAppActivityCache(List<ServiceEntry> cache) {
        try {
            Gson gson = new Gson();
            String jsonCache = gson.toJson(cache);
            putValue("ofd_a_a_c", jsonCache);
        } catch (Exception e) {
            errorReporter.report(e, "215");
        }
    }

    @Override
    public String getRandomId() {
        return readValue("ofd_hb_random_id", "");
    }

    @Override
    public void setRandomId(String rndId) {
        putValue("ofd_hb_random_id", rndId);
    }

    @Override
    public long getTsId() {
        return Long.valueOf(readValue("ofd_ts_id", "0"));
    }

    @Override
    public void setTsId(long id) {
        putValue("ofd_ts_id", String.valueOf(id));
    }

    @Override
    public void setFrdDtct(long timeStamp) {
        putValue("ofd_frd_dtct", String.valueOf(timeStamp));
    }

    @Override
    public long getFrdDtct() {
        return Long.parseLong(readValue("ofd_frd_dtct", "0"));
    }

    @Override
    public void setFrdTtct(long timeStamp) {
        putValue("ofd_frd_ttct", String.valueOf(timeStamp));
    }

    @Override
    public long getFrdTtct() {
        return Long.parseLong(readValue("ofd_frd_ttct", "0"));
    }

    @Override
    public void setFrdLtct(long timeStamp) {
        putValue("ofd_frd_ltct", String.valueOf(timeStamp));
    }

    @Override
    public long getFrdLtct() {
        return Long.parseLong(readValue("ofd_frd_ltct", "0"));
    }

    @Override
    public void setFrdMtct(long timeStamp) {
        putValue("ofd_frd_mtct", String.valueOf(timeStamp));
    }

    @Override
    public long getFrdMtct() {
        return Long.parseLong(readValue("ofd_frd_mtct", "0"));
    }

    @Override
    public void setLastPiCheckEnd(long timeStamp) {
        putValue("ofd_l_pi_c_e_t", String.valueOf(timeStamp));
    }

    @Override
    public long getLastPiCheckEnd() {
        return readLong("ofd_l_pi_c_e_t", 0);
    }

    @Override
    public void setLastErrorHandlerSendTimestamp(long timeStamp) {
        putValue("last_error_handler_send_timestamp", "" + timeStamp);
    }

    @Override
    public long getLastErrorHandlerSendTimestamp() {
        return readLong("last_error_handler_send_timestamp", 0);
    }

    /**
     * Caches an MD5 hash of the normalized first part and second part together with the key's
     * time, newest first. The list is capped at 50: adding to a full list gives 51, and removeLast
     * drops the oldest to get back to 50. Repeated keys are not merged, so the same hash can occur
     * several times.
     */
    @Override
    public void cacheNotification(TimedKey timedKey) {
        try {
            LinkedList<TimedValue> cache = getNotificationList();
            TimedValue timedValue = new TimedValue();
            timedValue.setKey(hashNotificationKey(new String[]{timedKey.getNormalizedFirst(), timedKey.getSecond()}));
            timedValue.setTime(timedKey.getTimeMillis());
            cache.addFirst(timedValue);
            while (cache.size() > 50) {
                cache.removeLast();
            }

            // The layout {"n_list":[{"key":…,"time":…},…]} is the one getNotificationList parses
            // back.
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (TimedValue timedValueEntry : cache) {
                JSONObject timedValueObject = new JSONObject();
                timedValueObject.put("key", timedValueEntry.getKey());
                timedValueObject.put("time", timedValueEntry.getTime());
                jsonArray.put(timedValueObject);
            }
            jsonObject.put("n_list", jsonArray);

            String jsonObjectAsString = jsonObject.toString();

            putValue("ofd_hb_cached_notification_list", jsonObjectAsString);

        } catch (JSONException e) {
            errorReporter.report(e, "165");
        }
    }

    /**
     * Scans from the front, so among duplicate keys the most recently cached entry wins; null
     * means no match.
     */
    @Override
    public TimedValue findNotification(TimedKey timedKey) {
        String hashedName = hashNotificationKey(new String[]{timedKey.getNormalizedFirst(), timedKey.getSecond()});
        LinkedList<TimedValue> cache = getNotificationList();
        for (TimedValue value : cache) {
            if (value.getKey().equals(hashedName)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Arrays.toString joins the parts as bracketed, comma-separated text, e.g. {"x","y"} becomes
     * "[x, y]", so brackets and separators are part of the hashed input; bytes use the platform
     * default charset.
     */
    private String hashNotificationKey(String[] params) {
        String fullKey = Arrays.toString(params);
        byte[] keyBytes = fullKey.getBytes();
        return encoder.md5Hex(keyBytes);
    }

    /**
     * With no stored list, new JSONObject("") throws, the error is reported and an empty list
     * returned, so the first cacheNotification call starts from an empty list. An entry missing
     * "key" or "time" aborts the whole parse and also gives an empty list.
     */
    public LinkedList<TimedValue> getNotificationList() {
        try {
            LinkedList<TimedValue> result = new LinkedList<>();
            String jsonObjectAsString = readValue("ofd_hb_cached_notification_list", "");
            JSONObject jsonObject = new JSONObject(jsonObjectAsString);
            JSONArray array = jsonObject.getJSONArray("n_list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject timedValueObject = array.getJSONObject(i);
                TimedValue value = new TimedValue();
                value.setKey(timedValueObject.getString("key"));
                value.setTime(timedValueObject.getLong("time"));
                result.add(value);
            }
            return result;
        } catch (JSONException | JsonParseException e) {
            errorReporter.report(e, "166");
        }
        return new LinkedList<>();
    }

    @Override
    public void setOfdConfig(CacheEntry config) {
        Gson gson = new Gson();
        String configAsString = gson.toJson(config);
        putValue("ofd_o_c_c_d", configAsString);
    }

    /**
     * Returns null when nothing is stored, since Gson yields null for empty input; malformed
     * stored JSON is not caught here and reaches the caller as Gson's parse exception.
     */
    @Override
    public CacheEntry getOfdConfig() {
        String ofdConfigCacheString = readValue("ofd_o_c_c_d", "");
        Gson gson = new Gson();
        return gson.fromJson(ofdConfigCacheString, CacheEntry.class);
    }

    @Override
    public void clearOfdConfig() {
        removeValue("ofd_o_c_c_d");
    }

    @Override
    public void setLastApplicationVersionInfo(String versionInfo) {
        putValue("ofd_last_application_version_info", versionInfo);
    }

    @Override
    public String getLastApplicationVersionInfo() {
        return readValue("ofd_last_application_version_info", "");
    }

    @Override
    public void setLastHeartbeatVersionInfo(String versionInfo) {
        putValue("ofd_last_heartbeat_version_info", versionInfo);
    }

    @Override
    public String getLastHeartbeatVersionInfo() {
        return readValue("ofd_last_heartbeat_version_info", "");
    }

    /**
     * Stores under any caller-supplied key; readString reads it back with an empty-string default.
     */
    @Override
    public void setValue(String key, String value) {
        putValue(key, value);
    }

    @Override
    public void setHbTimeSyncLastTimeSaved(long epochTime) {
        putValue("ofd_hb_time_sync_last_time_saved", String.valueOf(epochTime));
    }

    @Override
    public long getHbTimeSyncLastTimeSaved() {
        return Long.parseLong(readValue("ofd_hb_time_sync_last_time_saved", "0"));
    }

    @Override
    public void setBiometricKeyTimestamps(UsageHistory timestamps) {
        try {
            String jsonObjectAsString = timestamps.toJson();
            putValue("ofd_hb_cached_biometric_key_timestamps", jsonObjectAsString);
        } catch (Exception e) {
            errorReporter.report(e, "170");
        }
    }

    @Override
    public UsageHistory getBiometricKeyTimestamps() {
        // When nothing is stored, the default "[]" goes straight to UsageHistory.fromJson; any
        // parse error is reported and an empty UsageHistory returned.
        String jsonObjectAsString = readValue("ofd_hb_cached_biometric_key_timestamps", "[]");
        try {
            return UsageHistory.fromJson(jsonObjectAsString);
        } catch (Exception e) {
            errorReporter.report(e, "171");
        }
        return new UsageHistory();
    }

    /**
     * Each field is read on its own through readLong, so a missing or unparsable one becomes 0
     * without affecting the others.
     */
    @Override
    public ManualUpdateTimes getManualUpdateTimes() {
        ManualUpdateTimes set = new ManualUpdateTimes();
        set.setLastUpdateTime(readLong("last_manual_update_timestamp", 0));
        set.setLastScanAppsTime(readLong("last_manual_scanapps_timestamp", 0));
        set.setLastClientEventTime(readLong("last_manual_clientevent_timestamp", 0));
        set.setLastEventTime(readLong("last_manual_event_timestamp", 0));
        return set;
    }

    /**
     * Four separate putValue calls, each with its own apply, so the fields are not written as one
     * edit.
     */
    @Override
    public void saveManualUpdateTimes(ManualUpdateTimes set) {
        putValue("last_manual_update_timestamp", "" + set.getLastUpdateTime());
        putValue("last_manual_scanapps_timestamp", "" + set.getLastScanAppsTime());
        putValue("last_manual_clientevent_timestamp", "" + set.getLastClientEventTime());
        putValue("last_manual_event_timestamp", "" + set.getLastEventTime());
    }

    @Override
    public void setLastConfigUpdateSucceed(long timeStamp) {
        putValue("ofd_last_config_update_succeed", "" + timeStamp);
    }

    @Override
    public long getLastConfigUpdateSucceed() {
        return readLong("ofd_last_config_update_succeed", 0);
    }

    @Override
    public void setLastConfigUpdateAttempt(long timeStamp) {
        putValue("ofd_last_config_update_attempt", "" + timeStamp);
    }

    @Override
    public long getLastConfigUpdateAttempt() {
        return readLong("ofd_last_config_update_attempt", 0);
    }

    @Override
    public long getCellInfoLastRequestedUpdate() {
        return Long.parseLong(readValue("cell_info_last_requested_update_timestamp", "0"));
    }

    @Override
    public void setCellInfoLastRequestedUpdate(long cellInfoLastRequestedUpdate) {
        putValue("cell_info_last_requested_update_timestamp", String.valueOf(cellInfoLastRequestedUpdate));
    }

    @Override
    public void setEventTimestamp(String timestamp) {
        putValue("ofd_hb_event_timestamp", timestamp);
    }

    @Override
    public String getEventTimestamp() {
        // The default is the string "0", and the value is returned as stored text without parsing.
        return readValue("ofd_hb_event_timestamp", "0");
    }

    /**
     * The list is wrapped in {"cron_ids":[…]} in its original order, the shape getCronIds reads.
     */
    @Override
    public void setCronIds(List<Integer> cronIds) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Integer c : cronIds) {
                jsonArray.put(c);
            }
            jsonObject.put("cron_ids", jsonArray);
            String jsonObjectAsString = jsonObject.toString();
            putValue("ofd_hb_cron_ids_cache", jsonObjectAsString);
        } catch (JSONException e) {
            errorReporter.report(e, "167");
        }
    }

    /**
     * A missing entry fails JSONObject parsing, and an empty list is returned after reporting. A
     * non-integer element stops the loop there, but ids already added are kept, because result
     * lives outside the try.
     */
    @Override
    public List<Integer> getCronIds() {
        List<Integer> result = new ArrayList<>();
        String jsonObjectAsString = readValue("ofd_hb_cron_ids_cache", "");
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectAsString);
            JSONArray jsonArray = jsonObject.getJSONArray("cron_ids");
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.getInt(i));
            }
        } catch (JSONException | JsonParseException e) {
            errorReporter.report(e, "168");
        }
        return result;
    }

    /**
     * Built on readLong, so a missing or unparsable value returns 0 instead of throwing.
     */
    @Override
    public long getLastSentTime() {
        return readLong("ofd_l_s_t", 0);
    }

    @Override
    public void setLastSentTime(long seconds) {
        putValue("ofd_l_s_t", String.valueOf(seconds));
    }

}
