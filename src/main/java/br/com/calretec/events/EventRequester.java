/*
 * Runs a two-stage send. request builds a report, hands it to a heartbeat task and registers
 * itself as that task's callback. When the heartbeat delivers its report through onResult, it
 * builds an EventSendUseCase with the shared executor, HTTP client, stored configuration and
 * connection checks, and dispatches it. The send task's success or failure is passed on to the
 * listener given at construction.
 */
package br.com.calretec.events;

import android.content.Context;

import br.com.calretec.network.HttpClient;
import br.com.calretec.network.SimpleHttpClient;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.HeartbeatPrefs;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.storage.ReportData;
import br.com.calretec.network2.DeviceInfoCollector;
import br.com.calretec.network2.ScanPolicy;
import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.util.DigestUtils;
import br.com.calretec.identificator.IdentificatorFactory;

public class EventRequester implements HeartbeatTask.ResultCallback2, EventSendUseCase.EventSendCallback {

    interface EventRequestCallback {

        void onSuccess();

        void onFailure();
    }

    private Context context;

    private EventRequestCallback listener;

    private TaskSubmitter config;

    private HttpClient encoder;

    private ConfigProvider deviceInfo;

    private ScanPolicy sensorProvider;

    /**
     * The collaborators are built once here from the context and reused for every request; the
     * executor comes from TaskExecutor.getInstance.
     */
    public EventRequester(Context context, EventRequestCallback listener) {
        this.context = context;
        this.listener = listener;
        config = TaskExecutor.getInstance();
        encoder = new SimpleHttpClient();
        deviceInfo = HeartbeatStoreFactory.create(context);
        sensorProvider = new DeviceInfoCollector(context,
                new OFDException(deviceInfo));
    }

    @Override
    public void onResult(ReportData request) {
        EventSendUseCase send = new EventSendUseCase(
                this.config,
                request,
                encoder,
                deviceInfo,
                new HeartbeatPrefs(context, new MidCryptImpl(), IdentificatorFactory.createIdentificator(context), new DigestUtils(), new OFDException(deviceInfo)),
                sensorProvider
        );
        // Set before dispatch, because the send task reports its outcome through this callback.
        send.setCallback(this);
        send.dispatch();
    }

    public void request() {

        ReportData request = new ReportData();
        // Two fixed user params are added before the heartbeat task receives the report.
        request.putUserParam("6", "CEHB");
        request.putUserParam("7", "4.11.0.1258176");

        HeartbeatTask heartbeatTask = HeartbeatFactory.createHeartbeat(context, request);
        heartbeatTask.setCallback(this);
        heartbeatTask.execute();
    }

    @Override
    public void onFailure() {
        listener.onFailure();
    }

    @Override
    public void onSuccess() {
        listener.onSuccess();
    }
}
