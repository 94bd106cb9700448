package app.ads;

import app.coupon.base.data.model.Coupon;

import java.util.List;

public interface CouponService {

    /**
     * A relative path that is appended to the client's base URL.
     */
    @h.k0.e_2("coupon.json")
    h.b_2<List<Coupon>> fetchCoupons();
}
