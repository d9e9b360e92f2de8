/*
 * Renders a selection-list component as an inflated view holding an info label and a BBSpinner
 * filled from the component's options. Labels, keys and per-option events are built from one
 * option list and handed to the spinner, and the component's current value picks the initial
 * position. A BBEditText linked to the spinner is stored in Global parameters as the form field;
 * each selection writes the chosen key into it, re-registers it and may fire that option's event.
 * The spinner itself is kept in the session's selection-list map under its name.
 */
package br.com.bb.android.customs.builder.view;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBEditText;
import br.com.bb.android.customs.BBSpinner;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.util.UtilView;
import br.com.bb.android.eventos.GerenciadorEventos;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.ListaDeSelecao;

/**
 * 
 *         Classe para renderizar um componente ListaDeSeleção.
 * 
 */
public class ListaDeSelecaoRenderImpl implements BuilderView{

	@Override
	public View buildView(
			Componente componente,
			final BaseActivity activity,
			String acaoComponente,
			boolean acaoVoltar,
			Protocolo protocoloDoComponente) {

		ListaDeSelecao listaDeSelecao = (ListaDeSelecao) componente;
		View v = activity.getLayoutInflater().inflate(R.layout.listadeselecao,	null);

		// The three arrays come from the same option list, so one spinner position indexes the
		// label, the key and the event of the same option.
		String[] values = UtilView.buildOpcoes(listaDeSelecao.getOpcoes(), false);
		String[] keys = UtilView.buildOpcoes(listaDeSelecao.getOpcoes(), true);
		String[] eventos = UtilView.buildEventos(listaDeSelecao.getOpcoes());

		TextView textoInformativo = (TextView) v.findViewById(R.id.textoInformacao);
		textoInformativo.setText(listaDeSelecao.getTextoInformativo());
		textoInformativo.setTextColor(Color.BLACK);

		final BBEditText valorListaDeSelecao = new BBEditText(activity);

		// Layout personalizado para box de seleção
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				R.layout.custom_simple_list_item, values);
		adapter.setDropDownViewResource(R.layout.custom_simple_dropdown_list);

		// box de seleção
		final BBSpinner bbSpinner = (BBSpinner) v.findViewById(R.id.caixaDeSelecao);
		bbSpinner.setListaDeSelecao(listaDeSelecao);
		bbSpinner.setNome(listaDeSelecao.getNome());
		bbSpinner.setKeys(keys);
		bbSpinner.setEventos(eventos);
		bbSpinner.setAtivo(String.valueOf(listaDeSelecao.isAtivo()));
		bbSpinner.setOpcoes(keys, values);
		valorListaDeSelecao.setListaDeSelecao(bbSpinner);

		bbSpinner.setAdapter(adapter);
		// The spinner's own getPosition maps the stored value to an index before the listener is
		// attached.
		int position = bbSpinner.getPosition(listaDeSelecao.getValor());
		bbSpinner.setSelection(position);
		
		// Registers the field in Global parameters before any selection happens, so it is present
		// even if the user never changes the spinner.
		atualizarParametroNaSessao(valorListaDeSelecao);
		
		bbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				
				try {
					String[] keys = bbSpinner.getKeys();
					// The field receives the key at the chosen position, not the displayed label.
					valorListaDeSelecao.setText(keys[position]);
					atualizarParametroNaSessao(valorListaDeSelecao);
					String[] eventos = bbSpinner.getEventos();
					
					// An event runs only when an event array exists and the entry at this position
					// is non-null and non-empty.
					if(eventos != null && eventos.length > 0 && eventos[position] != null && !eventos[position].equals("")) {
						GerenciadorEventos.getInstance().executarEvento(eventos[position]);
					}
				} catch (Exception e) {
					// Any exception from key lookup, parameter update or event execution ends here
					// as a short toast instead of leaving the listener.
					Toast.makeText(activity, "Falha ao executar evento!", Toast.LENGTH_SHORT).show();
				}
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// A later spinner with the same name replaces this entry in the session map.
		Global.getSessao().getMapaListaSelecao().put(bbSpinner.getNome(), bbSpinner);
		return v;
	}
	
	/**
	 * Both branches store the field under its name, but only a first-time name is appended to
	 * Global.getKeys, so that list keeps one entry per name in first-registration order.
	 */
	private void atualizarParametroNaSessao(BBEditText valorListaDeSelecao) {
		if (!Global.getParametros().containsKey(valorListaDeSelecao.getNome())) {
			Global.getParametros().put(valorListaDeSelecao.getNome(), valorListaDeSelecao);
			Global.getKeys().add(valorListaDeSelecao.getNome());
		} else {
			Global.getParametros().put(valorListaDeSelecao.getNome(), valorListaDeSelecao);
		}
	}

}
