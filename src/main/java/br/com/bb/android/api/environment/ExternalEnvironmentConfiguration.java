/*
 * Checks at construction that a map gives a non-null string to every ServerEnvironment constant.
 * It also holds the connection type, which is POST unless changed through the setter. Failures
 * throw IllegalArgumentException with a message taken from the app resources, which is why a
 * Context is required.
 */
package br.com.bb.android.api.environment;

import android.content.Context;

import br.com.bb.android.api.R;
import br.com.bb.android.api.login.pilot.EnumTypeConnection;

import java.util.EnumSet;
import java.util.Map;

import backend.environment.ServerEnvironment;

/**
 * Classe utilizada para configuração de um servidor externo.
 */
public class ExternalEnvironmentConfiguration {

	private EnumTypeConnection typeConnection = EnumTypeConnection.POST;

	/**
	 * 
	 * @param context
	 *            Utilizado para buscar mensagem de erro no resources
	 * @param externalEnvironment
	 *            Um valor para cada ambiente; todos os ambientes devem estar
	 *            presentes
	 */
	public ExternalEnvironmentConfiguration(Context context, Map<ServerEnvironment, String> externalEnvironment) {
		EnumSet<ServerEnvironment> todosAmbientes = EnumSet.allOf(ServerEnvironment.class);
		// A size check alone cannot prove coverage, so the loop below also tests each constant.
		// Example: a map with every constant but one null value passes this check and fails in the
		// loop; a null map throws at size().
		if (!(externalEnvironment.size() == todosAmbientes.size())) {
			/*
			 * Todos os Ambientes precisam possuir um valor.
			 */
			throw new IllegalArgumentException(context.getString(R.string.illegal_environment_exception));
		}

		for (ServerEnvironment environment : todosAmbientes) {
			if (externalEnvironment.get(environment) == null) {
				throw new IllegalArgumentException(context.getString(R.string.illegal_environment_exception));
			}
		}
	}

	public EnumTypeConnection getEnumTypeConnection() {
		return typeConnection;
	}

	public void setEnumTypeConnection(EnumTypeConnection typeConnection) {
		this.typeConnection = typeConnection;
	}

}
