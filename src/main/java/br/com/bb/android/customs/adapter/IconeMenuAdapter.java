/*
 * Adapts the user's menu preferences into icon views for a grid, building each one lazily with the
 * iconic menu renderer and caching it by position. The constructor also updates session state: it
 * stores the preferences when the iconic menu is already rendered, and it clears the favorites on
 * every construction.
 */
package br.com.bb.android.customs.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.bb.android.Global;
import br.com.bb.android.contrato.Menu;
import br.com.bb.android.customs.builder.BuilderItenMenu;
import br.com.bb.android.customs.builder.view.IconeMenuIconicoRenderImpl;
import br.com.bb.android.dto.IconeDTO;

import java.util.List;

public class IconeMenuAdapter extends BaseAdapter {
	private Global global = Global.getSessao();
	
	private List<Menu> preferencias;
	private View[] iconeCache;
	private Activity activityOrigem;
		
	public IconeMenuAdapter(Activity activity, List<Menu> preferencias) {
		this.activityOrigem = activity;
		this.preferencias = preferencias;
		if(global.isMenuIconicoRenderizado()){
			global.setPreferencias(preferencias);
		}
		// Runs on every construction, whatever the rendered flag says.
		global.limpaFavoritos();
		this.iconeCache = new View[preferencias.size()];
	}

	@Override
	public int getCount() {
		return this.preferencias.size();
	}

	@Override
	public Object getItem(int position) {
		return preferencias.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Built once per position; convertView is not used.
		if (iconeCache[position] == null) {
			Menu menu = null;
			if (preferencias.get(position) instanceof IconeDTO){
				menu = preferencias.get(position);
			}
			// A new renderer instance is created for each position that is not cached yet.
			BuilderItenMenu build = new IconeMenuIconicoRenderImpl();
			// The menu item itself is given its position as id before it is rendered, so the id
			// changes on the shared preference object.
			menu.setId(position);
			view = build.buildOpcao(menu, this.activityOrigem);
			
			iconeCache[position] = view;
		} else {
			view = iconeCache[position];
		}
		return view;
	}
}
