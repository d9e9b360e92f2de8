package com.alvotia.core;

import android.util.Base64;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Signs request bodies with an HMAC and attaches the signature plus the signed device fields as
 * headers.
 */
public class RequestSigner implements RequestInterceptor {
    private static final String TAG = Logger.tagFor(RequestSigner.class);
    private final Clock clock;
    private final DeviceInfoSource sessionProvider;
    private final AtomicBoolean enabled;
    private static final int BLOCK_SIZE = 16;
    private static final int PROTOCOL_VERSION = 3;
    private static final int SIGNATURE_LENGTH = 32;

    public RequestSigner(Clock clock, DeviceInfoSource sessionProvider){
        this(clock, sessionProvider, true);
    }


    private static final int FORMAT_VERSION = 3;

    public RequestSigner(Clock clock, DeviceInfoSource sessionProvider, boolean enabled){
        this.clock = clock;
        this.sessionProvider = sessionProvider;
        this.enabled = new AtomicBoolean(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    @Override
    public boolean isEnabled() {
        return this.enabled.get();
    }

    @Override
    public void onResult(ApiRequest wrapped, ErrorCallback callback) {
        // Disabled signers and null requests pass through untouched; requests without a body are
        // never signed.
        if(!enabled.get() || wrapped == null){
            return;
        }

        try
        {
            if(wrapped.getBody() != null){

                DeviceInfo info = sessionProvider.getResult();

                String timestamp = currentTimestamp();
                String os = info.getOsVersion();
                String carrier = info.getCarrier();
                String sdk = String.valueOf(info.getSdkVersion());
                String sessionId = info.getSessionId();
                String simOperator = info.getSimOperator();
                String battery = String.valueOf(info.getBatteryStatus());
                String encoding = StringDecoder.charsetName();
                byte[] key = encryptPayload(wrapped.getBody());
                Hmac hmac = new Hmac(key);

                // The header fields are concatenated in this order; the same values are sent as
                // headers below, so changing the order changes the signature.
                String header = timestamp + os + carrier + sdk + sessionId + simOperator + battery;

                hmac.update(wrapped.getBody());
                hmac.update(header.getBytes(encoding));
                // The last update mixes in 16 bytes sampled from the header string, so the digest
                // depends on all three inputs in this order.
                hmac.update(pickBytes(header.getBytes(encoding), BLOCK_SIZE));

                byte[] result = hmac.digest();
                String signature = Base64.encodeToString(result, PROTOCOL_VERSION);

                wrapped.putHeader(StringDecoder.signatureHeader(), signature);
                wrapped.putHeader(StringDecoder.signatureVersionHeader(), String.valueOf(FORMAT_VERSION));
                wrapped.putHeader(StringDecoder.formatVersionHeader(), String.valueOf(FORMAT_VERSION));
                wrapped.putHeader(StringDecoder.timestampHeader(), timestamp);
                wrapped.putHeader(StringDecoder.osVersionHeader(), os);
                wrapped.putHeader(StringDecoder.carrierHeader(), carrier);
                wrapped.putHeader(StringDecoder.sdkVersionHeader(), sdk);
                wrapped.putHeader(StringDecoder.sessionIdHeader(), sessionId);
                wrapped.putHeader(StringDecoder.simOperatorHeader(), simOperator);
                wrapped.putHeader(StringDecoder.batteryStatusHeader(), battery);

            }
        }catch (Throwable throwable){
            // Any failure turns signing off for all later requests until setEnabled(true) is
            // called.
            enabled.set(false);
            if(callback != null){
                callback.onFailure(throwable);
            }
        }
    }

    // Builds the signing key from the stored secret followed by bytes sampled from the payload.
    private byte[] encryptPayload(byte[] payload) {
        SecretBytes service = ServiceFactory.createDefaultService();
        byte[] key = service.getBytes();
        byte[] c = pickBytes(payload, SIGNATURE_LENGTH);
        byte[] result = Arrays.copyOf(key, key.length + c.length);
        System.arraycopy(c, 0, result, key.length, c.length);
        // The stored secret is wiped after copying; the returned key is a separate array.
        service.wipe();
        return result;
    }

    /**
     * Returns responseLength bytes at offsets length/2, length/3, …; e.g. length 100, size 3 picks
     * indexes 50, 33, 25. An empty input gives an empty array, not responseLength zeros.
     */
    private byte[] pickBytes(byte[] payload, int responseLength) {
        if(payload.length == 0){
            return new byte[0];
        }

        byte[] result = new byte[responseLength];
        for(int i = 2; i <= responseLength + 1; i++){
            result[i-2] = payload[payload.length / i];
        }

        return result;
    }

    private String currentTimestamp(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.timestampFormat(), Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.timeZoneId()));
        // The date comes from the clock's getElapsed value, so that clock must hold epoch
        // milliseconds for a wall-clock timestamp.
        Date date = new Date(this.clock.getElapsed());
        return simpleDateFormat.format(date);
    }
}
