package br.com.bb.mov.componentes;

/**
 * Enum para a especificacao dos formatos de data do widget de calendario.
 */
public enum FormatoDoSeletorDeData {
	
	/**
	 * Patterns use SimpleDateFormat letters: MM is month and yyyy the four-digit year.
	 */
	FORMATO_PADRAO("dd/MM/yyyy"),
	MES_ANO("MM/yyyy");
	
	private String formatoDoInput;
	
	private FormatoDoSeletorDeData(String formatoDoInput){
		this.formatoDoInput = formatoDoInput;
	}

	/**
	 * Returns the pattern, not the constant name, so string concatenation yields e.g. "MM/yyyy".
	 */
	@Override
	public String toString(){
		return this.formatoDoInput;
	}
	
}
