package br.com.calretec.heartbeat.signalinfo;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.Serializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds a seen Wi-Fi network to the stored list of recent networks (newest last, at most
 * {@link #MAX_SIGNALS}); seeing the newest network again only updates its time.
 */
public class RecentSignalsTask extends CallbackTask {

    static final int MAX_SIGNALS = 10;

    private final ConfigProvider storeProvider;
    private final EtagStore prefs;
    private final SignalInfo info;
    private final Serializer serializer;

    public RecentSignalsTask(TaskSubmitter submitter, ConfigProvider storeProvider, EtagStore prefs,
                             SignalInfo info, Serializer serializer) {
        super(submitter);
        this.storeProvider = storeProvider;
        this.prefs = prefs;
        this.info = info;
        this.serializer = serializer;
    }

    @Override
    public void run() {
        List<SignalInfo> signals = new ArrayList<>();
        String stored = prefs.getLastKnownSsids();
        if (stored != null && !stored.isEmpty()) {
            SignalInfo[] previous = serializer.deserialize(stored, SignalInfo[].class);
            if (previous != null) {
                signals.addAll(Arrays.asList(previous));
            }
        }
        if (!signals.isEmpty() && info.sameNetwork(signals.get(signals.size() - 1))) {
            signals.remove(signals.size() - 1);
        }
        signals.add(info);
        while (signals.size() > MAX_SIGNALS) {
            signals.remove(0);
        }
        prefs.setLastKnownSsids(serializer.toJson(signals));
    }
}
