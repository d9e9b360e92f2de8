/*
 * Documentation base URLs for production and for an emulator-host LOCAL; toString returns the URL.
 */
package app.config;

public enum DocsEnvironment {
    PRODUCAO("https://www.corp.example/docs/pub/IDC/"), LOCAL("http://10.0.2.2/");
    private final String url;


    DocsEnvironment(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
