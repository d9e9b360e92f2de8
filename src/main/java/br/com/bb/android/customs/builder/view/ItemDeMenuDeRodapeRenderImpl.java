/*
 * Builds a footer menu item by inflating its layout and binding the ItemRodape inside it to a
 * click handler and an icon image. With a protocol, from the item or the caller, the protocol
 * listener is used. Otherwise a listener ignores taps while a progress dialog is open or while the
 * same action is already marked as executing in the session. For an accepted tap, it opens the
 * dialog, disables the item, and processes a "rodape" action on a background thread. The activity
 * field is read when a click happens, so listeners use the activity from this renderer's most
 * recent build.
 */
package br.com.bb.android.customs.builder.view;

import android.graphics.Bitmap;
import android.view.View;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.listener.ProtocoloListenerImpl;
import br.com.bb.android.customs.component.ItemRodape;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.service.GerenciadorImagem;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.ItemDeMenuDeRodape;

public class ItemDeMenuDeRodapeRenderImpl implements BuilderView {

	GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();
	ListenerFactory listenerFactory = ListenerFactory.getInstancia();

	private BaseActivity activity;

	@Override
	public View buildView(Componente componente, BaseActivity activity,
			String acaoComponente, boolean acaoVoltar, Protocolo protocoloDoComponente) {

		this.activity = activity;

		View itemMenuRodape = View.inflate(activity, R.layout.item_menu_rodape,
				null);
		ItemRodape imagem = (ItemRodape) itemMenuRodape
				.findViewById(R.id.icone_rodape);

		
		ItemDeMenuDeRodape item = (ItemDeMenuDeRodape) componente;

		imagem.setAcao(item.getAcao());

		IconeMetricas iconeMetricas = IconeMetricas.getInstancia();

		Protocolo protocolo = (Protocolo) (item.getProtocolo() != null ? item.getProtocolo() : protocoloDoComponente);
		
		// A protocol takes priority over the action. With neither a protocol nor an action, the
		// item gets no click handler but still receives its image.
		if (protocolo != null) {		
			View.OnClickListener onClik = new ProtocoloListenerImpl().obterListener(		
					"", activity, protocolo);		
			imagem.setOnClickListener(onClik);		
			imagem.setProtocolo(protocolo);	
			
			

		} else if (item.getAcao() != null) {

			imagem.setOnClickListener(new View.OnClickListener() {

				private boolean estaExecutando(String acao) {
					return (acao != null && acao.equals(Global.getSessao()
							.getAcaoExecutando()));
				}

				@Override
				public synchronized void onClick(final View view) {

					final ItemRodape itemRodape = (ItemRodape) view;
					if (!UtilListener.progressDialogEmExecucao()
							&& !estaExecutando(itemRodape.getAcao())) {

						Global.getSessao().setAcaoExecutando(
								itemRodape.getAcao());

						// Exibe o progressDialog.
						UtilListener
								.abrirDialog(ItemDeMenuDeRodapeRenderImpl.this.activity);
						itemRodape.setClickable(false);
						
						
						// Executed actions in the session are cleared before the footer action
						// runs.
						Global.getSessao().getAcoesExecutadas().clear();

						final AcaoParse acaoParse = new AcaoParse();
						// The footer action is wrapped in a generic "rodape" action, and the
						// item's own action is passed as the "executar" parameter.
						acaoParse
								.setAcao(AtributoJSON.rodape.toString());
						acaoParse.addParametro("executar", itemRodape
								.getAcao());

						new Thread() {

							public void run() {
								try {
									acaoParseService.processarAcao(
											acaoParse,
											ItemDeMenuDeRodapeRenderImpl.this.activity);
								} catch (BaseException e) {
									Logger.getInstancia().erro(e.getTagErro(),
											e.getDescricao());
								} finally {
									// Clickability comes back in finally, whether processing
									// succeeds or throws.
									view.setClickable(true);
								}
							};
						}.start();
					}
				}
			});
		}

		// The image is fetched at the icon metrics size after the listener is set. A fetch failure
		// is logged, and the item keeps no image.
		try {

			ImagemDTO imagemDTO = new ImagemDTO(item.getImagem(), activity.getApplication());
			Bitmap bitmap = gerenciadorImagem.obterImagem(imagemDTO, iconeMetricas.getAltura(), iconeMetricas.getLargura());
			imagem.setImageBitmap(bitmap);

		} catch (BaseException e) {
			logger.erro(e.getTagErro(), e.getDescricao());
		}

		return itemMenuRodape;
	}

	/**
	 * One AcaoParseService instance is created with the renderer and used by every background
	 * thread its listeners start.
	 */
	private AcaoParseService acaoParseService = new AcaoParseService();
}
