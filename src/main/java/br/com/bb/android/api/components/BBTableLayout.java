/*
 * A TableLayout that holds the parsed Component and Validation attached to it, plus two flags,
 * header and segmented, which it only stores and reports back. hasName is true only when a
 * Component is set and StringUtil.isEmptyString judges its name non-empty.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

public class BBTableLayout extends TableLayout implements BBViewComponent, BBHeader {

    private Component mComponent;
    private Validation mValidation;

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean mHeader = false;
    private boolean mSegmented = false;

    public BBTableLayout(Context context) {
        super(context);
    }

    public BBTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Component getComponent() {
        return mComponent;
    }

    @Override
    public Validation getValidation() {
        return mValidation;
    }

    @Override
    public boolean hasName() {
        // A null Component gives false instead of throwing, so this check can guard a later
        // getComponent().getName().
        return (getComponent() != null && !StringUtil.isEmptyString(getComponent().getName()));
    }

    @Override
    public boolean isHeader() {
        return mHeader;
    }

    @Override
    public boolean isSegmented() {
        return mSegmented;
    }

    @Override
    public void setComponent(Component component) {
        this.mComponent = component;
    }

    @Override
    public void setHeader(boolean header) {
        this.mHeader = header;
    }

    @Override
    public void setSegmented(boolean segmented) {
        this.mSegmented = segmented;
    }

    @Override
    public void setValidation(Validation validation) {
        this.mValidation = validation;
    }
}
