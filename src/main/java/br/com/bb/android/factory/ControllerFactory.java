/*
 * Static factory methods that each return a new concrete controller typed as BaseController, so
 * callers depend only on the base type.
 */
package br.com.bb.android.factory;

import br.com.bb.android.controller.AutoAjustavelController;
import br.com.bb.android.controller.BaseController;
import br.com.bb.android.controller.ConteinerController;
import br.com.bb.android.controller.InicioController;
import br.com.bb.android.controller.MenuIconicoController;
import br.com.bb.android.controller.OfertaController;
import br.com.bb.android.controller.TabelaController;

public final class ControllerFactory {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private ControllerFactory() {
	}

	/**
	 * Each method creates a new controller per call; nothing is cached, unlike the singleton
	 * builder factories.
	 */
	public static BaseController novoOfertaController() {
		return new OfertaController();
	}

	public static BaseController novoMenuIconicoController() {
		return new MenuIconicoController();
	}

	public static BaseController novoInicioController() {
		return new InicioController();
	}

	public static BaseController novoTabelaController() {
		return new TabelaController();
	}

	public static BaseController novoAutoAjustavelController() {
		return new AutoAjustavelController();
	}
	
	public static BaseController novoConteinerController() {
		return new ConteinerController();
	}
}
