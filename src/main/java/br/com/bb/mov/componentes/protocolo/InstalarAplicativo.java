/*
 * Builds aparelho:conteinerInstalar, naming the app either by nome or by acao and always carrying
 * a retornarPara action.
 */
package br.com.bb.mov.componentes.protocolo;

import br.com.bb.mov.componentes.util.CodificadorURL;

/**
 * Instalar Aplicativo
 *
 */
public class InstalarAplicativo extends Protocolo {

    private String acao;
    private String nome;
    private String retornarPara;

    
    public InstalarAplicativo comAcao(String acao) {
		this.acao = acao;
		return this;
	}

	public InstalarAplicativo comNome(String nome) {
		this.nome = nome;
		return this;
	}

	public InstalarAplicativo eDepoisRetornaPara(String retornarPara) {
		this.retornarPara = retornarPara;
		return this;
	}

    @Override
    protected boolean protocoloEhValido() {
        // retornarPara is mandatory, plus at least one of nome and acao.
        return (informou(nome) || informou(acao)) && informou(retornarPara); 
    }

    @Override
    protected String montar() {
        // When nome is set it is used and run through CodificadorURL.encodeUTF8, and acao is
        // ignored. Otherwise acao is used. acao and retornarPara are appended as given.
        return new StringBuilder()
                .append("aparelho:conteinerInstalar?")
                .append("acao=").append(informou(nome) ? CodificadorURL.encodeUTF8(nome) : acao)
                .append("&retornarPara=").append(retornarPara)
                .toString();
    }

}
