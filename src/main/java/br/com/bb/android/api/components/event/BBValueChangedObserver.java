package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenForm;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Event;

import java.util.List;

/**
 * Implementação para o evento onValueChange. Este evento é acionado quando o usuário
 * altera o valor de um componente da tela.
 */
public class BBValueChangedObserver implements BBObserver {
	
	private static final String TAG = "BBValueChangedObserver";

    private BBViewComponent mBBViewComponent;
	
	private BBEventTrigger mBBEventTrigger;
	
	private ScreenForm mScreenForm;

    /**
     * Construtor para BBValueChangedObserver.
     * @param bbViewComponent {@link BBViewComponent} padrao de onde o evento partiu.
     * @param bbEventTrigger {@link BBEventTrigger} de onde o evento partiu.<br>
     * Deve ser um do tipo ou filho de BBObservable <b>com</b> suporte a ON_VALUE_CHANGE.<br>
     *  Caso viole estas regras, o evento não será executado.
     * @param screenForm {@link ScreenForm} de onde o evento partiu.
     */
	public BBValueChangedObserver(BBViewComponent bbViewComponent, BBEventTrigger bbEventTrigger,
                                  ScreenForm screenForm) {
		// No argument is checked, so a null trigger surfaces only as a logged exception in update.
		this.mBBViewComponent = bbViewComponent;
		this.mBBEventTrigger = bbEventTrigger;
		this.mScreenForm = screenForm;
	}

    @Override
    public void update(View comp, Bundle mudanca) {
        try {
            // Only the trigger's events fire. The bundle contents are not used.
            List<Event> events = mBBEventTrigger.getEvents();
            if (events != null && !events.isEmpty()) {
                BBGatlingGun metralhadora = new BBGatlingGun(this.mScreenForm);
                for (Event event : events) {
                    metralhadora.shootAtTargets(event);
                }
            }
        } catch(Exception ex) {
            BBLog.e(TAG, "", ex);
        }
    }

	@Override
	public BBEventType registerTo() {
		return BBEventType.ON_VALUE_CHANGE;
	}
}
