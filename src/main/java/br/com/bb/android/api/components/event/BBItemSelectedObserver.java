package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenForm;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Event;
import br.com.bb.android.api.parser.Option;

import java.util.List;

/**
 * Implementação para o evento onItemSelected para um
 * {@link OnItemSelectedListener#onItemSelected(AdapterView, View, int, long)}.
 * Possui um
 * <lang langtag="java" type="java/code">
 * {@link BBViewComponent}</lang>
 * para realizar operações sobre o seu mesmo de acordo com uma configuração em XML,
 * um {@link BBEventTrigger} responsável por detectar que houve um evento e
 * um mesmo {@link ScreenForm} do {@link BBViewComponent} para o clique ser efetivo.
 */
public class BBItemSelectedObserver implements BBObserver {
	
	private BBViewComponent mBBViewComponent;
	
	private BBEventTrigger mBBEventTrigger;
	
	private ScreenForm mScreenForm;

    /**
     * Construtor base para BBItemSelectedObserver.
     * @param bbViewComponent {@link BBViewComponent} padrao de onde o evento partiu.
     * @param bbEventTrigger {@link BBEventTrigger} responsável por rodar o evento.<br>
     * Deve ser do tipo ou filho de OnItemSelectedListener <b>com</b> suporte a ON_ITEM_SELECTED.<br>
     *  Caso viole estas regras, o evento não será executado.
     * @param screenForm {@link ScreenForm} de onde o evento partiu.
     */
	public BBItemSelectedObserver(BBViewComponent bbViewComponent,
                                  BBEventTrigger bbEventTrigger, ScreenForm screenForm) {
		this.mBBViewComponent = bbViewComponent;
		this.mBBEventTrigger = bbEventTrigger;
		this.mScreenForm = screenForm;
	}

	@Override
	public void update(View selectedView, Bundle mudanca) {
        // A missing "position" key reads as 0, which selects the first option.
        int position = mudanca.getInt("position");
        try {
            List<Event> events = mBBEventTrigger.getEvents();
            // When the trigger has no events, the events of the selected option are used instead.
            // The stored value is the 1-based position, e.g. position 2 is stored as "3".
            if (events == null || events.isEmpty()) {
                Option option = null;
                if (mBBViewComponent.getComponent().getOptions() != null &&
                        !mBBViewComponent.getComponent().getOptions().isEmpty()) {
                    option = mBBViewComponent.getComponent().getOptions().get(position);
                    mBBViewComponent.getComponent().setValue((position + 1) + "");
                }
                // If there are no options, option is null here and the exception is caught and
                // logged below.
                events = option.getEvents();
            }
            if (events != null && !events.isEmpty()) {
                BBGatlingGun metralhadora = new BBGatlingGun(this.mScreenForm);
                for (Event event : events) {
                    metralhadora.shootAtTargets(event);
                }
            }
        } catch(Exception ex) {
            BBLog.e(BBItemSelectedObserver.class.getSimpleName(), "", ex);
        }
	}

	@Override
	public BBEventType registerTo() {
		return BBEventType.ON_ITEM_SELECTED;
	}

}
