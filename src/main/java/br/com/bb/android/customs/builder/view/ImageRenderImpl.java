/*
 * Renders Imagem components as BBImageView widgets in two ways. The first uses the icon metrics
 * size and falls back to the caller's protocol. The second uses an exact caller-given size and
 * only the image's own protocol. Both fetch the bitmap through the shared image manager, register
 * it with the activity, and attach a click handler. The handler comes from the protocol when
 * present, otherwise from a non-empty action.
 */
package br.com.bb.android.customs.builder.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBImageView;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.listener.ProtocoloListenerImpl;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.service.GerenciadorImagem;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Imagem;

public class ImageRenderImpl implements BuilderView {

	private GerenciadorImagem gerenciadorImagem;
	private ListenerFactory listenerFactory;

	public ImageRenderImpl() {
		gerenciadorImagem = GerenciadorImagem.getInstance();
		listenerFactory = ListenerFactory.getInstancia();
	}

	/**
	 * A fetch failure is logged and leaves the bitmap null. The view and the activity still
	 * receive that null, so the widget is returned without an image.
	 */
	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente, boolean acaoVoltar,
			Protocolo protocoloDoComponente) {

		Imagem imagem = (Imagem) componente;
		BBImageView bbImageView = new BBImageView(activity.getApplication());
		bbImageView.setNome(imagem.getNome());
		bbImageView.setAcao(imagem.getAcao());
		bbImageView.setEvento(imagem.getEvento());

		IconeMetricas iconeMetricas = IconeMetricas.getInstancia();
		
		Bitmap bitmap=null;
		try {
			ImagemDTO imagemDTO = new ImagemDTO(imagem, activity.getApplication());
			bitmap = gerenciadorImagem.obterImagem(imagemDTO, iconeMetricas.getAltura(), iconeMetricas.getLargura());
		} catch (BaseException e) {
			logger.erro(e.getTagErro(), e.getDescricao());
		}

		bbImageView.setImageBitmap(bitmap);
		activity.addImageBitmap(bitmap);
		
		if(imagem.getProtocolo() != null){
			bbImageView.setProtocolo((Protocolo) imagem.getProtocolo());
		}else{
			bbImageView.setProtocolo(protocoloDoComponente);
		}
		
		if(bbImageView.getProtocolo() != null){
			ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
			View.OnClickListener onClik = listener.obterListener("", activity, bbImageView.getProtocolo());
			bbImageView.setOnClickListener(onClik);
		}else
			if(!UtilString.isNullOrEmpty(imagem.getAcao())){
			bbImageView.setOnClickListener(listenerFactory.obterListener(imagem.getAcao(), activity));
		}

		return bbImageView;
	}

	/**
	 * Sizes the view to exactly largura by altura, and any fetch or scaling exception is logged
	 * rather than thrown. A new RelativeLayout is created and given wrap-content parameters, but
	 * the image view, not that layout, is what gets returned.
	 */
	public View buildViewRedimensionada(Componente componente, BaseActivity activity,
			int altura, int largura) throws ConectorException, RenderException {

		Imagem imagem = (Imagem) componente;
		RelativeLayout layout = new RelativeLayout(activity.getApplication());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		final BBImageView bbImageView = new BBImageView(activity.getApplication());
		bbImageView.setNome(imagem.getNome());
		bbImageView.setAcao(imagem.getAcao());
		bbImageView.setEvento(imagem.getEvento());

		ImagemDTO imagemDTO = new ImagemDTO(imagem, activity.getApplication());

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(largura, altura);
		bbImageView.setLayoutParams(layoutParams);
		bbImageView.setMaxHeight(altura);
		bbImageView.setMaxWidth(largura);

		bbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		bbImageView.setAdjustViewBounds(true);
		Bitmap bitmap = null;

		try {
			bitmap = gerenciadorImagem.obterImagem(imagemDTO,altura,largura);

			// The fetched bitmap is stretched to the exact target size, ignoring its aspect ratio.
			// createScaledBitmap can return the same instance when no scaling is needed. Clearing
			// the local reference then keeps the finally block from recycling the bitmap being
			// displayed.
			final Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, largura, altura, true);
			if (bitmapScaled == bitmap) {
				bitmap = null;
			}
			
			activity.addImageBitmap(bitmapScaled);
			// Setting the bitmap is posted to the view's message queue, so it happens on the UI
			// thread after this method has returned.
			bbImageView.post(new Runnable() {
				@Override
				public void run() {
					bbImageView.setImageBitmap(bitmapScaled);
				}
			});
			
		} catch (Exception e) {
			logger.erro(activity.getString(R.string.erro), e.getMessage());
		} finally {
			// Only the fetched bitmap is recycled, unless it is the scaled copy itself. The scaled
			// copy is the one the view keeps and the activity tracks.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		// Unlike buildView, no fallback to a caller-supplied protocol exists here; a missing
		// protocol leads straight to the action check.
		bbImageView.setProtocolo((Protocolo) imagem.getProtocolo());

		if(bbImageView.getProtocolo() != null){
			ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
			View.OnClickListener onClik = listener.obterListener("", activity, bbImageView.getProtocolo());
			bbImageView.setOnClickListener(onClik);
		}else{
			if (!UtilString.isNullOrEmpty(imagem.getAcao())) {
				bbImageView.setOnClickListener(listenerFactory.obterListener(imagem.getAcao(), activity));
		}
		}

		return bbImageView;
	}
}
