/*
 * Sends a GET for coupon.json relative to the base URL, and Gson decodes the JSON array into a
 * list of Coupon objects.
 */
package app.ads;

import core.base.app.coupon.item.Coupon;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CouponService {

    @GET("coupon.json")
    Call<List<Coupon>> fetchCoupons();
}
