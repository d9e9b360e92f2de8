package br.com.calretec.heartbeat.qrcode;

import android.content.Context;

import br.com.calretec.executor.TaskExecutor;
import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.storage.ReportData;

public class QRCodePresenter {
    private HttpHelper helper;
    private MidCrypt midCrypt;
    private Context context;
    private ReportData params;
    private QRCodeStructure structure;
    private QRCodeAuthentication.QRCodeCallback callback;
    private QRCodeData qrCodeData;

    public QRCodePresenter(MidCrypt midCrypt, QRCodeStructure qrCodeStructure, HttpHelper helper, ReportData reportData, Context context, QRCodeAuthentication.QRCodeCallback callback) {
        this.midCrypt = midCrypt;
        this.structure = qrCodeStructure;
        this.context = context;
        this.helper = helper;
        this.params = reportData;
        this.callback = callback;

        this.qrCodeData = new QRCodeData();
    }

    /**
     * The message is hidden whenever the feature is disabled in the config.
     */
    public String getMessage() {
        if (structure.isEnabled())
            return qrCodeData.getMessage();

        return "";
    }

    /**
     * Sends only when enabled and a payload with a non-empty id was decrypted; otherwise nothing
     * happens and the callback is never called.
     */
    public void send() {
        if (qrCodeData != null && structure.isEnabled() && !qrCodeData.getId().isEmpty()) {
            HeartbeatTask heartbeatTask = HeartbeatFactory.createHeartbeat(this.context, this.params);
            // The request is built from the report data the heartbeat produced, not from the
            // params passed in.
            heartbeatTask.setCallback(new HeartbeatTask.ResultCallback2() {
                @Override
                public void onResult(ReportData reportData) {
                    QRCodeRequestTask qrCodeRequestTask = new QRCodeRequestTask(TaskExecutor.getInstance(), qrCodeData, midCrypt, structure, helper, reportData, callback);
                    qrCodeRequestTask.dispatch();
                }
            });
            heartbeatTask.dispatch();
        }
    }

    public void setData(QRCodeData data) {
        this.qrCodeData = data;
    }

    /**
     * Parameters gather in the shared report data and go out with the next send.
     */
    public void addParameter(String parameter, String value) {
        this.params.putUserParam(parameter, value);
    }
}
