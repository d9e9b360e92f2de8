/*
 * Adapts notification icons for a list or grid widget. Each view is built once by the shared view
 * factory from the icon and its protocol, is given its position as view id, and is cached by
 * position.
 */
package br.com.bb.android.customs.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.dto.IconeDeNotificacao;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.mov.componentes.Icone;

import java.util.List;

public class IconeDeNotificacaoAdapter extends BaseAdapter {
	private BuilderViewFactory viewFactory = BuilderViewFactory.getInstancia();

	private List<IconeDeNotificacao> icones;
	/**
	 * Same length as icones; a null slot means the view is not built yet.
	 */
	private View[] iconeCache;
	private BaseActivity activityOrigem;
	
	public IconeDeNotificacaoAdapter(BaseActivity activity, List<IconeDeNotificacao> icones) {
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
		if (iconeCache[position] == null) {
			Icone icone = null;
			// The list holds IconeDeNotificacao objects, and each is passed to the factory as an
			// Icone.
			if (icones.get(position) instanceof Icone){
				icone = icones.get(position);
			}
			
			view = this.viewFactory.obterView(icone,
					activityOrigem, "", false, (Protocolo) icone.getProtocolo());
			// The view id equals the position, so getId() on a view gives back its index; for
			// example, the third icon gets id 2.
			view.setId(position);
			iconeCache[position] = view;
		} else {
			view = iconeCache[position];
		}
		return view;
	}

}
