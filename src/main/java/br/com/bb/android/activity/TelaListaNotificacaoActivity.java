/*
 * Lists the stored notifications for the current profile and lets the user clear them. onCreate
 * loads them from NotificacaoDAO, copies each one into the session list
 * getListaNotificacaoExibidas, and inflates one BBNotificacaoView per entry, coloured by read
 * state. The clear button asks for confirmation, cancels each shown notification in the system
 * tray, deletes the profile's stored entries, empties the session list and swaps the content for a
 * "no notifications" panel. The static btnClean and context fields let the static onListChanged
 * build the same empty panel from outside, so that method depends on onCreate having run first.
 */
package br.com.bb.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.customs.BBNotificacaoView;
import br.com.bb.android.dao.NotificacaoDAO;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.dto.Notificacao;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.utils.UtilMetricas;

import java.util.List;

public class TelaListaNotificacaoActivity extends BaseActivity{
	/**
	 * Profile taken when the screen is created. It tags every listed notification and selects
	 * which stored entries the clear action deletes.
	 */
	private Perfil perfilNotificacao;
	/**
	 * Static so onListChanged can hide it. It always refers to the button of the most recently
	 * created instance.
	 */
	private static Button btnClean;
	/**
	 * Holds the most recently created instance. onListChanged casts it to Activity to find views
	 * and to build new ones.
	 */
	private static Context context;

	public TelaListaNotificacaoActivity(){
		super(null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first so the static onListChanged can find this screen once it is built.
		context = this;
		perfilNotificacao = getGlobal().getPerfil();
		
		setContentView(R.layout.tela_notificacao);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        btnClean = (Button) findViewById(R.id.botaoApagar);
        btnClean.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// The click already arrives on the UI thread, so this posts nothing and runs the
				// dialog code at once.
				runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(TelaListaNotificacaoActivity.this);
						builder.setTitle(getString(R.string.atencao));
						builder.setMessage(getString(R.string.confirmacao_exclusao));
						// A null listener means Cancel just closes the dialog and changes nothing.
						builder.setNegativeButton(getString(R.string.btnLabelAlertCancelar), null);
						builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Each entry is cancelled by its tag (codigoDoPush) plus its id
								// (idInterno), the same pair needed to match the notification that
								// was posted.
								NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
								for(Notificacao notificacao : getGlobal().getListaNotificacaoExibidas()) {
									notificationManager.cancel(notificacao.getCodigoDoPush(), notificacao.getIdInterno());
								}
								// Deletes the persisted entries for this profile and then empties
								// the in-memory list, so storage and session agree afterwards.
								NotificacaoDAO.getInstance().removeAll(TelaListaNotificacaoActivity.this, perfilNotificacao.getId());
								getGlobal().getListaNotificacaoExibidas().clear();
								// v is the clear button itself. Once nothing is left to clear, it
								// is hidden.
								v.setVisibility(View.INVISIBLE);
								// Replaces everything in conteudo with a white box 48 dp high,
								// with 20 dp top and 10 dp side margins and a centred black label.
								// This is built the same way as in onListChanged.
								LinearLayout conteudo = (LinearLayout) findViewById(R.id.conteudo);
								RelativeLayout conteinerErro = new RelativeLayout(TelaListaNotificacaoActivity.this);
								TextView labelError = new TextView(TelaListaNotificacaoActivity.this);
								labelError.setText(getString(R.string.erro_sem_notificacao));
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) UtilMetricas.convertDpToPixel(48, TelaListaNotificacaoActivity.this));
								param.topMargin = (int) UtilMetricas.convertDpToPixel(20, TelaListaNotificacaoActivity.this);
								param.rightMargin = (int) UtilMetricas.convertDpToPixel(10, TelaListaNotificacaoActivity.this);
								param.leftMargin = (int) UtilMetricas.convertDpToPixel(10, TelaListaNotificacaoActivity.this);
								conteinerErro.setLayoutParams(param);
								conteinerErro.setBackgroundColor(Color.WHITE);
								RelativeLayout.LayoutParams paramLabel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								paramLabel.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								labelError.setTextColor(Color.BLACK);
								conteinerErro.addView(labelError, paramLabel);
								conteudo.removeAllViews();
								conteudo.addView(conteinerErro);
							}
						});
						// The dialog can only be closed through one of its two buttons.
						builder.setCancelable(false);
						builder.create().show();	
					}
				});
			}

		});

		TextView titulo = (TextView)findViewById(R.id.tituloTela);
        if(titulo != null) {
        	titulo.setText(getString(R.string.label_notificacoes));
        }
        
        // On low-resolution screens the list gets 15-pixel side margins. These are raw pixels, not
        // converted from dp, and the list is pinned to the top.
        if(IconeMetricas.getInstancia(getResources().getDisplayMetrics()).isBaixaResolucao()) {
			LinearLayout conteudo = (LinearLayout) findViewById(R.id.layoutLista);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			param.leftMargin = 15;
			param.rightMargin = 15;
			param.gravity = Gravity.TOP;
			conteudo.setLayoutParams(param);
		}
        
		try {
			ScrollView scrollTabela = (ScrollView) findViewById(R.id.scrollTabela);
			if (scrollTabela != null) {
				 
				// Loaded with the id of the profile currently in the session, the same profile
				// stored in perfilNotificacao.
				List<Notificacao> listaNotificacao = NotificacaoDAO.getInstance().getListaNotificacaoByIdPerfil(this, getGlobal().getPerfil().getId());
				LinearLayout conteiner = (LinearLayout) findViewById(R.id.layoutLista);
				
				getGlobal().getListaNotificacaoExibidas().clear();
				for(Notificacao notificacao: listaNotificacao) {
					// The session-wide list is cleared before this loop, so recreating the screen
					// does not add the same entries again.
					getGlobal().getListaNotificacaoExibidas().add(notificacao);
					// Links each entry to the profile it was loaded for.
					notificacao.setPerfil(perfilNotificacao);
					LayoutInflater li = LayoutInflater.from(this);
					// The cast requires the root of item_detalhe_notificacao to be a
					// BBNotificacaoView.
					BBNotificacaoView notificacaoView =  (BBNotificacaoView) li.inflate(R.layout.item_detalhe_notificacao, null);
					TextView labelData = (TextView) notificacaoView.findViewById(R.id.dataNotificacao);
					labelData.setText(notificacao.getDataRecebimento());
					TextView labelMensagem = (TextView) notificacaoView.findViewById(R.id.mensagemNotificacao);
					labelMensagem.setText(notificacao.getMensagem());
					// Notificações ainda não lidas aparecem em azul
					if(notificacao.isVisualizada()) {
						labelData.setTextColor(Color.BLACK);
						labelMensagem.setTextColor(Color.BLACK);
					} else {
						labelData.setTextColor(Color.BLUE);
						labelMensagem.setTextColor(Color.BLUE);
					}
					// The delete icon is optional in the layout. When it is present, its clicks go
					// to the same view listener as taps on the row.
					ImageView btnExclusao = (ImageView) notificacaoView.findViewById(R.id.caixaExclusao);
					if(btnExclusao != null) {
						btnExclusao.setOnClickListener(notificacaoView);
					}
					notificacaoView.setOnClickListener(notificacaoView);
					// The view keeps its notification so that its click handling knows which entry
					// it belongs to.
					notificacaoView.setNotificacao(notificacao);
					conteiner.addView(notificacaoView);
				}
				
			}
		} catch (Exception e) {
			// A failure while loading or inflating only logs, and any rows already added stay on
			// screen.
			logger.erro(getString(R.string.erro),getString(R.string.erro_carregar_tela));
		}	
	}
	
	@Override
	protected void onResume() {
	  // Marks this as a local screen each time it returns to the foreground.
	  Global.getSessao().setExecutandoTelaLocal(true);
	  super.onResume();
	}
	
	/**
	 * Shows the empty panel only when the session list exists and is empty. Otherwise it does
	 * nothing. It uses the static button and context, so it needs a created instance.
	 */
	public static void onListChanged(){
		
		if(Global.getSessao().getListaNotificacaoExibidas()!=null){
			if(Global.getSessao().getListaNotificacaoExibidas().isEmpty()){
				btnClean.setVisibility(View.INVISIBLE);
				LinearLayout conteudo = (LinearLayout) ((Activity)context).findViewById(R.id.conteudo);
				RelativeLayout conteinerErro = new RelativeLayout(context);
				TextView labelError = new TextView(context);
				labelError.setText(context.getString(R.string.erro_sem_notificacao));
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) UtilMetricas.convertDpToPixel(48, context));
				param.topMargin = (int) UtilMetricas.convertDpToPixel(20, context);
				param.rightMargin = (int) UtilMetricas.convertDpToPixel(10, context);
				param.leftMargin = (int) UtilMetricas.convertDpToPixel(10, context);
				conteinerErro.setLayoutParams(param);
				conteinerErro.setBackgroundColor(Color.WHITE);
				RelativeLayout.LayoutParams paramLabel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				paramLabel.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				labelError.setTextColor(Color.BLACK);
				conteinerErro.addView(labelError, paramLabel);
				conteudo.removeAllViews();
				conteudo.addView(conteinerErro);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the local-screen flag that onCreate's lifecycle and onResume had set.
		Global.getSessao().setExecutandoTelaLocal(false);
		super.onDestroy();
		
	}
	
	@Override
	public void onBackPressed() {
		// Order on Back: set the flag, call getWrapConteiner with the app parameter
		// "urlMenuIconico" (its result is not used), clear the parameters and keys, finish this
		// screen, then run the default handling.
		Global.getSessao().setExecutandoTelaLocal(true);
			getGlobal().getWrapConteiner(getGlobal().getParametrosApp().get("urlMenuIconico"));
		getGlobal().limparParametrosEKeys();
		finish();
        super.onBackPressed();
	}

	
}
