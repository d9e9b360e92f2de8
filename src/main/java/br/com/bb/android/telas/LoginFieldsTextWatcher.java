/*
 * Gives BBTextWatcherFormatter the settings for one field: the field it watches, its mask, input
 * rule and keyboard type, whether focus moves on, and to which field. Every value comes from the
 * constructor or a setter and is returned unchanged. Only setSelection adds behaviour.
 */
package br.com.bb.android.telas;

import android.view.View;
import android.widget.EditText;

import br.com.bb.android.api.components.KeyboardType;
import br.com.bb.android.api.components.handler.BBTextWatcherFormatter;
import br.com.bb.android.util.parser.InputRule;

public class LoginFieldsTextWatcher extends BBTextWatcherFormatter {

    private EditText mEditText;
    private EditText nextFocus = null;
    private InputRule mRule;
    private KeyboardType mKeyboardType;
    private String		 mMask;
    /**
     * True by default, so focus passes on unless setPassFocus(false) is called.
     */
    private boolean 	 mPassFocus = true;

    public LoginFieldsTextWatcher(EditText editText,String mask,InputRule rule,KeyboardType keyboardType) {
        mEditText 	 = editText;
        mMask     	 = mask;
        mRule        = rule;
        mKeyboardType = keyboardType;
    }

    public LoginFieldsTextWatcher(EditText editText,String mask,InputRule rule,String keyboardType) {
        // The string form resolves the keyboard type through KeyboardType.retrieveKeyboardType
        // before delegating.
        this(editText, mask, rule, KeyboardType.retrieveKeyboardType(keyboardType));
    }
    public void setPassFocus(boolean passFocus){
        mPassFocus = passFocus;
    }

    @Override
    public InputRule getRule() {
        return mRule;
    }

    @Override
    public View getView() {
        return mEditText;
    }


    @Override
    public void setSelection(int position) {
        // Só altera a seleção quando o fim da seleção atual alcança a posição informada
        if (mEditText.getSelectionEnd() >= position) {
            // For example, with the selection end at 6 and position 5, the cursor moves to 5; with
            // the end at 4 it stays, so a reformat never pushes the cursor forward.
            mEditText.setSelection(position);
        }
    }

    @Override
    public KeyboardType getKeyboardType() {
        return mKeyboardType;
    }

    @Override
    protected String getMask() {
        return mMask;
    }

    @Override
    public boolean isToPassFocus() {
        return mPassFocus;
    }

    /**
     * Define o {@link EditText} para o qual o foco deve ser movido.
     */
    public void setNextFocus(EditText nextFocus) {
        this.nextFocus = nextFocus;
    }

    @Override
    protected EditText getNextFocus() {
        // Null until setNextFocus is called.
        return nextFocus;
    }
}
