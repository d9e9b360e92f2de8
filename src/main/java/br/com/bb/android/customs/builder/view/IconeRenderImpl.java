/*
 * Builds the view for an Icone component by inflating the icon layout and filling it with a
 * background image, a foreground image taken from a URL or from a photo, text, a notification
 * count and a click handler. Images are fetched at the size held in the shared icon metrics. Each
 * fetched image is copied onto a bitmap with rounded corners or scaled, registered with the
 * activity, and the fetched bitmap is then recycled. An image failure is logged and the rest of
 * the view is still built. A delete action, or being shown on the iconic menu screen, registers
 * the icon for a context menu.
 */
package br.com.bb.android.customs.builder.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.customs.BBIcone;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.listener.ProtocoloListenerImpl;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.service.GerenciadorImagem;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Icone;
import br.com.bb.mov.componentes.Imagem;

public class IconeRenderImpl implements BuilderView {

	private ListenerFactory listenerFactory;
	private GerenciadorImagem gerenciadorImagem;
	private FotoRenderImpl fotoRenderImpl;
	private IconeMetricas iconeMetricas;
	private Global global;

	public IconeRenderImpl() {
		listenerFactory = ListenerFactory.getInstancia();
		gerenciadorImagem = GerenciadorImagem.getInstance();
		fotoRenderImpl = new FotoRenderImpl();
		iconeMetricas = IconeMetricas.getInstancia();
		global = Global.getSessao();
	}

	/**
	 * Image steps run in order, and the first BaseException stops the remaining ones. For example,
	 * a failed background fetch also skips the URL image, the photo and the enlargement. The photo
	 * step runs after the URL step and writes to the same ImageView, so when an icon has both, the
	 * photo is what shows. A protocol, the icon's own or else the one passed in, takes priority
	 * over the action for the click handler; the action is used only when non-empty and is also
	 * stored as the view tag.
	 */
	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente, boolean acaoVoltar,
			Protocolo protocoloDoComponente) {

		Icone icone = (Icone) componente;
		BBIcone view = (BBIcone) activity.getLayoutInflater().inflate(R.layout.icone, null);
		view.setNome(icone.getNome());
		view.setAcao(icone.getAcao());
		view.setEvento(icone.getEvento());
		view.setNome(icone.getNome());

			try {
				renderizaImagemFundoPorUrl(activity, icone, view);
				renderizaImagemPorUrl(activity, icone, view);
				renderizaImagemPorFoto(activity, icone, view);
				ajustarTamanho(activity, icone, view);
			} catch (BaseException e) {
				logger.erro(e.getTagErro(), e.getDescricao());
			}

		adicionarTexto(view, icone);
		addOpcaoDeExclusaoDoIcone(activity, icone, view);
		
		if(icone.getProtocolo() != null){
			view.setProtocolo((Protocolo) icone.getProtocolo());
		}else{
			view.setProtocolo(protocoloDoComponente);
		}

		if(view.getProtocolo() != null){
			ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
			View.OnClickListener onClik = listener.obterListener("", activity, view.getProtocolo());
			view.setOnClickListener(onClik);
		}else
			if (icone.getAcao() != null && !"".equals(icone.getAcao())) {
			view.setTag(icone.getAcao());
			//Se não for protocolo...
			view.setOnClickListener(listenerFactory.obterListener(icone.getAcao(), activity));
		}

		adicionarNotificacao(icone, view);
		configuraIconeDeMenuIconico(activity, view);
		return view;
	}

	/**
	 * Only the GRANDE size changes anything; every other size keeps the layout's own dimensions.
	 */
	private void ajustarTamanho(BaseActivity activity, Icone icone, BBIcone view) {
		switch (icone.getTamanho()) {
		case GRANDE:
			ajustarTamanhoDosFilhos(view);
			break;
		default:
			break;
		}
	}

	/**
	 * Walks the whole view tree depth-first and grows each child that has explicit positive width
	 * and height by 30%, truncating to int. For example, 40 becomes 40 + 12 = 52, and 45 becomes
	 * 58 from 58.5. Children with MATCH_PARENT or WRAP_CONTENT, which are negative, or with a zero
	 * size keep their parameters, but their children are still visited.
	 */
	private void ajustarTamanhoDosFilhos(ViewGroup pai) {
		for (int i = 0; i < pai.getChildCount(); i++) {
			View view = pai.getChildAt(i);
			android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams != null && layoutParams.height > 0 && layoutParams.width > 0) {
				layoutParams.height = (int) (layoutParams.height + (layoutParams.height * 0.3));
				layoutParams.width = (int) (layoutParams.width + (layoutParams.width * 0.3));
				view.setLayoutParams(layoutParams);
			}
			if (view instanceof ViewGroup) {
				ajustarTamanhoDosFilhos((ViewGroup) view);
			}
		}
	}

	/**
	 * The context menu is registered only when a delete action is present, and that action is
	 * stored on the view so the menu can use it.
	 */
	private void addOpcaoDeExclusaoDoIcone(Activity activity, Icone icone, BBIcone view) {
		if (!UtilString.isNullOrEmpty(icone.getAcaoExcluir())) {
			view.setAcaoExcluir(icone.getAcaoExcluir());
			activity.registerForContextMenu(view);
		}
	}

	private void configuraIconeDeMenuIconico(Activity activity, View view) {

		// On the iconic menu screen, every icon gets a context menu unless the current action
		// equals the app parameter "urlMaisAplicacao".
		if (global.isMenuIconicoRenderizado() && activity instanceof MenuIconicoActivity) {
			if (!global.getAcaoAtual().equals(Global.getSessao().getParametrosApp().get("urlMaisAplicacao"))) {
				activity.registerForContextMenu(view);
			}

		}
	}

	private void adicionarTexto(View view, Icone icone) {
		// The text is trimmed before display; with no text, the label keeps the visibility the
		// layout gives it.
		if (!UtilString.isNullOrEmpty(icone.getTexto())) {
			TextView textoIcone = (TextView) view.findViewById(R.id.icon_text);
			textoIcone.setText(icone.getTexto().trim());
			textoIcone.setVisibility(View.VISIBLE);
		}
	}

	private void adicionarNotificacao(Icone icone, View view) {
		// The badge appears for any non-empty count except exactly "0"; a value such as "00" is
		// still shown.
		if (!UtilString.isNullOrEmpty(icone.getQuantidadeDeNotificacoes())
				&& !String.valueOf(0).equalsIgnoreCase(icone.getQuantidadeDeNotificacoes())) {
			TextView textView = (TextView) view.findViewById(R.id.numero_notificacao);
			textView.setVisibility(View.VISIBLE);
			textView.setSingleLine(true);
			textView.setText(icone.getQuantidadeDeNotificacoes());
			textView.bringToFront();
		}
	}

	private void finalizarBitmap(Bitmap bit) {
		if (bit != null) {
			bit.recycle();
		}
	}

	/**
	 * Decodes the photo content, scales it to the icon metrics and shows it. The unscaled bitmap
	 * is recycled only once a scaled one was produced.
	 */
	private void renderizaImagemPorFoto(BaseActivity activity, Icone icone, View view) {

		if (icone.getFoto() != null && !UtilString.isNullOrEmpty(icone.getFoto().getConteudoDaImagem())) {
			ImageView imgIcone = (ImageView) view.findViewById(R.id.imgIcon_notificacao);
			
			Bitmap bmp = fotoRenderImpl.buildBitmap(icone.getFoto(), activity.getApplication());
			Bitmap bmpScaled = gerenciadorImagem.redimensionarImagem(bmp, iconeMetricas.getAltura(),
					iconeMetricas.getLargura());
			
			if (bmpScaled != null) {

				imgIcone.setImageBitmap(bmpScaled);
				activity.addImageBitmap(bmpScaled);
				imgIcone.setBackgroundColor(Color.TRANSPARENT);

				finalizarBitmap(bmp);
			}
		}
	}

	private void renderizaImagemPorUrl(BaseActivity activity, Icone icone, View view) throws ConectorException, RenderException {
		if (!UtilString.isNullOrEmpty(icone.getUrlDaImagem())) {

			// The URL and its hash together describe the image for the image manager.
			Imagem imagem = new Imagem(icone.getUrlDaImagem(), icone.getHashDaImagem());

			ImagemDTO imagemDTO = new ImagemDTO(imagem, activity.getApplication());
			ImageView imgIcone = (ImageView) view.findViewById(R.id.imgIcon_notificacao);
			
			Bitmap bitMap = gerenciadorImagem.obterImagem(imagemDTO, iconeMetricas.getAltura(),
					iconeMetricas.getLargura());

			if (bitMap != null) {
				imgIcone.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// The fetched bitmap is recycled once the rounded copy exists, because only the
				// copy is shown and tracked by the activity.
				Bitmap roundedCornerImage = getRoundedCornerImage(bitMap, false);
				
				imgIcone.setImageBitmap(roundedCornerImage);
				activity.addImageBitmap(roundedCornerImage);
				
				imgIcone.setBackgroundColor(Color.TRANSPARENT);
				finalizarBitmap(bitMap);
			}
		}
	}

	private void renderizaImagemFundoPorUrl(BaseActivity activity, Icone icone, View view) throws ConectorException, RenderException {
		if (!UtilString.isNullOrEmpty(icone.getUrlDaImagemDeFundo())) {
			// The background hash is read as a generic component property, not through a dedicated
			// getter.
			Imagem imagem = new Imagem(icone.getUrlDaImagemDeFundo(),
					UtilComponente.getPropriedade(icone, AtributoJSON.hashDaImagemDeFundo.toString()));

			ImagemDTO imagemDTO = new ImagemDTO(imagem, activity.getApplication());
			// This ImageView only carries the drawable. If the fetch returns null, it has no
			// drawable, and the banner's background is set from that empty drawable.
			ImageView imgFundo = new ImageView(activity.getApplication());
			
			Bitmap bit = gerenciadorImagem.obterImagem(imagemDTO, iconeMetricas.getAltura(),
					iconeMetricas.getLargura());
			if (bit != null) {
				Bitmap roundedCornerImage = getRoundedCornerImage(bit, true);
				imgFundo.setImageBitmap(roundedCornerImage);
				activity.addImageBitmap(roundedCornerImage);
				
				imgFundo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				bit.recycle();
			}
			View fundo = view.findViewById(R.id.image_banner);
			fundo.setBackgroundDrawable(imgFundo.getDrawable());
		}
	}
	
	/**
	 * Creates a new bitmap the same size as the source with its corners rounded at a 5 px radius;
	 * the source is left untouched. Backgrounds use RGB_565, which has no alpha channel.
	 * Foregrounds use ARGB_8888, so the cut-off corners stay transparent.
	 */
	private static Bitmap getRoundedCornerImage(Bitmap bitmap, boolean fundo) {

		Bitmap.Config config = fundo ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
		
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);

		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = 5;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the gray rounded rectangle was drawn, so the
		// rectangle acts as a mask and its color never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
