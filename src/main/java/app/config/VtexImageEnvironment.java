/*
 * Image base URLs for production, homologation and an emulator-host LOCAL; toString returns the
 * URL.
 */
package app.config;

public enum VtexImageEnvironment {
    PRODUCAO("https://shop-prod.vteximg.example/"), HOMOLOGACAO("https://shop-hm.vteximg.example/"), LOCAL("http://10.0.2.2/");
    private final String url;


    VtexImageEnvironment(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
