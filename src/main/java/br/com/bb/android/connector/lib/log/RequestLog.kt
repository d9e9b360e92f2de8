/*
 * Writes chosen parts of an OkHttp request to a log file in the public Downloads directory, under
 * the flags in RequestLogConfig. createLog is the only entry point. It drops requests whose URL
 * fails the filter, then logs the URL, the headers and the body in that order, and skips each step
 * whose flag is off. Headers and body are flattened into name-to-value maps and passed through
 * filterParameterMap, so one allow-list of names applies to both.
 */
package br.com.bb.android.connector.lib.log

import android.os.Environment
import app.http3.CorrelationHeaders
import json.JsonUtil
import logging.FileLogger
import okhttp3.FormBody
import okhttp3.Request
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

class RequestLog {

    private val config = RequestLogConfig()
    private val jsonUtil = JsonUtil()

    /**
     * Built on first use, so a request rejected by the filter, or a config with every flag off,
     * never opens the file.
     */
    private val fileLogger: FileLogger by lazy {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + config.outputFileName
        FileLogger(path)
    }

    fun createLog(request: Request) {
        if (rejectUrl(request)) return

        logPath(request)
        logHeaderParameters(request)
        logBodyParameters(request)
    }

    // Only requests whose URL contains the configured filter are logged
    private fun rejectUrl(request: Request): Boolean {
        return !request.url().toString().contains(config.urlFilter)
    }

    private fun logPath(request: Request) {
        if (!config.logUrl) return
        fileLogger.log(request.url().toString())
    }

    private fun logHeaderParameters(request: Request) {
        if (!config.logHeader) return

        val header = request.headers()
        // A repeated header name keeps only its last value, since each put overwrites the earlier
        // one.
        val parameters = HashMap<String, String>()

        (0 until header.size()).forEach {
            parameters[header.name(it)] = header.value(it)
        }

        fileLogger.logParameters(filterParameterMap(parameters), "Header")
    }

    private fun logBodyParameters(request: Request) {
        if (!config.logBody) return

        if (request.body() is FormBody) {
            logFormBody(request.body() as FormBody)
            return
        }

        if (request.body() != null) {
            logRequestBody(request)
            return
        }

        fileLogger.log("Não foi possível identificar o tipo do body")
    }

    private fun logFormBody(formBody: FormBody) {
        val mapParameters = HashMap<String, String>()
        (0 until formBody.size()).forEach {
            // Names and values are taken in their encoded form, as they are sent in the request.
            mapParameters[formBody.encodedName(it)] = formBody.encodedValue(it)
        }
        fileLogger.logParameters(filterParameterMap(mapParameters), "Body")
    }

    private fun logRequestBody(request: Request) {
        val requestBody = bodyToString(request)
        val mapParameters = try {
            // Only a body that parses as a JSON object is logged. A JSON array, plain text or the
            // read-error string from bodyToString throws JSONException and ends in the same
            // message as an unknown body.
            jsonUtil.toMap(JSONObject(requestBody))
        } catch (e: JSONException) {
            fileLogger.log("Não foi possível identificar o tipo do body")
            return
        }
        fileLogger.logParameters(filterParameterMap(mapParameters), "Body")

    }

    private fun bodyToString(request: Request): String {

        return try {
            val copy = request.newBuilder()
            CorrelationHeaders.addCorrelationHeaders(copy)
            val request1 = copy.build()
            val buffer = Buffer()
            request1.body()!!.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "Erro ao ler os parâmetros do body"
        }
    }

    /**
     * An empty allow-list passes the map through unchanged; otherwise only listed keys survive,
     * e.g. allow-list [token] with headers {token, host} yields {token}.
     */
    private fun filterParameterMap(parameters : Map<String, String>): Map<String, String> {
        if (config.specificParameters.isEmpty()) return parameters

        val filterParameters = LinkedHashMap<String, String>()
        parameters.forEach {
            if(config.specificParameters.contains(it.key)) {
                filterParameters[it.key] = it.value
            }
        }
        return filterParameters
    }
}
