package br.com.bb.android.boleto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;

/**
 * Abre a pagina de segunda via de boleto no navegador
 * 
 */
public class SegundaViaBoletoActivity extends BaseActivity {

	private String boletoUrl = "https://boleto.example/segunda-via/index.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		getSupportActionBar().hide();
		// Delegates to an external browser. This activity only exists to fire the intent.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(boletoUrl));
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Finishes as soon as it is resumed, so returning from the browser closes it.
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		//nao salva o estado da instancia
	}	
	
	/**
	 * Back is swallowed; the activity leaves only via onResume finishing it.
	 */
	@Override
	public void onBackPressed() {
		//ignora o botao voltar
	}
}
