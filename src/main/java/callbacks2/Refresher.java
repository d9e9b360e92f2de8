/*
 * One-method callback asking an implementer to refresh; takes no arguments.
 */
package callbacks2;

public interface Refresher {
    void refresh();
}
