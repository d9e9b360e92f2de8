package net.valdelia;

import com.dalsalio.internal.tmxprofilingconnections.fffffif;
import com.dalsalio.internal.tmxprofilingconnections.fffiiff;
import com.dalsalio.internal.tmxprofilingconnections.ffififf;
import com.dalsalio.internal.tmxprofilingconnections.fiffiff;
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
            ProfileLog.Logger.logWarning(logTag, fffffif.a0061a006100610061a("", (char) (ffififf.aaa00610061aa() ^ 0xda3e57b8), (char) (ffififf.aaa00610061aa() ^ 0xda3e578f)));
            InetAddress address = InetAddress.getByName(host);
            StringBuilder builder = new StringBuilder();
            builder.append(fffffif.a00610061006100610061a("", (char) (fffiiff.a0061006100610061aa() ^ 0x73270340), (char) (fiffiff.aaaa0061aa() ^ 0xd8d0eefb), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc78)));
            builder.append(address);
            int value = counter;
            if (value * (step + value) % divisor != 0) {
                counter = getLimit();
                step = getLimit();
            }
            ProfileLog.Logger.logError(logTag, builder.append(fffffif.a00610061006100610061a("", (char) (fiffiff.aaaa0061aa() ^ 0xd8d0ee6f), (char) (ffififf.aaa00610061aa() ^ 0xda3e5717), (char) (fffiiff.a0061006100610061aa() ^ 0x73270386))).toString());
        } catch (UnknownHostException ignored) {
            ProfileLog.Logger.logWarning(logTag, fffffif.a00610061006100610061a("", (char) (ffififf.aaa00610061aa() ^ 0xda3e57bd), (char) (fffiiff.a0061006100610061aa() ^ 0x7327037a), (char) (fffiiff.a0061006100610061aa() ^ 0x73270381)));
        }

    }

    private static final String logTag = ProfileLog.tagFor(DnsLookupTask.class);
    private final String host;
}
