/*
 * Static accessors that hand callers render objects typed only as Render, so screen code does not
 * depend on the concrete render classes. Each accessor returns whatever its render class's
 * getInstancia gives.
 */
package br.com.bb.android.factory;

import br.com.bb.android.render.AutoAjustavelRender;
import br.com.bb.android.render.ConteinerRender;
import br.com.bb.android.render.InicioRender;
import br.com.bb.android.render.MenuIconicoRender;
import br.com.bb.android.render.NotificacaoRender;
import br.com.bb.android.render.OfertaRender;
import br.com.bb.android.render.TabelaRender;
import br.com.bb.android.service.Render;

/**
 * Classe que representa a factory de Render's
 */
public final class RenderFactory {

    /**
     * Construtor
     */
    private RenderFactory() {
    }

    /**
     * Metodo que retorna um novo {@link OfertaRender}
     *
     * @return instancia de {@link OfertaRender}
     */
    public static Render novoOfertaRender() {
        // Delegates to getInstancia rather than constructing an object itself.
        return OfertaRender.getInstancia();
    }
    
    public static Render novoMenuIconicoRender() {
    	return MenuIconicoRender.getInstancia();
	}
    
    public static Render novoInicioRender() {
		return InicioRender.getInstancia();
	}
    
    public static Render novoNotificacaoRender() {
		return NotificacaoRender.getInstancia();
	}

    /**
     * This accessor is backed by TabelaRender's instance, not a render class of its own.
     */
    public static Render novoInstalarAplicativoRender() {
		return TabelaRender.getInstancia();
	}

    public static Render novoAutoAjustavelRender() {
    	return AutoAjustavelRender.getInstancia();
	}
    
    public static Render novoConteinerRender() {
		return ConteinerRender.getInstancia();
	}

}
