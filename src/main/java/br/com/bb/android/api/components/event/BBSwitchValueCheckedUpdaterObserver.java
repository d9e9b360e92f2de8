package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.components.BBSwitch;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;

/**
 * Implementação de BBObserver para ter seu método update
 * chamado para modificação do valor na model de um
 * {@link BBSwitch}
 * marcado pelo usuário. Para isto,
 * ela deve se registrar no {@link BBObservable} do componente desejado.
 */
public class BBSwitchValueCheckedUpdaterObserver implements BBObserver {
	
	private static final String TAG = BBSwitchValueCheckedUpdaterObserver.class.getSimpleName();
	
	private BBSwitch mBBSwitch;
	
	/**
	 * Construtor para BBSwitchValueCheckedUpdaterObserver
	 * @param bbSwitch Referência que será utilizada para atualizar o valor de acordo com as
	 * mudanças de tela
	 */
	public BBSwitchValueCheckedUpdaterObserver(BBSwitch bbSwitch) {
		this.mBBSwitch = bbSwitch;
	}

    @Override
    public void update(View comp, Bundle mudanca) {
        try {
            // Reads the "checked" key set by BBEventCheckedChangeListener. A missing key reads as
            // unchecked.
            boolean isChecked = mudanca.getBoolean("checked", false);
            mBBSwitch.getComponent().setSelected(isChecked);
        } catch (Exception ex) {
            BBLog.d(TAG+".update", "" + ex.getMessage());
        }
    }

	@Override
	public BBEventType registerTo() {
		return BBEventType.ON_CHECKED_CHANGE;
	}
}
