/*
 * Slider widget that receives its labels and SeekBar as views set from outside and keeps formatted
 * text in those labels. Minimum, maximum and selected values are parsed as doubles and masked
 * before being written to their TextViews. The number of decimal places decides whether a value is
 * scaled to whole units or truncated to an integer before UtilString.aplicaMascaraSlider applies
 * the mask. The label views, mask and decimal places must be set before any value setter, because
 * each setter uses them at once. The selected value is read back from its label, so getValor
 * returns the masked text.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.BarraDeslizante;

public class BBBarraDeslizante  extends RelativeLayout implements BBView,BBEntrada{

	private String nome;

	private TextView lblValorMaximo;
	private TextView lblValorMinimo;
	private TextView lblValorSelecionado;
	private TextView lblTextoInformativo;
	private String valorMaximo;
	private String valorMinimo;
	/**
	 * Pattern passed to UtilString.aplicaMascaraSlider on both the fractional and the integer
	 * path.
	 */
	private String mascara;
	private BarraDeslizante.TipoFormatacao tipoFormatacao;
	private SeekBar barra;
	/**
	 * Zero, which is the default, or a negative count takes the integer path; only a count above
	 * zero takes the scaled path.
	 */
	private int casasDecimais;

	public BBBarraDeslizante(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BBBarraDeslizante(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBBarraDeslizante(Context context) {
		super(context);
	}
	
	/**
	 * Parses the text with Double.parseDouble, so input that is not a number throws. For example,
	 * 12.5 with two places goes to the fractional path, and with zero places it becomes 12 before
	 * masking.
	 */
	private String aplicaFormatacao(String textoSemFormatacao){
		double valor =  Double.parseDouble(textoSemFormatacao);
		String saida;
		if (casasDecimais > 0)
			saida = getValorFormatadoFracionario(valor);
		else
			saida = getValorFormatadoInteiro(valor);
		return saida;
	}

	public String getValorMaximo() {
		return valorMaximo;
	}

	public void setValorMaximo(String valorMaximo) {
		// Stores the masked text, not the raw number, so getValorMaximo returns what the label
		// shows.
		this.valorMaximo = aplicaFormatacao(valorMaximo);
		this.getLblValorMaximo().setText(this.valorMaximo);
	}

	public BarraDeslizante.TipoFormatacao getTipoFormatacao() {
		return tipoFormatacao;
	}

	public void setTipoFormatacao(BarraDeslizante.TipoFormatacao tipoFormatacao) {
		this.tipoFormatacao = tipoFormatacao;
	}

	public String getValorMinimo() {
		return valorMinimo;
	}

	public void setValorMinimo(String valorMinimo) {
		this.valorMinimo = aplicaFormatacao(valorMinimo);
		this.getLblValorMinimo().setText(this.valorMinimo);
	}

    @Override
    public void setValor(String valor) {
        // No field keeps the selected value; only the label text holds it.
        this.getLblValorSelecionado().setText(aplicaFormatacao(valor));

    }

    @Override
	public String getValor() {
		return this.getLblValorSelecionado().getText().toString();
	}

	@Override
	public void setAcao(String acao) {
	}

	@Override
	public String getAcao() {
		return null;
	}

	@Override
	public void setTextoInformativo(String textoInformativo) {
		this.getLblTextoInformativo().setText(textoInformativo);
	}

	@Override
	public String getTextoInformativo() {
		return this.getLblTextoInformativo().getText().toString();
	}

	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public String getNome() {
		return this.nome;
	}

	@Override
	public void setEvento(String evento) {
	}

	@Override
	public String getEvento() {
		return null;
	}

	@Override
	public void setAtivo(String ativo) {
	}

	@Override
	public String getAtivo() {
		return null;
	}

	public TextView getLblValorMaximo() {
		return lblValorMaximo;
	}

	public void setLblValorMaximo(TextView lblValorMaximo) {
		this.lblValorMaximo = lblValorMaximo;
	}

	public TextView getLblValorMinimo() {
		return lblValorMinimo;
	}

	public void setLblValorMinimo(TextView lblValorMinimo) {
		this.lblValorMinimo = lblValorMinimo;
	}

	public TextView getLblValorSelecionado() {
		return lblValorSelecionado;
	}

	public void setLblValorSelecionado(TextView lblValorSelecionado) {
		this.lblValorSelecionado = lblValorSelecionado;
	}

	public TextView getLblTextoInformativo() {
		return lblTextoInformativo;
	}

	public void setLblTextoInformativo(TextView lblTextoInformativo) {
		this.lblTextoInformativo = lblTextoInformativo;
	}

	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}

	public SeekBar getBarra() {
		return barra;
	}

	public void setBarra(SeekBar barra) {
		this.barra = barra;
	}
	
	public void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
	}
		
	public int getCasasDecimais(){
		return casasDecimais;
	}
	
	/**
	 * The mask receives digits with no separator. For example, 12.5 with two places becomes 1250.
	 * The product is rounded to the nearest whole number, so binary error does not lose a unit.
	 * Large values times the power of ten can pass the long range.
	 */
	public String getValorFormatadoFracionario (double val) {
		
		// antes de formatar o numero, converte para inteiro, de acordo com o número de casas decimais
		long valorFinalInt = Math.round(val * Math.pow(10,this.casasDecimais));
		
		String valorPreFormatacao = String.valueOf(valorFinalInt);
		String valorFormatado     = UtilString.aplicaMascaraSlider(valorPreFormatacao, this.mascara);
		
		return valorFormatado;
	}
	
	/**
	 * Uses Math.floor, which rounds toward negative infinity: 7.9 becomes 7 and -7.2 becomes -8.
	 * The digits then go through the same mask as the fractional path.
	 */
	public String getValorFormatadoInteiro (double val) {
		
		// antes de formatar o numero, converte para inteiro, descartando a parte fracionária
		long valorFinalInt = (long) Math.floor(val);
		
		String valorPreFormatacao = String.valueOf(valorFinalInt);
		String valorFormatado     = UtilString.aplicaMascaraSlider(valorPreFormatacao, this.mascara);		
		
		return valorFormatado;
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {

	}

	@Override
	public Protocolo getProtocolo() {
		return null;
	}

}
