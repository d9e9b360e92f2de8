/*
 * Single-method callback that receives one int value through onValue.
 */
package callbacks3;

public interface IntListener {
    void onValue(int num);
}
