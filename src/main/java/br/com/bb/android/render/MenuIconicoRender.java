/*
 * Lazily created singleton Render for the icon menu. renderizaConteiner fills the activity's
 * ViewFlow through a MenuConteinerAdapter, attaches the circle indicator, and then appends a
 * toggle bar to conteiner_botoes. The toggle selects "more apps" when the session's wrap container
 * action equals the app parameter urlMaisAplicacao, and "my apps" for any other action. The
 * background-less variant does nothing.
 */
package br.com.bb.android.render;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.customs.BBButtonConteiner;
import br.com.bb.android.customs.adapter.MenuConteinerAdapter;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.service.Render;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.viewflow.CircleFlowIndicator;
import br.com.bb.android.viewflow.ViewFlow;
import br.com.bb.mov.componentes.Conteiner;

/**
 * Classe responsável por setar o menu Iconico que abre para as aplicações
 * possíveis do cliente
 * 
 */

public class MenuIconicoRender extends Render {

	private static MenuIconicoRender menuIconicoRender; // singleton

	private MenuIconicoRender() {
	}

	public static MenuIconicoRender getInstancia() {
		if (menuIconicoRender == null) {
			menuIconicoRender = new MenuIconicoRender();
		}
		return menuIconicoRender;
	}

	@Override
	public void renderizaConteiner(Conteiner conteiner, boolean acaoVoltar,
			String acaoLocal, BaseActivity activity) {
		ViewFlow viewFlow = (ViewFlow) activity.findViewById(R.id.viewflow);
		// The adapter receives the whole container rather than its screen list.
		viewFlow.setAdapter(new MenuConteinerAdapter(conteiner, activity));
		CircleFlowIndicator indic = (CircleFlowIndicator) activity
				.findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		configuraBotoes(activity);
	}

	@Override
	public void renderizaConteinerSemFundo(Conteiner conteiner,
			boolean acaoVoltar, String acaoLocal, BaseActivity activity) {
	}

	/**
	 * Método que configura os botões do menu
	 * 
	 * @param activity
	 */
	private void configuraBotoes(BaseActivity activity) {
		LinearLayout conteinerBotoes = (LinearLayout) activity
				.findViewById(R.id.conteiner_botoes);

		// Toggle width is fixed at 125 dp converted to pixels, with height filling the parent.
		float larguraImagem = UtilMetricas.convertDpToPixel(125, activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) larguraImagem,
				RelativeLayout.LayoutParams.FILL_PARENT);

		configuraToggles(activity, conteinerBotoes, params);
	}

	/**
	 * Método responsável por criar um custom toggle
	 * 
	 * @param activity
	 * @param conteinerBotoes
	 * @param params
	 */
	private void configuraToggles(BaseActivity activity,
			LinearLayout conteinerBotoes, RelativeLayout.LayoutParams params) {
		
        @SuppressWarnings("unused")
		MenuIconicoActivity menuIconicoActivity = (MenuIconicoActivity) activity;

		// Inflated without a parent; iniciarAtributos then hands it the layout params built in
		// configuraBotoes.
		BBButtonConteiner bbButtonConteiner = (BBButtonConteiner) activity
				.getLayoutInflater().inflate(R.layout.botao_conteiner, null);

		bbButtonConteiner.iniciarAtributos(params);

		// With no wrap container, neither toggle is selected.
		if (getGlobal().getWrapConteiner() != null) {
			// Example: a wrap container action equal to urlMaisAplicacao selects more apps; any
			// other action selects my apps.
			if (getGlobal().getWrapConteiner()
					.getAcao()
					.equals(Global.getSessao().getParametrosApp()
							.get("urlMaisAplicacao"))) {
				bbButtonConteiner.selecionaMaisAplicativos();
			} else {
				bbButtonConteiner.selecionaMeusAplicativos();
			}
		}
		// Appended after any children already in conteiner_botoes.
		conteinerBotoes.addView(bbButtonConteiner);
	}

	/**
	 * Método responsável por configurar os imageviews nos botões
	 * 
	 * @param activity
	 * @param conteinerBotoes
	 * @param params
	 */
	@SuppressWarnings("unused")
	private void configuraImagens(BaseActivity activity,
			LinearLayout conteinerBotoes, RelativeLayout.LayoutParams params) {
		ImageView imgMeusAplicativos = new ImageView(activity.getApplication());
		imgMeusAplicativos.setLayoutParams(params);
		imgMeusAplicativos.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageView imgMaisAplicativos = new ImageView(activity.getApplication());
		imgMaisAplicativos.setLayoutParams(params);
		imgMaisAplicativos.setScaleType(ImageView.ScaleType.FIT_XY);

		MenuIconicoActivity menuIconicoActivity = (MenuIconicoActivity) activity;
		ListenerFactory listenerFactory = ListenerFactory.getInstancia();

		if (menuIconicoActivity.isMenuIconico()) {
			imgMeusAplicativos.setImageResource(R.drawable.bt_meus_aplic_on);
			imgMaisAplicativos.setImageResource(R.drawable.bt_mais_aplic_off);
			imgMaisAplicativos.setOnClickListener(listenerFactory
					.obterListener(Global.getSessao()
							.getParametrosApp().get("urlMaisAplicacao"),
							activity));
		} else {
			imgMeusAplicativos.setImageResource(R.drawable.bt_meus_aplic_off);
			imgMaisAplicativos.setImageResource(R.drawable.bt_mais_aplic_on);
			imgMeusAplicativos.setOnClickListener(listenerFactory
					.obterListener(getGlobal().getParametrosApp().get(
							"urlMenuIconico"), activity));
		}

		conteinerBotoes.addView(imgMeusAplicativos);
		conteinerBotoes.addView(imgMaisAplicativos);

	}

}
