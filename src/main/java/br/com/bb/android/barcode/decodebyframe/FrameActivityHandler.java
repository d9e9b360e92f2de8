package br.com.bb.android.barcode.decodebyframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import br.com.bb.android.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class FrameActivityHandler extends Handler {

	private static final String TAG = FrameActivityHandler.class.getSimpleName();//nome para logging

	private final FrameActivity activity;//atividade relacionada
	private final DecodeThread decodeThread;//thread-com handler para decodificar a imagem
	private State state;//representa o estado

	/**
	 * Cria um novo handler para gerenciar captura normal de código de barras
	 * 
	 * @param activity a activity para a qual mensagens voltam.
	 * @param decodeFormats quais formatos o decoder deve procurar
	 */
	public FrameActivityHandler(FrameActivity activity, Vector<BarcodeFormat> decodeFormats) {
		
		this.activity = activity;//activity relacionada
		
		//instancia uma nova thread e inicia a mesma
		decodeThread = new DecodeThread(activity, decodeFormats);
		// The decode thread is started before any preview frame is requested, so frames sent to
		// its handler have a running consumer.
		decodeThread.start();
		
		//inicia o estado como sucesso e inicia a preview
		state = State.SUCCESS;
		activity.getCameraManager().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			Log.d(TAG, activity.getString(R.string.auto_focus_message));
			// Isto simplesmente solicita outro foco de auto no máximo à cada replay:
			if (state == State.PREVIEW) {
				activity.getCameraManager().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.restart_preview:
			Log.d(TAG, activity.getString(R.string.restart_message));
			restartPreviewAndDecode();
			break;
		case R.id.decode_succeeded:
			Log.d(TAG, activity.getString(R.string.succeded_message));
			state = State.SUCCESS;
			activity.handleDecode((Result) message.obj);
			break;
		case R.id.decode_failed:
			// We're decoding as fast as possible, so when one decode fails, start another:
			state = State.PREVIEW;
			activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			break;
		case R.id.return_scan_result:
			Log.d(TAG, activity.getString(R.string.return_scan_message));
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
			break;
		}
	}

	/**
	 * Sets DONE first so autofocus and restart messages that arrive during shutdown do nothing.
	 */
	public void quitSynchronously() {
		state = State.DONE;
		activity.getCameraManager().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// Waits for the decode thread to handle quit; an interrupt ends the wait early and
			// shutdown carries on.
			decodeThread.join();
		} catch (InterruptedException e) {
		// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
	
	private void restartPreviewAndDecode() {
		// Only restarts from SUCCESS, so a restart while already previewing or after DONE is
		// ignored.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			activity.getCameraManager().requestAutoFocus(this, R.id.auto_focus);
		}
	}

	/**
	 * Define os possiveis estados de decodificação
	 *
	 */
	private static enum State {
		PREVIEW,
		SUCCESS,
		DONE
	}

}
