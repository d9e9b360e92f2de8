/*
 * Returns a new empty table layout, ignoring the component, screen tree and style it is given.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;

import br.com.bb.android.api.components.BBTableLayout;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.UIStyle;

public class BBTableLayoutFactory extends AbstractComponentRendererFactory {
	
	@Override
	public BBViewComponent componentFactory(Context c, Component componente, ScreenTree arvoreDeTelas,UIStyle layout) {
		return new BBTableLayout(c);
	}


}
