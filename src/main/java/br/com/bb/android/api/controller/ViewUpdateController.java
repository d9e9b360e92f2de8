/*
 * Builds Android views from parsed screen definitions by handing each one to a new BaseRenderer,
 * and finds screens inside a Container. The Container overload renders the screen that
 * findRootScreen returns, and findScreen looks one up by name. No state is kept between calls.
 */
package br.com.bb.android.api.controller;

import android.content.Context;
import android.view.View;

import br.com.bb.android.api.parser.Container;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.parser.layout.ProfileType;
import br.com.bb.android.api.renderer.BaseRenderer;
import br.com.bb.android.api.renderer.RendererException;

public class ViewUpdateController {

	public View beginViewUpdate(Container container, Context context,
			ProfileType profile) throws RendererException {
		// A null container or an empty screen list gives a null rootScreen, which is still passed
		// to the renderer.
		Screen rootScreen = findRootScreen(container);
		BaseRenderer renderer = new BaseRenderer();
		return renderer.buildNewView(context, rootScreen, profile);
	}

	public View beginViewUpdate(Screen screen, Context context,
			ProfileType profile) throws RendererException {
		BaseRenderer renderer = new BaseRenderer();
		return renderer.buildNewView(context, screen, profile);
	}

	public View beginViewUpdate(Screen screen, Context context,
			Integer identifier, ProfileType profile) throws RendererException {
		BaseRenderer renderer = new BaseRenderer();
		return renderer.buildNewView(context, screen, identifier, profile);
	}

	/**
	 * Takes the screen at index 0, or returns null when the container or its screen list is null
	 * or empty.
	 */
	public static Screen findRootScreen(Container container) {
		Screen result = null;
		if (container != null && container.getScreens() != null
				&& !container.getScreens().isEmpty()) {
			result = container.getScreens().get(0);
		}
		return result;
	}

	/**
	 * Gives the first screen whose non-null name equals screenName, or null when none matches; a
	 * null screenName never matches.
	 */
	public Screen findScreen(String screenName, Container container) {
		Screen result = null;
		if (container != null && container.getScreens() != null
				&& !container.getScreens().isEmpty()) {
			for (Screen currentScreen : container.getScreens()) {
				if (currentScreen.getName() != null
						&& currentScreen.getName().equals(screenName)) {
					result = currentScreen;
					break;
				}
			}
		}
		return result;
	}

}
