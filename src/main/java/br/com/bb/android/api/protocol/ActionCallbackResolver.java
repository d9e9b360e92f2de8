package br.com.bb.android.api.protocol;

import android.content.Context;

/**
 * Encapsula a criacao de instancias de ActionCallback.
 */
public abstract class ActionCallbackResolver {
	/**
	 * Resolve o ActionCallback para um dado servico ou tela. O indicador de
	 * serializacao nao e usado nesta implementacao.
	 *
	 * @param tipoTela : Tipo da tela
	 * @return {@link ActionCallback} : Objeto de callback que deve ser chamado
	 */
	public ActionCallback<?, ?> resolveActionCallback(String tipoTela,
			Context context, boolean serialized) {
		// The serialized flag is dropped; both overloads resolve identically.
		ActionCallback<?, ?> retorno = resolveActionCallback(tipoTela, context);
		return retorno;
	}
	
	/**
	 * Este metodo resolve o ActionCallback para um dado servicos ou tela.
	 * @param type O tipo de ActionCallback deve ser resolvido.
	 * @return O resolved ActionCallback.
	 */
	public abstract ActionCallback<?, ?> resolveActionCallback(String type, Context context);	
}
