package br.com.bb.android.util.parser;

import com.fasterxml.jackson.core.JsonParseException;

/**
 * Interface para fazer o parse de uma string para um dado POJO
 * @param <T> tipo do POJO
 */
public interface StringParser<T> {

    /**
     * Faz o parse de uma string para o POJO de Tipo T
     * @param data dado em string
     * @return POJO
     * @throws JsonParseException Excecao de leitura de dados
     */
    T parse(final String data) throws JsonParseException;

}
