package br.com.bb.android.bbcode;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.controller.domain.BBCodeChallengeResult;
import br.com.bb.android.bbcode.model.DadosBBCode;

/**
 * Fetches the challenge in the background and hands the raw result, possibly null, to the callback
 * on completion. HMAC validation is left to the callback.
 */
public class BBCodeChallengeTask<T extends Activity> extends
		ParallelAsyncTask<Void, Void, BBCodeChallengeResult> {

	public static String TAG = BBCodeChallengeTask.class.getName();

	/** Contexto */
	private Context mContext;

	/** URL Relativa do Serviço com seus parametros */
	private String mRelativeUrl;

	/** ClientAccount que contem os dados para a requisiçao */
	private ClientAccount mClientAccount;

	/** Callback da Action. */
	private ActionCallback<BBCodeChallengeResult, T> mActionCallback;

	private DadosBBCode dados;

	private BBCodeService mBBCodeService;

	/**
	 * Executa a requisição em backgound.
	 * 
	 * @param params
	 *            parâmetros.
	 * @return resultado do desafio
	 */
	@Override
	protected BBCodeChallengeResult doInBackground(Void... params) {
		BBCodeChallengeService serviceChallenge = new BBCodeChallengeService(
				mContext, mClientAccount);
		return serviceChallenge.gerarQrCode();
	}

	/**
	 * Seta o result da requisição e chama a action.
	 * 
	 * @param result
	 *            result deste Service.
	 */
	@Override
	protected void onPostExecute(BBCodeChallengeResult result) {
		super.onPostExecute(result);
		// The callback receives the result wrapped even when it is null, so the callback must
		// check for null itself.
		mActionCallback.actionDone(new GenericAsyncResult<>(result));
	}

	/**
	 * 
	 * @param context
	 *            Contexto
	 * @param clientAccount
	 *            ClientAccount que contem os dados para a requisiçao
	 * @param actionCallback
	 *            Callback da Action.
	 */
	public BBCodeChallengeTask(Context context, ClientAccount clientAccount,
			ActionCallback<BBCodeChallengeResult, T> actionCallback) {
		this.mContext = context;
		this.mClientAccount = clientAccount;
		this.mActionCallback = actionCallback;
		mBBCodeService = new BBCodeService();
		// Keys are loaded here, at construction time, on the calling thread.
		mBBCodeService.carregaChaves(mContext);
	}

}
