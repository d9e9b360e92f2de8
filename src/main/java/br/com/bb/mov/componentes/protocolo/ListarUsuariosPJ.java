package br.com.bb.mov.componentes.protocolo;

/**
 * Usado para obter a lista de usuários finais cadastrados no MOV PJ.
 */
public class ListarUsuariosPJ extends Protocolo {

    private String acao;

    public ListarUsuariosPJ paraAAcao(String acao) {
        this.acao = acao;
        return this;
    }

    @Override
    protected boolean protocoloEhValido() {
        // Same rule as ListarUsuarios; only the protocol key differs.
        return informou(acao);
    }

    @Override
    protected String montar() {
        return "aparelho:usuariosListaPJ?acao=" + acao;
    }

}
