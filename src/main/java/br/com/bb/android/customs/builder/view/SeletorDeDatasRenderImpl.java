/*
 * Renders a date-selector component as an inflated view with a label and a BBEditText masked for
 * numeric date entry. The field is set up from the component (value, size, mandatory message,
 * enabled state) and registered both in Global parameters and in the session's date-selector map
 * under its name. Touching the field records it in Global and asks the activity from the latest
 * build to show dialog 1, so date entry goes through that dialog.
 */
package br.com.bb.android.customs.builder.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBEditText;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.util.UtilView;
import br.com.bb.mov.componentes.CampoDeTexto;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.SeletorDeData;
import br.com.bb.mov.componentes.TamanhosDeTexto;

/**
 * 
 *         Classe para renderizar um componente SeletorDeData.
 * 
 */
public class SeletorDeDatasRenderImpl implements BuilderView {

	/**
	 * Overwritten on every build and read by the touch listener, so touches always open the dialog
	 * on the activity of the most recent build.
	 */
	private Activity activityAtual = null;

	@Override
	public View buildView(Componente componente, BaseActivity context,
			String acaoComponente, boolean acaoVoltar,
			Protocolo protocoloDoComponente) {
		this.activityAtual = (Activity) context;
		SeletorDeData seletorDeData = (SeletorDeData) componente;

		View v = context.getLayoutInflater()
				.inflate(R.layout.seletordedatas, null);

		BBEditText editText = (BBEditText) v.findViewById(R.id.idEditData);
		editText.setNome(seletorDeData.getNome());		
		definirTamanhoTexto(context.getResources(), seletorDeData, editText);
		
		if (seletorDeData.getValor() != null) {
			editText.setText(seletorDeData.getValor());
		}

		// Runs after the component value is applied, and only when the session's current action is
		// local, letting the session restore a value set earlier for this field.
		if (Global.getSessao().isAcaoLocal(Global.getSessao().getAcaoAtual())) {
			Global.getSessao().verificaValorSetadoAnteriormente(editText);
		}
		
		editText.setComponente(componente);

		// The enabled state is changed only for an active component; an inactive one keeps
		// whatever state the layout gives it.
		if (seletorDeData.isAtivo()) {
			editText.setEnabled(seletorDeData.isAtivo());
		}

		editText.setOnTouchListener(listenerOnFocus);

		// Same registration rule as other fields: a new name is also appended to Global.getKeys, a
		// known name only has its stored field replaced.
		if (!Global.getParametros().containsKey(seletorDeData.getNome())) {
			Global.getParametros().put(seletorDeData.getNome(), editText);
			Global.getKeys().add(seletorDeData.getNome());
		} else {
			Global.getParametros().put(seletorDeData.getNome(), editText);
		}

		editText.setNome(seletorDeData.getNome());

		// The field becomes mandatory only when a mandatory message is provided.
		if (seletorDeData.getMensagemObrigatorio() != null) {
			editText.setObrigatorio(true);
			editText.setMensagemObrigatorio(
					seletorDeData.getMensagemObrigatorio());
		}

		TextView data = (TextView) v.findViewById(R.id.idData);
		data.setTextColor(Color.BLACK);

		// A missing "#" is prepended, so "FF0000" is parsed as "#FF0000"; a parse failure is
		// logged and the black set above stays.
		if (seletorDeData.getCorDoTexto() != null) {
			try {
				if (seletorDeData.getCorDoTexto().startsWith("#")) {
					data.setTextColor(Color.parseColor(seletorDeData
							.getCorDoTexto()));
				} else {
					data.setTextColor(Color.parseColor("#"
							+ seletorDeData.getCorDoTexto()));
				}
			} catch (Exception e) {
				Log.v(context.getString(R.string.erro),
						context.getString(R.string.erro_cor_texto), e);
			}
		}
		
		if (seletorDeData.getTextoInformativo() != null) {
			data.setText(seletorDeData.getTextoInformativo());
		}

		// Any format other than "MM/yyyy" uses the day/month/year mask.
		String mascara = "##/##/####";
		
		if ("MM/yyyy".equals(seletorDeData.getFormato())) {
			mascara = "##/####";
		}

		editText.setMask(mascara);
		editText.addListener();

		// The length limit is read from getNumeroCampoEntrada after the mask and its listener are
		// set.
		InputFilter[] filtros = new InputFilter[1];
		filtros[0] = new InputFilter.LengthFilter(editText
				.getNumeroCampoEntrada());
		editText.setInputType(UtilView
				.getInputType(CampoDeTexto.TipoDeTeclado.NUMERICO));
		editText.setFilters(filtros);

		/**
		 * Guarda o Componente na sessao para posteriormente pegar os dados em
		 * um protocolo local.
		 */
		Global.getSessao().getMapaSeletorData()
				.put(seletorDeData.getNome(), editText);

		return v;

	}

	/**
	 * A null size leaves the text size unchanged; otherwise each size maps to a dimension
	 * resource, and an unlisted value falls back to the normal size. getDimension returns pixels,
	 * hence the COMPLEX_UNIT_PX unit.
	 */
	private void definirTamanhoTexto(Resources resources,SeletorDeData seletorDeData, TextView textoView){

		if (seletorDeData.getTamanhoDoTexto() != null) {
			switch (seletorDeData.getTamanhoDoTexto()) {

			case MUITO_PEQUENO:

				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,	resources.getDimension(R.dimen.fonte_muito_pequeno));
				break;

			case PEQUENO:

				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,	resources.getDimension(R.dimen.fonte_pequeno));
				break;

			case NORMAL:

				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,	resources.getDimension(R.dimen.fonte_normal));
				break;

			case GRANDE:

				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,	resources.getDimension(R.dimen.fonte_grande));
				break;

			case MUITO_GRANDE:

				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,	resources.getDimension(R.dimen.fonte_muito_grande));
				break;

			default:

				textoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,	resources.getDimension(R.dimen.fonte_normal));
				break;
			}
		}
	}
	
	// Abre o dialogo de selecao de data ao tocar no campo
	private View.OnTouchListener listenerOnFocus = new View.OnTouchListener() {

		// Returning true consumes the touch, so the field's default touch handling does not run
		// and input comes from the dialog.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Global.getSessao();
			Global.setEditSeletorData((BBEditText) v);
			activityAtual.showDialog(1);
			return true;
		}
	};
}
