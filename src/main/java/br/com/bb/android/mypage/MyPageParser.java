/*
 * Converts a JSON string into a MyPage through the OBJECT_MAPPER inherited from
 * RootUnwrappedParser; parse and mapping failures surface as the declared Jackson or IO
 * exceptions.
 */
package br.com.bb.android.mypage;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class MyPageParser extends RootUnwrappedParser<MyPage>{

	/* (non-Javadoc)
	 * @see br.com.bb.android.api.parser.RootUnwrappedParser#parse(java.lang.String)
	 */
	@Override
	public MyPage parse(String jsonContent) throws JsonParseException,
	JsonMappingException, IOException {
		return OBJECT_MAPPER.readValue(jsonContent, MyPage.class);
	}

}
