package br.com.bb.android.activity.utils;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.UtilListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ache fácil: busca entre as transações da tela. Mostra o nome de cada transação de
 * {@link #mapTransacoes} (nome da transação para a ação que a abre), filtra a lista pelo texto
 * digitado ou falado e, ao escolher uma, navega para a sua ação.
 */
public class AcheFacilActivity extends BaseActivity {

	/** Transações da busca, preenchidas por quem abre a tela: nome da transação para a ação. */
	public static Map<String, String> mapTransacoes = new HashMap<String, String>();

	private static final int RECONHECIMENTO_VOZ = 1234;

	private EditText campoBusca;

	private ArrayAdapter<String> adapter;

	public AcheFacilActivity() {
		super(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		campoBusca = new EditText(this);
		campoBusca.setSingleLine(true);
		layout.addView(campoBusca, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		List<String> nomes = new ArrayList<String>(mapTransacoes != null ? mapTransacoes.keySet()
				: Collections.<String>emptySet());
		Collections.sort(nomes);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nomes);

		ListView lista = new ListView(this);
		lista.setAdapter(adapter);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				abrirTransacao(adapter.getItem(position));
			}
		});
		layout.addView(lista, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		campoBusca.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		setContentView(layout);

		if (getIntent().getBooleanExtra("executarComandoVoz", false)) {
			Intent voz = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			voz.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			if (!getPackageManager().queryIntentActivities(voz, 0).isEmpty()) {
				startActivityForResult(voz, RECONHECIMENTO_VOZ);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RECONHECIMENTO_VOZ && resultCode == RESULT_OK && data != null) {
			ArrayList<String> falado = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (falado != null && !falado.isEmpty()) {
				campoBusca.setText(falado.get(0));
			}
		}
	}

	private void abrirTransacao(String nome) {
		String acao = mapTransacoes.get(nome);
		if (acao != null && !"".equals(acao)) {
			UtilListener.abrirDialog(this);
			new NavegadorService(this, acao).execute();
		}
	}
}
