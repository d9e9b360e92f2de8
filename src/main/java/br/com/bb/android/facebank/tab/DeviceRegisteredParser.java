/*
 * Turns a JSON stream or a JSON string into a DeviceRegisteredBean. Both inputs go through the
 * single shared OBJECT_MAPPER of BaseParser, so any mapper setting, such as root unwrapping,
 * applies the same way to both paths.
 */
package br.com.bb.android.facebank.tab;

import br.com.bb.android.util.parser.BaseParser;

import java.io.IOException;
import java.io.InputStream;

public class DeviceRegisteredParser extends BaseParser<DeviceRegisteredBean> {

	@Override
	public DeviceRegisteredBean parse(InputStream input) throws IOException {
		return BaseParser.OBJECT_MAPPER.readValue(input, DeviceRegisteredBean.class);
	}

	@Override
	public DeviceRegisteredBean parse(String json) {
		return BaseParser.OBJECT_MAPPER.readValue(json, DeviceRegisteredBean.class);
	}

}
