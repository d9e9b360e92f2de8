/*
 * Builds a TelemetryFacePresenter wired with a new EventBatch, a DeviceInfo, the config provider,
 * and a MetricsSender aimed at the metrics URL list from the remote telemetry config. Any
 * exception along this chain is reported with code "101", or printed to standard error when no
 * reporter is given. In that case the method returns null, so callers must check for null.
 */
package br.com.calretec.telemetry;

import android.content.Context;

import br.com.calretec.device.DeviceInfo;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.telemetry.TelemetryFacePresenter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.ConfigProvider;

public class TelemetryFactory {
   public static TelemetryFacePresenter createPresenter(Context context, ConfigProvider exportManager, OFDException reportLib) {
        try {
            return new TelemetryFacePresenter(context, (new EventBatch()), (new DeviceInfo(context,exportManager
                    , (new MidCryptImpl()), reportLib)),
                    exportManager,
                    new MetricsSender(context, exportManager.getRemoteConfig().getTelemetryConfig().getMetricsConfig().getResponse()));
        } catch (Exception e) {
            if (null != reportLib) {
                reportLib.report(e,"101");
            } else {
                System.err.println("");
            }
        }
        return null;
    }
}
