package br.com.bb.android.api.components.handler;

import br.com.bb.android.util.parser.BaseJsonParser;

import java.io.IOException;
import java.io.InputStream;

/**
 *  Classe de prover os metodos de "parse" do JSON contendo os dados de origem.
 */
public class DataSourceParser extends BaseJsonParser<DataSource> {

    /**
     * Lança IOException se o fluxo não puder ser lido ou o JSON não mapear para DataSource; o
     * fluxo não é fechado aqui.
     */
    @Override
    public DataSource parse(InputStream inputStream) throws IOException {
        return OBJECT_MAPPER.readValue(inputStream, DataSource.class);
    }

    @Override
    public DataSource parse(String json) {
        return OBJECT_MAPPER.readValue(json, DataSource.class);
    }

}
