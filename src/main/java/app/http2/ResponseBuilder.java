package app.http2;

import java.util.List;
import java.util.Map;

/**
 * Builder for responses.
 */
public interface ResponseBuilder {

    /**
     * Sets many fields from response at the same time.
     *
     * @param map - Map with the content to be added on response.
     * @return same ResponseBuilder.
     */
    ResponseBuilder withHeaders(Map<String, List<String>> map);

    /**
     * Adds one field on response.
     *
     * @param key   - Name of field to be inserted.
     * @param value - Value of field.
     * @return same ResponseBuilder.
     */
    ResponseBuilder withHeader(String key, String value);


    /**
     * Sets many fields from response at the same time.
     *
     * @param map - Map with the content to be added on response.
     * @return same ResponseBuilder.
     */
    ResponseBuilder withQuery(Map<String, List<String>> map);


    /**
     * Adds responseUrl to be returned on response.
     *
     * @param responseUrl - Response Url
     * @return same ResponseBuilder.
     */
    ResponseBuilder withUrl(String responseUrl);

    /**
     * Adds Throwable to be returned on response.
     *
     * @param t - Error to be returned.
     * @return same ResponseBuilder.
     */
    ResponseBuilder withThrowable(Throwable t);

    /**
     * Add response body.
     *
     * @param body - Response Body.
     * @return same ResponseBuilder
     */
    ResponseBuilder withBody(String body);

    /**
     * Adds statusCode on response.
     *
     * @param statusCode - Http Status code for response.
     * @return same ResponseBuilder.
     */
    ResponseBuilder withStatusCode(int statusCode);


    /**
     * Adds Exception to be returned on response.
     *
     * @param e - Exception to be returned.
     * @return same ResponseBuilder.
     */
    @Deprecated
    ResponseBuilder withException(Exception e);


    /**
     * Figures out what response should be returned.
     */
    void execute();

}
