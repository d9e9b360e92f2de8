package br.com.bb.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBImageButton;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.OrientacoesDeTela;
import br.com.bb.mov.componentes.Tela;

public abstract class Render {


	private BuilderTelaFactory telaFactory = BuilderTelaFactory.getInstancia();
	
	private ListenerFactory listenerFactory = ListenerFactory.getInstancia();

	private Global global = Global.getSessao();

	/**
	 * Retorna a fabrica de telas responsável pela renderização de uma 
	 * tela do modelo A.
	 * @return {@link BuilderTelaFactory}
	 */
	public BuilderTelaFactory getTelaFactory() {
		return telaFactory;
	}

	/**
	 * Método utilizado para inicializar a renderização de um container sem título.
	 * @param conteiner
	 * @param activity
	 * @throws BaseException
	 */
	public void renderConteiner(final Conteiner conteiner, final BaseActivity activity) throws BaseException {
		renderizaConteiner(conteiner, false, null, activity);
	}

	/**
	 * Responsável por retornar um LinearLayout que é usado
	 * como layout principal em toda aplicação com corpo da página.
	 * @param context
	 * @return {@link LinearLayout}
	 */
	protected LinearLayout obterLayoutPrincipal(final Context context) {
		LinearLayout layoutPrincipal = new LinearLayout(context);
		layoutPrincipal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutPrincipal.setOrientation(LinearLayout.VERTICAL);
		return layoutPrincipal;
	}

	/**
	 * Responsável por construir a tabela pai responsável por armazenar
	 * todos os componentes em uma página.
	 * @param context
	 * @return {@link TableLayout}
	 */
	protected TableLayout buildTabelaPai(final Context context){
		TableLayout tabela = new TableLayout(context);
		tabela.setId(R.id.tabela_pai);
		tabela.setColumnStretchable(0, true);
		tabela.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 10 dp converted to pixels, so the padding scales with screen density.
		int valorBorda = (int)UtilMetricas.convertDpToPixel(10, context);
		tabela.setPadding(valorBorda, valorBorda, valorBorda, valorBorda);
		tabela.setLayoutParams(layoutParams);
		tabela.setShrinkAllColumns(true);
		return tabela;		
	}

	/**
	 * Responsável por montar o título de um página.
	 * @param titulo
	 * @param tabelaPai
	 * @param activity 
	 */
	protected void buildTituloTela(final String titulo, final LinearLayout tabelaPai, final Activity activity){
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		TableRow rowCabecalho = new TableRow(activity);

		// Header row height follows the exact screen height in pixels: 800 or any unlisted height
		// gives 70, 480 gives 50 and 320 gives 40. Sizes between these fall back to 70.
		int px800 = 800;
		
		int i = 70;
		int px480 = 480;
		int px50 = 50;
		int px320 = 320;
		int px40 = 40;

		if(dm.heightPixels != px800){
			if (dm.heightPixels == px480) {
				i = px50;
			}else if(dm.heightPixels == px320){
				i = px40;
			}
		}

		final TableRow.LayoutParams cell = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,i);

		// The color resource is read as a string and parsed, so it must resolve to a form
		// Color.parseColor accepts, such as "#RRGGBB".
		rowCabecalho.setBackgroundColor(Color.parseColor(activity.getString(R.color.azul_escuro_titulo)));
		TextView cabecalho = new TextView(activity);
		cabecalho.setTextColor(Color.WHITE);
		// The title is inserted as HTML unescaped, so markup inside it is interpreted.
		cabecalho.setText(Html.fromHtml("<b>"+ titulo +"</b>"));
		cabecalho.setGravity(Gravity.CENTER);
		rowCabecalho.addView(cabecalho, cell);
		tabelaPai.addView(rowCabecalho);

	}
	
	/**
     * Método responsável por preencher o título da tela.
     * 
     * @param titulo
     * @param activity
     */
    protected void preencherTituloTela(final String titulo, final Activity activity) {
    	RelativeLayout cabecalho = (RelativeLayout) activity.findViewById(R.id.cabecalho);
        
    	// A null or empty title hides the whole header instead of showing a blank bar.
    	if(titulo != null && !"".equals(titulo)){
    		cabecalho.setVisibility(View.VISIBLE);
        	TextView textViewTitulo = (TextView) activity.findViewById(R.id.tituloTela);
        	textViewTitulo.setText(titulo);
    	}else{ 
    		cabecalho.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Método responsável por habilitar as quick actions e o rodapé para um usuário que já se autenticou
     * no aplicativo.
     */
    protected void habilitarOpcoesParaUsuarioLogado(final BaseActivity activity){
    	if(activity.isLogado()){
    		habilitarQuickActions(activity);
			habilitarRodape(activity);
		}
    }
    
    /**
     * Método responsável por mostrar o rodapé padrão da aplicação.
     * 
     * @param activity
     */
    private void habilitarRodape(final BaseActivity activity){
    	RelativeLayout rodape = (RelativeLayout) activity.findViewById(R.id.rodape);
    	// Layouts without a footer are skipped silently, while habilitarQuickActions and
    	// habilitarTesteira assume their views exist.
    	if(rodape != null){
    		rodape.setVisibility(View.VISIBLE);
    		// A new footer view is inflated and added on each call, so calling this twice on the
    		// same activity stacks duplicate icons.
    		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.icones_rodape, null);
    		adicionarListenerNosIconesDoRodape(layout, activity); 
    		RelativeLayout.LayoutParams alinhamento = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		alinhamento.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    		rodape.addView(layout, alinhamento);
    	}
    }
    
    /**
     * Adiciona os listeners nos ícones presentes no rodapé.
     * 
     * @param layout
     * @param activity
     */
    private void adicionarListenerNosIconesDoRodape(LinearLayout layout, BaseActivity activity){
    	ImageView imageView;
    	String acao;
    	
    	for(int i=0; i<layout.getChildCount(); i++){
    		if(layout.getChildAt(i) instanceof ImageView){
				imageView = (ImageView) layout.getChildAt(i);
				// Each ImageView's tag holds the action name used to look up its listener; an
				// untagged icon throws NullPointerException.
				acao = imageView.getTag().toString();
				imageView.setOnClickListener(listenerFactory.obterListener(acao, activity));
			}
    	}
    }
    
    /**
     * Método responsável por habilitar as quick actions.
     */
    private void habilitarQuickActions(final Activity activity){
    	BBImageButton icon = (BBImageButton) activity.findViewById(R.id.img_favoritos_transacoes);
		icon.setVisibility(View.VISIBLE);
    }
    
    /**
     * Torna a testeira visível.
     * 
     * @param activity
     */
    protected void habilitarTesteira(final Activity activity) {
		LinearLayout testeira = (LinearLayout) activity.findViewById(R.id.testeira);
		
		testeira.setVisibility(View.VISIBLE);
    }

	/**
	 * Retorna a instância de {@link Global}.
	 * 
	 * @return {@link Global}
	 */
	public Global getGlobal() {
		return global;
	}

	/**
	 * Método responsável por setar uma instância de {@link Global}
	 * na renderização da página.
	 * @param global
	 */
	public void setGlobal(final Global global) {
		this.global = global;
	}

	/**
	 * Este método configura a orientação suportada em cada tela.
	 * 
	 * @param tela
	 * @param activity
	 */
	public static void configuraOrientacaoTela(Tela tela, Activity activity) {
		// With one or zero orientations the single value locks the activity; with more than one
		// the sensor decides and the loop ends at once. Left and right map to the same landscape
		// value, and both portrait variants map to portrait.
		for(OrientacoesDeTela orientacoesDeTela: tela.getOrientacoesSuportadas()){
			// An empty list never enters the loop, so the activity's current orientation is left
			// unchanged.
			if(tela.getOrientacoesSuportadas().size() <= 1){
				switch (orientacoesDeTela) {
				case LANDSCAPE_LEFT:
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case LANDSCAPE_RIGHT:
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case PORTRAIT:
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case PORTRAIT_UPSIDE_DOWN:
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				default:
					break;
				}
			}else{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				break;
			}
		}
	}
	
	/**
	 * Método responsável por renderizar um container com toda sua estrutura.
	 * O container pode ou não ter estilo aplicado a ele por meio do atributo comEstilo.
	 * @param conteiner
	 * @param comEstilo
	 * @param titulo
	 * @param activity
	 * @throws BaseException
	 */
	public abstract void renderizaConteiner(final Conteiner conteiner, final boolean comEstilo, final String titulo, final BaseActivity activity) throws BaseException;
	
	/**
	 * Método responsável por renderizar um container sem fundo.
	 * 
	 * @param conteiner
	 * @param comFundo
	 * @param titulo
	 * @param activity
	 * @throws BaseException
	 */
	public abstract void renderizaConteinerSemFundo(final Conteiner conteiner, final boolean comFundo, final String titulo, final BaseActivity activity) throws BaseException;
}
