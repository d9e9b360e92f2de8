/*
 * Performs the BBCode QR code challenge request synchronously. gerarQrCode() sends the client
 * account's branch, account number, holder and MCI to a relative service path, parses the JSON
 * reply into a BBCodeChallengeResult and returns it. Each known connection, server, decompression,
 * JSON or message failure is recorded with ErrorLogController under one fixed label and leads to a
 * null return.
 */
package br.com.bb.android.bbcode;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.bbcode.controller.domain.BBCodeChallengeResult;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import app.request.ServiceRequestExecutor;

import parser.ObjectParser;

public class BBCodeChallengeService {

	private Context mContext;
	private ClientAccount mClientAccount;
	/**
	 * Label under which every failure of this request is saved in the error log.
	 */
	private static String ERRO_DESAFIO_QRCODE = "Desafio bbcode - gerarQrCode";

	public BBCodeChallengeService(Context mContext, ClientAccount mClientAccount) {
		this.mContext = mContext;
		this.mClientAccount = mClientAccount;
	}

	/**
	 * Blocks the calling thread for the whole request. BBCodeChallenge calls it directly, and
	 * BBCodeChallengeTask calls it from doInBackground.
	 */
	public BBCodeChallengeResult gerarQrCode() {
		BBCodeChallengeResult retorno = null;
		ServerRequest serverRequest = ServerRequest
				.createAServerRequest()
				.requestingOn(
						"servico/ServicoDesafioBBCode/gerarStringQrCode")
				.addingParameter("dependenciaOrigem",
						mClientAccount.getClientBranch())
				.addingParameter("numeroContratoOrigem",
						mClientAccount.getAccountNumber())
				.addingParameter("titularidade",
						String.valueOf(mClientAccount.getHolder()))
				.addingParameter("mci",
						String.valueOf(mClientAccount.getClientMCI()))
				.withinContext(mContext);
		// The response body is parsed into BBCodeChallengeResult through ObjectParser.
		ServiceRequestExecutor<BBCodeChallengeResult> bbcodeDesafioRequestExecutor = new ServiceRequestExecutor<>(
				serverRequest,
				new ObjectParser<>(BBCodeChallengeResult.class), mContext, "");
		try {
			bbcodeDesafioRequestExecutor.execute();
			retorno = bbcodeDesafioRequestExecutor.getResult();
		} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException cc) {
			ErrorLogController.saveError(
					mContext,
					ERRO_DESAFIO_QRCODE,
					mContext.getString(R.string.api_conection_problem));
		} catch (ResponseWithErrorException re) {
			ErrorLogController.saveError(
					mContext,
					ERRO_DESAFIO_QRCODE,
					mContext.getString(R.string.api_serverresponsewitherror));
		} catch (CouldNotDecompressResponseException cd) {
			ErrorLogController.saveError(
					mContext,
					ERRO_DESAFIO_QRCODE,
					mContext.getString(R.string.api_errorinserverresponse));
		} catch (JsonParseException | JsonMappingException e) {
			ErrorLogController.saveError(
					mContext,
					ERRO_DESAFIO_QRCODE,
					mContext.getString(R.string.api_json_mapping_error));
		} catch (MessageErrorException e) {
			// For MessageErrorException, the exception's own message is logged instead of a
			// resource string.
			ErrorLogController.saveError(mContext, ERRO_DESAFIO_QRCODE,
					e.getMessage());
		}
		// Null unless execute() and getResult() finished without one of the caught exceptions.
		return retorno;
	}
}
