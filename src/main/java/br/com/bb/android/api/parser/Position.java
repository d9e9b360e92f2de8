/*
 * Seven position constants, which are serialized by name like every Java enum.
 */
package br.com.bb.android.api.parser;

import java.io.Serializable;

public enum Position implements Serializable {
    ACIMA, ABAIXO, CENTRO, DIREITA, ESQUERDA, CENTRO_VERTICAL, CENTRO_HORIZONTAL
}
