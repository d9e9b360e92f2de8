package br.com.bb.android.connector.lib;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MovCookieManager extends CookieManager {
	@Override
	public void put(URI uri, Map<String, List<String>> stringListMap) throws IOException {
		//Filter out JSESSIONID
		if (stringListMap != null && stringListMap.containsKey("Set-Cookie")) {
			List<String> cookieList = stringListMap.get("Set-Cookie");
			if (cookieList != null) {
				List<String> toRemoveList = new ArrayList<>();
				for (String cookie : cookieList) {
					// The condition is true for any cookie that does not start with "JSESSIONID"
					// or lacks "path=/;", so only a JSESSIONID with "path=/;" is left out of
					// toRemoveList.
					if ((RetrofitConfigureService.getInstance().isSessionActive() && !cookie.startsWith("JSESSIONID"))
							|| !cookie.startsWith("JSESSIONID") || !cookie.contains("path=/;")) {
						toRemoveList.add(cookie);
					}
				}
				if (toRemoveList.size() > 0 || cookieList.size() > 0) {
					// The map stored is the toRemoveList cookies, with all other headers dropped;
					// if the header held no cookies the original map is stored.
					stringListMap = Collections.singletonMap("Set-Cookie", toRemoveList);
				}
			}
		}

		//Business as usual
		super.put(uri, stringListMap);

	}

}
