/*
 * Builds the main screen in code: a scrolling coupon list filled from the coupon service, a bottom
 * banner, an exit dialog holding a popup banner, and an interstitial. AdManager supplies the ad
 * settings and listeners, and its three callbacks drive the exit: once the interstitial loads it
 * is shown, and on close or failure the app broadcasts ACTION_FINISH. Network callbacks move to
 * the UI thread before touching views; failed or empty responses leave the screen unchanged.
 */
package com.draverel.coupon.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.ads.AdManager;
import app.ads.ClosedCallback;
import app.ads.CouponApiClient;
import app.ads.CouponService;
import app.ads.FailedCallback;
import app.ads.FinishActionReceiver;
import app.ads.MainCouponApiClient;
import app.ads.ReceivedCallback;
import app.ads.SnumService;

import com.admixer.ads.AdView;
import com.admixer.ads.InterstitialAd;
import com.draverel.coupon.filecity.R;

import core.base.app.coupon.item.BaseCouponItemView;
import core.base.app.coupon.item.Coupon;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The coupon list with a bottom banner. Back opens the exit dialog (popup banner and exit button);
 * exit shows the interstitial, and when it closes or fails the app broadcasts ACTION_FINISH, which
 * comes back here through FinishActionReceiver and finishes the screen.
 */
public class MainActivity extends Activity implements Observer {

    /**
     * Rows are added here in server order by showCoupons.
     */
    public LinearLayout couponList;
    public AdView bottomBanner;
    public AdView popupBanner;
    public AlertDialog exitDialog;
    public InterstitialAd interstitialAd;
    /**
     * Created first in onCreate, since the banners and the interstitial read its info and
     * listeners.
     */
    public AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed before any finish can arrive; onDestroy removes it.
        FinishActionReceiver.getInstance().notifier.addObserver(this);

        adManager = new AdManager(this);
        // The callback reads interstitialAd when it runs, after onCreate has assigned it.
        adManager.receivedCallback = new ReceivedCallback() {
            @Override
            public void onReceived() {
                interstitialAd.showInterstitial();
            }
        };
        adManager.closedCallback = new ClosedCallback() {
            @Override
            public void onClosed() {
                sendFinish();
            }
        };
        adManager.failedCallback = new FailedCallback() {
            @Override
            public void onFailed() {
                sendFinish();
            }
        };

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        couponList = new LinearLayout(this);
        couponList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(couponList);
        // Height 0 with weight 1 lets the list take the space the banner leaves.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        bottomBanner = new AdView(this);
        bottomBanner.setVisibility(View.GONE); // shown once an ad arrives
        bottomBanner.setAdInfo(adManager.bottomBannerInfo, this);
        bottomBanner.setAdViewListener(adManager.bannerListener);
        root.addView(bottomBanner);
        setContentView(root);
        bottomBanner.startAdView();

        popupBanner = new AdView(this);
        popupBanner.setVisibility(View.GONE);
        popupBanner.setAdInfo(adManager.popupBannerInfo, this);
        popupBanner.setAdViewListener(adManager.popupListener);
        // The popup banner is the dialog's content; its only button starts the interstitial
        // instead of finishing, so exit waits on the ad's callbacks.
        exitDialog = new AlertDialog.Builder(this)
                .setView(popupBanner)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        interstitialAd.startInterstitial();
                    }
                })
                .create();
        // Requested at creation, before the dialog is ever shown.
        popupBanner.startAdView();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdInfo(adManager.interstitialInfo, this);
        interstitialAd.setInterstitialAdListener(adManager.interstitialListener);

        // Both clients are constructed before their static retrofit fields are read below and in
        // fetchCouponNumber.
        new CouponApiClient();
        new MainCouponApiClient();
        CouponApiClient.retrofit.create(CouponService.class).fetchCoupons().enqueue(new Callback<List<Coupon>>() {
            @Override
            public void onResponse(Call<List<Coupon>> call, Response<List<Coupon>> response) {
                // A null body, e.g. from an error status, shows nothing.
                final List<Coupon> coupons = response.body();
                if (coupons != null) runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCoupons(coupons);
                    }
                });
            }

            @Override
            public void onFailure(Call<List<Coupon>> call, Throwable t) { }
        });
    }

    /** The first coupon in the main row, the others in sub rows. */
    public void showCoupons(List<Coupon> coupons) {
        for (int i = 0; i < coupons.size(); i++) {
            // Index 0 gets the main row, every later coupon a sub row: three coupons give one main
            // and two sub rows.
            final BaseCouponItemView row = i == 0 ? new MainCouponItemView(couponList) : new SubCouponItemView(couponList);
            final Coupon coupon = coupons.get(i);
            row.setCoupon(coupon);
            // Each listener captures its own row and coupon, fresh finals per iteration.
            row.downloadClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchCouponNumber(row, coupon);
                }
            };
            row.moveToSiteClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the coupon's site with whatever app handles the URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(coupon.webServer)));
                }
            };
            couponList.addView(row.view);
        }
    }

    public void fetchCouponNumber(final BaseCouponItemView row, Coupon coupon) {
        // Seconds since the epoch, cast to int, sent as the request time.
        int time = (int) (System.currentTimeMillis() / 1000);
        MainCouponApiClient.retrofit.create(SnumService.class).fetchSnum(time, coupon.type, coupon.productIndex).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                final String number = response.body();
                // Only a non-null body updates the row, and the update runs on the UI thread.
                if (number != null) runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        row.setCouponNumber(number);
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) { }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it only opens the exit dialog.
        exitDialog.show();
    }

    public void sendFinish() {
        // setPackage keeps the broadcast inside this app; the action matches the one
        // CouponApplication registers.
        sendBroadcast(new Intent(getPackageName() + ".ACTION_FINISH").setPackage(getPackageName()));
    }

    /** ACTION_FINISH published by FinishActionReceiver. */
    @Override
    public void update(Observable observable, Object value) {
        // Any notification finishes the screen; the value is ignored.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Without this the shared notifier would keep a reference to the destroyed activity.
        FinishActionReceiver.getInstance().notifier.deleteObserver(this);
        super.onDestroy();
    }
}
