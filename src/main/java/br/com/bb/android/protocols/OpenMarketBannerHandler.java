/*
 * Builds a banner from the protocol stored at construction and hands it straight to the callback.
 * The URL and map passed to handle are not read.
 */
package br.com.bb.android.protocols;

import android.content.Context;

import weldatec.WeldaTecBanner;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class OpenMarketBannerHandler implements ProtocolHandler<WeldaTecBanner, BaseActivity>{

	private BBProtocol mBbProtocol;
	
	public OpenMarketBannerHandler(BBProtocol bbProtocol){
		mBbProtocol = bbProtocol;
	}
	
	@Override
	public void handle(Context context, ActionCallback<WeldaTecBanner, BaseActivity> callback, String parsedUrl, Map<String, String> map ,ProtocolRequest clientAccount) {
		// A fresh banner is built on every call from the same stored protocol.
		WeldaTecBanner banner = new WeldaTecBanner();
		banner.setCampaign(mBbProtocol.getCampanha());
		banner.setBannerImage(mBbProtocol.getImagemBanner());
		// The second image is used only when the protocol has no first image.
		if (mBbProtocol.getImagemBanner() == null)
			banner.setBannerImage(mBbProtocol.getImagemBanner2());
		banner.setInvokedUrl(mBbProtocol.getUrlInvocada());
		
		// actionDone is called directly, before handle returns.
		GenericAsyncResult<WeldaTecBanner> result = new GenericAsyncResult<WeldaTecBanner>(banner);
		callback.actionDone(result);
	}
	

}
