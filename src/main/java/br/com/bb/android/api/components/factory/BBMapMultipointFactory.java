/*
 * Renders a multipoint map component by building a BBMapMultipoint from the parsed component and
 * setting the component on it again. It returns the map view's getRootView() result, not the
 * BBMapMultipoint itself, as the rendered element.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;

import br.com.bb.android.api.components.BBMapMultipoint;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.UIStyle;

public class BBMapMultipointFactory extends AbstractComponentRendererFactory {

    @Override
    public BBViewComponent componentFactory(Context context, Component component, ScreenTree baseScreenTree, UIStyle rowGroup) {
        BBMapMultipoint mapView = new BBMapMultipoint(context, component);
        mapView.setComponent(component);
        return mapView.getRootView();
    }
}
