/*
 * Single-method callback that receives two int values together through onPair.
 */
package callbacks3;

public interface IntPairListener {
    void onPair(int first, int second);
}
