/*
 * Builds a local-screen protocol from a screen name set through paraATela, which returns this so
 * calls can be chained.
 */
package br.com.bb.mov.componentes.protocolo;

public class TelaLocal extends Protocolo {
	
	private String nomeDaTela;

    public TelaLocal paraATela (String nomeDaTela) {
        this.nomeDaTela = nomeDaTela;
        return this;
    }
    
    @Override
    protected boolean protocoloEhValido() {
        return informou(nomeDaTela);
    }

    @Override
    protected String montar() {
        // For example, paraATela("inicio") produces "local:inicio".
        return "local:" + nomeDaTela;
    }
    
}
