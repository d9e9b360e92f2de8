package analytics3;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface MatomoApi {

    /**
     * Retrofit resolves this path against the base URL and sends each argument as a query
     * parameter.
     */
    @GET("matomo.php")
    public Call<ResponseBody> trackPageView(@Query("action_name") String actionName, @Query("idsite") int idsite
            , @Query("rec") int rec, @Query("url") String url, @Query("_id") String _id);

    /**
     * Sends one campaign event (category and action) for the visitor key on the site.
     */
    @GET("matomo.php")
    public Call<ResponseBody> trackCampaign(@Query("e_c") String category, @Query("idsite") int idsite
            , @Query("rec") int rec, @Query("e_a") String action, @Query("_id") String _id);
}
