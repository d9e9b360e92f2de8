/*
 * Formats one field value for display using the field description held in campo, changing the text
 * in mensagem step by step. The value is first cut to the field's digit count and passed through
 * the mask, then padded and aligned to a target width. Last, a field of type code C22 has its text
 * replaced by a bank name read from the raw "bancos" properties resource. Every step reads and
 * rewrites the shared mensagem, so the order matters. The two-argument formata replaces the
 * message and field, so one instance can format many fields.
 */
package br.com.bb.android.bbcode.gerenciadorxml.util;

import android.content.Context;

import br.com.bb.android.bbcode.R;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemFields;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTipoCampo;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTransacao;
import br.com.bb.android.bbcode.utils.AlinhamentoEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FormataMensagem {

	private String mensagem = "";
	private ItemTransacao campo;
	private Context context;

	private ItemFields campoCampos;

	public FormataMensagem(Context context) {
		this.context = context;
	}

	public FormataMensagem(String mensagem, ItemTransacao campo, Context context) {

		this.mensagem = mensagem;
		this.campo = campo;
		this.context = context;
	}

	/**
	 * A size of zero or less skips the loop and returns an empty string.
	 */
	private String trataPadding(int tamanhoPadding, String caracPadding) {
		String padding = "";
		// The loop runs tamanhoPadding times, so a size of 3 yields three copies of
		// caracPadding.
		for (int i = 0; i < tamanhoPadding; i++) {
			padding += caracPadding;
		}
		return padding;
	}

	/**
	 * Uses the padding text configured on the current field, so campo must already be set.
	 */
	private String trataPadding(int tamanhoPadding) {
		return trataPadding(tamanhoPadding, campo.getPadding()); 
	}

	/**
	 * Nothing runs and the message comes back unchanged if it is null or empty, or if campo or
	 * context is missing. Masking runs before padding so that padding measures the masked length.
	 */
	public String formata() {
		if (!isNullOrEmpty(mensagem) && campo != null && context != null) {

			trataFormatacao();
			trataAlinhamentoEPadding();
			trataNomeBanco();
		}
		return mensagem;
	}

	public String formata(String mensagem, ItemTransacao campo){
		this.mensagem = mensagem;
		this.campo = campo;
		return formata();
	}

	/**
	 * A key missing from the properties, or a failed load, yields the "bank not identified"
	 * string. The stream is closed in the finally block, and any error while closing is ignored.
	 */
	private String buscaNomeBancoPorCodigo(String chave, Context context) {
		String nomeBanco = "";

		int resId = context.getResources().getIdentifier("bancos", "raw",
				context.getPackageName());
		InputStream is = context.getResources().openRawResource(resId);

		Properties properties = new Properties();

		try {
			properties.load(is);
			nomeBanco = properties.getProperty(chave);

			if (nomeBanco == null) {
				nomeBanco = context.getString(R.string.bbcode_banco_nao_identificado);
			}

		} catch (IOException e) {
			nomeBanco = context.getString(R.string.bbcode_banco_nao_identificado);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		return nomeBanco;
	}

	private boolean isNullOrEmpty(String mensagem) {
		return mensagem == null || mensagem.equals("");
	}

	/**
	 * Efetua o tratamento de alinhamento do texto
	 * @param padding
	 * @param tamanhoPadding
	 */
	private void trataAlinhamento(String padding, int tamanhoPadding){
		String alinhamento = campo.getAlinha();

		// A null alignment, or any value other than the three handled, leaves the message without
		// padding.
		if (alinhamento != null){
			if (alinhamento.equals(AlinhamentoEnum.esquerda.toString())) {
				// Left alignment puts the padding after the text.
				mensagem += padding;
			} else if (alinhamento.equals(AlinhamentoEnum.centro.toString())) {
				trataAlinhamentoCentro(padding, tamanhoPadding);
			} else if (alinhamento.equals(AlinhamentoEnum.direita.toString())) {
				trataAlinhamentoADireita(padding, tamanhoPadding);
			}
		}
	}

	/**
	 * Efetua o tratamento de alinhamento à direita.
	 * @param padding
	 * @param tamanhoPadding
	 */
	public void trataAlinhamentoADireita(String padding, int tamanhoPadding) {

		// Empty padding is replaced by tamanhoPadding spaces, and the result is placed before the
		// text.
		if(padding==null || padding.equals("")) {
			padding =trataPadding(tamanhoPadding, " ");
		}

		mensagem	= padding + mensagem ;
	}

	/**
	 * Efetua o tratamento de alinhamento centralizado.
	 * @param padding
	 * @param tamanhoPadding
	 */
	public void trataAlinhamentoCentro(String padding, int tamanhoPadding) {

		boolean isImpar = false;
		String auxPadding = null;

		if(padding==null || padding.equals("")) { 
			padding = trataPadding(tamanhoPadding, " ");
		}

		//Verifica se o padding é impar
		if((padding.length() % 2) != 0) { 
			isImpar = true;
		}

		// Example: padding "*****" (length 5) gives a half of "**". Because the length is odd, one
		// more character is added, so three go on the left and two on the right.
		auxPadding = padding.substring(0, padding.length() / 2);

		//Para padding ímpar, o caractere extra fica à esquerda
		if(isImpar) {
			auxPadding += auxPadding.substring(0, 1);
		}


		mensagem = auxPadding + mensagem + padding.substring(0, padding.length() / 2);
	}

	private void trataAlinhamentoEPadding() {

		// The target width is the mask length when a mask exists, and otherwise the digit count
		// parsed from the field type.
		int tamanhoMascara = 0;

		if(campo.getMascara() != null) {
			tamanhoMascara = campo.getMascara().getMascara().length();
		} else {
			tamanhoMascara = Integer.parseInt(campo.getTipoCampo().getQntDigitos()); 
		}

		//Tamanho do campo a ser padded, sem os espaços do começo e fim
		int tamanho =  mensagem.trim().length();

		// Example: mask "##.###" (width 6) and trimmed text "12.34" (length 5) give a difference
		// of 1. Text already at or above the width is left as is.
		if (tamanho < tamanhoMascara) {
			
			int diferenca = tamanhoMascara - tamanho;

			String padding = trataPadding(diferenca);
			trataAlinhamento(padding, diferenca);
		}
	}

	private void trataFormatacao() {

		String tipo = "";	
		
		if(campo.getTipoCampo() != null) {
			tipo = campo.getTipoCampo().getFormato();
			int qntDigitos = Integer.parseInt(campo.getTipoCampo().getQntDigitos());

			if (mensagem.trim().length() > qntDigitos) {
				//Trunca a mensagem caso seja maior que a quantidade de dígitos definida
				truncaMensagem();
			}
		}
		
		//Efetua o tratamento com máscara
		if (campo.getMascara() != null) {
			// With no field type, tipo stays empty, so the mask is applied without first stripping
			// punctuation.
			mensagem = MaskManager.formataTexto(mensagem, campo.getMascara()
					.getMascara(), tipo);
		}
	}

	private void trataNomeBanco() {

		// The code is compared ignoring case, and the message, already padded at this point, is
		// used as the lookup key.
		if (campo.getTipoCampo() != null && campo.getTipoCampo().getCodigo().equalsIgnoreCase("C22")) {
			mensagem = buscaNomeBancoPorCodigo(mensagem, context);
		}
	}

	/**
	 * Example with qntDigitos 3 and "12345": limiteInicial is 2. Format "N" keeps the rightmost
	 * digits, substring(2,5) = "345". Format "A" keeps the leftmost, substring(0,3) = "123". Any
	 * other format leaves the text untouched.
	 */
	private void truncaMensagem() {

		String tipo;
		int qntDigitos;
		int limiteInicial = 0;
		int limiteFinal = 0;
		boolean shoudBeTruncaded = true;

		if (campo.getTipoCampo() != null) {

			qntDigitos = Integer.parseInt(campo.getTipoCampo().getQntDigitos()); 
			limiteInicial = mensagem.trim().length() - qntDigitos;

			tipo = campo.getTipoCampo().getFormato();

			if(tipo.equalsIgnoreCase("N")) {

				limiteFinal = mensagem.length();
			} else if(tipo.equalsIgnoreCase("A")) {

				limiteFinal = mensagem.length() - limiteInicial;
				limiteInicial = 0;
			} else {
				shoudBeTruncaded = false;
			}
		}

		if(shoudBeTruncaded) {
			mensagem = mensagem.substring(limiteInicial, limiteFinal);
		}
		
	}

	/**
	 * The string must parse as an integer, or Integer.parseInt throws. A value of "0" adds no line
	 * breaks.
	 */
	private String trataQuebraDeLinha(String string) {
		String quebrasDeLinha = "";
		int qntQuebrarLinhas = Integer.parseInt(string);
		for (int i = 0; i < qntQuebrarLinhas; i++) {
			quebrasDeLinha += "\n";
		}
		return quebrasDeLinha;
	}

	public String trataExibicacaoDaLinha(String linha, String quebrarLinha) {
		//Acrescenta as quebras de linha à linha
		String retorno = "";
		retorno = linha + trataQuebraDeLinha(quebrarLinha);
		return retorno;
	}

	
	// Formatação simplificada: apenas alinhamento e padding.
	public String formataNovaVersao() {
		
		if (!isNullOrEmpty(mensagem) && campo != null && context != null) {
			
			trataAlinhamentoEPadding();
		}
		return mensagem;
	}


}
