/*
 * Drives the interstitial's WebView. It turns link taps into click reporting plus an external
 * launch. When a page starts, it arms a timeout. When a page finishes loading with the network up,
 * it disarms the timeout and shows the ad. The shared flag isActive links these steps:
 * onPageStarted sets it, a complete page load clears it, and the delayed hideRunnable reports -900
 * and finishes only while it is still set.
 */
package ads.banner;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorretec.android.view.InterstitialView;

import java.util.concurrent.Callable;

import ads.core.AdUtils;
import ads.core.RateLimiter;

public class AdWebViewClient extends WebViewClient {

    public final InterstitialView adView;

    public AdWebViewClient(InterstitialView adView) {
        this.adView = adView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // The click work runs through RateLimiter.invokeThrottled, while the method itself returns
        // true for every URL, so the WebView never loads the link itself.
        RateLimiter.invokeThrottled(new Callable<Boolean>() {

            public Boolean call() throws Exception {
                adView.clicked = true;
                adView.sendRequest();
                // URLs containing "opt_bridge" skip the click notification but are still opened.
                if (url.contains("opt_bridge") == false) {
                    InterstitialView.notifyAdClick(adView);
                }
                new Thread(new AdLinkRunnable(AdWebViewClient.this, url)).start();
                return true;
            }
        });
        return true;
    }

    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        String tempUrl = "★ RESOURCE URL : " + url;

        int load = view.getProgress();
        String pageLoadPercent = "★ " + adView.landingPage + view.getProgress() + "( % )";

        // Appends a marker to landingPage for each resource loaded while progress is below 100.
        if (load < 100) {
            adView.landingPage += "*******";
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String desc = "errorCode : " + errorCode;
        String desc2 = "description : " + description;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only a load that reaches 100 percent with the network available clears isActive, loads
        // the ad image, shows the background and sends the 0 and chargeable broadcasts.
        if (adView.webView != null) {
            if (AdUtils.isNetworkAvailable(adView)) {
                if (adView.webView.getProgress() >= 100) {
                    adView.isActive = false;
                    adView.loadAdImage(adView.contentLayout);
                    adView.backgroundLayout.setVisibility(View.VISIBLE);
                    adView.sendErrorBroadcast(0);
                    adView.sendChargeableBroadcast();
                }
            } else {
                // With no network, isActive stays true, so the pending timeout will report -900
                // and finish.
                adView.isActive = true;
            }
        }
        super.onPageFinished(view, url);
    }

    // 광고 타임아웃 처리
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A new hideRunnable is created on each page start and replaces the field's previous
        // reference.
        adView.hideRunnable = new Runnable() {

            public void run() {
                if (adView.productAttr != null) {
                    // Product attribute "4" never times out. For any other value, or for null, a
                    // still-active page is reported as -900 and the screen is finished.
                    if (adView.productAttr.equals("4")) {
                        String desc = "product_attr('FRONT MOVIE' doesn't use 'TIMEOUT'!) : " + adView.productAttr;
                    } else {
                        if (adView.isActive) {
                            adView.sendErrorBroadcast(-900);
                            adView.finish();
                        }
                    }
                } else {
                    if (adView.isActive) {
                        adView.sendErrorBroadcast(-900);
                        adView.finish();
                    }
                }

                adView.cancelPendingHide();
            }
        };

        adView.isActive = true;

        // The timeout fires responseTime milliseconds after the page starts loading.
        adView.timerHandler.postDelayed(adView.hideRunnable, adView.responseTime);

        super.onPageStarted(view, url, favicon);
    }
}
