/*
 * Returns a view for a cell by picking a builder class from the cell's type name, creating that
 * builder by reflection on first use and caching it by class name. Only two cell types are
 * registered, and reflection errors are logged and produce null.
 */
package br.com.bb.android.factory;

import android.view.View;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.BuilderCelula;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.utils.RenderImplEnum;
import br.com.bb.mov.componentes.CelulaAbstrata;

import java.util.HashMap;
import java.util.Map;

public final class BuilderCelulaFactory extends BaseFactory {

	private final static String PACKAGE = "br.com.bb.android.customs.builder.view.";
	private static Map<String, String> mapBuilderImpl = new HashMap<String, String>();
	/**
	 * Builder instances keyed by class name, reused across every call for that cell type.
	 */
	private static final Map<String, BuilderCelula> mapCelulaImpl = new HashMap<String, BuilderCelula>();
	private static BuilderCelulaFactory builderFactory;
	
	
	private BuilderCelulaFactory() {
		populaMapa();
	}

	public static BuilderCelulaFactory getInstancia() {
		if (builderFactory == null) {
			builderFactory = new BuilderCelulaFactory();
		}
		return builderFactory;
	}
	
	private void populaMapa() {
		// Keys must match what UtilComponente.obterNomeCelula returns for a cell, or the lookup
		// misses.
		mapBuilderImpl.put(ObjetoJSON.celula.toString(), PACKAGE + 
				RenderImplEnum.CelulaRenderImpl.toString());			
		mapBuilderImpl.put(ObjetoJSON.celulaSocial.toString(), PACKAGE + 
				RenderImplEnum.CelulaSocialRenderImpl.toString());			
	}
	
	public View obterCelula(CelulaAbstrata celula, BaseActivity activity) throws BaseException {

		BuilderCelula builderCelula = null;
		
		try {
			
			// A cell type that is not registered gives a null name, and the
			// method returns null.
			String nomeImpl = mapBuilderImpl.get(UtilComponente.obterNomeCelula(celula));				
			if(nomeImpl == null){
				return null;
			}
			if(mapCelulaImpl.containsKey(nomeImpl)){
				builderCelula = mapCelulaImpl.get(nomeImpl);
			}else{
				// Only the three reflection exceptions below are caught; a ClassCastException
				// propagates to the caller.
				builderCelula = (BuilderCelula) Class.forName(nomeImpl).newInstance();
				mapCelulaImpl.put(nomeImpl, builderCelula);
			}						
			
		} catch (IllegalAccessException e) {
				this.getLogger().log(e);
			
		} catch (InstantiationException e) {
			this.getLogger().log(e);
			
		} catch (ClassNotFoundException e) {
			this.getLogger().log(e);
			
		}

		// A failed load leaves builderCelula null, so the method returns null instead of building;
		// exceptions from buildCelula itself are not caught here.
		return builderCelula != null ? builderCelula.buildCelula(celula, activity) : null;
	}
	
}
