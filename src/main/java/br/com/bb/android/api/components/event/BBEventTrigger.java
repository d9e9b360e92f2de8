package br.com.bb.android.api.components.event;

import br.com.bb.android.api.parser.Event;

import java.util.List;

/**
 * Interface para forçar a implementação de um padrão entre um
 * componente e um evento que possa ser disparado.
 */
public interface BBEventTrigger {
	
	/**
	 * Retorna a lista de eventos
	 * @return {@link Event}s para aquele evento
	 */
	public List<Event> getEvents();	
	
	/**
	 * Retorna true se o componente possui um ou mais eventos, e false se caso não possua.
	 * @return True, se o evento possui ou false, caso contrário.
	 */
	public boolean hashEvent();

}
