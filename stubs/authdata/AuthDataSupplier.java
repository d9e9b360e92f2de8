// Stand-in for the device-profiling SDK's authentication module data supplier (not served by any registry): called members only.
package authdata;

/**
 * The module's collected data; the module (a native profiling engine) is absent here, so there is none.
 */
public class AuthDataSupplier {

    public Object getData() {
        return null;
    }
}
