/*
 * Builds aparelho:conteinerDesinstalar with a single acao parameter, filled from either the nome
 * or the acao set on the builder.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * -Desinstalar Aplicativo
 *
 */
public class DesinstalarAplicativo extends Protocolo {

    private String acao;
    private String nome;

    
    public DesinstalarAplicativo comAcao(String acao) {
		this.acao = acao;
		return this;
	}

	public DesinstalarAplicativo comNome(String nome) {
		this.nome = nome;
		return this;
	}

    @Override
    protected boolean protocoloEhValido() {
        // Either value is enough; with neither set, toString throws.
        return informou(acao) || informou(nome);
    }

    @Override
    protected String montar() {
        // nome wins when both are set, and unlike in InstalarAplicativo it is not encoded.
        return new StringBuilder()
                .append("aparelho:conteinerDesinstalar?")
                .append("acao=")
                    .append(informou(nome) ? nome : acao)
                .toString();
    }
    
}
