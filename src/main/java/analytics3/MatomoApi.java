package analytics3;

import retrofit2.Call;
import annotations.GET;
import annotations.Query;

import okhttp3.ResponseBody;

public interface MatomoApi {

    /**
     * Retrofit resolves this path against the base URL and sends each argument as a query
     * parameter.
     */
    @GET("matomo.php")
    public Call<ResponseBody> trackPageView(@Query("action_name") String actionName, @Query("idsite") int idsite
            , @Query("rec") int rec, @Query("url") String url, @Query("_id") String _id);
}
