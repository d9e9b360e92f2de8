package app.keys;

/**
 * A device ID as DeviceIdManager hands it out, and whether it changed on this read.
 */
class AccountClient {

    /**
     * How the ID was made, sent with the device report.
     */
    enum IdGenerationStatus {
        PROPER_GENERATION,
        OLD_GENERATION,
        ERROR
    }

    private final String value;
    private final boolean updated;

    AccountClient(String value, boolean updated) {
        this.value = value;
        this.updated = updated;
    }

    public String getValue() {
        return value;
    }
}
