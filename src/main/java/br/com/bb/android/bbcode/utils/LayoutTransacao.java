package br.com.bb.android.bbcode.utils;

import android.content.Context;

import br.com.bb.android.bbcode.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Define um layout de transacao
 *
 */
public class LayoutTransacao {
	private List<LayoutDados> campos;
	private String codigoTransacao;
	private String mensagemDaTransacao;
	private String titulo;
	
	public LayoutTransacao(String codigoTransacao, String mensagemDaTransacao) {
		this.codigoTransacao = codigoTransacao;
		this.mensagemDaTransacao = mensagemDaTransacao;
	}
	
	/**
	 * Looks up a bank name in the raw "bancos" properties resource; falls back to a localized
	 * "unidentified" string on miss or read error.
	 */
	private String buscaNomeBancoPorCodigo(String codigo, Context context) {
		int id = context.getResources().getIdentifier("bancos", "raw", context.getPackageName());
		InputStream inputStream = context.getResources().openRawResource(id);
		Properties props = new Properties();
		String nomeBanco = null;
		
		try {
			props.load(inputStream);
			nomeBanco = props.getProperty(codigo);
			if (nomeBanco == null) {
				nomeBanco = context.getString(R.string.bbcode_banco_nao_identificado);
			}
		} catch (IOException e) {
			nomeBanco = context.getString(R.string.bbcode_banco_nao_identificado);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				// nao faz nada
			}
		}
		
		return nomeBanco;
	}

	/**
	 * @return com os dados do layout.
	 */
	public List<LayoutDados> getCampos() {
		return campos;
	}
	/**
	 * @return o codigo da transacao.
	 */
	public String getCodigoTransacao() {
		return codigoTransacao;
	}
	
	/**
	 * Pega o titulo do layout.
	 * @return o titulo do layout.
	 */
	public String getTitulo() {
		return titulo;
	}
	
	/**
	 * Monta texto de acordo com o layout da transacao
	 * @return texto montado.
	 */
	public String montaTextoTransacao(Context context) {
		StringBuffer buffer = new StringBuffer();
		// Values are ';'-separated and consumed in order only by fields with temDado set.
		String [] mensagemTransacao = mensagemDaTransacao.split(";");
		int qtantidadeDados = 0;
		boolean existeBarra = false;
		// campos and titulo must be set first (via LayoutTransacaoDAO), or this throws or prints
		// "null".
		buffer.append("<p style=\"text-align: center; text-size: 50px;\">");
		buffer.append(titulo);
		buffer.append("</p><br/>");
		
		for (int i=0;i<campos.size();i++) {
			// "!" marks a field whose label is suppressed. Labels are also skipped when the next
			// value is empty.
			if (!"!".equals(campos.get(i).getNome()) && qtantidadeDados < mensagemTransacao.length
					&& !"".equals(mensagemTransacao[qtantidadeDados])) {
				buffer.append(campos.get(i).getNome());
				buffer.append(": ");
				existeBarra = true;
			}
			
			if (qtantidadeDados < mensagemTransacao.length) {
				// An empty value is consumed without writing anything, so later fields still
				// receive their own values.
				if (campos.get(i).isTemDado() && !"".equals(mensagemTransacao[qtantidadeDados])) {
					String nomeBanco = mensagemTransacao[qtantidadeDados];
					if ( campos.get(i).isHeBanco() ) {
						nomeBanco = buscaNomeBancoPorCodigo(mensagemTransacao[qtantidadeDados], context);
					}

					buffer.append(nomeBanco);
					qtantidadeDados++;
					existeBarra = true;
				} else if (campos.get(i).isTemDado()) {
					qtantidadeDados++;
				}
				
				// Ends the line only if a label or value was written for this field.
				if (existeBarra) {
					buffer.append("<br/>");
					existeBarra = false;
				}
				
				if (campos.get(i).isTemQuebraDeLinha()) {
					buffer.append("<br/>");
				}
			} else {
				// Stops at the first field after all values are consumed, dropping trailing
				// labels.
				break;
			}
		}
		return buffer.toString();
	}

	/**
	 * @param campos lista com os campos do layout.
	 */
	public void setCampos(List<LayoutDados> campos) {
		this.campos = campos;
	}
	
	/**
	 * @param codigoTransacao o codigo da transacao
	 */
	public void setCodigoTransacao(String codigoTransacao) {
		this.codigoTransacao = codigoTransacao;
	}
	
	/**
	 * Informa o titulo do layout.
	 * @param titulo informando o titulo do layout
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
