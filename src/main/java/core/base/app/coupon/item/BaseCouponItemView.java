/*
 * Base of the coupon rows: a subclass passes its layout and fills setCoupon and setCouponNumber,
 * while the owner sets the two click listeners and adds view to the parent.
 */
package core.base.app.coupon.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A coupon row: inflates its layout for the parent (without attaching it) and binds the
 * subclass's fields and clicks through its generated *_ViewBinding.
 */
public abstract class BaseCouponItemView {

    /** The row's root view, for the caller to add to the parent. */
    public final View view;

    public View.OnClickListener downloadClickListener;

    public View.OnClickListener moveToSiteClickListener;

    public BaseCouponItemView(int layoutRes, ViewGroup parent) {
        // attachToRoot false: the parent only supplies layout params, and the caller adds view
        // itself, as showCoupons does.
        view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        // Binding runs in the base constructor, before the subclass's own field initializers run.
        ButterKnife.bind(this, view);
    }

    public abstract void setCoupon(Coupon coupon);

    public abstract void setCouponNumber(String couponNumber);
}
