package br.com.calretec.storage;

import br.com.calretec.keysync.UsageHistory;
import br.com.calretec.monitor.ServiceEntry;
import br.com.calretec.monitor.cache.CacheEntry;
import br.com.calretec.rulesync.RuleStats;
import java.util.HashMap;
import java.util.List;

/**
 * Stored heartbeat state: timestamps, tokens, caches and ETags, kept in shared preferences.
 */
public interface EtagStore {
    String readString(String key);

    long getTokenTimeDiff();

    long getTokenTimeConfirmCalled();

    void setTokenTimeDiff(long timeDiff);

    void setLastKnownSsids(String ssids);

    String getLastKnownSsids();

    void setTokenTimeConfirmCalled(long timeConfirmCalled);

    void clearKnownSsids();

    void setClientId(String sessionToken);

    String getClientId();

    HashMap<String, RuleStats> getPiCache();

    void setPiCache(HashMap<String, RuleStats> stats);

    List<ServiceEntry> getAppActivityCache();

    void setAppActivityCache(List<ServiceEntry> cache);

    String getRandomId();

    void setRandomId(String rndId);

    long getTsId();

    void setTsId(long id);

    void setFrdDtct(long timeStamp);

    long getFrdDtct();

    void setFrdTtct(long timeStamp);

    long getFrdTtct();

    void setFrdLtct(long timeStamp);

    long getFrdLtct();

    void setFrdMtct(long timeStamp);

    long getFrdMtct();

    void setLastPiCheckEnd(long timeStamp);

    long getLastPiCheckEnd();

    void setLastErrorHandlerSendTimestamp(long timeStamp);

    long getLastErrorHandlerSendTimestamp();

    void cacheNotification(TimedKey timedKey);

    TimedValue findNotification(TimedKey timedKey);

    void setOfdConfig(CacheEntry config);

    CacheEntry getOfdConfig();

    void clearOfdConfig();

    void setLastApplicationVersionInfo(String versionInfo);

    String getLastApplicationVersionInfo();

    void setLastHeartbeatVersionInfo(String versionInfo);

    String getLastHeartbeatVersionInfo();

    void setValue(String key, String value);

    void setHbTimeSyncLastTimeSaved(long epochTime);

    long getHbTimeSyncLastTimeSaved();

    void setBiometricKeyTimestamps(UsageHistory timestamps);

    UsageHistory getBiometricKeyTimestamps();

    ManualUpdateTimes getManualUpdateTimes();

    void saveManualUpdateTimes(ManualUpdateTimes set);

    void setLastConfigUpdateSucceed(long timeStamp);

    long getLastConfigUpdateSucceed();

    void setLastConfigUpdateAttempt(long timeStamp);

    long getLastConfigUpdateAttempt();

    long getCellInfoLastRequestedUpdate();

    void setCellInfoLastRequestedUpdate(long cellInfoLastRequestedUpdate);

    void setEventTimestamp(String timestamp);

    String getEventTimestamp();

    void setCronIds(List<Integer> cronIds);

    List<Integer> getCronIds();

    long getLastSentTime();

    void setLastSentTime(long seconds);

    // The names the heartbeat tasks use, mapped onto the entries above.

    default String getEtag(String name) {
        return readString(name);
    }

    default void putEtag(String name, String etag) {
        setValue(name, etag);
    }

    /** Clock offset to the server, in milliseconds. */
    default long getTimeOffset() {
        return getTokenTimeDiff();
    }

    default void setTimeOffset(long offset) {
        setTokenTimeDiff(offset);
    }

    default long getLastSyncTime() {
        return getHbTimeSyncLastTimeSaved();
    }

    default void setLastSyncTime(long time) {
        setHbTimeSyncLastTimeSaved(time);
    }

    /** When a clock synchronisation was last started. */
    default long getLastAttemptTime() {
        try {
            return Long.parseLong(readString("ofd_hb_time_sync_last_attempt"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    default void setLastAttemptTime(long time) {
        setValue("ofd_hb_time_sync_last_attempt", String.valueOf(time));
    }

    /** When the token state was last confirmed by the server. */
    default long getLastModified() {
        return getTokenTimeConfirmCalled();
    }

    default void saveTimestamp(long time) {
        setTokenTimeConfirmCalled(time);
    }

    default String getUuid() {
        return getRandomId();
    }

    default void saveUuid(String uuid) {
        setRandomId(uuid);
    }

    default void setFridaFilesTimestamp(long time) {
        setFrdDtct(time);
    }

    default void setFridaThreadsTimestamp(long time) {
        setFrdTtct(time);
    }

    default void setFridaMapsTimestamp(long time) {
        setFrdMtct(time);
    }

    default CacheEntry getStatus() {
        return getOfdConfig();
    }

    default void applyStatus(CacheEntry status) {
        setOfdConfig(status);
    }

    /** Records that a heartbeat was sent now (seconds). */
    default void sendHeartbeat() {
        setLastSentTime(System.currentTimeMillis() / 1000);
    }
}
