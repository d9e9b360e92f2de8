package br.com.calretec.heartbeat.sensors;

import android.content.Context;

import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.bootstrap.ReportUploadTask;
import br.com.calretec.sensors.SensorFactory;
import br.com.calretec.storage.ReportData;

public class SensorController implements HeartbeatTask.ResultCallback2, ReportUploadTask.SendCallback, SensorUploadTask.UploadListener {

	private Context context;

	public SensorController(Context context) {
		this.context = context;
	}

	/**
	 * Starts the upload chain: sensor upload, then heartbeat, then report upload.
	 */
	public void startUpload() {
		SensorCollector collector = SensorCollector.getInstance(context);
		SensorUploadTask uploadTask = SensorFactory.createSensorController(context, collector);
		uploadTask.setListener(this);
		uploadTask.dispatch();
	}

	@Override
	public void onData(ReportData reportData) {
		HeartbeatTask heartbeatTask = HeartbeatFactory.createHeartbeat(context, reportData);
		heartbeatTask.setCallback(this);
		heartbeatTask.dispatch();
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onFailed() {

	}

	@Override
	public void onResult(ReportData reportData) {
		ReportUploadTask reportUploadTask = HeartbeatFactory.createDefaultClient(context, reportData);
		reportUploadTask.setCallback(this);
		reportUploadTask.dispatch();
	}
}
