package br.com.bb.android.api.components;

import br.com.bb.android.api.components.handler.BBFocusChangeValidator;
import br.com.bb.android.api.observer.BBObservable;

/**
     * Interface que define os métodos comuns de um spinner Mobile Banking. Em outras palavras, todo componente
     * spinner deve implementar obrigatoriamente os seguintes métodos
     */
    public interface BBBaseSpinner extends BBViewComponent, BBInputView, BBObservable {

        /**
         * Método utilizado para setar o listener responsável pela monitoração de eventos
         * de foco do componentes. Por padrão sempre uma impltação de BBFocusChangeValidator
         * deve ser passado ao método
         * @param listener - Listener que interceptará eventos de foco recebidos
         */
        public void setBBOnFocusChangeListener(BBFocusChangeValidator listener);

    }
