/*
 * Renders an offer screen as a horizontal gallery built from the images of the screen's Cortina.
 * buildTela stores the activity in activityAtual, which buildCortina and the shared item-click
 * listener both read, so buildTela must run before either. Tapping an item whose view is a
 * BBImageView opens a progress dialog, then parses and processes that image's action string. The
 * screen's post-render action runs before the gallery is built and is cleared after success.
 */
package br.com.bb.android.customs.builder.tela;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TableLayout;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBCortina;
import br.com.bb.android.customs.BBGallery;
import br.com.bb.android.customs.BBImageView;
import br.com.bb.android.customs.adapter.OfertaAdapter;
import br.com.bb.android.customs.adapter.item.CortinaItem;
import br.com.bb.android.customs.builder.BuilderTela;
import br.com.bb.android.customs.component.Cortina;
import br.com.bb.android.customs.layout.Oferta;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Imagem;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.List;

public class OfertaRenderImpl implements BuilderTela{

	/**
	 * Set only by buildTela. buildCortina dereferences it, so calling buildCortina first throws
	 * NullPointerException.
	 */
	private BaseActivity activityAtual;
	private AcaoParseService acaoParseService = new AcaoParseService();
	
	/**
	 * One listener per renderer, shared by every gallery item.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// Item views that are not BBImageView are ignored.
			if(view != null && view instanceof BBImageView) {
				final BBImageView bbImageView = (BBImageView) view;
				UtilListener.abrirDialog(activityAtual);
				
				final AcaoParse acaoParse = acaoParseService.parseAcao(bbImageView.getAcao());
				try {
					acaoParseService.processarAcao(acaoParse, activityAtual);
				} catch (BaseException e) {
					// A processing failure is only logged with the exception's own tag and
					// message.
					Logger.getInstancia().erro(e.getTagErro(), e.getMessage());
				}
			}
			
		}
	};
	
	@Override
	public android.view.View buildTela(Tela tela, boolean acaoVoltar, BaseActivity activity, TableLayout tabelaPai) {
		activity.setTelaDoConteiner(tela);
		
		// Only Oferta screens may reach this cast.
		Oferta oferta = (Oferta) tela;
		
		Global.getSessao().setAtivarBotaoVoltar(oferta.isBotaoVoltar());

		// Assigned after the back-button flag and before the post-render action and the gallery
		// build, both of which depend on the activity.
		activityAtual = activity;

		
		if (oferta.getExecutaAposRenderizacao() != null
				&& !oferta.getExecutaAposRenderizacao().equals("")) {
			final AcaoParseService acaoParseService = new AcaoParseService();
			final AcaoParse acaoParse = acaoParseService
					.parseAcao(oferta.getExecutaAposRenderizacao());

			try {
				acaoParseService.processarAcao(acaoParse, activity);
				oferta.setExecutaAposRenderizacao(null);
			} catch (BaseException e) {
				Logger.getInstancia().erro(
						activity.getString(R.string.erro),
						activity.getString(R.string.erro_dialog_renderizacao));
			}
		}
		
		 
		View view = buildCortina(oferta.getCortina());
				
			
		return view;

	}
	
	/**
	 * Monta a galeria com as imagens da cortina de ofertas.
	 * 
	 * @param componente
	 */
	@SuppressWarnings("deprecation")
	public View buildCortina(Componente componente) {
		Cortina cortina = (Cortina) componente;

		List<CortinaItem> listaCortinaItem = new ArrayList<CortinaItem>();
		BBGallery gallery = new BBGallery(activityAtual.getApplication());
		gallery.setSpacing(0);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));

		// One CortinaItem per Imagem, in list order, so gallery positions follow the image list.
		for (Imagem img : cortina.getListaImagem()) {
			listaCortinaItem.add(new CortinaItem(img));
		}

		// The items are wrapped in a BBCortina, which the adapter in turn wraps.
		BBCortina bbCortina = new BBCortina(activityAtual.getApplication(),listaCortinaItem);
	
		OfertaAdapter adapter = new OfertaAdapter(bbCortina);
		gallery.setAdapter(adapter);

		// Com uma imagem ou menos não há o que rolar
		if (cortina.getListaImagem().size() <= 1) {
			gallery.setEnabled(false);
		}

		// Attached last and shared with any other gallery this renderer builds.
		gallery.setOnItemClickListener(this.onItemClickListener);
		
		return gallery;
		
	}

}
