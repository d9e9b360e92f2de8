/*
 * Builds and manages the footer icon bar. It inflates the portrait or landscape icon layout into
 * the rodape container and shows or hides it. Each ImageView icon is wired to run the action named
 * by its tag on a background thread. The selected icon's id and drawable live in static fields
 * shared by every activity, so a rebuilt footer restores the last highlighted icon while the
 * others get their "off" image. ativarIcone writes those fields, and
 * adicionarListenerNosIconesDoRodape reads them whenever a layout is wired.
 */
package br.com.bb.android.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.AcaoParseService;

/**
 * Classe auxiliar para montagem e controle dos ícones do rodapé.
 *
 */
public class UtilRodape {
	
	/**
	 * Shared by every click: parseAcao runs on the UI thread and processarAcao on a worker thread.
	 */
	static AcaoParseService acaoParseService = new AcaoParseService();
	/**
	 * Stays 0 until the first ativarIcone call, so on the first build no icon matches and the home
	 * icon is activated.
	 */
	private static int resIcSelecionado;
	private static int resImgSelecionada;

	public static void setRodapeVisivel(final Activity activity, boolean visivel) {
		final ViewGroup rodape = (ViewGroup) activity.findViewById(R.id.rodape);
		if (rodape != null) {
			if(visivel) {
				// Showing waits 300 ms, while hiding takes effect at once.
				rodape.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						rodape.setVisibility(View.VISIBLE);
					}
				}, 300);
				
			} else {
				rodape.setVisibility(View.GONE);
			}
		}
	}

	public static void habilitarRodape(Activity activity, boolean logado) {
		ViewGroup rodape = (ViewGroup) activity.findViewById(R.id.rodape);
		if (rodape != null) {
			// Clearing first keeps repeated calls from stacking several icon layouts in the
			// footer.
			rodape.removeAllViews();
			if (logado) {
				rodape.setVisibility(View.VISIBLE);
			} else {
				rodape.setVisibility(View.GONE);
			}
			// Inflated without a parent, so the layout gets its size and centering only from the
			// params passed to addView below.
			LinearLayout layoutRodape = (LinearLayout) activity
					.getLayoutInflater().inflate(R.layout.icones_rodape, null);
			
			adicionarListenerNosIconesDoRodape(layoutRodape,activity);
			
			RelativeLayout.LayoutParams alinhamento = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			alinhamento.addRule(RelativeLayout.CENTER_IN_PARENT);

			rodape.addView(layoutRodape, alinhamento);
		}
	}

	public static void habilitarRodapeLandscape(Activity activity,
			boolean logado) {
		// Here the container must be a RelativeLayout, or the cast throws.
		RelativeLayout rodape = (RelativeLayout) activity
				.findViewById(R.id.rodape);

		if (rodape != null) {
			rodape.removeAllViews();

			if (logado) {
				rodape.setVisibility(View.VISIBLE);
			} else {
				rodape.setVisibility(View.GONE);
			}

			LinearLayout layoutRodape = (LinearLayout) activity
					.getLayoutInflater().inflate(
							R.layout.icones_rodape_landscape, null);

			adicionarListenerNosIconesDoRodape(layoutRodape,activity);

			RelativeLayout.LayoutParams alinhamento = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			alinhamento.addRule(RelativeLayout.CENTER_IN_PARENT);

			rodape.addView(layoutRodape, alinhamento);
		}
	}
	private static void adicionarListenerNosIconesDoRodape(LinearLayout layout, final Activity activity) {
		// Counts icons that match the saved selection; if it stays 0, home is activated after the
		// loop.
		int qtdIconesClicado = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof ImageView) {
				final ImageView icone = (ImageView) layout.getChildAt(i);
				
				// Mantém o ícone selecionado anteriormente; os demais ficam desativados.
				if (icone.getId() == resIcSelecionado) {
					atualizarIcone(icone, resImgSelecionada);
					qtdIconesClicado++;
				} else {
					desativarIcone(icone);
				}

				icone.setOnClickListener(new View.OnClickListener() {
					
					private boolean estaExecutando(String acao) {
						return acao != null && acao.equals(Global.getSessao().getAcaoExecutando());
					}
					
					@Override
					public synchronized void onClick(final View view) {
						// Ignores the click while a progress dialog is running or while this tag
						// is already the executing action; every icon needs a non-null tag or this
						// line throws.
						if( !UtilListener.progressDialogEmExecucao() &&  !estaExecutando(view.getTag().toString())){
							Global.getSessao().setAcaoExecutando(view.getTag().toString());
							UtilListener.abrirDialog(activity);
							
							// The icon stays unclickable until the worker thread's finally block
							// runs.
							view.setClickable(false);
							Global.getSessao().getAcoesExecutadas().clear();
							// The tag is parsed on the UI thread before the worker starts, so the
							// thread only processes it.
							final AcaoParse acaoParse = acaoParseService
									.parseAcao(view.getTag().toString());
							
							
							new Thread()
							{
								public void run() {
									try {
									acaoParseService.processarAcao(acaoParse, activity); 
									}catch (BaseException e) {
										Logger.getInstancia().erro(e.getTagErro(), e.getDescricao());
									}finally {
										view.setClickable(true);
									}
								};
							}.start();

							ImageView icone = (ImageView) view;

							// The highlight changes right away and does not wait for the action to
							// finish; ids not listed keep their current image.
							switch (view.getId()) {
							case R.id.ic_tela_home:
								ativarIcone(icone, R.drawable.ic_home_on);
								break;
							case R.id.ic_menu:
								ativarIcone(icone, R.drawable.ic_menu_completo_on);
								break;
							case R.id.ic_favoritos:
								ativarIcone(icone, R.drawable.ic_favoritos_on);
								break;
							case R.id.ic_facebank:
								ativarIcone(icone, R.drawable.ic_facebank_on);
								break;
							case R.id.ic_editar:
								ativarIcone(icone, R.drawable.ic_editar_on);
								break;
							default:
								break;
							}

						}
					}
	
			
				});
			}
		}

		// Se nenhum dos ícones foram clicados então ativa o da home.
		if (qtdIconesClicado == 0) {
			// Assumes child 0 is the home ImageView. For example, on the first build
			// resIcSelecionado is 0, every icon is set to off, the count stays 0, and child 0 gets
			// ic_home_on.
			ativarIcone((ImageView) layout.getChildAt(0), R.drawable.ic_home_on);
		}
	}

	private static void atualizarIcone(final ImageView icone, int resIcone) {
		icone.setImageResource(resIcone);
	}

	static void ativarIcone(ImageView icone, int resIconeAtivo) {
		icone.setImageResource(resIconeAtivo);

		// Saving the id and drawable lets the next inflated footer, such as the landscape one,
		// restore this highlight.
		resIcSelecionado = icone.getId();
		resImgSelecionada = resIconeAtivo;

		// The icon's parent must be a LinearLayout; every sibling ImageView is then switched off.
		LinearLayout layout = (LinearLayout) icone.getParent();
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof ImageView) {
				ImageView imageView = (ImageView) layout.getChildAt(i);
				if (imageView.getId() != resIcSelecionado) {
					desativarIcone(imageView);
				}
			}
		}
	}

	private static void desativarIcone(ImageView icone) {
		// Ids outside these five cases keep whatever image they already have.
		switch (icone.getId()) {
		case R.id.ic_tela_home:
			atualizarIcone(icone, R.drawable.ic_home_off);
			break;
		case R.id.ic_menu:
			atualizarIcone(icone, R.drawable.ic_menu_completo_off);
			break;
		case R.id.ic_favoritos:
			atualizarIcone(icone, R.drawable.ic_favoritos_off);
			break;
		case R.id.ic_facebank:
			atualizarIcone(icone, R.drawable.ic_facebank_off);
			break;
		case R.id.ic_editar:
			atualizarIcone(icone, R.drawable.ic_editar_off);
			break;
		default:
			break;
		}
	}
	
	

}
