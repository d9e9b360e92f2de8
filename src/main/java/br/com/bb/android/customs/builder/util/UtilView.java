/*
 * Converts screen-component data into Android view settings. It maps a keyboard type to InputType
 * flags, turns lists of Opcao into String arrays in list order, and provides an InputFilter that
 * applies a text mask to each inserted piece of text.
 */
package br.com.bb.android.customs.builder.util;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;

import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.CampoDeTexto;
import br.com.bb.mov.componentes.Opcao;

import java.util.Iterator;
import java.util.List;

public final class UtilView {
	
	private UtilView() {}
	
	/**
	 * Calling equals on the constants makes a null argument safe; null or any unlisted type gives
	 * TYPE_NULL.
	 */
	public static int getInputType(CampoDeTexto.TipoDeTeclado tipoDeTeclado) {

        if (CampoDeTexto.TipoDeTeclado.NUMERICO.equals(tipoDeTeclado)) {
            return InputType.TYPE_CLASS_NUMBER;
        } else if (CampoDeTexto.TipoDeTeclado.TELEFONE.equals(tipoDeTeclado)) {
            return InputType.TYPE_CLASS_PHONE;
        } else if (CampoDeTexto.TipoDeTeclado.TEXTO.equals(tipoDeTeclado)) {
            return InputType.TYPE_CLASS_TEXT;
        } else if (CampoDeTexto.TipoDeTeclado.URL.equals(tipoDeTeclado)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
        } else {
            return InputType.TYPE_NULL;
        }

    }

	
	/**
	 * Position i of the result matches position i of the list, so arrays built with isKeys false
	 * (texts) and true (values) line up.
	 */
	public static String[] buildOpcoes(List<Opcao> op, boolean isKeys) {

		String[] opcoes = new String[op.size()];

		Iterator<Opcao> it = op.iterator();
		int i = 0;
		if (!isKeys) {
			while (it.hasNext()) {
				Opcao o = it.next();
				opcoes[i++] = o.getTexto();

			}
		} else {
			while (it.hasNext()) {
				Opcao o = it.next();
				opcoes[i++] = o.getValor();

			}
		}

		return opcoes;

	}

    /**
     * The events follow the same list order as buildOpcoes, so their indexes line up with the
     * texts and values.
     */
    public static String[] buildEventos(List<Opcao> op) {

		String[] eventos = new String[op.size()];

		Iterator<Opcao> it = op.iterator();
		int i = 0;
		while (it.hasNext()) {
			Opcao o = it.next();
			eventos[i++] = o.getEvento();

		}

		return eventos;

	}
	
	public static class FiltroMascara implements InputFilter {
		
		private String mascara;
		
		public FiltroMascara(String mascara) {
			this.mascara = mascara;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Only the inserted range from start to end is masked, not the whole field, so typing
			// one character masks that single character alone; the returned string replaces the
			// inserted text.
			char[] caracteres = new char[end - start];
			TextUtils.getChars(source, start, end, caracteres, 0);
			String mascarado = UtilString.aplicarMascara(new String(caracteres), mascara);
			return mascarado;
		}
		
	}
	
}
