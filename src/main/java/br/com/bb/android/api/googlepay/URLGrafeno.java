/*
 * Relative endpoint paths for the Visa and Elo payload requests; getPath prefixes them with https
 * and a literal "{grafeno}" host placeholder that String.format leaves as is.
 */
package br.com.bb.android.api.googlepay;

public enum URLGrafeno {
	
	GERAR_PAYLOAD_VISA("cfe-mbp/api/v3/aprovisionamentos/pp-payload-visa"),
	GERAR_PAYLOAD_ELO("cfe-mbp/api/v3/aprovisionamentos/pp-payload-elo");

    private String url;
    
    private URLGrafeno(String url){
    	this.url = url;
    }

    public String getPath(){
        return String.format("https://{grafeno}/%s", this.url);
    }
    
    public String getUrl(){
        return this.url;
    }
}
