package br.com.bb.android.login.otherapps.phonecall;

/**
 * Implemented by the screen that shows the phone list; it is called on the UI thread once the task
 * ends.
 */
public interface PhoneGetterCallbacks {
	/**
	 * Metodo que vai ser chamado depois de que finalize a busca dos telefones requeridos.
	 * 
	 * @param asyncResult
	 * 				- Retorno da requisição contendo uma lista de telefones ou algum erro ocorrido.
	 */
	public void phoneGetterPostExecute(AsyncResultPhoneList asyncResult);
}
