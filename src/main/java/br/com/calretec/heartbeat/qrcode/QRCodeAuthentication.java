package br.com.calretec.heartbeat.qrcode;

import android.content.Context;

import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.storage.ReportData;

import java.io.IOException;

import org.json.JSONException;

public class QRCodeAuthentication {
    private static final int START_QRCODE_ACTION = 0;
    private static final int START_FAILURE = -46;

    public interface QRCodeCallback {
        void onFinish(int step, int result);
    }

    private QRCodePresenter qrCodePresenter;
    private MidCrypt midCrypt;
    private QRCodeStructure qrCodeStructure;
    private QRCodeData qrCodeData;
    private OFDException ofdException;

    /**
     * On an IO or JSON failure the callback gets step 0 with result -46, and the presenter stays
     * null, so later calls on this instance will throw.
     */
    public QRCodeAuthentication(Context context, QRCodeCallback qrCodeCallback) {
        try {
            ReportData reportData = new ReportData();
            HttpHelper httpHelper = new HttpHelper();

            ConfigProvider configProvider = HeartbeatStoreFactory.create(context);
            ofdException = new OFDException(configProvider);
            midCrypt = new MidCryptImpl();
            qrCodeStructure = configProvider.getServiceConfig().getQrCodeStructure();
            qrCodePresenter = new QRCodePresenter(midCrypt, qrCodeStructure, httpHelper, reportData, context, qrCodeCallback);
        } catch (IOException | JSONException e) {
            // The error reporter may not exist yet if creating the config provider itself failed.
            if (ofdException != null) {
                ofdException.report(e, "078");
            }
            qrCodeCallback.onFinish(START_QRCODE_ACTION, START_FAILURE);
        }
    }

    /**
     * The payload is decrypted with the configured private key; content that won't parse gives a
     * QRCodeData with empty id and message.
     */
    private QRCodeData decriptData(String data) {
        String content = midCrypt.decryptText(data, qrCodeStructure.getPrivateKey());
        return new QRCodeData().parse(content);

    }

    public void addParameter(String parameter, String data) {
        qrCodePresenter.addParameter(parameter, data);
    }

    /**
     * Returns an empty string while the feature is disabled, or before any payload has been
     * decrypted.
     */
    public String getMessage() {
        return qrCodePresenter.getMessage();
    }

    public void send() {
        qrCodePresenter.send();
    }

    /**
     * Replaces the pending payload; a later send() uses whatever was set last.
     */
    public void setQrCodeData(String data) {
        this.qrCodeData = decriptData(data);
        qrCodePresenter.setData(qrCodeData);
    }
}
