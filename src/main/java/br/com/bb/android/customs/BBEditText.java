package br.com.bb.android.customs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.CampoDeTexto;
import br.com.bb.mov.componentes.Componente;

/**
 * Campo de edição das telas renderizadas: guarda nome, ação, evento e protocolo do componente,
 * a obrigatoriedade com sua mensagem e a máscara ("#" para cada caractere digitado), aplicada
 * enquanto o usuário digita depois de {@link #addListener()}.
 */
public class BBEditText extends EditText implements BBEntrada {

	private String nome;
	private String acao;
	private String evento;
	private Protocolo protocolo;
	private Componente componente;
	private TextView textoInformativo;
	private CampoDeTexto.TipoDeTeclado tipoDeTeclado;
	private BBSpinner listaDeSelecao;

	private boolean obrigatorio;
	private String mensagemObrigatorio;

	private String mask;
	private String expressaoValidadora;
	private boolean autoSkip;
	private boolean aplicandoMascara = false;

	public BBEditText(Context context) {
		super(context);
	}

	public BBEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Passa a aplicar a máscara a cada alteração do texto; com salto automático, o foco segue para o
	 * próximo campo quando o texto atinge o tamanho da máscara.
	 */
	public void addListener() {
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (aplicandoMascara || UtilString.isNullOrEmpty(mask)) {
					return;
				}
				String atual = s.toString();
				String comMascara = UtilString.inverte(UtilString.aplicarMascara(atual, mask));
				if (!comMascara.equals(atual)) {
					aplicandoMascara = true;
					setText(comMascara);
					setSelection(getText().length());
					aplicandoMascara = false;
				}
				if (autoSkip && getText().length() >= getNumeroCampoEntrada()) {
					View proximo = focusSearch(View.FOCUS_DOWN);
					if (proximo != null) {
						proximo.requestFocus();
					}
				}
			}
		});
	}

	/**
	 * Quantidade de caracteres que o campo aceita: o tamanho da máscara, ou sem limite quando não há
	 * máscara.
	 */
	public int getNumeroCampoEntrada() {
		return mask != null ? mask.length() : Integer.MAX_VALUE;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getExpressaoValidadora() {
		return expressaoValidadora;
	}

	public void setExpressaoValidadora(String expressaoValidadora) {
		this.expressaoValidadora = expressaoValidadora;
	}

	public void setAutoSkip(boolean autoSkip) {
		this.autoSkip = autoSkip;
	}

	public boolean isObrigatorio() {
		return obrigatorio;
	}

	public void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	public String getMensagemObrigatorio() {
		return mensagemObrigatorio;
	}

	public void setMensagemObrigatorio(String mensagemObrigatorio) {
		this.mensagemObrigatorio = mensagemObrigatorio;
	}

	public Componente getComponente() {
		return componente;
	}

	public void setComponente(Componente componente) {
		this.componente = componente;
	}

	public CampoDeTexto.TipoDeTeclado getTipoDeTeclado() {
		return tipoDeTeclado;
	}

	public void setTipoDeTeclado(CampoDeTexto.TipoDeTeclado tipoDeTeclado) {
		this.tipoDeTeclado = tipoDeTeclado;
	}

	/**
	 * Campo oculto que leva o valor escolhido numa lista de seleção: sem nome próprio, usa o nome da
	 * lista.
	 */
	public void setListaDeSelecao(BBSpinner listaDeSelecao) {
		this.listaDeSelecao = listaDeSelecao;
	}

	public void setTextoInformativo(TextView textoInformativo) {
		this.textoInformativo = textoInformativo;
	}

	@Override
	public String getNome() {
		if (nome == null && listaDeSelecao != null) {
			return listaDeSelecao.getNome();
		}
		return nome;
	}

	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public String getAcao() {
		return acao;
	}

	@Override
	public void setAcao(String acao) {
		this.acao = acao;
	}

	@Override
	public String getEvento() {
		return evento;
	}

	@Override
	public void setEvento(String evento) {
		this.evento = evento;
	}

	@Override
	public String getAtivo() {
		return String.valueOf(isEnabled());
	}

	@Override
	public void setAtivo(String ativo) {
		setEnabled(Boolean.parseBoolean(ativo.replace("'", "")));
	}

	@Override
	public String getValor() {
		return String.valueOf(getText());
	}

	@Override
	public void setValor(String valor) {
		setText(valor);
	}

	@Override
	public String getTextoInformativo() {
		return textoInformativo != null ? String.valueOf(textoInformativo.getText()) : null;
	}

	@Override
	public void setTextoInformativo(String textoInformativo) {
		if (this.textoInformativo != null && !UtilString.isNullOrEmpty(textoInformativo)) {
			this.textoInformativo.setVisibility(View.VISIBLE);
			this.textoInformativo.setText(textoInformativo);
		}
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}

	@Override
	public Protocolo getProtocolo() {
		return protocolo;
	}
}
