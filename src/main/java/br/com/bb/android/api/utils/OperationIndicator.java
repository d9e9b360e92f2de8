/*
 * Holds a mutable text and two independent credit and debit flags, both false by default. Nothing
 * links the two flags, so either, both or neither may be set.
 */
package br.com.bb.android.api.utils;

public class OperationIndicator {

    private boolean mCreditIndicator = false;

    private boolean mDebitIndicator = false;

    private String mText;

    public String getText() {
        return this.mText;
    }

    public boolean isCreditIndicator() {
        return this.mCreditIndicator;
    }
    
    public boolean isDebitIndicator() {
        return mDebitIndicator;
    }
    
    public void setCreditIndicator(boolean creditIndicator) {
        this.mCreditIndicator = creditIndicator;
    }

    public void setDebitIndicator(boolean debitIndicator) {
        mDebitIndicator = debitIndicator;
    }

    public void setText(String text) {
        this.mText = text;
    }

}
