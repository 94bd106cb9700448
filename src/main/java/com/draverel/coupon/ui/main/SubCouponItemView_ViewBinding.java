/*
 * Connects a SubCouponItemView to its layout with ButterKnife helpers. The constructor stores five
 * views and the guide text view in the target's fields, routes clicks from seven views through
 * debouncing listeners to target.onClick, and loads the default guide string. Any missing or
 * mistyped id makes construction throw. unbind is empty, so the fields and listeners stay set
 * after it is called.
 */
package com.draverel.coupon.ui.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverel.coupon.filecity.R;

public class SubCouponItemView_ViewBinding implements Unbinder {
  public SubCouponItemView_ViewBinding(SubCouponItemView target, View source) {
    // Each required lookup checks both that the id exists under source and that the view has the
    // given class; the quoted string names the field in the error.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.view_sub_coupon_item_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.couponImageView = Utils.findRequiredViewAsType(source, R.id.view_sub_coupon_item_image_view, "field 'couponImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.view_sub_coupon_item_title_text_view, "field 'titleTextView'", TextView.class);
    target.webServerTextView = Utils.findRequiredViewAsType(source, R.id.view_sub_coupon_item_web_server_text_view, "field 'webServerTextView'", TextView.class);
    target.pointTextView = Utils.findRequiredViewAsType(source, R.id.view_sub_coupon_item_point_text_view, "field 'pointTextView'", TextView.class);
    View view;
    // Looked up once, then used both as the guide field and as a download click target.
    view = Utils.findRequiredView(source, R.id.view_sub_coupon_item_download_coupon_guide_text_view, "field 'downloadCouponGuideTextView' and method 'onClick'");
    target.downloadCouponGuideTextView = Utils.castView(view, R.id.view_sub_coupon_item_download_coupon_guide_text_view, "field 'downloadCouponGuideTextView'", TextView.class);
    // The debouncing listener drops a click that comes too soon after another one, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining six views are wired only for clicks; onClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.view_sub_coupon_item_download_coupon_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sub_coupon_item_download_coupon_image_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sub_coupon_item_download_coupon_text_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sub_coupon_item_move_to_site_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sub_coupon_item_move_to_site_image_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sub_coupon_item_move_to_site_text_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The default guide is taken from the source view's context resources, so it matches that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.DOWNLOAD_COUPON_GUIDE = res.getString(R.string.download_coupon_guide);
  }

  /**
   * Releases nothing, so the target keeps its view references and listeners.
   */
  @Override
  public void unbind() {
  }
}
