/*
 * A contract shared by the rendered views. Each holds the parsed Component it was built from, an
 * optional Validation and a segmented flag, all set and read through plain accessors.
 */
package br.com.bb.android.api.components;

import br.com.bb.android.api.parser.Component;

/***************************************************************************************************
 * Representa um componente que possui uma instancia do component.
 **************************************************************************************************/
public interface BBViewComponent {

    Component getComponent();

    //--------------------------------------------------------------------------------------------//

    Validation getValidation();

    //--------------------------------------------------------------------------------------------//

    boolean hasName();

    //--------------------------------------------------------------------------------------------//

    boolean isSegmented();

    //--------------------------------------------------------------------------------------------//

    void setComponent(Component component);

    //--------------------------------------------------------------------------------------------//

    void setSegmented(boolean segmented);

    //--------------------------------------------------------------------------------------------//

    void setValidation(Validation validation);

    //--------------------------------------------------------------------------------------------//
}
