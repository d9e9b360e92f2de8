package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.BBBaseSpinner;
import br.com.bb.android.api.components.ScreenForm;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Event;
import br.com.bb.android.api.parser.Option;

/**
 * Implementação de BBObserver para ter seu método update
 * chamado para modificação do valor na model de um
 * {@link android.widget.Spinner}
 * selecionado pelo usuário. Para isto,
 * ela deve se registrar no {@link BBObservable} do componente desejado.
 */
public class BBSpinnerValueSelectedUpdaterObserver implements BBObserver {
	
	private static final String TAG = BBSpinnerValueSelectedUpdaterObserver.class.getSimpleName();

    private BBBaseSpinner mBBSpinner;

    private ScreenForm mScreenForm;

    /**
     * Construtor para BBSpinnerValueSelectedUpdaterObserver
     * @param bbSpinner Referência que será utilizada para atualizar o valor de acordo com as
     * mudanças de tela
     * @param screenForm {@link ScreenForm} de onde o evento partiu.
     */
    public BBSpinnerValueSelectedUpdaterObserver(BBBaseSpinner bbSpinner, ScreenForm screenForm) {
        // Neither argument is checked. A null spinner fails inside update and is only logged.
        mBBSpinner = bbSpinner;
        mScreenForm = screenForm;
    }

    @Override
    public void update(View comp, Bundle mudanca) {
        try {
            int position = mudanca.getInt("position");
            Option option = null;
            if (mBBSpinner.getComponent().getOptions() != null &&
                    !mBBSpinner.getComponent().getOptions().isEmpty()) {
                // The position indexes the options list directly. An out-of-range position throws
                // and is caught below.
                option = mBBSpinner.getComponent().getOptions().get(position);
            }
            
            if (option != null) {
                // The option's own value is stored, unlike BBItemSelectedObserver, which stores
                // the 1-based position.
                mBBSpinner.getComponent().setValue(option.getValue());

                BBGatlingGun metralhadora = new BBGatlingGun(mScreenForm);
                for (Event event : option.getEvents()) {
                    metralhadora.shootAtTargets(event);
                }
            }
        } catch (Exception ex) {
            BBLog.d(TAG+".update", "" + ex.getMessage());
        }
    }

    @Override
    public BBEventType registerTo() {
        return BBEventType.ON_ITEM_SELECTED;
    }
}
