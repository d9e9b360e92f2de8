package br.com.calretec.scan2;

import org.json.JSONObject;

/**
 * parse ignores its input, so scanning stays disabled with zero delay.
 */
public class ScannerConfig {
    private boolean enabled= false;
    private long delayMs= 0;

    public long getDelayMs() {
	return delayMs;
    }

    public ScannerConfig parse(JSONObject jObject) {
	return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
