package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.widget.CompoundButton;

import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;

/**
 * Implementação de {@link CompoundButton.OnCheckedChangeListener}
 * para servir como um delegator de
 * {@link OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)}
 * para a classe {@link BBObservable} e as suas classes concretas no evento onCheckedChange.
 */
public class BBEventCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

	private BBObservable mBBObservable;

    /**
     * Construtor para BBEventCheckedChangeListener.
     * @param bbObservable {@link BBObservable} padrao de onde o evento partiu.<br>
     * Deve ser um do tipo ou filho de BBObservable <b>com</b> suporte a ON_CHECKED_CHANGE.<br>
     *  Caso viole estas regras, o evento não será executado.
     */
	public BBEventCheckedChangeListener(BBObservable bbObservable) {
        if (bbObservable == null) {
            throw new IllegalArgumentException("bbObservable = null");
        }
		this.mBBObservable = bbObservable;
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Observers read the state under the "checked" key. BBSwitchValueCheckedUpdaterObserver
        // expects that exact key, so renaming it would break them.
        Bundle bundle = new Bundle();
        bundle.putBoolean("checked", isChecked);
        // Every observer of the observable is notified. Only those registered for
        // ON_CHECKED_CHANGE are expected to act.
        mBBObservable.notifyAll(buttonView, BBEventType.ON_CHECKED_CHANGE, bundle);
    }
}
