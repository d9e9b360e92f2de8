/*
 * Reads a Container from a stream or a string with the OBJECT_MAPPER of RootUnwrappedParser. Both
 * overloads pass any IOException on to the caller.
 */
package br.com.bb.android.api.parser;

import java.io.IOException;
import java.io.InputStream;

public class ContainerParser extends RootUnwrappedParser<Container> {

	@Override
	public Container parse(InputStream in) throws IOException {
		return OBJECT_MAPPER.readValue(in, Container.class);
	}

	@Override
	public Container parse(String text) throws IOException {
		return OBJECT_MAPPER.readValue(text, Container.class);
	}

}
