package br.com.calretec.heartbeat.sensors;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.task.CallbackTask;

import java.io.IOException;

import org.json.JSONException;

public class SensorStartTask extends CallbackTask {

	private ConfigProvider dataSource;
	private SensorCollector collector;
	private OFDException errorHandler;
	
	@Override
	public void run() {
		try {
			SensorConfig config = dataSource.getServiceConfig().getSensorConfig();

			// A missing count already sets enabled to false in the config, so both checks stop any
			// start.
			if (!config.isEnabled() || config.getCount() <= 0) {
				return;
			}

			// Called before registering so stale readings and sensor states are cleared.
			collector.start();
			for(SensorConfig.SensorRule rule : config.getRules()) {
				if(isValidRule(rule)) {
					collector.startSensor(rule.getType(), config.getCount(), rule.getIntervalMs(), rule.getMaxDelayMs());
				}
			}

		} catch (IOException | JSONException e) {
			errorHandler.report(e, "030");
		}
	}

	/**
	 * A zero in any field rejects the rule; parse multiplies the seconds by 1000, so zero input
	 * stays zero.
	 */
	private boolean isValidRule(SensorConfig.SensorRule rule) {
		return rule.getType() != 0
				&& rule.getIntervalMs() != 0
				&& rule.getMaxDelayMs() != 0;
	}
	
	public SensorStartTask(TaskSubmitter taskSubmitter, ConfigProvider dataSource, SensorCollector collector) {
		super(taskSubmitter);

		this.dataSource = dataSource;
		this.collector = collector;
		this.errorHandler = new OFDException(dataSource);
	}
}
