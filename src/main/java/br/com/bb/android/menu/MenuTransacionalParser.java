/*
 * Turns a menu JSON response into one of four concrete menu beans, all returned as the common menu
 * type. The type is read from the raw JSON first, then the mapper, set to unwrap the root value,
 * deserializes into the matching class; an unrecognized type fails as a parse error.
 */
package br.com.bb.android.menu;

import br.com.bb.android.api.parser.RootUnwrappedParser;
import br.com.bb.android.parser.menu.MenuCommomRootBean;
import br.com.bb.android.parser.menu.MenuCustomRootBean;
import br.com.bb.android.parser.menu.MenuFavoritesRootBean;
import br.com.bb.android.parser.menu.MenuSuggestionBBRootBean;
import br.com.bb.android.parser.menu.MenuTransactionRootBean;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Classe responsavel por mapear retorno do servidor com um objeto java.
 * 
 *
 */
public class MenuTransacionalParser extends RootUnwrappedParser<MenuCommomRootBean> {

	@Override
	public MenuCommomRootBean parse(String jsonContent) throws JsonParseException, JsonMappingException, IOException {

		// This changes the mapper instance itself, so the setting outlasts this call.
		OBJECT_MAPPER.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);

		MenuCommomRootBean bean = null;
		switch (MenuCommomRootBean.getType(jsonContent)) {
		case MenuRootTransaction:
			bean = OBJECT_MAPPER.readValue(jsonContent, MenuTransactionRootBean.class);
			break;
		case MenuRootCustom:
			bean = OBJECT_MAPPER.readValue(jsonContent, MenuCustomRootBean.class);
			break;
		case MenuRootFavorite:
			bean = OBJECT_MAPPER.readValue(jsonContent, MenuFavoritesRootBean.class);
			break;
		case MenuRootSuggestion:
			bean = OBJECT_MAPPER.readValue(jsonContent, MenuSuggestionBBRootBean.class);
			break;
		// The null argument is the input location, which is not known here.
		default: throw new JsonParseException("Tipo invalido", null);
		}

		return bean;
	}
}
