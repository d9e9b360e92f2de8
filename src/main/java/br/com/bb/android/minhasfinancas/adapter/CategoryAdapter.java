package br.com.bb.android.minhasfinancas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;

import java.util.List;

/**
 * Lista simples das categorias de um grupo, para a escolha rápida de categoria: uma linha com o
 * nome de cada categoria.
 */
public class CategoryAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<CategoryItem> mItens;

	public CategoryAdapter(Context context, List<CategoryItem> itens) {
		mContext = context;
		mItens = itens;
	}

	@Override
	public int getCount() {
		return mItens.size();
	}

	@Override
	public Object getItem(int position) {
		return mItens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mItens.get(position).getCodigoCategoriaTransacao();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_category_child_item, parent, false);
			// Nesta lista não se exclui nem se inclui categoria.
			convertView.findViewById(R.id.mf_category_delete_icon).setVisibility(View.GONE);
			convertView.findViewById(R.id.mf_add_new_category).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.mf_category_name))
				.setText(mItens.get(position).getNomeCategoriaTransacao());
		return convertView;
	}
}
