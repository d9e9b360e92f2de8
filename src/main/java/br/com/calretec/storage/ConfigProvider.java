package br.com.calretec.storage;

import br.com.calretec.report2.ErrorReport;
import br.com.calretec.rules.RuleBundle;
import br.com.calretec.rules.RuleResponse;
import br.com.calretec.scanner.ScanRule;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The heartbeat's local store: configuration, rule lists, event list, error cache and files.
 */
public interface ConfigProvider {
    List<TagGroup> getDomainList() throws IOException, JSONException;
    void addEvent(String value);
    RuleResponse getBlacklistUrl();
    List<String> getEventList();
    RuleBundle getBlacklistSender();
    void saveWhitelistSender(byte[] bytes);
    List<Map<String, String>> getFilterSummary() throws IOException, JSONException;
    List<ScanRule> getDlrList();
    List<ExceptionCounter> getErrorCache();
    void recordError(ErrorReport report);
    void saveBytes(String name, byte[] bytes);
    void removeKey(String name);
    void saveBgpList(byte[] bytes);
    void saveDomainList(byte[] bytes);
    boolean hasEventList();
    void saveConfiguration(byte[] bytes);
    void saveDlrList(byte[] bytes);
    void clearKey(String name);
    void mergeErrorCache(List<ExceptionCounter> neoCache);
    void saveBlacklistSender(byte[] bytes);
    void saveLocationCache(byte[] bytes);
    boolean hasKey(String name);
    byte[] readKey(String name) throws IOException;
    void saveBodyWhitelist(byte[] bytes);
    void saveFile(String name, byte[] bytes);
    void saveBlacklistUrl(byte[] bytes);
    boolean hasConfiguration();
    void saveEventList(List<String> events);
    byte[] readFile(String name) throws IOException;
    void saveNflList(byte[] bytes);
    boolean hasDlrList();
    boolean hasBgpList();
    String getBgpList();
    RuleBundle getWhitelistSender();
    List<NflEntry> getNflList();
    void clearConfiguration();
    ServiceConfig getConfiguration() throws IOException, JSONException;
    byte[] getLocationCache();
    RuleResponse getBodyWhitelist();
    boolean hasDomainList();

    // The names the heartbeat tasks use for the operations above.

    default ServiceConfig getServiceConfig() throws IOException, JSONException {
        return getConfiguration();
    }

    default ServiceConfig getConfig() throws IOException, JSONException {
        return getConfiguration();
    }

    default ServiceConfig getSettings() throws IOException, JSONException {
        return getConfiguration();
    }

    default ServiceConfig getRemoteConfig() throws IOException, JSONException {
        return getConfiguration();
    }

    default void saveData(String name, byte[] bytes) {
        saveFile(name, bytes);
    }

    default void write(String name, byte[] bytes) {
        saveFile(name, bytes);
    }

    default byte[] read(String name) throws IOException {
        return readFile(name);
    }

    default byte[] readData(String name) throws IOException {
        return readFile(name);
    }

    /**
     * The stored (still encrypted) secret under this name.
     */
    default byte[] decryptSecret(String name) throws IOException {
        return readFile(name);
    }

    default void removeData(String name) {
        removeKey(name);
    }

    /**
     * The stored certificate pin list (JSON object of host to fingerprints), kept as the BGP list.
     */
    default String getCertificatePins() {
        return getBgpList();
    }
}
