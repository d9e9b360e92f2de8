/*
 * Feeds icon components to a list or grid widget, building each view once through the shared view
 * factory from the icon, its protocol and the source activity, and caching it by position.
 */
package br.com.bb.android.customs.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.mov.componentes.Icone;

import java.util.List;

public class IconeAdapter extends BaseAdapter {
	private BuilderViewFactory viewFactory = BuilderViewFactory.getInstancia();

	private List<Icone> icones;
	/**
	 * Same length as icones; a null slot means the view for that position has not been built yet.
	 */
	private View[] iconeCache;
	private BaseActivity activityOrigem;
	
	public IconeAdapter(BaseActivity activity, List<Icone> icones) {
		this.activityOrigem = activity;
		this.icones = icones;
		this.iconeCache = new View[icones.size()];
		}

	@Override
	public int getCount() {
		return this.icones.size();
	}

	@Override
	public Object getItem(int position) {
		return icones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// convertView is ignored, and the cached view for the position is reused instead.
		if (iconeCache[position] == null) {
			Icone icone = null;
			if (icones.get(position) instanceof Icone){
				icone = icones.get(position);
			}
			
			// Each icon is rendered with an empty string and false, and its protocol is cast to
			// Protocolo.
			view = this.viewFactory.obterView(icone,
					activityOrigem, "", false, (Protocolo) icone.getProtocolo());
			iconeCache[position] = view;
		} else {
			view = iconeCache[position];
		}
		return view;
	}


}
