/*
 * Produces a fixed device protocol for swapping identifiers; it takes no inputs and its validity
 * check always passes.
 */
package br.com.bb.mov.componentes.protocolo;

public class TrocarIdentificadores extends Protocolo {

    @Override
    protected boolean protocoloEhValido() {
        return true;
    }

    @Override
    protected String montar() {
        return "aparelho:trocarIdentificadores";
    }

}
