/*
 * Creates the tracking API through Retrofit with a Gson converter on the first call and caches it
 * in a static field; later calls return that instance and ignore their baseUrl.
 */
package analytics3;

import retrofit2.Retrofit;

abstract public class MatomoClient {

    private static MatomoApi tracker;

    public static MatomoApi getTracker(String baseUrl) {
        if (tracker == null) {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build();
            tracker = retrofit.create(MatomoApi.class);
        }
        return tracker;
    }
}
