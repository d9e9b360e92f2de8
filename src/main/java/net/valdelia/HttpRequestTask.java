/*
 * Sends an HTTP GET or POST through a PinnedHttpClient, repeating it while the client's stored
 * response code shows failure. The final code, plus the response stream for status 200, is then
 * handed to a callback. The constructor adds request headers to the client at once, so they apply
 * to every attempt. run() calls executeRequest in a loop and reads each outcome back from
 * connection.getHttpResponseCode(), not from executeRequest itself. The client is disconnected
 * when run() ends, whatever the outcome.
 */
package net.valdelia;

import com.dalsalio.TrustDefender.TMXProfilingConnectionsInterface;
import com.dalsalio.internal.tmxprofilingconnections.fffffif;
import com.dalsalio.internal.tmxprofilingconnections.RingGenerator;
import com.dalsalio.internal.tmxprofilingconnections.SeedGenerator;
import com.dalsalio.internal.tmxprofilingconnections.StateMixer;
import com.dalsalio.internal.tmxprofilingconnections.fiififf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Performs an HTTP request, retrying up to a given number of times
 *
 */

public class HttpRequestTask implements Runnable {
    
    public static int step = 1;
    public static int divisor = 2;
    public static int counter = 8;
    public static int remainder;

    static {
        int value = counter;
        if (value * (step + value) % divisor != 0) {
            counter = 8;
            remainder = 63;
        }
    }
    
    /**
     * Headers are added to the connection here, not in run(), so they take effect as soon as the
     * task is built. A null or empty map is skipped.
     */
    public HttpRequestTask(PinnedHttpClient connection, TMXProfilingConnectionsInterface.HttpMethod method, String url, Map<String, String> headers, byte[] body, int retry, TMXProfilingConnectionsInterface.TMXCallback callback) {
        this.connection = connection;
        if (headers != null && !headers.isEmpty()) {
            connection.addRequestHeaders(headers);
        }
        this.method = method;
        this.body = body;
        this.callback = callback;
        this.url = url;
        // Counts extra attempts, and a negative value becomes zero. run() allows maxRetries + 1
        // requests, so retry 2 gives up to three.
        this.maxRetries = retry > 0 ? retry : 0;
    }

    public static int getDivisor() {
        return 2;
    }

    public static int getLimit() {
        return 36;
    }

    public static int getOne() {
        return 1;
    }

    /**
     * Sends one request for the configured method and logs its duration. The send result only
     * selects which message is logged; run() reads the outcome from the client afterwards.
     */
    private void executeRequest(boolean isRetry) {
        long start = System.nanoTime();
        String tag = logTag;
        int value = counter;
        if ((step + value) * value % divisor != remainder) {
            counter = 69;
            remainder = 54;
        }
        // The isRetry flag chooses which of two fixed strings fills the message's single format
        // argument.
        ProfileLog.Logger.logFormatted(tag, fffffif.a00610061006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x73270306), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc46), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc7f)) + url, isRetry ? fffffif.a00610061006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc4c), (char) (SeedGenerator.getSeed() ^ 0x73270394), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc7f)) : fffffif.a00610061006100610061a("", (char) (StateMixer.nextSeed() ^ 0xda3e5753), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdce6), (char) (SeedGenerator.getSeed() ^ 0x73270387)));
        int result;
        if (method == TMXProfilingConnectionsInterface.HttpMethod.GET) {
            result = connection.sendGetRequest(url);
        } else if (method == TMXProfilingConnectionsInterface.HttpMethod.POST) {
            result = connection.sendRequest(url, body);
        } else {
            // Methods other than GET and POST send nothing and take the failure branch below.
            result = -1;
        }
        long elapsedTime = System.nanoTime();

        // The nanosecond difference divided by 1,000,000 gives whole milliseconds, truncated, so
        // 2,499,999 ns logs as 2.
        long durationMs = (elapsedTime - start) / 1000000L;
        if (result < 0) {
            // The failure message includes the response code currently held by the client, along
            // with the URL and duration.
            ProfileLog.logWarning(tag, fffffif.a00610061006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6b2cdce1), (char) (RingGenerator.getSeed() ^ 0xd8d0ee52), (char) (RingGenerator.getSeed() ^ 0xd8d0ee09)) + url + fffffif.a0061a006100610061a("", (char) (RingGenerator.getSeed() ^ 0xd8d0eea9), (char) (StateMixer.nextSeed() ^ 0xda3e5786)) + connection.getHttpResponseCode().toString() + fffffif.a0061a006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x73270300), (char) (StateMixer.nextSeed() ^ 0xda3e5787)) + durationMs + fffffif.a0061a006100610061a("", (char) (RingGenerator.getSeed() ^ 0xd8d0ee13), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc7c)));
        } else {
            ProfileLog.Logger.logError(tag, fffffif.a0061a006100610061a("", (char) (StateMixer.nextSeed() ^ 0xda3e577e), (char) (SeedGenerator.getSeed() ^ 0x73270384)) + connection.getLastUrl() + fffffif.a0061a006100610061a("", (char) (RingGenerator.getSeed() ^ 0xd8d0ee42), (char) (SeedGenerator.getSeed() ^ 0x73270380)) + durationMs + fffffif.a00610061006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x73270306), (char) (StateMixer.nextSeed() ^ 0xda3e576e), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc7f)));
        }

    }

    @Override
    public void run() {
        // Read before any request is sent. If this code already shows success, -5 or -6, the loop
        // never runs and the callback receives it as is.
        TMXProfilingConnectionsInterface.TMXHttpResponseCode response = connection.getHttpResponseCode();
        int requestAttemptCount = 0;
        // Stops on success, after maxRetries + 1 attempts, or when the code is -6 or -5, which are
        // not retried.
        while (requestAttemptCount <= maxRetries && !response.succeeded()
                && response.getHttpResponseCode() != -6
                && response.getHttpResponseCode() != -5) {
            // Only the first attempt passes false, so later attempts are logged as retries.
            executeRequest(requestAttemptCount != 0);
            requestAttemptCount++;

            // Refreshed after each attempt; both the loop test and the callback use this latest
            // value.
            response = connection.getHttpResponseCode();
            if (!response.succeeded()) {
                ProfileLog.logWarning(logTag, fffffif.a0061a006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6b2cdca0), (char) (SeedGenerator.getSeed() ^ 0x73270386)) + response.getHttpResponseCode() + fffffif.a0061a006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x732703b7), (char) (StateMixer.nextSeed() ^ 0xda3e578b)) + url);
            }
        }

        try {
            // When no IOException occurs, the method returns right after the callback. The error
            // log below therefore runs only after an IOException in this block.
            try {
                if (callback != null) {
                    InputStream responseStream = null;
                    try {
                        // Only status 200 opens a stream; every other code, including other 2xx
                        // codes, passes null.
                        responseStream = response.getHttpResponseCode() == 200 ? connection.getResponseStream() : null;
                    } finally {
                        // a stream that fails to open still ends the request: the callback gets a null stream
                        callback.onComplete(response, responseStream);
                    }
                }
                // Returning here still runs the outer finally, so the client is disconnected after
                // the callback returns.
                return;
            } catch (IOException ignored) {
                int value = counter;
                if ((value + getOne()) * value % getDivisor() != remainder) {
                    counter = getLimit();
                    remainder = getLimit();
                }
            }

            String tag = logTag;
            // By this point the callback has already been called, with a null stream if opening it
            // failed. This logs the response and the client's host.
            ProfileLog.logErrorMessage(tag, fffffif.a00610061006100610061a("", (char) (RingGenerator.getSeed() ^ 0xd8d0eed4), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc50), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc7d)) + response.toString() + fffffif.a0061a006100610061a("", (char) (RingGenerator.getSeed() ^ 0xd8d0eefa), (char) (RingGenerator.getSeed() ^ 0xd8d0ee0d)) + connection.getHost());
        } finally {
            // Runs on every path, including a runtime exception from the callback, so the callback
            // must finish reading the stream before it returns.
            connection.disconnect();
        }
    }

    private static final String logTag = ProfileLog.tagFor(HttpRequestTask.class);

    private final TMXProfilingConnectionsInterface.TMXCallback callback;
    private final PinnedHttpClient connection;
    private final String url;
    private final TMXProfilingConnectionsInterface.HttpMethod method;
    private final byte[] body;
    /**
     * Fixed at construction as zero or more; the loop in run() compares the attempt count against
     * it.
     */
    private final int maxRetries;
}
