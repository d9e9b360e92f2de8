/*
 * Turns each banner item of a BBCortina into a full-width image view for a gallery-style widget.
 * Each view is cached by position but is rebuilt on later calls until its image has loaded, which
 * is marked by a tag holding the ok string. Images come from the shared image manager, are scaled
 * to the display width and a height of 180 dp, and are registered with the current activity.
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
import br.com.bb.android.utils.UtilMetricas;

import java.util.List;

public class CortinaAdapter extends BaseAdapter {
	
	private GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();
	
	private List<CortinaItem> itens;
	private Context context;
	/**
	 * Views by position; getItem returns these views rather than the items, and gives null for
	 * positions not yet built.
	 */
	private View[] imagens;
	
	private String OFERTA = "";
	
	private Global global = Global.getSessao();
	
	public CortinaAdapter(BBCortina bbCortina) {
		
		this.itens = bbCortina.getListaCortinaItem();
		this.context = bbCortina.getContext();
		this.imagens = new View[itens.size()];
	}
	
	@Override
	public int getCount() {
		
		return itens.size();
	}

	@Override
	public Object getItem(int position) {
		
		return imagens[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A view without the ok tag means its bitmap did not load, so the whole view is rebuilt on
		// the next request.
		if(imagens[position] == null || !global.getContextoAtual().getString(R.string.ok).equals(imagens[position].getTag())) {
		
			CortinaItem item = itens.get(position);
		
			BBImageView theView = new BBImageView(parent.getContext());
			
			// The urlOferta app parameter is compared with the current action; only when they
			// match does the view get wrap-width, match-height gallery params.
			OFERTA = global.getParametrosApp().get("urlOferta");
			if(OFERTA == null){
				OFERTA = "";
			}

			if(OFERTA.equals(global.getAcaoAtual())){
				theView.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.MATCH_PARENT));
			
			}
			theView.setScaleType(ImageView.ScaleType.FIT_XY);
		    theView.setBackgroundResource(R.color.transparent);
		    theView.setAcao(item.getImagem().getAcao());
		
			ImagemDTO imagemDTO = new ImagemDTO(item.getImagem(), parent.getContext());
			
			// Requires the session's current context to be a BaseActivity, because of this cast.
			BaseActivity baseActivity = (BaseActivity) Global.getSessao().getContextoAtual();
			
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			
			try {
				
				// The target height is 180 dp in pixels, and the target width is the full display
				// width.
				int altura = (int) UtilMetricas.convertDpToPixel(180.0F, context); 
				
				Bitmap imagem = this.gerenciadorImagem.obterImagem(imagemDTO, altura, metrics.widthPixels);
				
				if(imagem != null) {
				
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(imagem, metrics.widthPixels, altura, true);
					theView.setImageBitmap(scaledBitmap);	
					theView.setTag(global.getContextoAtual().getString(R.string.ok));
					// The source bitmap is recycled once a distinct scaled copy exists; the copy is
					// handed to the activity to track.
					if(scaledBitmap != imagem) {
						imagem.recycle();
					}
					baseActivity.addImageBitmap(scaledBitmap);
				
				}
				
			} catch (BaseException e) {
			
				// A load failure is only logged; the view stays untagged, so it is retried on the
				// next getView.
				Log.v(global.getContextoAtual().getString(R.string.erro), e.getMessage());
			
			}
			
			theView.setAcao(item.getImagem().getAcao());
		
			imagens[position] = theView;
		
		}
		
		return imagens[position];
	}
	
}
