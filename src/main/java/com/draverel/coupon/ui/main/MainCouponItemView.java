/*
 * Shows one coupon as a row in the main style. setCoupon restyles the row's ConstraintLayout,
 * fills the title, web server, point and description texts and the guide line, and picks a site
 * logo from coupon.type. The view fields and DOWNLOAD_COUPON_GUIDE start out null and are assigned
 * by MainCouponItemView_ViewBinding, so that binding has to run before setCoupon or
 * setCouponNumber is called. The binding also sends clicks from seven views to onClick, which
 * hands each one to the download or move-to-site listener inherited from BaseCouponItemView.
 * setCouponNumber replaces the guide line until the next setCoupon.
 */
package com.draverel.coupon.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import core.base.app.coupon.item.BaseCouponItemView;
import core.base.app.coupon.item.Coupon;
import core.base.app.util.CouponStyles;

import com.draverel.coupon.filecity.R;

public class MainCouponItemView extends BaseCouponItemView {
    /**
     * Root layout of the row, found by the binding under view_main_coupon_item_layout; setCoupon
     * restyles it on every call.
     */
    public ConstraintLayout constraintLayout;

    public ImageView couponImageView;

    public TextView titleTextView;

    public TextView webServerTextView;

    public TextView pointTextView;

    public TextView descriptionTextView;

    /**
     * Guide line under the download button. It shows the coupon's custom guide, the shared default
     * or a coupon number, whichever was written last, and it is also one of the four views whose
     * clicks count as a download.
     */
    public TextView downloadCouponGuideTextView;

    /**
     * Default guide text, read by the binding from R.string.download_coupon_guide; shown whenever
     * a coupon has no custom guide.
     */
    public String DOWNLOAD_COUPON_GUIDE;

    /**
     * Passes view_main_coupon_item and parent to the base class. That layout must contain every id
     * the binding requires, because each required lookup throws when its view is missing.
     */
    public MainCouponItemView(ViewGroup parent) {
        super(
                R.layout.view_main_coupon_item,
                parent
        );
    }

    @Override
    public void setCoupon(Coupon coupon) {
        // The style is applied before any text on every bind, so each coupon gets the dark
        // background and divider colours whatever the row showed before; the value 1 is passed
        // through unchanged.
        CouponStyles.applyStyle(
                constraintLayout,
                R.color.colorCouponBackgroundDark,
                1,
                R.color.colorCouponDivider
        );

        titleTextView.setText(coupon.title);
        webServerTextView.setText(coupon.webServer);
        pointTextView.setText(coupon.point);
        descriptionTextView.setText(coupon.description);
        // Example: with hasCustomGuide false the default DOWNLOAD_COUPON_GUIDE is shown even if
        // customGuide holds text; with true, customGuide is shown. Any number written earlier by
        // setCouponNumber is overwritten here.
        downloadCouponGuideTextView.setText(coupon.hasCustomGuide ? coupon.customGuide : DOWNLOAD_COUPON_GUIDE);

        // Show the logo of the coupon's site; unknown types keep the current image
        switch (coupon.type) {
            // Type codes 0 to 38 each pick one drawable, e.g. type 8 sets R.drawable.filecity and
            // type 24 sets R.drawable.netfile2. The codes are positional, so inserting a logo in
            // the middle would move every later type onto the wrong image.
            case 0:
                couponImageView.setImageResource(R.drawable.anytoon);
                break;

            case 1:
                couponImageView.setImageResource(R.drawable.applefile);
                break;

            case 2:
                couponImageView.setImageResource(R.drawable.bigfile);
                break;

            case 3:
                couponImageView.setImageResource(R.drawable.bolleh);
                break;

            case 4:
                couponImageView.setImageResource(R.drawable.bondiskn);
                break;

            case 5:
                couponImageView.setImageResource(R.drawable.bontv);
                break;

            case 6:
                couponImageView.setImageResource(R.drawable.dodofile);
                break;

            case 7:
                couponImageView.setImageResource(R.drawable.filecast);
                break;

            case 8:
                couponImageView.setImageResource(R.drawable.filecity);
                break;

            case 9:
                couponImageView.setImageResource(R.drawable.fileguri);
                break;

            case 10:
                couponImageView.setImageResource(R.drawable.fileham);
                break;

            case 11:
                couponImageView.setImageResource(R.drawable.filehon);
                break;

            case 12:
                couponImageView.setImageResource(R.drawable.fileis);
                break;

            case 13:
                couponImageView.setImageResource(R.drawable.filejo);
                break;

            case 14:
                couponImageView.setImageResource(R.drawable.filekok);
                break;

            case 15:
                couponImageView.setImageResource(R.drawable.filekuki);
                break;

            case 16:
                couponImageView.setImageResource(R.drawable.filelon);
                break;

            case 17:
                couponImageView.setImageResource(R.drawable.filemaru);
                break;

            case 18:
                couponImageView.setImageResource(R.drawable.filenori);
                break;

            case 19:
                couponImageView.setImageResource(R.drawable.filetour);
                break;

            case 20:
                couponImageView.setImageResource(R.drawable.fulltv);
                break;

            case 21:
                couponImageView.setImageResource(R.drawable.kdisk);
                break;

            case 22:
                couponImageView.setImageResource(R.drawable.me2disk);
                break;

            case 23:
                couponImageView.setImageResource(R.drawable.megafile);
                break;

            case 24:
                couponImageView.setImageResource(R.drawable.netfile2);
                break;

            case 25:
                couponImageView.setImageResource(R.drawable.nowtv);
                break;

            case 26:
                couponImageView.setImageResource(R.drawable.ondisk);
                break;

            case 27:
                couponImageView.setImageResource(R.drawable.oradisk);
                break;

            case 28:
                couponImageView.setImageResource(R.drawable.pdpop);
                break;

            case 29:
                couponImageView.setImageResource(R.drawable.qdown);
                break;

            case 30:
                couponImageView.setImageResource(R.drawable.realcomics);
                break;

            case 31:
                couponImageView.setImageResource(R.drawable.sharebox);
                break;

            case 32:
                couponImageView.setImageResource(R.drawable.smartfile);
                break;

            case 33:
                couponImageView.setImageResource(R.drawable.todisk);
                break;

            case 34:
                couponImageView.setImageResource(R.drawable.zzamtoon);
                break;

            case 35:
                couponImageView.setImageResource(R.drawable.tple);
                break;

            case 36:
                couponImageView.setImageResource(R.drawable.wedisk3);
                break;

            case 37:
                couponImageView.setImageResource(R.drawable.yesfile);
                break;

            case 38:
                couponImageView.setImageResource(R.drawable.zoomtv);
                break;

            default:
                break;
        }
    }

    /**
     * Click dispatcher for the views wired by the binding. The four download ids, guide text
     * included, go to downloadClickListener, and the three move-to-site ids go to
     * moveToSiteClickListener; the clicked view is passed on. A null listener drops the click
     * silently, and any other id is ignored. Switching on R.id values needs those ids to be
     * compile-time constants.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_main_coupon_item_download_coupon_view:
            case R.id.view_main_coupon_item_download_coupon_image_view:
            case R.id.view_main_coupon_item_download_coupon_text_view:
            case R.id.view_main_coupon_item_download_coupon_guide_text_view:
                if (null != downloadClickListener)
                    downloadClickListener.onClick(view);
                break;

            case R.id.view_main_coupon_item_move_to_site_view:
            case R.id.view_main_coupon_item_move_to_site_image_view:
            case R.id.view_main_coupon_item_move_to_site_text_view:
                if (null != moveToSiteClickListener)
                    moveToSiteClickListener.onClick(view);
                break;

            default:
                break;
        }
    }

    @Override
    public void setCouponNumber(String couponNumber) {
        downloadCouponGuideTextView.setText(couponNumber);
    }
}
