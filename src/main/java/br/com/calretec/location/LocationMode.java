package br.com.calretec.location;

/**
 * Values of the dataOption parameter; ALL takes both the Wi-Fi and the GPS path.
 */
public enum LocationMode {
    ALL(1),
    WIFI(2),
    GPS(3);

    private final int value;

    LocationMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
