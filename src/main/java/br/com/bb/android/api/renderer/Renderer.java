/*
 * Contract for building the Android view of a parsed screen for a profile type, with an overload
 * that also receives a minimum height.
 */
package br.com.bb.android.api.renderer;

import android.content.Context;
import android.view.View;

import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.parser.layout.ProfileType;

public interface Renderer {
	View buildNewView(Context context, Screen screen,
			ProfileType profileType) throws RendererException;

	View buildNewView(Context context, Screen screen, Integer minHeight,
			ProfileType profileType) throws RendererException;
}
