// Stand-in for the device-profiling SDK's behavioral-biometrics module data supplier (not served by any registry): called members only.
package biometricsdata;

/**
 * The module's collected data; the module (a native profiling engine) is absent here, so there is none.
 */
public class BehavioralDataSupplier {

    public Object getData() {
        return null;
    }
}
