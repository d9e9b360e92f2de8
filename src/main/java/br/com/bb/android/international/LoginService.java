package br.com.bb.android.international;

import android.content.Context;

import br.com.bb.android.api.connector.Connector;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.client.Client;
import br.com.bb.android.international.exceptions.InvalidLoginDataException;
import br.com.bb.android.international.language.LocaleManager;
import br.com.bb.android.international.parser.GenericParser;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Classe responsavel por retornar os dados do usuario logado
 */
public class LoginService {

    /**
     * Identificador da classe nos logs.
     */
    public static final String TAG = LoginService.class.getSimpleName();
    
    /**
     * Tamanaho aceitado para a conta do usuario.
     */
    private static final int ACCOUNT_SIZE_LIMIT = 9;

    /**
     * Tamanho definido para a senha de autenticacao da conta.
     */
    private static final int PASSWORD_SIZE_LIMIT = 8;
    
    /**
     * Valida se os dados fornecidos para o login serao aceitos pelo servidor.
     * @param clientAccount Conta do cliente.
     * @param passwordAccount Senha de autenticaco.
     * @throws InvalidLoginDataException Informa que os dados fornecidos nao sao validos.
     */
    public static void validateLoginService(Client clientAccount,String passwordAccount) 
    		throws InvalidLoginDataException{
    	//Valida se o numero do cliente nao e null ou vazio ou maior 9 caracteres
        if(clientAccount.getClientId() == null || 
        		clientAccount.getClientId().length() == 0 || 
        		clientAccount.getClientId().length() > ACCOUNT_SIZE_LIMIT){
        	//Informa que o numero do usuario nao e valido
            throw new InvalidLoginDataException();
        }
        //valida a senha de autenticacao da conta
        if(passwordAccount == null || passwordAccount.length() != PASSWORD_SIZE_LIMIT){
        	//Informa que dados sobre a senha da conta nao sao validos
        	throw new InvalidLoginDataException();
        }
    }
    
    
    /**
     * Realiza a autenticacao do usuario.
     * @param context contexto de aplicacao
     * @param clientAccount conta do cliente
     * @param password senha de autenticacao
     * @return dados do cliente logado
     * @throws NetworkOutOfRangeException
     * @throws CouldNotCreateHttpConnectionToServerException
     * @throws ResponseWithErrorException
     * @throws InvalidLoginDataException 
     * @throws CouldNotDecompressResponseException 
     * @throws MessageErrorException 
     * @throws JsonMappingException 
     * @throws JsonParseException 
     */	
    public static Client accountUserAuthenticate(Context context, Client clientAccount,
    		String password) throws NetworkOutOfRangeException,
    		CouldNotCreateHttpConnectionToServerException, ResponseWithErrorException, 
    		InvalidLoginDataException, CouldNotDecompressResponseException, 
    		JsonParseException, JsonMappingException, MessageErrorException{
    		//Valida se os dados a serem fornecidos para
        	//autenticar a conta sao validos.
        	validateLoginService(clientAccount, password);
        	//Cria a requisicao de login
        	ServerRequest request = ServerRequest.createAServerRequest()
        			//request solcitando o login
        			.requestingOn("tela/LoginServico/login")
        			//Define o numero da conta
        			.addingParameter("chave", clientAccount.getClientId())
        			// Adiciona meta-dados relacionados a localizacao do dispositivo
                    .addingParameter("localeMobile", LocaleManager.getDefaultLocale(context))
        			//Define a senha
        			.addingParameter("senhaConta", 
                			password)
        			//Define o contexto da requisicao
        			.withinContext(context);
        	
        	// Executa a requisicao e automaticamente devolve o resultado do parsing
            // da resposta
            ServiceManager<Client> smInstance = new ServiceManager<Client>(request,
                    new GenericParser<Client>(Client.class),
                    context,
                    "");
            //Executa o servico de login
            smInstance.execute();
            //Recupera os dados do cliente logado
            return smInstance.getResult();
    }
    
    /**
     * Remove os dados do usuario logado na sessao.
     * @param context contexto da aplicacao
     * @throws NetworkOutOfRangeException
     * @throws CouldNotCreateHttpConnectionToServerException
     * @throws IOException
     * @throws ResponseWithErrorException
     */
    public static void logout(Context context) throws NetworkOutOfRangeException,
    		CouldNotCreateHttpConnectionToServerException, IOException, ResponseWithErrorException{
    	//Monta a request
        ServerRequest request = ServerRequest
        		//Cria a nova requisicao
                .createAServerRequest()
                //Faz a requisicao no servico
                .requestingOn("servico/ServicoLogin/logout")
                //Define o contexto de execucao
                .withinContext(context);
        
        // Executa a requisicao
        final Connector connector = ServerConnector.getInstance();
        // Decompression and message errors from logout are only logged. Network, connection, IO
        // and server-response errors still propagate to the caller.
        try {
            //Chama o servico de logout            
            connector.sendRequest(request);
        } catch (CouldNotDecompressResponseException e) {
            // This log text mentions fetching a user list, not logout.
            BBLog.e(TAG, "Erro no aplicativo ao buscar lista de usu\u00e1rios.", e);
        } catch (MessageErrorException e) {
            // The same log text is used for message errors, so the two cases are told apart only
            // by the logged exception.
            BBLog.e(TAG, "Erro no aplicativo ao buscar lista de usu\u00e1rios.", e);
        }

    }
}
