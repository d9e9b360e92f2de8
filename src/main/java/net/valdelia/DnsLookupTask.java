/*
 * Resolves one host name on the thread that runs the task and reports the outcome through
 * ProfileLog's nested Logger. The host is fixed at construction. run() logs a message, looks the
 * host up, and builds a success message around the resolved address. A failed lookup is caught and
 * logged as a warning, so run() returns normally either way.
 */
package net.valdelia;

import com.dalsalio.internal.tmxprofilingconnections.fffffif;
import com.dalsalio.internal.tmxprofilingconnections.RingGenerator;
import com.dalsalio.internal.tmxprofilingconnections.SeedGenerator;
import com.dalsalio.internal.tmxprofilingconnections.StateMixer;
import com.dalsalio.internal.tmxprofilingconnections.fiififf;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsLookupTask implements Runnable {

    public static int step = 1;
    public static int divisor = 2;
    public static int counter = 8;
    public static int remainder;

    static {
        int value = counter;
        if ((step + value) * value % getDivisor() != remainder) {
            counter = getLimit();
            remainder = 95;
        }
    }

    public DnsLookupTask(String host) {
        this.host = host;
    }

    public static int getLimit() {
        return 59;
    }

    public static int getDivisor() {
        return 2;
    }

    @Override
    public void run() {
        try {
            String logTag = DnsLookupTask.logTag;
            ProfileLog.Logger.logWarning(logTag, fffffif.a0061a006100610061a("", (char) (StateMixer.nextSeed() ^ 0xda3e57b8), (char) (StateMixer.nextSeed() ^ 0xda3e578f)));
            // Blocks until resolution finishes or fails. An unknown host throws
            // UnknownHostException, which skips the success message below.
            InetAddress address = InetAddress.getByName(host);
            StringBuilder builder = new StringBuilder();
            builder.append(fffffif.a00610061006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x73270340), (char) (RingGenerator.getSeed() ^ 0xd8d0eefb), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc78)));
            // StringBuilder.append(Object) uses InetAddress.toString, which gives the host name
            // and the literal address separated by a slash.
            builder.append(address);
            int value = counter;
            if (value * (step + value) % divisor != 0) {
                counter = getLimit();
                step = getLimit();
            }
            ProfileLog.Logger.logError(logTag, builder.append(fffffif.a00610061006100610061a("", (char) (RingGenerator.getSeed() ^ 0xd8d0ee6f), (char) (StateMixer.nextSeed() ^ 0xda3e5717), (char) (SeedGenerator.getSeed() ^ 0x73270386))).toString());
        } catch (UnknownHostException ignored) {
            // Only resolution failure is caught here; other exceptions, such as a
            // SecurityException from the lookup, leave run() uncaught.
            ProfileLog.Logger.logWarning(logTag, fffffif.a00610061006100610061a("", (char) (StateMixer.nextSeed() ^ 0xda3e57bd), (char) (SeedGenerator.getSeed() ^ 0x7327037a), (char) (SeedGenerator.getSeed() ^ 0x73270381)));
        }

    }

    /**
     * Built once by ProfileLog.tagFor, so it is at most 23 characters.
     */
    private static final String logTag = ProfileLog.tagFor(DnsLookupTask.class);
    /**
     * Passed unchanged to InetAddress.getByName on every run.
     */
    private final String host;
}
