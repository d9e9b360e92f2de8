/*
 * Shows the stored profiles as radio buttons, and on OK makes the checked one the main profile.
 * When the "acao" extra equals selecionarPerfil, it also shows a wait dialog, starts a new Global
 * session and opens MenuIconicoActivity two seconds later; otherwise it only reports the update.
 * The button for the current main profile is disabled. The radio list is handed to the OK button
 * through setGrupoRadio, and both click handlers read it back from the clicked view.
 */
package br.com.bb.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.customs.BBButton;
import br.com.bb.android.customs.BBRadioButton;
import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.json.AtributoJSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Configuracao extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.configuracao);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent parametrosHash = getIntent();
		Bundle parametros = parametrosHash.getExtras();
		String acao = null;

		if(parametros != null){
			acao = parametros.getString(AtributoJSON.acao.toString());	
		}

		List<Perfil> perfis = new PerfilDAO().carregaPerfis(Configuracao.this);
		RadioGroup grupo = (RadioGroup) findViewById(R.id.radioGrupoPerfil);
		BBButton botaoOk = (BBButton) findViewById(R.id.btnConfiguracao);
		TextView txtTitulo = (TextView) findViewById(R.id.txtTitulo);
		if(acao != null && acao.equals("selecionarPerfil")){
			botaoOk.setOnClickListener(listenerSelecionarPerfil);
			txtTitulo.setText(getString(R.string.selecione_perfil_carregar));
		} else {
			botaoOk.setOnClickListener(listenerEscolherPerfil); 
		}

		List<BBRadioButton> radios = new ArrayList<BBRadioButton>();
		for (Perfil perfil : perfis) {
			BBRadioButton radio = new BBRadioButton(this);
			radio.setText(perfil.getApelido());
			radio.setIdPerfil(perfil.getId());
			// The current main profile cannot be chosen again, so a selection always names a
			// different profile.
			radio.setEnabled(!perfil.isPrincipal());
			grupo.addView(radio);
			radios.add(radio);
		}
		// The click handlers get the radio buttons only through this list, so it must be set
		// before the button can be used.
		botaoOk.setGrupoRadio(radios);

	}

	private View.OnClickListener listenerEscolherPerfil = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			innerOnClickListenerEscolherPerfil(v);
		}
	};

	private View.OnClickListener listenerSelecionarPerfil = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			innerOnClickListenerSelecionarPerfil(v);
		}
	};

	private void innerOnClickListenerEscolherPerfil(View v) {
		BBButton b = (BBButton) v;
		List<BBRadioButton> lista = b.getGrupoRadio();
		Iterator<BBRadioButton> it = lista.iterator();
		boolean perfilSelecionado = false;
		while(it.hasNext()) {
			BBRadioButton bb = it.next();
			// Only a button that is both checked and enabled counts; if none qualifies, the loop
			// ends with perfilSelecionado false and the prompt toast is shown.
			if(bb.isChecked() && bb.isEnabled()) {
				perfilSelecionado = true;
				try{
					// A failed update shows the error toast instead of the success toast, and the
					// loop goes on with the remaining buttons.
					new PerfilDAO().atualizaPerfilPrincipal(bb.getIdPerfil(), Configuracao.this);
					Toast.makeText(Configuracao.this, getString(R.string.perfil_padrão_atualizado), Toast.LENGTH_LONG).show();
				} catch(Exception e) {
					Toast.makeText(Configuracao.this, getString(R.string.erro_atualizar_perfil), Toast.LENGTH_LONG).show();
				}
			}
		}
		if(!perfilSelecionado) {
			Toast.makeText(Configuracao.this, getString(R.string.selecione_novo_perfil), Toast.LENGTH_LONG).show();
		}
	}

	private void innerOnClickListenerSelecionarPerfil(View v) {
		BBButton b = (BBButton) v;
		List<BBRadioButton> lista = b.getGrupoRadio();
		Iterator<BBRadioButton> it = lista.iterator();
		boolean perfilSelecionado = false;
		while(it.hasNext()) {
			BBRadioButton bb = it.next();
			if(bb.isChecked() && bb.isEnabled()) {
				perfilSelecionado = true;
				try{
					new PerfilDAO().atualizaPerfilPrincipal(bb.getIdPerfil(), Configuracao.this);
					// The wait dialog cannot be cancelled and is kept in no field, so nothing here
					// dismisses it before the menu activity opens.
					ProgressDialog.show(Configuracao.this, getString(R.string.processando), getString(R.string.aguarde_perfil_carregando), true, false);
					Global.getNovaSessao();
					Handler handler = new Handler();
					// The 2000 ms delay keeps the wait dialog on screen before MenuIconicoActivity
					// starts; this activity is not finished here.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent minhaAcao = new Intent(Configuracao.this, MenuIconicoActivity.class);
							startActivity(minhaAcao);
						}
					}, 2000);
				} catch(Exception e) {
					Toast.makeText(Configuracao.this, getString(R.string.erro_carregar_perfil), Toast.LENGTH_LONG).show();
				}
			}
		}
		if(!perfilSelecionado) {
			Toast.makeText(Configuracao.this, getString(R.string.selecione_perfil_carregar), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRestart() {
		Intent it = new Intent(Configuracao.this, MenuIconicoActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Configuracao.this.startActivity(it);
		super.onRestart();
	}
}
