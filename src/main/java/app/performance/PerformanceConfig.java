package app.performance;

/**
 * Classe que indica as configurações para o uso da lib performance.
 */
public final class PerformanceConfig {

    private boolean debug;

    /**
     * Construtor da classe.
     * @param debug valor boolean que indica o modo debug.
     */
    public PerformanceConfig(boolean debug) {
        this.debug = debug;
    }


    /**
     * Metodo de acesso
     * @return boolean.
     */
    public final boolean isDebug() {
        return this.debug;
    }


    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PerformanceConfig)) return false;

        PerformanceConfig that = (PerformanceConfig) o;

        // True when both flags are equal; the expression is a double negation of inequality.
        return !(debug ? !that.debug : that.debug);
    }


    @Override public int hashCode() {
        // Consistent with equals: equal flags give equal hashes of 0 or 1.
        return (debug ? 1 : 0);
    }


    @Override
    public String toString() {
        // The label printed is BBPerformanceConfig, not the class name.
        return "BBPerformanceConfig(debug=" + this.isDebug() + ")";
    }


}
