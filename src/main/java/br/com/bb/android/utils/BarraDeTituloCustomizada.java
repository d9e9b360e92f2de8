package br.com.bb.android.utils;

import java.lang.reflect.Field;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBImageButton;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.service.SegmentacaoService;
import br.com.bb.android.service.util.UtilArquivo;

public class BarraDeTituloCustomizada {

	private Logger logger = Logger.getInstancia();
	private SegmentacaoService segmentacaoService = SegmentacaoService.getInstancia();
	private String titulo;

	public BarraDeTituloCustomizada() {
	}

	public BarraDeTituloCustomizada(String titulo) {
		this.titulo = titulo;
	}

	/**
	 * Metodo para adição da barra de titulo padrão.
	 * 
	 * @param tela
	 *            recebe a janela ativa
	 */
	public void requestWindowFeature(Activity tela) {

		// The theme must be set before requestWindowFeature, and both before the activity calls
		// setContentView, or Android rejects the custom title feature.
		tela.setTheme(R.style.themeTelaGeneric);
		try {
			// Failures are only logged, so the screen still opens, just without the custom title.
			tela.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} catch (Exception e) {
			logger.erro(tela.getString(R.string.erro), tela.getString(R.string.erro_titulo), e);
		}
	}

	/**
	 * Metodo para adição da barra de titulo do conteiner.
	 * 
	 * @param tela
	 *            recebe a janela ativa
	 */
	public void requestWindowFeatureConteiner(Activity tela) {

		tela.setTheme(R.style.themeTelaConteiner);
		try {
			tela.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		} catch (Exception e) {
			// Unlike the plain variant, this log call drops the exception, so its stack trace is
			// lost.
			logger.erro(tela.getString(R.string.erro), tela.getString(R.string.erro_titulo));
		}
	}

	/**
	 * Metodo para exibição da barra de titulo padrão.
	 * 
	 * @param tela
	 *            recebe a janela ativa
	 */
	public void showCustomTitleBar(Activity tela) {

		// Any context other than PF, including an unknown one, gets the PJ title layout; a null
		// context throws here.
		if (Global.getSessao().getContexto().equalsIgnoreCase(TipoContextoEnum.PF.toString())) {
			tela.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.barra_titulo_simples);
		} else {
			tela.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.barra_titulo_pj);
		}
	}

	/**
	 * Metodo para exibição da barra de titulo do conteiner.
	 * 
	 * @param tela
	 *            recebe a janela ativa
	 */
	public void showCustomTitleBarConteiner(Activity tela) {

		// Only valid after requestWindowFeatureConteiner has enabled FEATURE_CUSTOM_TITLE on this
		// window.
		tela.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.barra_titulo_conteiner);

		try {

			// An empty or absent version name skips the label and leaves it unchanged.
			String versaoAppFromManifest = tela.getPackageManager().getPackageInfo(tela.getPackageName(), 0).versionName;

			if (versaoAppFromManifest != null && !versaoAppFromManifest.equals("")) {

				// The title container id is read by reflection from the internal platform class;
				// if it is missing, the catch below only logs and the label keeps its layout text.
				Class<?> identificadoresSistema = Class.forName("com.android.internal.R$id"); // Recebe uma referencia
				// para a classe que aponta os identificadores do sistemas, através da funçăo forName().

				Field campoID = identificadoresSistema.getField("title_container");
				int idTitleContainer = (Integer) campoID.get(null); // obtém o ID do "title_container" do sistema

				ViewGroup titulo = (ViewGroup) tela.getWindow().findViewById(idTitleContainer);

				if (titulo != null) {
					// Lbl versăo e a ID do label em que a versăo aparece
					// em todas as telas.
					TextView lblVersao = (TextView) titulo.findViewById(R.id.lbl_versao);

					// Caso exista, o label recebe o texto da versão.
					if (lblVersao != null) {
						// For example, a label text "Versão" and versionName "2.1" give "Versão
						// 2.1".
						lblVersao.setText(new StringBuilder(tela.getString(R.string.label_versao)).append(" ").append(versaoAppFromManifest).toString());
					}
				}
			}
		} catch (Exception e) {
			logger.erro(tela.getString(R.string.erro), tela.getString(R.string.erro_versao));
		}
	}

	/**
	 * Atualizar as imagens segmentadas
	 * 
	 * @throws RenderException
	 * @param baseActivity tela ativa
	 */
	public void atualizarImagensSegmentadas(BaseActivity baseActivity) throws RenderException {

		BBImageButton contexto;
		// Segmented images are applied only when the service reports segmentation; the PJ logout
		// button block after this if runs in every case.
		if (segmentacaoService.estaSegmentado(baseActivity.getApplication())) {
			if (Global.getSessao().getContexto().equalsIgnoreCase(TipoContextoEnum.PF.toString())) {

				// Alterando fundo PF
				RelativeLayout fundo = (RelativeLayout) baseActivity.findViewById(R.id.barra_titulo);
				Drawable fundoDrawable = segmentacaoService.obterFundo(baseActivity.getApplication());

				if (fundoDrawable != null) {
					// A null drawable keeps the layout background instead of clearing it.
					fundo.setBackgroundDrawable(fundoDrawable);
				}

				// Alterando logo
				ImageView logo = (ImageView) baseActivity.findViewById(R.id.img_logo);
				Bitmap logoBitmap = segmentacaoService.obterLogo(baseActivity.getApplication());
				if (logoBitmap != null) {
					logo.setImageBitmap(logoBitmap);
				}

				// Alterando imagem do botăo sair PF
				contexto = (BBImageButton) baseActivity.findViewById(R.id.img_favoritos_transacoes);

				if (contexto != null) {
					// The logout button shows only for a logged-in session and is removed from the
					// layout otherwise.
					if (Global.getSessao().isLogado()) {
						contexto.setBackgroundDrawable(segmentacaoService.obterBotaoSair(baseActivity.getApplication()));
						contexto.setVisibility(View.VISIBLE);
						}else{
							contexto.setVisibility(View.GONE);
						}
				} 
			} else {
				// Alterando imagem do botăo sair PJ
				contexto = (BBImageButton) baseActivity.findViewById(R.id.img_favoritos_transacoes_pj);

				if (contexto != null) {
					if (Global.getSessao().isLogado()) {
						// The image name comes from the session's app parameters under "img_sair";
						// the cast assumes a String.
						contexto.setBackgroundDrawable(UtilArquivo.obterArquivoImagem(Global.getSessao().getParametrosApp().get("img_sair"),
								baseActivity.getApplication()));
							contexto.setVisibility(View.VISIBLE);
						} else {
							contexto.setVisibility(View.GONE);
						}
				}
			}
		}
		// Alterando imagem do botăo sair PJ
		contexto = (BBImageButton) baseActivity.findViewById(R.id.img_favoritos_transacoes_pj);

		if (contexto != null) {
			if (Global.getSessao().isLogado()) {
				contexto.setBackgroundDrawable(UtilArquivo.obterArquivoImagem(Global.getSessao().getParametrosApp().get("img_sair"),
						baseActivity.getApplication()));
				contexto.setVisibility(View.VISIBLE);
			} else {
				contexto.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Atualizar as imagens segmentadas
	 * 
	 * @throws RenderException
	 * @param baseActivity tela ativa
	 */
	public void atualizarImagensSegmentadas(Activity baseActivity) throws RenderException {

		// Same steps as the BaseActivity overload, for any Activity.
		BBImageButton contexto;
		if (segmentacaoService.estaSegmentado(baseActivity.getApplication())) {
			if (Global.getSessao().getContexto().equalsIgnoreCase(TipoContextoEnum.PF.toString())) {

				// Alterando fundo PF
				RelativeLayout fundo = (RelativeLayout) baseActivity.findViewById(R.id.barra_titulo);
				Drawable fundoDrawable = segmentacaoService.obterFundo(baseActivity.getApplication());

				if (fundoDrawable != null) {
					fundo.setBackgroundDrawable(fundoDrawable);
				}

				// Alterando logo
				Bitmap logoBitmap = segmentacaoService.obterLogo(baseActivity.getApplication());
				// The logo view is looked up only when there is a bitmap to set.
				if (logoBitmap != null) {
					ImageView logo = (ImageView) baseActivity.findViewById(R.id.img_logo);
					logo.setImageBitmap(logoBitmap);
				}

				// Alterando imagem do botăo sair PF
				contexto = (BBImageButton) baseActivity.findViewById(R.id.img_favoritos_transacoes);

				if (contexto != null) {
					if (Global.getSessao().isLogado()) {
						contexto.setBackgroundDrawable(segmentacaoService.obterBotaoSair(baseActivity.getApplication()));
						contexto.setVisibility(View.VISIBLE);
						}else{
							contexto.setVisibility(View.GONE);
						}
				} 
			} else {
				// Alterando imagem do botăo sair PJ
				contexto = (BBImageButton) baseActivity.findViewById(R.id.img_favoritos_transacoes_pj);

				if (contexto != null) {
					if (Global.getSessao().isLogado()) {
						contexto.setBackgroundDrawable(UtilArquivo.obterArquivoImagem(Global.getSessao().getParametrosApp().get("img_sair"),
								baseActivity.getApplication()));
							contexto.setVisibility(View.VISIBLE);
						} else {
							contexto.setVisibility(View.GONE);
						}
				}
			}
		}
		// Alterando imagem do botăo sair PJ
		contexto = (BBImageButton) baseActivity.findViewById(R.id.img_favoritos_transacoes_pj);

		if (contexto != null) {
			if (Global.getSessao().isLogado()) {
				contexto.setBackgroundDrawable(UtilArquivo.obterArquivoImagem(Global.getSessao().getParametrosApp().get("img_sair"),
						baseActivity.getApplication()));
				contexto.setVisibility(View.VISIBLE);
			} else {
				contexto.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Atualizar as imagens segmentadas na orientação horizontal
	 * 
	 * @throws RenderException
	 * @param baseActivity tela ativa
	 */
	public void atualizarImagensSegmentadasHorizontal(BaseActivity baseActivity) throws RenderException {

		// Nothing here is null-checked: each view must exist in the horizontal layout, and a null
		// drawable or bitmap clears the current image.
		if (segmentacaoService.estaSegmentado(baseActivity.getApplication())) {

			RelativeLayout fundo = (RelativeLayout) baseActivity.findViewById(R.id.barra_titulo);
			fundo.setBackgroundDrawable(segmentacaoService.obterFundo(baseActivity.getApplication()));
			
			BBImageButton contexto = (BBImageButton) baseActivity.findViewById(R.id.img_favoritos_transacoes);
			contexto.setBackgroundDrawable(segmentacaoService.obterContextoHorizontal(baseActivity.getApplication()));
			
			ImageView logo = (ImageView) baseActivity.findViewById(R.id.img_logo);
			logo.setImageBitmap(segmentacaoService.obterLogoHorizontal(baseActivity.getApplication()));
		}
	}

	/**
	 * Configura o botão da barra de título (PF ou PJ) com o layout de 'QuickAction' 
	 * e com a ação de logoff ao ser clicado.
	 * 
	 * @param tela Tela que a requisitou.
	 */
	public void buildQuickActions(Activity tela) {
		try {
			// The PF button takes precedence; the PJ button is configured only when the screen has
			// no PF button.
			BBImageButton imgButtonFavoritosTransacoes = (BBImageButton) tela.findViewById(R.id.img_favoritos_transacoes);
			if (imgButtonFavoritosTransacoes != null) {
				imgButtonFavoritosTransacoes.setLayout(R.layout.quickaction_favoritostransacoes);
				imgButtonFavoritosTransacoes.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Both buttons share the same quick-action layout and log off from the
						// requesting screen.
						UtilListener.logoff(tela);
					}
				});
			}else{
			BBImageButton imgButtonFavoritosTransacoesPJ = (BBImageButton) tela.findViewById(R.id.img_favoritos_transacoes_pj);
			if (imgButtonFavoritosTransacoesPJ != null) {
				imgButtonFavoritosTransacoesPJ.setLayout(R.layout.quickaction_favoritostransacoes);
				imgButtonFavoritosTransacoesPJ.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						UtilListener.logoff(tela);
					}
				});
			}

			}
		} catch (Exception e) {
			// Any failure while configuring the buttons is logged and the title bar is left as it
			// was.
			logger.erro(tela.getString(R.string.erro), tela.getString(R.string.erro), e);
		}
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

}
