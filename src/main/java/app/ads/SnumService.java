/*
 * Sends a form-encoded POST to get_snum.php with three int fields. Its String result relies on
 * MainCouponApiClient's text converter.
 */
package app.ads;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SnumService {

    @FormUrlEncoded
    @POST("get_snum.php")
    Call<String> fetchSnum(@Field("time") int rnum, @Field("site_idx") int uid, @Field("p_id_idx") int tid);
}
