/*
 * Supplies the views for a gallery of offer images, one per CortinaItem taken from a BBCortina.
 * Views are built lazily in getView and cached by position in a fixed array, so the framework's
 * calls to getView reuse a view once its image has loaded. An image is fetched through
 * GerenciadorImagem at screen size. A successful load registers the bitmap with the current
 * BaseActivity and marks the view with the "ok" tag. A view whose load failed stays untagged and
 * is rebuilt on the next getView for that position.
 */
package br.com.bb.android.customs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBCortina;
import br.com.bb.android.customs.BBImageView;
import br.com.bb.android.customs.adapter.item.CortinaItem;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.GerenciadorImagem;

import java.util.List;

public class OfertaAdapter extends BaseAdapter {

	/**
	 * Shared image service instance that fetches and decodes each item's bitmap.
	 */
	private GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();

	/**
	 * Cache of built views indexed by position; sized once in the constructor, so items added to
	 * the list later have no slot.
	 */
	private View[] imagens;
	private Context context;
	private List<CortinaItem> itens;

	public OfertaAdapter(BBCortina bbCortina) {
		this.itens = bbCortina.getListaCortinaItem();
		context = bbCortina.getContext();
		imagens = new View[itens.size()];
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	// Obtém o item pelo parâmetro posição
	@Override
	public Object getItem(int position) {
		return imagens[position];
	}

	// Obtém o id do item pelo parâmetro posição
	@Override
	public long getItemId(int position) {
		return position;
	}

	// Obtém a view pelo parâmetro posição; recria a imagem enquanto ela não tiver sido carregada
	@Override
	public View getView(int position, final View convertView, final ViewGroup parent) {
		// Rebuild when nothing is cached yet or the cached view lacks the "ok" tag, which is set
		// only after a bitmap loaded; a failed load is therefore retried on every call.
		if (imagens[position] == null || !Global.getSessao().getContextoAtual().getString(R.string.ok).equals(imagens[position].getTag())) {

			CortinaItem item = itens.get(position);

			BBImageView theView = new BBImageView(parent.getContext());

			// Screen height and width are passed to the image service as the target size, and
			// FIT_XY below stretches the bitmap to fill the cell.
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			theView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			theView.setScaleType(ImageView.ScaleType.FIT_XY);
			theView.setBackgroundResource(R.color.transparent);
			theView.setAcao(item.getImagem().getAcao());

			BaseActivity baseActivity = (BaseActivity) Global.getSessao().getContextoAtual();
			ImagemDTO imagemDTO = new ImagemDTO(item.getImagem(), parent.getContext());

			try {
				Bitmap bitmap = gerenciadorImagem.obterImagem(imagemDTO, metrics.heightPixels, metrics.widthPixels);

				if (bitmap != null) {
					theView.setImageBitmap(bitmap);
					// The bitmap is handed to the activity that owns the screen, taken from the
					// session rather than from the parent view.
					baseActivity.addImageBitmap(bitmap);
					theView.setTag(Global.getSessao().getContextoAtual().getString(R.string.ok));
				}
			} catch (BaseException e) {
				Log.v(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getDescricao());
			} catch (Exception e) {
				Log.v(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());
			}

			theView.setAcao(item.getImagem().getAcao());

			imagens[position] = theView;

		}

		return imagens[position];
	}

}
