package br.com.bb.android.customs.builder.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.dto.CaixaDePerfil;
import br.com.bb.android.dto.IconeDeNotificacao;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Componente;

/**
 * Implementacao para criacao de uma caixa de Perfil.
 */
public class CaixaDePerfilRenderImpl implements BuilderView {

	private BuilderViewFactory viewFactory;

	public CaixaDePerfilRenderImpl() {

		this.viewFactory = BuilderViewFactory.getInstancia();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View buildView(Componente componente, BaseActivity activity,
			String acaoComponente, boolean acaoVoltar,
			Protocolo protocoloDoComponente) {

		// Marks the session as on the home screen as a side effect of building this view, before
		// any child view is created.
		Global.getSessao().setTelaHome(true);
		CaixaDePerfil caixaDePerfil = (CaixaDePerfil) componente;

		// Criando relative layout.
		RelativeLayout layoutCaixaPerfil = (RelativeLayout) LayoutInflater
				.from(activity).inflate(R.layout.caixa_perfil, null);
		

		//Metodos para adicionar dados.
		adicionarFoto(activity, caixaDePerfil, layoutCaixaPerfil);
		// The name is also set inside adicionarFoto; this call repeats it and additionally applies
		// the text size.
		adicionarNome(caixaDePerfil, layoutCaixaPerfil);
		adicionarMensagem(caixaDePerfil, layoutCaixaPerfil);
		adicionarNotificacoes(activity, caixaDePerfil, layoutCaixaPerfil);
		// Runs last, so the background is set only after all children have been added.
		adicionarCor(caixaDePerfil, layoutCaixaPerfil, activity);

		return layoutCaixaPerfil;
	}

	/**
	 * Método para adicionar foto
	 */
	private void adicionarFoto(BaseActivity activity,
			CaixaDePerfil caixaDePerfil, RelativeLayout layoutCaixaPerfil) {

		// Foto de perfil
		if (caixaDePerfil.getFoto() != null) {
			
			LinearLayout layoutFoto = (LinearLayout) layoutCaixaPerfil
					.findViewById(R.id.fotoPerfil);

			// Adicionando foto
			View viewFotoPerfil = viewFactory.obterView(
					caixaDePerfil.getFoto(), activity, "", false,
					(Protocolo) caixaDePerfil.getFoto().getProtocolo());
			layoutFoto.addView(viewFotoPerfil);
		}

		// Adicionando o nome do cliente
		if (caixaDePerfil.getNome() != null) {

			TextView nome = (TextView) layoutCaixaPerfil
					.findViewById(R.id.nomeCliente);
			nome.setText(caixaDePerfil.getNome());
		}
	}

	/**
	 * Método para adicionar cor de fundo
	 */
	private void adicionarCor(CaixaDePerfil caixaDePerfil,
			RelativeLayout layoutCaixaPerfil, Activity activity) {

		// Definimos a cor de fundo do layout.
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		// Always a 2 px white border with 5 px rounded corners, whatever the background color.
		gd.setStroke(2, 0xFFFFFFFF);
		gd.setCornerRadius(5f);

		// cor do layout padrao.
		if (!UtilString.isNullOrEmpty(caixaDePerfil.getCor())) {
			// Color.parseColor throws IllegalArgumentException on a malformed string; it is
			// caught here, so a bad color leaves the background without a fill color.
			try {
				gd.setColor(Color.parseColor(caixaDePerfil.getCor()));
			} catch (IllegalArgumentException e) {
				// Cor invalida: mantemos o fundo sem cor.
			}
		}

		// The drawable replaces the inflated layout's own background even when no color is set,
		// leaving only the stroke.
		layoutCaixaPerfil.setBackgroundDrawable(gd);
	}

	/**
	 * Método para adicionar notificações
	 * <p>
	 * Neste método os ícones de notificação são adicionados aos layouts
	 * filhos do container de notificações, com espaçamento entre eles.
	 */
	private void adicionarNotificacoes(BaseActivity activity,
			CaixaDePerfil caixaDePerfil, RelativeLayout layoutCaixaPerfil) {

		LinearLayout notificacao = null;

		// Notificações.
		if (caixaDePerfil.getNotificacoes() != null) {

			LinearLayout notificacoes = (LinearLayout) layoutCaixaPerfil
					.findViewById(R.id.notificacoes);

			for (int i = 0; i < caixaDePerfil.getNotificacoes().size(); i++) {

				IconeDeNotificacao icone = caixaDePerfil
						.getNotificacoes().get(i);

				// Icons are matched to the i-th child of the notifications container by position;
				// an icon with no matching LinearLayout child is silently dropped, so the layout
				// caps how many icons show.
				if (notificacoes.getChildAt(i) != null
						&& notificacoes.getChildAt(i) instanceof LinearLayout) {

					notificacao = (LinearLayout) notificacoes.getChildAt(i);

					// Adicionando ícone de notificação
					notificacao.addView(viewFactory.obterView(icone, activity,
							icone.getAcao(), false,
							(Protocolo) icone.getProtocolo()));

					// Obter margem
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) notificacao
							.getLayoutParams();

					// Não colocaremos margem para o primeiro ícone.
					if (i != 0) {

						// Worked example: on a 1080 px wide screen at density 3, the photo is 270
						// px, (1080 - 270) / 5 = 162, and 162 - 141 (47 dp) leaves a left margin
						// of 21 px. A narrow screen can make this negative.
						DisplayMetrics metrics = activity.getResources()
								.getDisplayMetrics();

						// Convertendo de dp para metrica.
						int larguraFoto = (int) UtilMetricas
								.convertDpToPixel(90, activity);
						

						// Calcular a largura dos espaçamentos

						/*
						 * A largura do espaçamento é a largura da tela menos
						 * a largura da foto, dividida por 5, descontada a
						 * largura do ícone.
						 */
						int totalEspacamento = (metrics.widthPixels - larguraFoto) / 5;

						// Convertendo de dp para metrica.
						totalEspacamento = (int) (totalEspacamento - UtilMetricas
								.convertDpToPixel(47, activity));

						param.leftMargin = totalEspacamento;
					}
					// Reapplies the params for every placed icon, including the first, which keeps
					// whatever margin the layout defined.
					notificacao.setLayoutParams(param);
				}
			}
		}
	}

	/**
	 * Método para adicionar mensagem
	 */
	private void adicionarMensagem(CaixaDePerfil caixaDePerfil,
			RelativeLayout layoutCaixaPerfil) {

		// Mensagem
		if (caixaDePerfil.getMensagem() != null) {

			TextView mensagem = (TextView) layoutCaixaPerfil
					.findViewById(R.id.mensagem);
			mensagem.setText(caixaDePerfil.getMensagem());

			// Definimos o tamanho do texto.
			definirTamanhoTexto(layoutCaixaPerfil.getResources(),
					caixaDePerfil, mensagem);
		}
	}

	/**
	 * Método para adicionar nome
	 */
	private void adicionarNome(CaixaDePerfil caixaDePerfil,
			RelativeLayout layoutCaixaPerfil) {

		// Adicionando o nome do cliente.
		if (caixaDePerfil.getNome() != null) {

			TextView nome = (TextView) layoutCaixaPerfil
					.findViewById(R.id.nomeCliente);
			nome.setText(caixaDePerfil.getNome());

			// Definimos o tamanho do texto.
			definirTamanhoTexto(layoutCaixaPerfil.getResources(),
					caixaDePerfil, nome);
		}
	}

	private void definirTamanhoTexto(Resources resources,
			CaixaDePerfil caixaDePerfil, TextView textoView) {

		// A null size leaves the text size from the layout; an unknown enum value falls back to
		// the normal font.
		if (caixaDePerfil.getTamanhoDoTexto() != null) {

			switch (caixaDePerfil.getTamanhoDoTexto()) {

			case MUITO_PEQUENO:
				// Dimensions are already in pixels from getDimension, so the unit must be PX to
				// avoid scaling twice.
				textoView.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						resources
								.getDimension(R.dimen.fonte_muito_pequeno));
				break;
			case PEQUENO:
				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
						.getDimension(R.dimen.fonte_pequeno));
				break;
			case NORMAL:
				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
						.getDimension(R.dimen.fonte_normal));
				break;
			case GRANDE:
				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
						.getDimension(R.dimen.fonte_grande));
				break;
			case MUITO_GRANDE:
				textoView.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						resources
								.getDimension(R.dimen.fonte_muito_grande));
				break;
			default:
				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
						.getDimension(R.dimen.fonte_normal));
				break;
			}
		}
	}

}
