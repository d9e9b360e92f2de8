/*
 * Turns a JSON array into a list of VersionBean using the ObjectMapper shared through
 * NotificationColumns. Read and mapping errors reach the caller as IOException.
 */
package br.com.bb.android.api.versionmanager;

import java.io.IOException;

import br.com.bb.android.util.parser.NotificationColumns;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

public class VersionBeanListParser extends NotificationColumns<List<VersionBean>> {
	@Override
    public List<VersionBean> parse(String body) throws IOException {
        ObjectMapper mapper = NotificationColumns.OBJECT_MAPPER;

        return mapper.readValue(body, mapper.getTypeFactory().constructCollectionType(List.class, VersionBean.class));
    }
}
