/*
 * Builds aparelho:abrirLeitorCodigoBarras from three required values: the code type, the action to
 * run on success, and the parameter name that will carry the captured code.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * 
 * @deprecated Utilize agora o protocolo Navegacao
 */
@Deprecated
public class LeitorDeCodigoDeBarras extends Protocolo {

	private String acaoDeSucesso;
	private String nomeDoParametroParaCodigoCapturado;
	private TipoDeCodigo tipo;

	public LeitorDeCodigoDeBarras comTipoDeCodigo(TipoDeCodigo tipo) {
		this.tipo = tipo;
		return this;
	}

	public LeitorDeCodigoDeBarras comAcaoDeSucesso(String acaoDeSucesso) {
		this.acaoDeSucesso = acaoDeSucesso;
		return this;
	}

	public LeitorDeCodigoDeBarras comNomeDoParametroParaCodigoCapturado(String nomeDoParamentroParaCodigoCapturado) {
		this.nomeDoParametroParaCodigoCapturado = nomeDoParamentroParaCodigoCapturado;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		return informou(tipo) && informou(acaoDeSucesso) && informou(nomeDoParametroParaCodigoCapturado);
	}

	@Override
	protected String montar() {
		// The enum constant is lowercased for the tipo parameter, so QRCODE is sent as qrcode and
		// ITF as itf.
		return "aparelho:abrirLeitorCodigoBarras?" + "tipo=" + this.tipo.name().toLowerCase() + "&" + "acaoSucesso=" + this.acaoDeSucesso
				+ "&" + "nomeParametroCodigo=" + this.nomeDoParametroParaCodigoCapturado;
	}

	/**
	 * Constant names are the values sent in the command, so renaming one changes the command text.
	 */
	public static enum TipoDeCodigo {
		ITF, QRCODE
	}

}
