package br.com.calretec.storage;

/**
 * Interface para implementações de armazenamento chave/valor.
 */
public interface KeyValueStore {
    /**
     * Obtém chave do armazenamento.
     * @param key Nome único.
     * @param defVal Valor padrão caso não exista.
     * @return Valor.
     */
    String get(String key, String defVal);

    /**
     * Armazena chave/valor.
     * @param key Nome da chave.
     * @param value Valor.
     */
    void put(String key, String value);
}
