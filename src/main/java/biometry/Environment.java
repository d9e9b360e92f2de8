/*
 * Lists the deployment environments, each with a lowercase label that toString returns;
 * isProduction is true only for PRODUCTION.
 */
package biometry;

public enum Environment {
    DEVELOPMENT("desenvolvimento"), TEST("teste"), PILOT("piloto"), PRODUCTION("producao");

    private String label;

    Environment(String label) {
        this.label = label;
    }

    public boolean isProduction() {
        return PRODUCTION.equals(this);
    }

    @Override
    public String toString() {
        return label;
    }
}
