/*
 * Contract for a format: a validation regular expression and a display mask.
 */
package br.com.bb.mov.componentes.validacao;

public interface Validavel {
    String expressaoValidadora();

    String mascara();
}
