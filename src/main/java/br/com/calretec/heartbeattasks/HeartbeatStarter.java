/*
 * Builds the whole heartbeat object graph from a Context, the error reporter and an already parsed
 * config, then starts the chain. Several pieces are created once and shared: the executor
 * singleton, one MidCryptImpl, and one HeartbeatPrefs store. That store holds the time state for
 * both sync tasks and also backs the UUID provider. Any exception thrown while building or
 * starting is reported with code "222".
 */
package br.com.calretec.heartbeattasks;

import android.content.Context;

import br.com.calretec.bootstrap.RequestHeaders;
import br.com.calretec.device.AppInfo;
import br.com.calretec.device.DeviceInfo;
import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.network.HttpRequester;
import br.com.calretec.network.NtpClient;
import br.com.calretec.storage.HeartbeatPrefs;
import br.com.calretec.storage.HeartbeatStore;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.util.DigestUtils;
import br.com.calretec.util.Serializer;
import br.com.calretec.util.UuidProvider;

public class HeartbeatStarter {
    private final ConfigParser config;
    private final OFDException errorHandler;
    private Context context;

    public HeartbeatStarter(Context context, OFDException errorHandler, ConfigParser config) {
        this.context = context;
        this.errorHandler = errorHandler;
        this.config = config;
    }

    public void start() {
        try {
            // create utils
            NtpClient requestSender = new NtpClient(this.errorHandler);
            // Both tasks are handed the same process-wide four-thread pool.
            TaskSubmitter submitter = TaskExecutor.getInstance();
            MidCryptImpl crypt = new MidCryptImpl();
            Identificator idFactory = IdentificatorFactory.createIdentificator(this.context);
            DigestUtils digestUtils = new DigestUtils();

            // create dependencies
            HeartbeatPrefs timeStore = new HeartbeatPrefs(this.context, crypt, idFactory, digestUtils, this.errorHandler);
            HeartbeatStore deviceStore = HeartbeatStoreFactory.create(this.context);
            Serializer serializer = new Serializer(this.errorHandler);
            AppInfo appInfo = new AppInfo(this.context, this.errorHandler);
            DeviceInfo deviceInfo = new DeviceInfo(this.context, deviceStore, crypt, this.errorHandler);

            // create HeartBeatTask dependencies
            UuidProvider uuidProvider = new UuidProvider(timeStore, this.errorHandler);
            RequestHeaders headerFactory = new RequestHeaders(this.errorHandler, appInfo, deviceInfo, uuidProvider, serializer);
            // The config's timeout, in milliseconds, becomes the HTTP client timeout. SessionTask
            // separately reads the same value for each NTP request.
            HttpRequester httpClient = new HttpRequester(this.config.getTimeoutMillis());
            SessionTask sessionTask = new SessionTask(submitter, this.config, timeStore, requestSender, this.errorHandler);
            // The clock sync targets the config's base URL, which is read here at construction
            // time, so the config must already be parsed.
            ClockSyncTask clockSync = new ClockSyncTask(this.config.getBaseUrl(), headerFactory, this.config, submitter, timeStore, httpClient, crypt, this.errorHandler);

            HeartbeatChain
                    heartbeatTask = new HeartbeatChain(this.errorHandler, this.config, sessionTask, clockSync);

            // start heartbeat tasks
            heartbeatTask.start();

        } catch (Exception ex) {
            this.errorHandler.report(ex, "222");
        }
    }
}
