/*
 * Parameterless command that is always valid, so toString always returns the fixed text
 * aparelho:abrirBBCode.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * Abri BBCode
 *
 */
public class BBCode extends Protocolo {

    @Override
    protected boolean protocoloEhValido() {
        return true;
    }

    @Override
    protected String montar() {
        return "aparelho:abrirBBCode";
    }

}
