/*
 * Produces a fixed device protocol for opening photo selection; with no inputs, its validity check
 * always passes.
 */
package br.com.bb.mov.componentes.protocolo;

public class SelecaoDeFoto extends Protocolo {
      
    @Override
    protected boolean protocoloEhValido() {
        return true;
    }

    @Override
    protected String montar() {
        return "aparelho:abrirSelecaoFoto";
    }


}
