/*
 * Starts the interstitial screen for an AdView2 ad when run. It builds an Intent aimed at
 * InterstitialView that carries the requested width and height, plus the product attribute and
 * background color when they are set. It then passes the Intent and the landing url to
 * AdView2.startInterstitialActivity.
 */
package ads.banner;

import android.content.Intent;

import com.dorretec.android.view.InterstitialView;

public class AdActivityLauncher implements Runnable {

    public final AdView2 view;
    public final int width;
    public final int height;
    public final String bgColor;
    public final String url;

    public AdActivityLauncher(AdView2 view, int width, int height, String bgColor, String url) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.bgColor = bgColor;
        this.url = url;
    }

    public void run() {
        Intent intent = new Intent(view.getContext(), InterstitialView.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        // Whitespace-only values count as unset, so the extra is left off rather than sent blank.
        if (view.adInfo.productAttr != null && view.adInfo.productAttr.trim().length() > 0)
            intent.putExtra("product_attr", view.adInfo.productAttr);
        if (bgColor != null && bgColor.trim().length() > 0) {
            intent.putExtra("bgcolor", bgColor);
        }
        AdView2.startInterstitialActivity(view, intent, url);
    }
}
