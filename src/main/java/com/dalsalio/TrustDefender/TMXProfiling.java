package com.dalsalio.TrustDefender;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Device profiling entry point. The profiling service itself is not part of this build (plain
 * stand-in): a run gets a fresh session ID, keeps its options, and ends in its notifier with
 * {@link TMXStatusCode#NOT_SENT}; no server is contacted.
 */
public final class TMXProfiling {

    private static final TMXProfiling INSTANCE = new TMXProfiling();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final SecureRandom random = new SecureRandom();
    private volatile TMXConfig config;
    private volatile TMXProfilingOptions lastOptions;

    private TMXProfiling() {
    }

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
        this.config = config;
    }

    /**
     * Returns at once; the notifier is called later on the profiling thread.
     */
    public TMXProfilingHandle profile(TMXProfilingOptions options, final TMXEndNotifier notifier) {
        final String sessionId = newSessionId();
        final TMXStatusCode status = config == null ? TMXStatusCode.NOT_INITIALISED : TMXStatusCode.NOT_SENT;
        lastOptions = options;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (notifier != null) {
                    notifier.complete(new TMXProfilingHandle.Result(sessionId, status));
                }
            }
        });
        return new TMXProfilingHandle(sessionId);
    }

    /**
     * Package scanning belongs to the profiling service as well; the callback runs once the
     * (empty) scan is over.
     */
    public void scanPackages(final Runnable onComplete) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
    }

    private String newSessionId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        char[] out = new char[32];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
