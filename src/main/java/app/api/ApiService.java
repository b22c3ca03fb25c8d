/*
 * Retrofit declarations in which each call carries its full address through @Url, so one interface
 * serves every path; GET adds query parameters, POST adds per-request headers and a body, and both
 * yield the raw response body.
 */
package app.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> queryParams);

    @POST
    Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody params);
}
