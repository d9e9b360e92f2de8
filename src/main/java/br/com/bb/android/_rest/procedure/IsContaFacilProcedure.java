/*
 * Sends the digital-account check for one account and returns the parsed DadosContaDigital. The
 * constructor only stores the context, account and URL. isContaFacil sets the shared server
 * configuration to production and builds a request with branch, account number and holder. It runs
 * that request through a ServiceManager with a JSON parser, and turns each known failure into an
 * error-log entry before returning null.
 */
package br.com.bb.android._rest.procedure;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android._rest.model.DadosContaDigital;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.international.parser.GenericParser;
import br.com.bb.android.servicemanager.ServiceManager;
import br.com.bb.android.util.Constants;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Responsável pela construção da requisição do serviço de verificação de Conta Fácil.
 */
public class IsContaFacilProcedure{

    /**
     * Set once by the constructor and read only by isContaFacil. The context serves both the
     * request and the error-message strings.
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
    public IsContaFacilProcedure(Context context, ClientAccount clientAccount,
                                 String relativeUrl) {
        this.mContext = context;
        mClientAccount = clientAccount;
        this.mRelativeUrl = relativeUrl;
    }

    /**
     * Método responsável por fazer a requisição.
     * @return  resultado ou null (Em caso de erro).
     */
    public DadosContaDigital isContaFacil() {
        //Configura servidor
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);

        // The environment was just set on the ServerConfig singleton, so it applies to every later
        // request in the process, not only this one. The holder is sent as text through
        // String.valueOf.
        ServerRequest serverRequest = ServerRequest
                .createAServerRequest()
                .requestingOn(mRelativeUrl)
                .addingParameter(Constants.BRANCH, this.mClientAccount.getClientBranch())
                .addingParameter(Constants.ACCOUNT_NUMBER, this.mClientAccount.getAccountNumber())
                .addingParameter(Constants.HOLDER, String.valueOf(this.mClientAccount.getHolder()))
                .withinContext(this.mContext);

        // GenericParser maps the response onto DadosContaDigital through its JsonProperty names,
        // mci and indContaDigital.
        ServiceManager<DadosContaDigital> smInstance = new ServiceManager<>(serverRequest,
                new GenericParser<>(DadosContaDigital.class), this.mContext, "");

        // Each caught exception logs one entry under the same conta-facil title resource and then
        // falls through to return null. Exceptions not listed here propagate to the caller.
        try {

            //Executa requisição no servidor.
            smInstance.execute();
            return smInstance.getResult();

        } catch (NetworkOutOfRangeException nre) {
            // An out-of-range network here and a failed HTTP connection below log the same
            // connection-problem message, so the log entry does not tell them apart.
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_conection_problem));

        } catch (ResponseWithErrorException e) {
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_serverresponsewitherror));

        } catch (CouldNotDecompressResponseException e) {
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_errorinserverresponse));

        } catch (CouldNotCreateHttpConnectionToServerException e) {
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_conection_problem));

        } catch (JsonParseException | JsonMappingException e) {
            // Both JSON failures, bad syntax and a body that does not fit DadosContaDigital, log
            // the mapping-error message.
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), this.mContext.getString(R.string.api_json_mapping_error));

        } catch (MessageErrorException e) {
            // Here the server's own message text is logged instead of a fixed resource string.
            ErrorLogController.saveError(mContext, this.mContext.getString(R.string.app_identify_account_type_conta_facil), e.getMessage());

        }
        // Reached only after one of the caught exceptions, so null tells the caller that the check
        // failed.
        return null;
    }

}
