// Stand-in for the device-profiling SDK's device-security-health module data supplier (not served by any registry): called members only.
package healthdata;

/**
 * The module's collected data; the module (a native profiling engine) is absent here, so there is none.
 */
public class SecurityHealthDataSupplier {

    public Object getData() {
        return null;
    }
}
