/*
 * Asks the user whether to send an error report by email. If they agree, it writes the builder's
 * report text to error.log on external storage and hands that file to Utils.sendFileToEmail. When
 * the builder is not ready at confirmation, a cancelable spinner is shown and a Timer polls
 * isErrorReady every 500 ms, sending once it turns true.
 */
package br.com.bb.android.reporterror;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import br.com.bb.android.R;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.error.ReportErrorBuilder;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.AndroidUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Classe que executa o processo de enviar o e-mail de erro desse aplicativo.
 * 
 */
public class ReportErrorController {
	private static final String TAG = ReportErrorController.class.getSimpleName();
	/**
	 * Replaced on each showWaitingMessage call; the timer task reads this field when it fires and
	 * dismisses the dialog it holds then.
	 */
	private ProgressDialog mProcessDialog = null;
	private ReportErrorBuilder mReportErrorBuilder;
	private Context mContext;

	public ReportErrorController(Context context, ReportErrorBuilder reportErrorBuilder) {
		mContext = context;
		mReportErrorBuilder = reportErrorBuilder;
	}

	public void startReportErrorProcess() {
	    new DialogErrorMessage().showMessageTwoButtons(
	            mContext, 
	            mContext.getResources().getString(R.string.app_send_mail_title), 
	            mContext.getResources().getString(R.string.app_send_mail_text), 
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	// Checked at click time: a ready report goes out at once, and otherwise
	                	// sending waits on the poll in showWaitingMessage.
	                	if(mReportErrorBuilder.isErrorReady()) {
	                		sendEmail(mReportErrorBuilder.getError(mContext));
	                	} else {
	                		showWaitingMessage(mReportErrorBuilder);
	                	}
	                }
	            }, 
	            new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int which) {
	                // nao tem o que fazer quando o usuario nao quiser enviar o email.
	            	}
	            }
	    );
	}
	
	private File getTemporaryDirectory(Context context) {
		// Saving and reading both build the path through this method, so the file written in
		// sendEmail is the one that is mailed.
		File receiptDirectoryFile = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_temporary_receipt_lowercase_directory));
		return receiptDirectoryFile;
	}
	
	/**
	 * Apresenta uma mensagem em frente a dialog avisando que as informacoes do app ainda estao sendo coletadas. Essa dialog ira desaparecer quando as informacoes estiverem ok.
	 */
	private void showWaitingMessage(final ReportErrorBuilder mReportErrorBuilder) {
	    final Timer timer = new Timer();
	    mProcessDialog = new ProgressDialog(mContext);
	    mProcessDialog.setIndeterminate(true);
	    mProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mProcessDialog.setMessage("Preparando o email...");
	    mProcessDialog.setCancelable(true);
	    mProcessDialog.setCanceledOnTouchOutside(true);
	    // Canceling by back or by touching outside stops the timer, so no further readiness checks
	    // run.
	    mProcessDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        @Override
	        public void onCancel(DialogInterface dialog) {
	            timer.cancel();
	            timer.purge();
	        }
	    });
	    mProcessDialog.show();

	    // verifica periodicamente ate que as informacoes estejam prontas
	    timer.schedule(
	        new TimerTask(){
	            @Override
	            public void run() {
	                if(mReportErrorBuilder.isErrorReady()) {
	                    // Cancelled before sending so the mail goes out once. Even an
	                    // already-ready report waits for the first check at 500 ms.
	                    timer.cancel();
	                    sendEmail(mReportErrorBuilder.getError(mContext));
                        mProcessDialog.dismiss();
	                } 
	            }
	        }, 500, 500
	    );
	}
	
	public void sendEmail(String error) {
	    try {
	        // A failed save is only logged; the mail step still runs with the file at that path.
	        AndroidUtil.saveFile(error.getBytes(), getTemporaryDirectory(mContext), "error.log", mContext);
	    } catch (IOException e) {
	        BBLog.e(TAG, "startReportErrorProcess");
	    }
	
	    File errorLog = new File(getTemporaryDirectory(mContext), "error.log");
	    Utils.sendFileToEmail(mContext, errorLog);
	}
}
