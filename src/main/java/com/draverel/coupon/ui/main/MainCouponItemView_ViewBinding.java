/*
 * Connects a MainCouponItemView to its layout with ButterKnife helpers. The constructor looks up
 * the row's views by id and stores them in the target's public fields. It also attaches a
 * debouncing listener that calls target.onClick to seven views, and it loads the default guide
 * string. Every lookup is required, so a layout missing any id makes construction throw rather
 * than leave a field null. unbind does nothing, so the fields and listeners stay in place after it
 * is called.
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

public class MainCouponItemView_ViewBinding implements Unbinder {
  public MainCouponItemView_ViewBinding(MainCouponItemView target, View source) {
    // source must hold every id used below. The quoted string only names the field in the error
    // raised when a view is missing or has another type.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.view_main_coupon_item_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.couponImageView = Utils.findRequiredViewAsType(source, R.id.view_main_coupon_item_image_view, "field 'couponImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.view_main_coupon_item_title_text_view, "field 'titleTextView'", TextView.class);
    target.webServerTextView = Utils.findRequiredViewAsType(source, R.id.view_main_coupon_item_web_server_text_view, "field 'webServerTextView'", TextView.class);
    target.pointTextView = Utils.findRequiredViewAsType(source, R.id.view_main_coupon_item_point_text_view, "field 'pointTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.view_main_coupon_item_description_text_view, "field 'descriptionTextView'", TextView.class);
    View view;
    // The guide text view is found once and used twice: it is cast into the field and also wired
    // as a click target, so it both shows text and triggers a download.
    view = Utils.findRequiredView(source, R.id.view_main_coupon_item_download_coupon_guide_text_view, "field 'downloadCouponGuideTextView' and method 'onClick'");
    target.downloadCouponGuideTextView = Utils.castView(view, R.id.view_main_coupon_item_download_coupon_guide_text_view, "field 'downloadCouponGuideTextView'", TextView.class);
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The six views from here on get no field; each only forwards its clicks to onClick, which
    // sorts them by id.
    view = Utils.findRequiredView(source, R.id.view_main_coupon_item_download_coupon_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_main_coupon_item_download_coupon_image_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_main_coupon_item_download_coupon_text_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_main_coupon_item_move_to_site_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_main_coupon_item_move_to_site_image_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_main_coupon_item_move_to_site_text_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The default guide is read from the resources of the source view's context, so it follows
    // that context's locale and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.DOWNLOAD_COUPON_GUIDE = res.getString(R.string.download_coupon_guide);
  }

  /**
   * Nothing is released: the target keeps its view references and the views keep their listeners.
   */
  @Override
  public void unbind() {
  }
}
