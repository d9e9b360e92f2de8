/*
 * At application start, fills the shared Global parameter map from the configuracao XML resource,
 * and only when that map is still empty, so values already in the session are kept.
 */
package br.com.bb.android;

import android.app.Application;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import br.com.bb.android.utils.Logger;

public class BBApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Global global = Global.getSessao();
		boolean empty = global.getParametrosApp().isEmpty();
		try {
			if(empty){
				XmlResourceParser xmlHash = getResources().getXml(R.xml.configuracao);
				int evento = xmlHash.getEventType();
				while (evento != XmlPullParser.END_DOCUMENT) {
					switch (evento) {
					case XmlPullParser.START_TAG:
						// Every start tag with both a name and a value attribute becomes one
						// entry; tags missing either are skipped, and a later tag with the same
						// name overwrites the earlier value.
						String chave = xmlHash.getAttributeValue(null, "name");
						String valor = xmlHash.getAttributeValue(null, "value");
						if(chave != null && valor != null) {
							global.getParametrosApp().put(chave, valor);
						}
						break;
					default:
						break;
					}
					evento = xmlHash.next();
				}
			}
		} catch (Exception e) {
			// A parse failure is only logged, and entries read before the failure stay in the map.
			Logger.getInstancia().erro(getString(R.string.erro), getString(R.string.erro_xml_config));
		}
	}

}
