/*
 * Builds a notification icon view: an inflated BBIcone holding a fetched, rounded image and an
 * optional count badge. The image comes from GerenciadorImagem using the component's URL and hash.
 * Clicks go to a protocol listener or, failing that, an action listener from ListenerFactory.
 */
package br.com.bb.android.customs.builder.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBIcone;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.listener.ProtocoloListenerImpl;
import br.com.bb.android.dto.IconeDeNotificacao;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.service.GerenciadorImagem;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Imagem;

public class IconeDeNotificacaoRenderImpl implements BuilderView {


	private GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();
	private ListenerFactory listenerFactory = ListenerFactory.getInstancia();

	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente, boolean acaoVoltar, Protocolo protocoloDoComponente) {

		IconeDeNotificacao icone = (IconeDeNotificacao) componente;

		LayoutInflater li = activity.getLayoutInflater();
		BBIcone view = (BBIcone) li.inflate(R.layout.icone_notificacao, null);

		// The outer view is 47 dp wide by 52 dp tall, while the inner image below is 41 dp wide by
		// 38 dp tall, smaller than its container.
		int iconeLargura = (int) UtilMetricas.convertDpToPixel(47, activity.getApplication());
		int iconeAltura = (int) UtilMetricas.convertDpToPixel(52, activity.getApplication());

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconeLargura, iconeAltura);
		view.setLayoutParams(layoutParams);

		view.setNome(icone.getNome());
		view.setAcao(icone.getAcao());
		view.setEvento(icone.getEvento());

		ImagemDTO imagemDTO = new ImagemDTO(new Imagem(icone.getUrlDaImagem(), icone.getHashDaImagem()), activity.getApplication());

		ImageView imgIcone = (ImageView) view.findViewById(R.id.imgIcon_notificacao);

		int altura = (int) UtilMetricas.convertDpToPixel(38, activity.getApplication());
		int largura = (int) UtilMetricas.convertDpToPixel(41, activity.getApplication());

		Bitmap roundedCornerImage;
		// obterImagem takes height before width. If it throws BaseException the image stays unset,
		// but its size and click listener below are still applied.
		try {
			roundedCornerImage = getRoundedCornerImage(gerenciadorImagem.obterImagem(imagemDTO, altura, largura));
			imgIcone.setImageBitmap(roundedCornerImage);
			activity.addImageBitmap(roundedCornerImage);
		} catch (BaseException e) {
			e.printStackTrace();
		}
		imgIcone.setLayoutParams(new LinearLayout.LayoutParams(largura, altura));

		// The icon's own protocol takes precedence over the protocol passed in by the caller; the
		// action is used only when both are null.
		Protocolo protocolo = (Protocolo) (icone.getProtocolo() != null ? icone.getProtocolo() : protocoloDoComponente);
		
		if (protocolo != null) {
			ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
			View.OnClickListener onClik = listener.obterListener("", activity, protocolo);
			// The listener goes on the inner image, not on the BBIcone, so only taps on the image
			// react.
			imgIcone.setOnClickListener(onClik);
		} else if (!UtilString.isNullOrEmpty(icone.getAcao())) {
			imgIcone.setOnClickListener(listenerFactory.obterListener(icone.getAcao(), activity));
		}

		adicionarNotificacao(icone, view);

		return view;
	}

	/**
	 * Shows the badge only when the count text is non-empty and not exactly "0". For example, "3"
	 * is displayed, while "0", "" or null leave the badge as inflated.
	 */
	private void adicionarNotificacao(IconeDeNotificacao icone, View view) {

		if (!UtilString.isNullOrEmpty(icone.getNumeroDeNotificacoes()) && !String.valueOf(0).equalsIgnoreCase(icone.getNumeroDeNotificacoes())) {
			TextView textView = (TextView) view.findViewById(R.id.numero_notificacao);
			textView.setVisibility(View.VISIBLE);
			textView.setSingleLine(true);
			textView.setText(icone.getNumeroDeNotificacoes());
			// bringToFront raises the badge over its sibling views in the inflated layout.
			textView.bringToFront();
		}

	}

	/**
	 * Same rounding as the photo renderer but with a 5 px corner radius. It draws a gray rounded
	 * rectangle, applies the source with SRC_IN into a new RGB_565 bitmap, and recycles the input.
	 */
	private static Bitmap getRoundedCornerImage(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 5;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		bitmap.recycle();
		return output;
	}

}
