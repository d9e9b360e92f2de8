package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.components.ScreenForm;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Event;

import java.util.List;

/**
 * Implementação de {@link br.com.bb.android.api.observer.BBObserver} para ter seu método update
 * chamado para modificação do valor na model de uma
 * <lang langtag="java" type="java/code">{@link BBEditText}</lang>
 * quando uma mudança na tela é detectata por um
 * <lang langtag="java" type="java/code">{@link android.text.TextWatcher}</lang>. Para isto,
 * ela deve se registrar no <lang langtag="java" type="java/code">{@link BBObservable}</lang> do
 * componente desejado.
 */
public class BBEditTextValueUpdaterObserver implements BBObserver {
	
	private static final String TAG = BBEditTextValueUpdaterObserver.class.getSimpleName();

    private BBEditText mBBEditText;

    private ScreenForm mScreenForm;
	
	/**
	 * Construtor para BBEditTextValueUpdaterObserver
	 * @param bbEditText Referência que será utilizada para atualizar o valor de acordo
	 * com as mudanças de tela
	 */
	public BBEditTextValueUpdaterObserver(BBEditText bbEditText) {
        if (bbEditText == null) {
            throw new IllegalArgumentException("bbEditText = null");
        }
		this.mBBEditText = bbEditText;
	}

    /**
     * Construtor para BBEditTextValueUpdaterObserver
     * @param bbEditText Referência que será utilizada para atualizar o valor de acordo
     * com as mudanças de tela
     * @param screenForm {@link ScreenForm} de onde o evento partiu.
     */
    public BBEditTextValueUpdaterObserver(BBEditText bbEditText, ScreenForm screenForm) {
        // Both arguments are required here, unlike the one-argument constructor, which leaves the
        // ScreenForm null.
        if (bbEditText == null || screenForm == null) {
            throw new IllegalArgumentException("bbEditText or screenForm is null");
        }
        this.mBBEditText = bbEditText;
        this.mScreenForm = screenForm;
    }

    @Override
    public void update(View comp, Bundle mudanca) {
        try {
            // A missing "text" key becomes an empty string. A key present with a null value stays
            // null and reaches setValue as null.
            String texto = mudanca.getString("text", "");
            // The model value is updated before any events fire, so conditions read by
            // BBGatlingGun already see the new text.
            mBBEditText.getComponent().setValue(texto);
            
            List<Event> events = mBBEditText.getComponent().getEvents();
            // Events fire only when a ScreenForm was given. An observer built with the
            // one-argument constructor only updates the value.
            if (events != null && !events.isEmpty() && mScreenForm != null) {
                BBGatlingGun metralhadora = new BBGatlingGun(mScreenForm);
                metralhadora.shootAtTargets(events);
            }
        } catch (Exception ex) {
            // Any failure, including a null bundle, is logged at debug level and dropped, so one
            // bad update never reaches the TextWatcher caller.
            BBLog.d(TAG+".update", "" + ex.getMessage());
        }
    }

    @Override
    public BBEventType registerTo() {
        return BBEventType.ON_VALUE_CHANGE;
    }
}
