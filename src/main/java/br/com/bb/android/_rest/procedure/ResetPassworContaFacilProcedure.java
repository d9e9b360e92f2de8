/*
 * Sends the password-reset request for a digital account and returns the parsed Container of
 * screens. It follows the same steps as IsContaFacilProcedure: store the context, account and URL,
 * force the production environment, build a request, run it through ServiceManager, log each known
 * failure and return null. It differs by adding MCI, client name and photo to the request and by
 * parsing into Container. The request is made by renderizaFluxoResetPassword.
 */
package br.com.bb.android._rest.procedure;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.parser.Container;
import br.com.bb.android.international.parser.GenericParser;
import br.com.bb.android.servicemanager.ServiceManager;
import br.com.bb.android.util.Constants;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Responsável pela construção da requisição do serviço de reset de senha de Conta Fácil.
 */
public class ResetPassworContaFacilProcedure<T extends Activity> extends AsyncTask<Void, Void, Container> {

    /**
     * Set once by the constructor and read only by renderizaFluxoResetPassword.
     */
    private ClientAccount mClientAccount;
    private Context mContext;
    private String mRelativeUrl;

    /**
     * Construtor
     * @param context       Contexto
     * @param clientAccount Conta do cliente
     * @param relativeUrl   Url para enviar os dados
     */
    public ResetPassworContaFacilProcedure(Context context, ClientAccount clientAccount,
                                 String relativeUrl) {
        this.mContext = context;
        mClientAccount = clientAccount;
        this.mRelativeUrl = relativeUrl;
    }


    /**
     * Método responsável por fazer a requisição.
     * @return resultado ou null (Em caso de erro).
     */
    public Container renderizaFluxoResetPassword() {
        //Configura servidor
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);

        // Besides branch, account and holder, this request carries MCI, name and photo. The MCI is
        // sent as stored on the account, and ClientAccountFacade is the code in this document that
        // fills it from the server when it is empty. A null image becomes an empty string, so the
        // photo parameter always carries a string.
        ServerRequest serverRequest = ServerRequest
                .createAServerRequest()
                .requestingOn(mRelativeUrl)
                .addingParameter(Constants.BRANCH, this.mClientAccount.getClientBranch())
                .addingParameter(Constants.ACCOUNT_NUMBER, this.mClientAccount.getAccountNumber())
                .addingParameter(Constants.HOLDER, String.valueOf(this.mClientAccount.getHolder()))
                .addingParameter(Constants.MCI, this.mClientAccount.getClientMCI())
                .addingParameter(Constants.NOME, this.mClientAccount.getClientName())
                .addingParameter(Constants.FOTO, this.mClientAccount.getClientImage() == null ? "": this.mClientAccount.getClientImage())
                .withinContext(this.mContext);

        // Container is the type ResetPasswordFacade's callback reads screens from through
        // getScreens. ResetSenhaActivity then creates a fragment only when that list has exactly
        // one screen.
        ServiceManager<Container> smInstance = new ServiceManager<>(serverRequest,
                new GenericParser<>(Container.class), this.mContext, "");

        // Error handling matches IsContaFacilProcedure. Each caught exception writes one log entry
        // under the conta-facil title and then falls through to return null, and exceptions not
        // listed here propagate.
        try {
            //Executa requisição no servidor.
            smInstance.execute();
            return smInstance.getResult();

        } catch (NetworkOutOfRangeException nre) {
            // A network out of range and a failed connection, caught below, share the
            // connection-problem message.
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_conection_problem));

        } catch (ResponseWithErrorException e) {
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_serverresponsewitherror));

        } catch (CouldNotDecompressResponseException e) {
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_errorinserverresponse));

        } catch (CouldNotCreateHttpConnectionToServerException e) {
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_conection_problem));

        } catch (JsonParseException | JsonMappingException e) {
            // A response that is not valid JSON, or that does not fit Container, logs the
            // mapping-error message.
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_json_mapping_error));

        } catch (MessageErrorException e) {
            // The message carried by the exception is logged as it is.
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), e.getMessage());

        }
        // Returned after any caught failure. ResetPasswordFacade's callback starts no activity
        // when its result is null.
        return null;
    }

    /**
     * Método assíncrono de {@link AsyncTask}
     */
    @Override
    protected Container doInBackground(Void... voids) {
        return null;
    }
}
