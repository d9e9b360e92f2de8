package br.com.bb.android.nfc;

/**
 * Each constant pairs a numeric code with a MIME-like application type. NONE is the fallback for
 * any unknown code.
 */
public enum TipoTransacaoNfc {

	NONE(0, "application/none"),
	TRANSFERENCIA_ENTRE_CONTAS(1, "application/transferenciaentrecontas.bb.com.br"), 
    PAGAMENTO_COM_CODIGO_DE_BARRAS(2, "application/pagamentoscomcodidodebarras.bb.com.br");

	private int mCodigo;
	private String mApplicationType;
	
	
	private TipoTransacaoNfc(int codigo, String applicationType) {
		this.mCodigo = codigo;
		this.mApplicationType = applicationType;
	}
	
	/**
	 * @return the mCodigo
	 */
	public int getCodigo() {
		return mCodigo;
	}

	/**
	 * @return the mApplicationType
	 */
	public String getApplicationType() {
		return mApplicationType;
	}
	
	/**
	 * Retorna o enum relacionado ao código especificado.
	 * @param codigo
	 * @return
	 */
	public static TipoTransacaoNfc get(int codigo) {
		// Any code other than 1 or 2, including 0 and negatives, maps to NONE.
		return (codigo == TipoTransacaoNfc.TRANSFERENCIA_ENTRE_CONTAS.getCodigo()) ?
				TipoTransacaoNfc.TRANSFERENCIA_ENTRE_CONTAS 
				:
				codigo == TipoTransacaoNfc.PAGAMENTO_COM_CODIGO_DE_BARRAS.getCodigo() ?
						TipoTransacaoNfc.PAGAMENTO_COM_CODIGO_DE_BARRAS
						:
						TipoTransacaoNfc.NONE;
	}
	
	
	
	/**
	 * Identifica se o código é referente a uma transferência entre contas.
	 * @param codigo
	 * @return
	 */
	public static boolean isTransferenciaEntreContas(int codigo) {
		return codigo == TipoTransacaoNfc.TRANSFERENCIA_ENTRE_CONTAS.getCodigo();
	}
	
	/**
	 * Identifica se o enum é referente a uma transferência entre contas.
	 * @param tipoTransacaoNfc
	 * @return
	 */
	public static boolean isTransferenciaEntreContas(TipoTransacaoNfc tipoTransacaoNfc) {
		return tipoTransacaoNfc == TipoTransacaoNfc.TRANSFERENCIA_ENTRE_CONTAS;
	}
	
	
	/**
	 * Identifica se o código é referente a uma pagamento com código de barras.
	 * @param codigo
	 * @return
	 */
	public static boolean isPagamentoComCodigoDeBarras(int codigo) {
		return codigo == TipoTransacaoNfc.PAGAMENTO_COM_CODIGO_DE_BARRAS.getCodigo();
	}

	/**
	 * Identifica se o enum é referente a uma pagamento com código de barras.
	 * @param tipoTransacaoNfc
	 * @return
	 */
	public static boolean isPagamentoComCodigoDeBarras(TipoTransacaoNfc tipoTransacaoNfc) {
		return tipoTransacaoNfc == TipoTransacaoNfc.PAGAMENTO_COM_CODIGO_DE_BARRAS;
	}
	   

	@Override
	public String toString() {
		// Adds the literal text "{1}" after the constant name, e.g. "NONE{1}", so name() should be
		// used wherever the plain constant name is needed.
		return super.toString() + "{1}"; 
	}
	
}
