package br.com.bb.android.minhasfinancas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;

import java.util.List;

/**
 * Lista de grupos de categoria pelos seus códigos, com ícone, cor e nome de cada grupo. O código
 * -1 é a linha "Ver todas", que abre a lista completa de categorias; o id de cada linha é o
 * código do grupo.
 */
public class CategoryGroupAdapter extends BaseAdapter {

	public static final int VER_TODAS = -1;

	private final Context mContext;
	private final List<Integer> mCodigosGrupos;

	public CategoryGroupAdapter(Context context, List<Integer> codigosGrupos) {
		mContext = context;
		mCodigosGrupos = codigosGrupos;
	}

	@Override
	public int getCount() {
		return mCodigosGrupos.size();
	}

	@Override
	public Object getItem(int position) {
		return mCodigosGrupos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mCodigosGrupos.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_category_group_item, parent, false);
		}
		ImageView icone = (ImageView) convertView.findViewById(R.id.mf_category_group_icon);
		TextView nome = (TextView) convertView.findViewById(R.id.mf_category_group_name);

		int codigo = mCodigosGrupos.get(position);
		if (codigo == VER_TODAS) {
			icone.setVisibility(View.INVISIBLE);
			nome.setText("Ver todas");
		} else {
			Group grupo = GroupSqlite.getInstance(mContext).getById(codigo);
			icone.setVisibility(View.VISIBLE);
			icone.setImageResource(grupo.getIcon());
			icone.setColorFilter(Color.parseColor(grupo.getCodigoCorGrupoCategoria()));
			nome.setText(grupo.getNomeGrupoCategoriaTransacao());
		}
		return convertView;
	}
}
