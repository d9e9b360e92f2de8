/*
 * Lists the international services endpoint for each environment. Each constant builds one
 * RequestConfig from its URL and derives a path from its name.
 */
package app.config

import app.util.EndpointSettings
import app.util.RequestConfig
import java.util.Locale

internal enum class SecondaryEndpoint(private val url: String, private val rawPath: String = "") {

	BBINTERNACIONAL_PRODUCAO("https://intl.example/intl-services/"),
	BBINTERNACIONAL_HOMOLOGA_PROJETO("https://intl.staging.example/intl-services/"),
	BBINTERNACIONAL_HOMOLOGA_TESTE("https://intl.staging.example/intl-services/"),
	BBINTERNACIONAL_DESENV("https://intl.staging.example/intl-services/"),
	HOMOLOGACAO_AAI_SERVICOS("https://intl.staging.example/intl-services/"),
	BBINTERNACIONAL_HOMOLOGA("https://intl.staging.example/intl-services/"),
	BBINTERNACIONAL_LOCAL(EndpointSettings.INSTANCE.getAaiUrl());

	/**
	 * Built once per constant and shared by every caller through config.
	 */
	private var requestConfig: RequestConfig = RequestConfig(url)

	/**
	 * No entry passes rawPath, so path is always the lowercase constant name.
	 */
	val path: String
		get() = rawPath.ifBlank { name.lowercase(Locale.US) }

	val config: RequestConfig
		get() = requestConfig

	override fun toString(): String {
		return url
	}
}
