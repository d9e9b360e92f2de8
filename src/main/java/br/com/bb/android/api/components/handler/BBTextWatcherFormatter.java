package br.com.bb.android.api.components.handler;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import br.com.bb.android.api.components.KeyboardType;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.utils.PhoneMaskUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.parser.InputRule;

import logging.Logger;

/**
 * Este Text watcher é utilizado como uma interface entre o editText do texto de forma que ele possa
 * receber o conceito de mascaras e diminuir a impedancia entre os componentes do android junto com a
 * camada do protocolo e componentes do BB.
 *
 * O concito de mascara é aplicado a partir da propriedade mask enviada pelo componente xml e aplicada
 * no componente durante sua criação. A mascara é armazenada e utilizada na criação deste TextWatcher
 *
 *
 */
public abstract class BBTextWatcherFormatter implements TextWatcher {

    /**
     * This guards against re-entry. editable.replace below fires afterTextChanged again, and the
     * flag makes that nested call return at once.
     */
    protected boolean mSelfChanged;
    /**
     * This holds the text before the current edit. applyMask compares against it to tell whether
     * the user is typing or deleting, and it is reset after every pass.
     */
    protected String mBeforeText = "";

    @Override
    public void afterTextChanged(Editable editable) {
        if (mSelfChanged) {
            return;
        }
        mSelfChanged = true;
        try {
            if (editable != null && editable.length() > 0) {
                String mask = getMask();
                if (!StringUtil.isEmptyString(mask)) {

                    String formatedString = applyMask(editable, mask);
                    if (formatedString != null && !formatedString.equals(editable.toString())) {
                        // se mudou tem que reescrever no text
                        editable.replace(0, editable.length(), formatedString, 0, formatedString.length());
                    }

                    // The cursor is moved to the end of the masked text. A null from applyMask
                    // would throw here and is caught below.
                    setSelection(formatedString.length());
                }
            }
        } catch (Exception e) {
            // blindando erro inesperado
            Logger.errorWithThrowable(BBEditTextHandler.class.getSimpleName(),
                    "" , e);
        } finally {
            // Resetting in finally ensures an exception cannot leave the watcher permanently
            // disabled.
            mSelfChanged = false;
            mBeforeText = "";
        }


        // Phone masks pass focus once the text is 15 characters long, regardless of isToPassFocus.
        // Other masks pass focus when the text length equals the mask length and isToPassFocus is
        // true.
        if(PhoneMaskUtil.isTelephone(getMask()) ? editable.length() == 15 : (!StringUtil.isEmptyString(getMask()) && editable.length() == getMask().length() && isToPassFocus())) {
            passFocus();
        }
    }

    protected String applyMask(Editable editable, String mask) {
        String formatedString = null;
        if (InputRule.isMod11(getRule())) {
            // A longer text than before means characters were added. For example, "12" to "123" is
            // adding, and "123" to "12" is deleting.
            boolean isAdding = editable.length() > mBeforeText.length();
            formatedString = RendererUtils.applyMode11Mask(editable, mask, isAdding);
        } else if(PhoneMaskUtil.isTelephone(mask)) {
            formatedString = PhoneMaskUtil.insert(editable, mBeforeText);
        } else {
            formatedString = RendererUtils.applySimpleMask(editable, mask, getKeyboardType());
        }

        return formatedString;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mBeforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Pega o keytype para saber o caractere definido pelo sistema para teclado numerico
     * @return
     */
    public abstract KeyboardType getKeyboardType();

    /**
     * Metódo para obter o componente enviado na criação do Text Watcher
     * @return
     */
    public abstract View getView();

    /**
     *
     * @return boolean determinando se o foco do teclado deve passar automaticamente para o proximo componente
     */
    public abstract boolean isToPassFocus();

    /**
     *
     * @return Retorna a mascara do componente
     */
    protected abstract String getMask();

    public abstract InputRule getRule();

    /**
     * Retorna o proximo campo que deve receber o foco, ou null para pesquisa-lo na árvore a partir da view.
     * @return
     */
    protected abstract EditText getNextFocus();


    public abstract void setSelection(int position);

    /**
     * Percorre o layout para ver qual o proximo componente do focus do teclado e passa para ele.
     */
    protected void passFocus() {
        View next = getNextFocus();
        // Without an explicit next field, the next field is searched for downward from this view.
        // Only an EditText or DatePicker receives focus.
        if (next == null) {
            next = getView().focusSearch(View.FOCUS_DOWN);
        }
        if (next instanceof EditText || next instanceof DatePicker){
            next.requestFocus();
        }
    }
}
