package br.com.calretec.heartbeat.sensors;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network2.ScanPolicy;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.CallbackTask;

import java.util.HashMap;
import java.util.List;

public class SensorUploadTask extends CallbackTask {

	private ConfigProvider dataSource;
	private ScanPolicy storage;
	private SensorCollector collector;
	private SensorConfig config;
	private UploadListener listener3;
	private OFDException errorHandler;

	@Override
	synchronized public void run() {
		try {
			// Copies are taken before stop(), because stop clears the maps these getters return.
			HashMap<Integer, List<SensorReading>> map = new HashMap<>(collector.getReadings());
			HashMap<Integer, Boolean> enabled = new HashMap<>(collector.getEnabledSensors());
			collector.stop();

			config = dataSource.getServiceConfig().getSensorConfig();

			// Nothing is sent when there are no readings; with the config inactive the scan policy
			// is skipped.
			if(!map.isEmpty() && shouldUpload()) {
				ReportData reportData = new ReportData();

				// "6" tags the report as sensor data, "7" holds readings by sensor type and "8"
				// holds the registration results.
				reportData.putUserParam("6", "SN");
				reportData.putUserParam("7", map);
				reportData.putUserParam("8", enabled);

				listener3.onData(reportData);
			}
		} catch (Exception e) {
			errorHandler.report(e, "030");
		}
	}

	private boolean shouldUpload() {
		return !config.isActive() || (storage.isAllowed());
	}

	interface UploadListener {
		void onData(ReportData data);
	}

	public void setListener(UploadListener listener) {
		this.listener3 = listener;
	}

	public SensorUploadTask(TaskSubmitter taskSubmitter, ConfigProvider dataSource, ScanPolicy storage, SensorCollector collector) {
		super(taskSubmitter);
		this.dataSource = dataSource;
		this.storage = storage;
		this.errorHandler = new OFDException(dataSource);
		this.collector = collector;
	}
}
