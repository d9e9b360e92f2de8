package br.com.bb.android;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public final class ServerUrls {
    /**
     * Double-brace initialization creates an anonymous HashMap subclass, hence the serial warning
     * suppression.
     */
    public static final Map<String, String> urls = new HashMap<String, String>() {
        {
            put("aai", "http://10.0.2.2:8089/aai-servicos/");
            put("grafeno", "http://10.0.2.2:7001/");
            put("grafenoPj", "http://10.0.2.2:7002/");
            put("centralizador", "http://10.0.2.2:8080/mov-centralizador/");
            put("centralizadorPj", "http://10.0.2.2:8090/mov-centralizador-pj/");
            put("kodiak", "http://10.0.2.2:3000/");
            put("mov", "http://10.0.2.2:8085/");
        }
    };
}
