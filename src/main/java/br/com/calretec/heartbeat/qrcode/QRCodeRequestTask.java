package br.com.calretec.heartbeat.qrcode;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.CallbackTask;

import com.google.gson.Gson;

import java.util.HashMap;

public class QRCodeRequestTask extends CallbackTask {

    private MidCrypt midCrypt;
    private QRCodeData data;
    private QRCodeStructure structure;
    private HttpHelper helper;
    private ReportData params;
    private QRCodeAuthentication.QRCodeCallback callback;

    public QRCodeRequestTask(TaskSubmitter taskSubmiter, QRCodeData data, MidCrypt midCrypt, QRCodeStructure structure, HttpHelper helper, ReportData params, QRCodeAuthentication.QRCodeCallback callback) {
        super(taskSubmiter);

        this.data = data;
        this.midCrypt = midCrypt;
        this.structure = structure;
        this.helper = helper;
        this.params = params;
        this.callback = callback;
    }

    private String toJson(ReportData params) {
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    /**
     * Repeats the presenter's guard because the task runs later on the executor, when state may
     * have changed.
     */
    @Override
    public void run() {
        if (data != null && structure.isEnabled() && !data.getId().isEmpty()) {
            // Keys "6" and "7" tag the report type and carry the payload, which is serialized with
            // the params.
            params.putUserParam("6", "QRC");
            params.putUserParam("7", data);

            String jsonData = toJson(params);
            // The whole JSON body is encrypted with the public key; the key index in the header
            // lets the receiver pick the matching key.
            jsonData = midCrypt.encryptText(jsonData, structure.getPublicKey());

            HashMap<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/octet-stream");
            header.put("x-k-id", String.valueOf(structure.getPublicKeyIndex() ));
            header.put("x-ci-id", "1");

            // Success and failure both report step 1; the int passed on is the listener's result
            // code.
            helper.postAsync(structure.getUrl(), header, jsonData, new HttpHelper.HttpResponseListener() {
                @Override
                public void onSuccess(int i, byte[] bytes) {
                    callback.onFinish(1, i);
                }

                @Override
                public void onFailure(int i) {
                    callback.onFinish(1, i);
                }
            });
        }
    }
}
