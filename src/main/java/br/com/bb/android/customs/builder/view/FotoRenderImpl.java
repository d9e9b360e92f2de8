/*
 * Builds image views for photo components from base64 content, falling back to a generic no-photo
 * profile bitmap when decoding yields nothing. Each build method stores the activity it was given
 * in a shared field, and the shared click listener reads that field at click time, so clicks go
 * through the activity of the latest build on this instance. Click handling is chosen per
 * component: a protocol gets a listener from ProtocoloListenerImpl, otherwise a non-empty action
 * gets the shared listener, which either opens photo upload or navigates.
 */
package br.com.bb.android.customs.builder.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.activity.utils.UploadDeFotoActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.customs.BBImageView;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.listener.ProtocoloListenerImpl;
import br.com.bb.android.service.AtualizarFotoService;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.service.util.UtilArquivo;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Foto;

public class FotoRenderImpl implements BuilderView {

	private static final int UPLOAD_DE_FOTO = 1111;
	/**
	 * Set by every build method and read by the click listener, the upload launcher and
	 * navigation; it is overwritten on each build rather than kept per view.
	 */
	private Activity activityAtual;
	private Global global = Global.getSessao();
	private AtualizarFotoService atualizarFotoService = AtualizarFotoService.getInstancia();

	/**
	 * Produces an 82 dp square, center-cropped view. The image source is chosen in this order: a
	 * non-empty "pathImageSelect" string extra on the activity's intent, then the component's own
	 * content, then the no-photo bitmap.
	 */
	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente, boolean acaoVoltar, Protocolo protocoloDoComponente) {

		Foto foto = (Foto) componente;
		activityAtual = activity;
		BBImageView bbImageView = new BBImageView(activity.getApplication());
		int altura = (int) UtilMetricas.convertDpToPixel(82, activity.getApplication());
		int largura = (int) UtilMetricas.convertDpToPixel(82, activity.getApplication());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(largura, altura);
		bbImageView.setLayoutParams(layoutParams);
		bbImageView.setNome(foto.getNome());
		bbImageView.setAcao(foto.getAcao());
		bbImageView.setEvento(foto.getEvento());
		
		String imgBase64 = foto.getConteudoDaImagem();
		
		String imgBase64Selecionada = "";
		// getString may return null when the key is missing; TextUtils.isEmpty treats that like
		// the empty default, so the component's content is kept.
		if(activity.getIntent().getExtras() != null){
			imgBase64Selecionada = activity.getIntent().getExtras().getString("pathImageSelect");		
		}
		
		if (!TextUtils.isEmpty(imgBase64Selecionada)) {
			imgBase64 = imgBase64Selecionada;
		}
		bbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Bitmap bitmapPerfil = null;
		// Decoding is skipped for null or empty content, and a null result from either path
		// triggers the placeholder below.
		if (!isNullOrEmpty(imgBase64)) {
			bitmapPerfil = UtilArquivo.getBitmapFromBase64(imgBase64, activity.getApplication());
		}
		if (bitmapPerfil == null) {
			bitmapPerfil = UtilArquivo.getBitmapPerfilSemFoto(activity.getApplication());
		}
		bbImageView.setImageBitmap(bitmapPerfil);
		// The bitmap is handed to the activity's addImageBitmap as well as shown; the stored
		// base64 is the overriding extra when one was used, not the component's content.
		activity.addImageBitmap(bitmapPerfil);
		bbImageView.setImagemBase64(imgBase64);
		
		// A protocol wins over an action; with neither, or with an empty action, the view gets no
		// click listener.
		if(foto.getProtocolo() != null){
			bbImageView.setProtocolo((Protocolo)foto.getProtocolo());
			ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
			View.OnClickListener onClik = listener.obterListener("", activity, bbImageView.getProtocolo());
			bbImageView.setOnClickListener(onClik);
		}else if (foto.getAcao() != null && !"".equals(foto.getAcao())) {
			bbImageView.setAcao(foto.getAcao());
			bbImageView.setOnClickListener(clickOnFoto);
		}
		
		return bbImageView;
	}

	/**
	 * Same decode-and-fallback flow as buildView, but sized by the caller in pixels, with 3 dp top
	 * and bottom margins, CENTER_INSIDE scaling and adjusted bounds; it ignores any intent extra.
	 */
	public View buildFotoParaDivisao(Componente componente, BaseActivity activity, int altura, int largura) {

		Foto foto = (Foto) componente;
		activityAtual = activity;
		BBImageView bbImageView = new BBImageView(activity.getApplication());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(largura, altura);		
		bbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		int margemVertical = (int) UtilMetricas.convertDpToPixel(3, activity.getApplicationContext());
		layoutParams.setMargins(0, margemVertical, 0, margemVertical);
		bbImageView.setLayoutParams(layoutParams);
		bbImageView.setNome(foto.getNome());
		bbImageView.setAcao(foto.getAcao());
		bbImageView.setEvento(foto.getEvento());
		String imgBase64 = foto.getConteudoDaImagem();		
		Bitmap bitmapPerfil = null;
		if (!isNullOrEmpty(imgBase64)) {
			bitmapPerfil = UtilArquivo.getBitmapFromBase64(imgBase64, activity.getApplication());
		}
		if (bitmapPerfil == null) {
			bitmapPerfil = UtilArquivo.getBitmapPerfilSemFoto(activity.getApplication());
		}
		bbImageView.setImageBitmap(bitmapPerfil);
		activity.addImageBitmap(bitmapPerfil);
		bbImageView.setImagemBase64(imgBase64);
		bbImageView.setAdjustViewBounds(true);
		if(foto.getProtocolo() != null){
			// As in buildView, the component's protocol is copied onto the view before the
			// listener is built from it.
			bbImageView.setProtocolo((Protocolo)foto.getProtocolo());
			ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
			View.OnClickListener onClik = listener.obterListener("", activity, bbImageView.getProtocolo());
			bbImageView.setOnClickListener(onClik);
		}else if (foto.getAcao() != null && !"".equals(foto.getAcao())) {
			bbImageView.setAcao(foto.getAcao());
			bbImageView.setOnClickListener(clickOnFoto);
		}
		
		return bbImageView;
	}
	
	private boolean isNullOrEmpty(String imgBase64) {
		return imgBase64 == null || "".equals(imgBase64);
	}		
	
	/**
	 * Returns a bitmap without building a view; unlike the view builders it passes null or empty
	 * content straight to the decoder and uses a null result to reach the placeholder.
	 */
	public Bitmap buildBitmap(Foto foto, Context context) {
		String imgBase64 = foto.getConteudoDaImagem();
		Bitmap bitmap = UtilArquivo.getBitmapFromBase64(imgBase64, context);
		if (bitmap == null) {
			bitmap = UtilArquivo.getBitmapPerfilSemFoto(context);
		}
		return bitmap;
	}

	/**
	 * The view comes from the session's shared profile image rather than being created here, and
	 * fills its parent.
	 */
	public View buildFotoPerfl(Componente componente, Activity activity, String acaoComponente, boolean acaoVoltar) {

		Foto foto = (Foto) componente;
		activityAtual = activity;
		BBImageView bbImageView = global.getImagemDoPerfil(activity.getApplication());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		bbImageView.setLayoutParams(layoutParams);
		String imgBase64 = foto.getConteudoDaImagem();
		// Content is decoded without the empty check used by the other builders; a null decode
		// falls back to the placeholder.
		Bitmap bitmapPerftil = UtilArquivo.getBitmapFromBase64(imgBase64, activity.getApplication());
		if (bitmapPerftil == null) {
			bitmapPerftil = UtilArquivo.getBitmapPerfilSemFoto(activity.getApplication());
		}
		// getRoundedCornerImage recycles the bitmap it is given, so only the returned copy may be
		// drawn or registered afterwards.
		Bitmap roundedCornerImage = getRoundedCornerImage(bitmapPerftil);
		bbImageView.setImageBitmap(roundedCornerImage);
		((BaseActivity)activity).addImageBitmap(roundedCornerImage);
		bitmapPerftil.recycle();
		bbImageView.setImagemBase64(imgBase64);
		
		if(foto.getProtocolo() != null){
			bbImageView.setProtocolo((Protocolo)foto.getProtocolo());
			ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
			// Like the addImageBitmap call above, this cast needs a BaseActivity; any other
			// Activity type throws ClassCastException.
			View.OnClickListener onClik = listener.obterListener("", (BaseActivity)activity, bbImageView.getProtocolo());
			bbImageView.setOnClickListener(onClik);
		}else if (foto.getAcao() != null && !"".equals(foto.getAcao())) {
			bbImageView.setAcao(foto.getAcao());
			bbImageView.setOnClickListener(clickOnFoto);
		}
		
		return bbImageView;

	}	
	

	/**
	 * Inflates a fresh view from the imagem_tabela layout and applies the same intent-extra
	 * override and fallback as buildView. It then shows an 82 dp square scaled copy of the bitmap
	 * instead of setting layout params.
	 */
	public View buildFotoPerfilNovaInstancia(Componente componente, Activity activity) {

		Foto foto = (Foto) componente;
		activityAtual = activity;
		BBImageView bbImageView = (BBImageView) activity.getLayoutInflater().inflate(R.layout.imagem_tabela, null);
		bbImageView.setNome(foto.getNome());
		bbImageView.setAcao(foto.getAcao());
		bbImageView.setEvento(foto.getEvento());
		String imgBase64 = foto.getConteudoDaImagem();
		
		String imgBase64Selecionada = "";
		if(activity.getIntent().getExtras() != null){
			imgBase64Selecionada = activity.getIntent().getExtras().getString("pathImageSelect");
		}
		
		if (!TextUtils.isEmpty(imgBase64Selecionada)) {
			imgBase64 = imgBase64Selecionada;
		}
		Bitmap bitmapPerftil = null;
		if (!isNullOrEmpty(imgBase64)) {
			bitmapPerftil = UtilArquivo.getBitmapFromBase64(imgBase64, activity.getApplication());
		}
		if (bitmapPerftil == null) {
			bitmapPerftil = UtilArquivo.getBitmapPerfilSemFoto(activity.getApplication());
		}
		
		int altura = (int) UtilMetricas.convertDpToPixel(82, activity.getApplication());
		int largura = (int) UtilMetricas.convertDpToPixel(82, activity.getApplication());
		bbImageView.setImageBitmap(Bitmap.createScaledBitmap(bitmapPerftil, largura, altura, true));
		bbImageView.setImagemBase64(imgBase64);
		
		if(foto.getProtocolo() != null){
			bbImageView.setProtocolo((Protocolo)foto.getProtocolo());
			ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
			View.OnClickListener onClik = listener.obterListener("", (BaseActivity)activity, bbImageView.getProtocolo());
			bbImageView.setOnClickListener(onClik);
		}else if (foto.getAcao() != null && !"".equals(foto.getAcao())) {
			// When the action contains the app's device-protocol parameter, the view gets the
			// foto_perfil id and is registered with AtualizarFotoService before the usual upload
			// listener is attached.
			if(foto.getAcao().contains((CharSequence) global.getParametrosApp().get("protocoloAparelho"))){
				bbImageView.setId(R.id.foto_perfil);
				atualizarFotoService.addFotoAtualizavel(bbImageView);
			}
			bbImageView.setAcao(foto.getAcao());
			bbImageView.setOnClickListener(clickOnFoto);
		}
		
		return bbImageView;

	}

	/**
	 * Reads the action from the clicked view, not the component, so it must be attached only to
	 * BBImageView instances with a non-null action. The test is a substring check against the
	 * device-protocol parameter.
	 */
	private View.OnClickListener clickOnFoto = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BBImageView foto = (BBImageView) v;
			if (foto.getAcao().contains((CharSequence) global.getParametrosApp().get("protocoloAparelho"))) {
				abreUploadDeFoto();
			} else {
				navigationFromAction(foto.getAcao());
			}
		}
	};

	/**
	 * Starts UploadDeFotoActivity from the activity of the latest build call; no result is
	 * requested.
	 */
	public void abreUploadDeFoto() {
		Intent uploadDeFoto = new Intent(activityAtual, UploadDeFotoActivity.class);
		activityAtual.startActivity(uploadDeFoto);
	}

	/**
	 * Opens the dialog first. Then, only for a BaseActivity, it starts NavegadorService with the
	 * action when connected, or shows the no-connection error otherwise.
	 */
	private void navigationFromAction(String acao) {
		UtilListener.abrirDialog(activityAtual);
		if (activityAtual instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) activityAtual;
			if (Utils.estaConectado(baseActivity)) {
				new NavegadorService(activityAtual, acao).execute();
			} else {
				baseActivity.exibirErroPorThread(baseActivity.getString(R.string.erro_nenhuma_conexao));
			}
		}
	}

	/**
	 * Copies the bitmap into a new RGB_565 bitmap of the same size. An opaque gray rounded
	 * rectangle with an 8 px corner radius is drawn first, then the source is drawn over it with
	 * SRC_IN. The input bitmap is recycled, so callers must not touch it again.
	 */
	private static Bitmap getRoundedCornerImage(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 8;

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
