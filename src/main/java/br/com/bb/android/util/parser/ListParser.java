package br.com.bb.android.util.parser;

import java.io.IOException;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * {@link BaseObjectParser} que faz o parse de uma lista para um Objeto/Pojo
 */
public class ListParser<T> extends BaseObjectParser<T> {

    /**
     * Used only by parse. parseList takes its element type from the TypeReference instead.
     */
    private Class<T> type;

    /**
     * Construtor de ListParser
     *
     * @param type Tipo default a ser mapeado no parse de uma Lista
     */
    public ListParser(Class<T> type) {
        this.type = type;
    }

    /**
     * Faz o parse de json para a lista desejada
     *
     * @param data json a ser convertido
     * @param typeReference referencia de tipo da lista (API de Jackson)
     * @return Lista do Tipo informado
     */
    public List<T> parseList(String data, TypeReference<List<T>> typeReference) throws IOException {
        // The TypeReference carries the full List<T> type. That lets Jackson build elements as T
        // despite erasure.
        return OBJECT_MAPPER.readValue(data, typeReference);
    }

    /**
     * Faz a conversao para JSON
     *
     * @param t objeto generico a ser convertido para JSON
     * @return JSON String
     */
    public String toJson(final T t) {
        return OBJECT_MAPPER.writeValueAsString(t);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T parse(String data) {
        return OBJECT_MAPPER.readValue(data, type);
    }
}
