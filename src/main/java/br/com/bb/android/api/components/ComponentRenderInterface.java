/*
 * A contract for renderers that build a BBViewComponent from a parsed Component, given the
 * Context, the ScreenTree and a UIStyle.
 */
package br.com.bb.android.api.components;

import android.content.Context;

import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.UIStyle;

/***************************************************************************************************
 * Interface para renderização de componentes
 **************************************************************************************************/
public interface ComponentRenderInterface {

    /**
     * Interface fields are implicitly public, static and final, so every implementation shares
     * this '#' character.
     */
    public static final char PLACE_HOLDER = '#';

    //--------------------------------------------------------------------------------------------//

    public abstract BBViewComponent componentFactory(Context context,
                                                     Component component,
                                                     ScreenTree screenTree, UIStyle style);
}
