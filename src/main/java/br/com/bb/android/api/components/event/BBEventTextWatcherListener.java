package br.com.bb.android.api.components.event;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;

/**
 * Implementação de {@link TextWatcher} para notificar o
 * <lang langtag="java" type="java/code">{@link BBObservable}</lang>
 * de uma mudança de valor na tela.
 */
public class BBEventTextWatcherListener implements TextWatcher {

    private BBObservable mBBObservable;

    /**
     * Construtor que recebe um <lang langtag="java" type="java/code">{@link BBObservable}</lang>
     * @param bbObservable {@link BBObservable} padrao de onde o evento partiu.<br>
     * Deve ser um do tipo ou filho de BBObservable <b>com</b> suporte a ON_VALUE_CHANGE<br>
     *  Caso viole estas regras, o evento não será executado.
     */
    public BBEventTextWatcherListener(BBObservable bbObservable) {
        if (bbObservable == null) {
            throw new IllegalArgumentException("bbObservable = null");
        }
        this.mBBObservable = bbObservable;
    }

    /**
     * Both empty callbacks are required by the TextWatcher interface. Only afterTextChanged
     * carries the change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // NAO ELIMINAR! NECESSARIO TER UM TEXTWATCHER ATIVO
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // NAO ELIMINAR! NECESSARIO TER UM TEXTWATCHER ATIVO
    }

    @Override
    public void afterTextChanged(Editable s) {
        Bundle bundle = new Bundle();
        // The "text" key is the one BBEditTextValueUpdaterObserver reads. A null Editable is
        // passed on as a null value.
        bundle.putString("text", s != null ? s.toString() : null);
        // When the observable is itself the BBEditText it is passed as the source view. Otherwise
        // observers receive a null view.
        if(mBBObservable instanceof BBEditText){            
            mBBObservable.notifyAll((BBEditText)mBBObservable, BBEventType.ON_VALUE_CHANGE, bundle);
        }else{
            mBBObservable.notifyAll(null, BBEventType.ON_VALUE_CHANGE, bundle);
        }
    }
}
