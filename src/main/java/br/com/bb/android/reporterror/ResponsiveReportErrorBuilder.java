package br.com.bb.android.reporterror;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.error.ReportErrorBuilder;
import br.com.bb.android.api.latesterror.LatestError;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.ConnectivityUtil;
import br.com.bb.android.util.AppUtil;

/**
 * Construtor do contéudo do log do erro ocorrido durante o uso do aplicativo.
 * 
 */
public class ResponsiveReportErrorBuilder implements ReportErrorBuilder {
	/**
	 * Relative path shown in the report next to the app_realtive_path label.
	 */
	private String mPath;
	private String mStacktrace;
	/**
	 * Placed between each label and its value; NEW_LINE ends each entry.
	 */
	private String DIVISION_SEPARATOR = "; ";
	private static String NEW_LINE = "\n";
	
	public ResponsiveReportErrorBuilder(String path, String stacktrace) {
		mPath = path;
		mStacktrace = stacktrace;
	}
	
	/**
	 * Gerar o conteúdo do arquivo log com todas as variáveis possíveis para suportar o erro ocorrido na aplicação.
	 * @param context
	 * @return Conteúdo do arquivo de log com possíveis erros que aconteceram durante o uso da aplicação.
	 */
	@Override
	public String getError(Context context) {
		// Reads the latest stored error each time it is called, so calling it again can give
		// different text.
		return getMessage(context, mStacktrace, AppUtil.getLatestError(context));
	}
	
	/**
	 * Cria a estrutura de como ficará o relatório do Log, deixando por linhas.
	 * @param mContext
	 * @param stacktrace
	 * @param latestError
	 */
	private String getMessage(Context mContext, String stacktrace, LatestError latestError) {
		// Line order: device model, Android version, network type, carrier, latest error, a blank
		// line, latest active instance, path, another blank line, then the stack trace. For
		// example, the first line reads the model label, "; ", then the model.
		return mContext.getString(R.string.app_device_model) + DIVISION_SEPARATOR + AndroidUtil.getDeviceModel() + NEW_LINE +
				mContext.getString(R.string.app_android_version) + DIVISION_SEPARATOR + AndroidUtil.getCurrentAndroidVersion() + NEW_LINE +
				mContext.getString(R.string.app_connection_type) + DIVISION_SEPARATOR + ConnectivityUtil.getNetworkType(mContext) + NEW_LINE +
				mContext.getString(R.string.app_carrier) + DIVISION_SEPARATOR + ConnectivityUtil.getCarrier(mContext) + NEW_LINE +
				AppUtil.buildLatestError(mContext, DIVISION_SEPARATOR, latestError) + NEW_LINE + NEW_LINE +
				AppUtil.buildLatestActiveInstance(mContext, DIVISION_SEPARATOR) + NEW_LINE +
				mContext.getString(R.string.app_realtive_path) + DIVISION_SEPARATOR +  mPath + NEW_LINE + NEW_LINE +
				stacktrace + NEW_LINE; 
	}

	@Override
	public boolean isErrorReady() {
		// Depends only on ErrorLogController's global state, not on this builder's path or stack
		// trace.
		return ErrorLogController.isFinished();
	}
}
