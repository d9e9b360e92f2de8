/*
 * Supplies a device identifier, keeps it cached in memory and persists it on flush.
 */
package app.keys;

interface DeviceIdManager {

    /**
     * Salva no armazenamento o id mantido em cache.
     */
    void flush();

    void setBaseUrl(String baseUrl);

    AccountClient getDeviceId();
}
