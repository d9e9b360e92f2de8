package br.com.bb.android.versioning;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Map;

/**
 * Objeto de dominio para tratar informacoes recebidos sobre versoes de telas do
 * servidor.
 *
 * O parse desse objeto eh feiito atraves do jackson
 */
@JsonRootName("servicoVersionamento")
public class VersioningMap {

    @JsonProperty("servicosVersionados")
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

}
