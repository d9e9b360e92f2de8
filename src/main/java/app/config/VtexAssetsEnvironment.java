/*
 * Asset base URLs for production, homologation and an emulator-host LOCAL; toString returns the
 * chosen URL.
 */
package app.config;

public enum VtexAssetsEnvironment {
    PRODUCAO("https://shop-prod.vtexassets.example/"), HOMOLOGACAO("https://shop-hm.vtexassets.example/"), LOCAL("http://10.0.2.2/");
    private final String url;


    VtexAssetsEnvironment(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
