package br.com.bb.android.international;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.error.ExceptionConverter;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.security.IDHManager;
import br.com.bb.android.client.Client;
import br.com.bb.android.international.exceptions.DifferentAccountException;
import br.com.bb.android.international.exceptions.InvalidLoginDataException;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Esta classe implementa a execucao do procedimento de autenticacao do app e retorna a conta autenticada.
 */
@SuppressLint("ValidFragment")
public class LoginProcedureFragmentTask extends BaseFragment {

    /**
     * Identificador da classe nos logs.
     */
    public static final String TAG = LoginProcedureFragmentTask.class.toString();

    /**
     * Nome com que devera ser recebido o cliente para ser exibido seu usuario/conta.
     */
    public static final String CLIENT_PARAM_STRING = "_client_account";

    /**
     * A referencia do convertedor de excecoes.
     */
    private ExceptionConverter mExceptionConverter;

    /**
     * A tarefa que executa o procedimento de autenticacao.
     */
    private LoginProcedureTask mTask;

    /**
     * Os metodos de callback que  deverao ser chamados.
     */
    private LoginTaskCallbacks mCallbacks;

    /**
     * A conta do banco a ser validada.
     */
    private final Client mClientAccount;

    /**
     * Senha da conta a ser validada.
     */
    private final String mPassword;

    /**
     * Construtor.
     *
     * @param callback  - a referencia do objeto que implementa a interface.
     * @param client - A conta a ser validada
     * @param password - Senha da conta do banco validar
     */
    public LoginProcedureFragmentTask(LoginTaskCallbacks callback, Client client, String password) {
        mCallbacks = callback;
        mClientAccount = client;
        mPassword = password;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment and its running task alive across
        // configuration changes, so onCreate runs only once and the login request is not sent
        // twice.
        setRetainInstance(true);
        mTask = new LoginProcedureTask();
        mTask.execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling with interruption stops the login when the host leaves. Clearing the
        // callbacks means that a task finishing after detach does not call into a destroyed
        // activity, which the null checks in onPreExecute and onPostExecute rely on.
        mTask.cancel(true);
        mCallbacks = null;
    }

    /**
     * Classe que executa a tarefa de autenticacao do cliente.
     */
    private class LoginProcedureTask extends AsyncTask<Void, Void, Client> {

        /**
         * Construtor.
         */
        public LoginProcedureTask() {
        }

        @Override
        protected void onPreExecute() {
            if (mCallbacks != null) {
                mCallbacks.onLoginPreExecute();
            }
        }

        @Override
        protected Client doInBackground(Void... params) {
        	// Inicializa o objeto que contera o retorno
            Client result = new Client();

            //Valida se os valores a serem enviados sao validos
            try {
                // Local validation runs before any network step, so invalid input never changes
                // the server environment or triggers IDH generation. The error message is built
                // from the activity, which must still be attached at this point.
                LoginService.validateLoginService(mClientAccount,mPassword);

            } catch (InvalidLoginDataException e) {
            	//Cria o objeto com o retorno informando sobre o erro
            	result = new Client();
            	//Gera o log do erro
                BBLog.d(TAG, "Dados a serem enviados para login sao invalidos, a requisicao nao sera feita.");
                //Insere a mensagem de acordo com a excessao a ser devolvida no forem
                result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
            	//retorna o resultado
            	return result;
            }
            //tenta solicitar o login
            try {

                // The environment is switched before the IDH and the login request are built, so
                // both of them target the international server configuration. This is a global
                // singleton setting and stays in effect after this task ends.
                ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_BBINTERNATIONAL);
                // IDH failures are only logged inside processIDH, so the login is still attempted
                // even when IDH generation fails.
                processIDH();
                //Solicita o login com os dados fornecidos
                result = LoginService.accountUserAuthenticate(getActivity(),mClientAccount,mPassword);

                //Verifica se o cliente e nulo ou 
                //a chave esta vazia
                if (result == null || result.getClientId() == null) {
                	//lanca a excessao
                	throw new DifferentAccountException();
                }

            }catch (DifferentAccountException e){
                // A null result, or a result without a client id, is treated the same as a
                // different-account error. The caller always receives a non-null Client that
                // carries an error message instead of the server's result.
                result = new Client();
                Activity activity = getActivity();
                if (activity != null) {
                    ErrorLogController.saveError(activity, activity.getString(R.string.bb_international_login),
                    		activity.getString(R.string.bb_international_different_account));
                }
                //Gera o log do erro
                BBLog.e(TAG, "",e);
                //Insere a mensagem de acordo com a excessao a ser devolvida no forem
                result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
			}catch (NetworkOutOfRangeException e) {
				//Cria o objeto com o retorno informando sobre o erro
		    	result = new Client();
		    	// Each failure branch records an error entry and then returns a fresh Client whose
		    	// error message comes from the exception converter. The caller has to tell success
		    	// from failure by that message, because onPostExecute always reports status true.
		    	ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.bb_international_login),
		    		getActivity().getString(R.string.api_conection_problem));
		        //Insere a mensagem de acordo com a excessao a ser devolvida no forem
		        result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
			} catch (CouldNotCreateHttpConnectionToServerException e) {
				// Connection failures are logged with the same message as network-out-of-range
				// errors, so both look identical in the error log.
				ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.bb_international_login),
			    		getActivity().getString(R.string.api_conection_problem));
				//Inicializa o objeto de retorno
				result = new Client();
				//Insere a mensagem de acordo com a excessao a ser devolvida no forem
		        result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
			} catch (ResponseWithErrorException e) {
				// Server error responses and the InvalidLoginDataException thrown by the service
				// both record the server-response-with-error message.
				ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.bb_international_login),
			    		getActivity().getString(R.string.api_serverresponsewitherror));
				//Inicializa o objeto de retorno
				result = new Client();
				//Insere a mensagem de acordo com a excessao a ser devolvida no forem
		        result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
			}catch (InvalidLoginDataException e) {
				// This catches the revalidation inside accountUserAuthenticate. Because the data
				// was already validated earlier, this branch is reached only if the account or
				// password changes in between.
				ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.bb_international_login),
			    		getActivity().getString(R.string.api_serverresponsewitherror));
				//Inicializa o objeto de retorno
				result = new Client();
				//Insere a mensagem de acordo com a excessao a ser devolvida no forem
		        result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
			} catch (CouldNotDecompressResponseException e) {
				// Decompression failures are recorded as an error in the server response rather
				// than as a connection problem.
				ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.bb_international_login),
			    		getActivity().getString(R.string.api_errorinserverresponse));
				//Inicializa o objeto de retorno
				result = new Client();
				//Insere a mensagem de acordo com a excessao a ser devolvida no forem
		        result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
			} catch (JsonParseException e) {
				// Both JSON parse failures and JSON mapping failures record the same mapping-error
				// message.
				ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.bb_international_login),
			    		getActivity().getString(R.string.api_json_mapping_error));
				//Inicializa o objeto de retorno
				result = new Client();
				//Insere a mensagem de acordo com a excessao a ser devolvida no forem
		        result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
			} catch (JsonMappingException e) {
				ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.bb_international_login),
			    		getActivity().getString(R.string.api_json_mapping_error));
				//Inicializa o objeto de retorno
				result = new Client();
				//Insere a mensagem de acordo com a excessao a ser devolvida no forem
		        result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
			} catch (MessageErrorException e) {
				// For a MessageErrorException the server-supplied message itself is saved to the
				// error log instead of a fixed resource string.
				ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.bb_international_login),
			    		e.getMessage());
				//Inicializa o objeto de retorno
				result = new Client();
				//Insere a mensagem de acordo com a excessao a ser devolvida no forem
		        result.setErrorMessage(getExceptionConverter().getMessageByException(getActivity(),e));
			}

            // Reached on success and after every handled error. Exceptions not listed above
            // propagate out of doInBackground.
            return result;

        }
        
        /**
         * Processa a solcitacao da idh do cliente
         * Classe responsavel por gerar o IDH
         */
        private void processIDH(){
        	// Every IDH failure is swallowed and logged so that login can still proceed without an
        	// IDH.
        	try {
				//Inicializa o gerador de IDH
				IDHManager.generateIDH(getActivity());
			} catch (NetworkOutOfRangeException e) {
				//Informa que o problema a faltar acesso a rede de dados
				BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), "NetworkOutOfRangeException ", e);
			} catch (CouldNotCreateHttpConnectionToServerException e) {
				//Informa que o problema a comunicacao com o servidor
				BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), "CouldNotCreateHttpConnectionToServerException ", e);
			} catch (ResponseWithErrorException e) {
				//Informa que o problema no servidor.
				BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), " ", e);
			} catch (CouldNotDecompressResponseException e) {
				//Informa que o problema ao ler a resposta do servidor
				BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), " ", e);
			} catch (MessageErrorException e) {
				//Informa que ocorreu um erro ao consumir o servico, porem foi devolvida
				//uma menssagem de esclarecimento para o usuario
				BBLog.e(LoginProcedureFragmentTask.class.getSimpleName(), " ", e);
			}
        	
        }

        @Override
        protected void onPostExecute(Client result) {
            // The callbacks are null after onDetach, and in that case the result is silently
            // discarded.
            if (mCallbacks != null) {
                // The status is always true here, even when the result carries an error message.
                mCallbacks.onLoginPostExecute(result,true);
            }
        }

    }

    /**
     * Metodos devem ser implementados por quem utilizr esta classe.
     */
    public interface LoginTaskCallbacks {

        /**
         * Este metodo deve ser invcado antes de inicializar o servico.
         */
        void onLoginPreExecute();

        /**
         * Recebe a progressao da inicializacao do servico.Aqui devo informar o status da autenticacao.
         *
         * @param progress - valor da progressao.
         */
        void onLoginProgressUpdate(int progress);

        /**
         * Este metodo deve ser invocado apos o servico de login ser finalizado.
         *
         * @param result - resultado da autenticacao
         * @param status - status do servico.
         */
        void onLoginPostExecute(Client result, boolean status);

        /**
         * Este metodo deve ser invocado para notificar que o servico foi cancelado.
         */
        void onLoginCancelled();
        

        /**
         * Metodo invocado quando uma conta e selecionada na lista
         *
         * @param account - A conta selecionada
         */
        void onAccountSelectedInAccountManager(Client account);

    }
    
    /**
     * This returns null unless setExceptionConverter was called first. Every error branch
     * dereferences it, so it must be set before the task starts in onCreate.
     */
    private ExceptionConverter getExceptionConverter(){
    	return mExceptionConverter;
    }
    
    /**
     * Seta a instancia do convertedor de excecao para esta tarefa
     * @param exceptionConverter convertedor de excecao
     */
    public void setExceptionConverter(ExceptionConverter exceptionConverter){
    	mExceptionConverter = exceptionConverter;
    }
}
