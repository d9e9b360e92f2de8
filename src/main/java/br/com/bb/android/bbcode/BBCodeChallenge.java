/*
 * Fetches a BBCode QR code challenge from the server through BBCodeChallengeService, then checks
 * the received message's HMAC with a BBCodeService loaded with the activity's keys, and stores the
 * decrypted token when the HMAC matches. challenge() does all of this on the calling thread.
 * challengeAsync() runs the request in a BBCodeChallengeTask and does the same check in that
 * task's callback, while the caller blocks on lock until the callback signals or 30 seconds pass.
 * Both methods write and return the shared field mBBCodeChallengeResult.
 */
package br.com.bb.android.bbcode;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.controller.domain.BBCodeChallengeResult;

import logging.Logger;

/**
 * Classe que representa o desafio do BBCode no qual um QR Code é gerado e o
 * result é recebido.
 */
public class BBCodeChallenge {

	private static final String TAG = BBCodeChallenge.class.getName();
	/**
	 * Monitor that challengeAsync() waits on and that its callback notifies.
	 */
	private Object lock;
	/**
	 * Activity alvo. Será usada no callback do service.
	 */
	private BaseActivity mBaseActivity;

	/**
	 * Conta do cliente para realizar o bbcode.
	 */
	private ClientAccount mClientAccount;
	
	/**
	 * Latest result from either challenge method on this instance; each call overwrites it.
	 */
	private BBCodeChallengeResult mBBCodeChallengeResult;

	/**
	 * Construtor da classe.
	 * 
	 * @param baseActivity
	 *            Activity alvo
	 * @param clientAccount
	 *            conta que se deseja realizar o BBCode
	 */
	public BBCodeChallenge(final BaseActivity baseActivity,
			final ClientAccount clientAccount) {
		this.mBaseActivity = baseActivity;
		this.mClientAccount = clientAccount;
		this.mBBCodeChallengeResult = null;
		lock = new Object();
	}

	/**
	 * Solicita o QR Code à API e valida o HMAC da mensagem recebida.
	 */
	public BBCodeChallengeResult challenge() {
		BBCodeChallengeService serviceChallenge = new BBCodeChallengeService(
				mBaseActivity, mClientAccount);
		mBBCodeChallengeResult = serviceChallenge.gerarQrCode();
		// A null here means the service produced no result, which gerarQrCode() returns after
		// logging a request failure.
		if (mBBCodeChallengeResult != null) {
			try {
				BBCodeService mBBCodeService = new BBCodeService();
				mBBCodeService.carregaChaves(mBaseActivity);
				mBBCodeService.preencheObjetoQrCode(mBBCodeChallengeResult
						.getMensagem());
				// The decrypted token is set only when the HMAC matches; on a mismatch only the
				// flag is set.
				if (mBBCodeService.hmacIguais()) {
					mBBCodeChallengeResult.setHmacOk(Boolean.TRUE);
					mBBCodeChallengeResult.setTokenDecifrado(mBBCodeService
							.getTokenClearText());
				} else {
					mBBCodeChallengeResult.setHmacOk(Boolean.FALSE);
				}
			} catch (Exception e) {
				// If loading keys, parsing or comparing throws, the exception is only logged, and
				// the result is returned with whatever hmacOk value it already held.
				Logger.error(TAG, e.getMessage());
			}
		} else {
			// Replaces null with a result flagged as failed, so challenge() never returns null.
			mBBCodeChallengeResult = new BBCodeChallengeResult();
			mBBCodeChallengeResult.setHmacOk(Boolean.FALSE);
		}
		return mBBCodeChallengeResult;
	}
	

	public BBCodeChallengeResult challengeAsync() {
		// A one-element array lets the anonymous callback set the flag, because captured locals
		// must be effectively final.
		final boolean[] done = new boolean[1];
		BBCodeChallengeTask<BaseActivity> chellengeTask = new BBCodeChallengeTask<>(
				mBaseActivity, mClientAccount,
				new ActionCallback<BBCodeChallengeResult, BaseActivity>() {
					@Override
					public void updateContextActivity(
							BaseActivity contextActivity) {
					}

					@Override
					public void actionDone(
							AsyncResult<BBCodeChallengeResult> genericAssyncResult) {
						mBBCodeChallengeResult = genericAssyncResult.getResult();
						if (mBBCodeChallengeResult != null) {
							try {
								BBCodeService mBBCodeService = new BBCodeService();
								mBBCodeService.carregaChaves(mBaseActivity);
								mBBCodeService
										.preencheObjetoQrCode(mBBCodeChallengeResult
												.getMensagem());
								if (mBBCodeService.hmacIguais()) {
									mBBCodeChallengeResult
											.setHmacOk(Boolean.TRUE);
									mBBCodeChallengeResult
											.setTokenDecifrado(mBBCodeService
													.getTokenClearText());
								} else {
									mBBCodeChallengeResult
											.setHmacOk(Boolean.FALSE);
								}
							} catch (Exception e) {
								Logger.error(TAG, e.getMessage());
							}
						} else {
							mBBCodeChallengeResult = new BBCodeChallengeResult();
							mBBCodeChallengeResult
									.setHmacOk(Boolean.FALSE);
						}
						// Setting the flag under the lock before notify lets the waiting loop see
						// it even if the callback finishes before the wait begins.
						synchronized (lock) {
							done[0] = true;
							lock.notify();
						}
					}
				});
		chellengeTask.execute();
		
		// Aguarda o callback por até 30 segundos.
		synchronized (lock) {
			try {
				// The loop rechecks done after every wake-up and waits only for the time left. For
				// example, a wake-up after 12 s without the flag leaves remaining at about 18000
				// ms, and the loop waits again.
				long deadline = System.currentTimeMillis() + 30000;
				long remaining = 30000;
				while (!done[0] && remaining > 0) {
					lock.wait(remaining);
					remaining = deadline - System.currentTimeMillis();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// After a timeout this is whatever the field holds at that moment, which may be null or a
		// result from an earlier call.
		return mBBCodeChallengeResult;
	}
	
}
