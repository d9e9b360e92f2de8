/*
 * Single callback that receives the ProtocolHandler for a clicked action.
 */
package br.com.bb.android.api.listener;

import br.com.bb.android.api.protocol.ProtocolHandler;

public interface ClickObserver {

	public void actionClicked(ProtocolHandler handler);

}
