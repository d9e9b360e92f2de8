package br.com.bb.android.api.components.factory;

import java.io.IOException;

import br.com.bb.android.api.versionmanager.JsonSpecification;
import br.com.bb.android.api.versionmanager.screen.ScreenJsonSpecification;
import br.com.bb.android.api.versionmanager.service.ServiceJsonSpecification;

/**
 * The Factory of some JsonSpecification
 *
 */
public class JsonSpecificationFactory {

    private final String SCREEN_PATTERN = "tela/";
	private final String SERVICE_PATTERN = "servico/";

	private String mPattern;
	
	public JsonSpecificationFactory(String pattern) {
		mPattern = pattern;
	}
	
	/**
	 * Getting of correct JsonSpecification
	 * 
	 * @return ServiceJsonSpecification for service (pattern "servico/" and other)
	 *         ScreenJsonSpecification for screen (pattern "tela/")
	 */
	public JsonSpecification getJsonSpecification() throws IOException {
        // Only the lowercased pattern is compared, so "Tela/x" also yields a screen spec; anything
        // not starting with "tela/" gets a service spec. A null pattern throws here.
        if (mPattern.toLowerCase().startsWith(SCREEN_PATTERN)) {
			return new ScreenJsonSpecification();
		} else {
			return new ServiceJsonSpecification();
		}
	}

}
