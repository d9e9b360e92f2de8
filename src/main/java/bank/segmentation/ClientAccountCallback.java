/*
 * Callback that hands a single segmented client account to its receiver.
 */
package bank.segmentation;

import br.com.bb.segmentation.client.SegmentedClientAccount;

public interface ClientAccountCallback {
    void onClientAccount(SegmentedClientAccount account);
}
