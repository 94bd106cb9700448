/*
 * Shows banner ads in a FrameLayout and requests new ones on a timer set by the ad's rotateTime.
 * An ad appears either as HTML in a WebAdLayout or as an image that flips between two
 * AdImageLayout containers. startRequest stores the placement and builds requestRunnable, and
 * checkAdId posts it. The runnable goes through AdManager to requestAd, and the DataRequest reply
 * reaches responseListener, which either asks for a product (SSP) ad through requestProductAd or
 * goes on to checkAdInfo. Display runs on the UI thread in showAdRunnable, imageHandler or
 * displayAd, and every step shares adInfo, loading and the flip flags.
 */
package ads.banner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.common.AdBannerView;
import app.adid.task.AdManager;
import app.adid.task.AdSettingsHolder;

import ad.request.AdRequestBuilder;
import ad.request.ServerUrls;

import ads.core.AdUtils;
import ads.core.FlipAnimation;
import ads.core.LocationHelper;
import ads.core.RateLimiter;

import ads.core.callback.AdListener;
import ads.core.callback.StringResultListener;

import c.f.a.image.LogoLoader;
import c.f.a.image.ImageHolder;

import ads.core.task.RequestTask;

import ads.core.task.request.DataRequest;
import ads.core.task.request.Request;
import ads.core.task.request.ResponseListener;
import ads.core.task.request.StreamRequest;

import app.ad.response.BannerAd;
import app.ad.response.NativeTemplateBanner;
import app.ad.response.ProductDetailAd;

import app.ads.AdListenerAdapter;

import com.admixer.common.util.DisplayUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.Callable;

public class AdBanner extends FrameLayout implements AdBannerView, AdSettingsHolder {

    /**
     * Static, so every banner shares it. It holds the i_request_key of the last SSP click ping
     * that succeeded, and reportAdRequest skips a new ping whose key matches it.
     */
    public static String savedRequestKey = "";
    /**
     * Static and shared by every banner. showProductAd sets it to "y" and checkAdInfo resets it to
     * "n". While it is "y", taps use the product-ad click path and setImage hides the close
     * button.
     */
    public static String clickState = "n";

    /**
     * Holds the decoded ad image. imageHandler reads its size and first pixel, so it must be set
     * before imageHandler gets a message.
     */
    public Bitmap backgroundBitmap;

    public String sdkType;

    /**
     * The last product ad passed to showProductAd. The image tap handler reads its landingUrl and
     * its SSP and DSP click URLs.
     */
    public ProductDetailAd productAd;

    /**
     * Each request path replaces this with a new RequestTask, so stopAds can cancel only the most
     * recent one.
     */
    public RequestTask adTask;

    /**
     * Set by responseListener before the error code is checked, so it holds error replies too.
     * Most handlers take its first bannerAds entry without a null check on the field itself.
     */
    public NativeTemplateBanner adInfo;
    public Context context = null;

    public int align = 0;

    /**
     * Only stopAds reads this, to unregister the static LocationHelper listener.
     */
    public boolean useLocation = false;

    /**
     * requestRunnable is posted to this handler (getmRunnable returns the same object), and
     * scheduleRefresh and stopAds remove pending posts from it.
     */
    public Handler refreshHandler = new Handler();

    /**
     * Root of the image cache. Files live under /mezzo/<publisher>/<media>/<section>/image beneath
     * it, and cacheImage and displayAd build the same path.
     */
    public String canonicalPath = "";
    /**
     * checkAdId's handler sets this true and stopAds sets it false. requestAd drops the request
     * while it is false.
     */
    public boolean running = false;

    /**
     * The ad server URL that requestRunnable picks by mediaType. requestAd puts it in front of the
     * built query.
     */
    public String urlTag = "";
    /**
     * When nonzero, imageHandler fills the banner background with the first pixel of the ad image.
     */
    public int backStretch = 1;

    /**
     * readDisplaySize sets both display sizes in pixels. imageHandler uses the smaller one as the
     * widest an image may be drawn.
     */
    public int displayWidth = 0;

    public int displayHeight = 0;

    /**
     * publisher, media and section identify the placement. They go into both request URLs and into
     * the cache directory path.
     */
    public String publisher = "";

    public String media = "";

    public String section = "";

    /**
     * The user fields are passed as they are to both AdRequestBuilder URL methods.
     */
    public String userGender = "";

    public String userAge = "";
    public String account = "";
    public String email = "";

    /**
     * 0 shows banner ads as HTML in a WebAdLayout. Any other value loads an image and sends an
     * impression ping. The value 1 also selects the SDK server URL in requestRunnable.
     */
    public int mediaType = 0;

    /**
     * requestRunnable does nothing while this is false. Only initLayouts assigns it.
     */
    public boolean active = true;
    public Runnable requestRunnable = null;
    /**
     * layout is the front container and backLayout the back one. frontAd is built on layout and
     * backAd on backLayout, and the flip animation turns these containers.
     */
    public RelativeLayout layout = null;
    public RelativeLayout backLayout = null;
    public AdListener adListener = null;
    public AdImageLayout frontAd = null;
    public AdImageLayout backAd = null;
    /**
     * Created lazily on the first web display and reused after that, with its content swapped
     * through loadContent.
     */
    public WebAdLayout web = null;

    /**
     * Set from AdManager's onComplete. When it is false, requestAd refuses the first request after
     * checkAdId.
     */
    public boolean firstLoad = true;

    /**
     * Delay in milliseconds before requestRunnable runs again. scheduleRefresh recomputes it, with
     * 10000 when rotateTime is empty.
     */
    public int refreshInterval = 10000;
    /**
     * Bound to the looper of the thread that builds the banner. Display runnables are posted
     * through it.
     */
    public Handler uiHandler = new Handler();

    /**
     * Read when a display starts and passed to the loader runnable along with the image.
     */
    public int flipCount = 0;

    /**
     * True while the front container is the one showing. flipListener flips it when a second-half
     * animation ends, and flipRunnable flips it on the very first flip.
     */
    public boolean showingFront = true;

    /**
     * True during the first half turn (0 to 90 degrees). flipListener uses it to decide between
     * starting the swap and finishing the flip.
     */
    public boolean flipping = true;

    /**
     * The image waiting for the next flip. imageHandler builds it and flipRunnable puts it on the
     * hidden side at the edge-on midpoint.
     */
    public Drawable pendingDrawable = null;

    /**
     * Cleared when a display starts and set again by errorHandler. While it is true, image taps
     * are swallowed and web links are not treated as clicks.
     */
    public boolean loading = false;
    /**
     * The first flip uses a 1 ms first half and skips the second half, so the first ad appears
     * almost at once.
     */
    public boolean firstFlip = true;

    /**
     * On the first web display the new WebAdLayout loads the HTML itself. Later displays reload
     * the existing view through loadContent.
     */
    public boolean firstImage = true;

    /**
     * For image types 2 and 3, imageHandler takes this as the image height, with 640 as the width.
     */
    public int imageHeight = 100;

    /**
     * getSDKHeight scales baseHeightDp by densityDpi / baseDensity. For example, at 480 dpi the
     * result is 50 * 3 = 150 px.
     */
    public int baseDensity = 160;

    public int baseHeightDp = 50;
    /**
     * Read only when an AdImageLayout is built, so changing it later does not affect layouts that
     * already exist.
     */
    public boolean showCloseButton = true;

    /**
     * In this mode the image layout does not consume touches, and web links are not treated as
     * clicks.
     */
    public boolean pointLockerMode = false;
    /**
     * Milliseconds. After the first load failure it becomes rotateTime, in seconds, so the retry
     * goes through scheduleRefresh.
     */
    public long retryRotateTime = 2000L;
    /**
     * checkAdId sets this and requestAd clears it, so only the first request after checkAdId is
     * checked against firstLoad.
     */
    public boolean firstRequest = false;
    /**
     * When true, taps pass the click URL to getAdLinkListener() together with adLinkTag instead of
     * opening it.
     */
    public boolean adLinkEnabled = false;
    public String adLinkTag = "";
    /**
     * Set on a tap. While it is set, stopAds leaves adTask running so the click ping can finish,
     * and then stopAds clears it.
     */
    public boolean clicked = false;
    /**
     * Both methods are empty, so requests run with no visible progress indicator.
     */
    public RequestTask.LoadingIndicator loadingIndicator = new RequestTask.LoadingIndicator() {
        @Override
        public void hide() {
        }

        @Override
        public void show() {
        }
    };

    // 서버 응답 코드에 따라 광고를 보여주거나 에러를 알린다.
    public ResponseListener responseListener = new ResponseListener() {
        @Override
        public void deliverResult(Context context, Request.ResponseStatus status, Request request, Message message) {
            // On success the parsed banner is stored in adInfo first. An empty errorCode then
            // reports -200.
            if (status == Request.ResponseStatus.NETWORK_SUCCESS) {
                NativeTemplateBanner info = (NativeTemplateBanner) request.result;
                AdBanner.this.setAdverInfoBean(info);
                String errcode = info.errorCode;
                if (errcode == null || errcode.length() <= 0) {
                    notifyError(AdBanner.this, -200);
                    return;
                }
                String code = info.errorCode;
                // Code "0" asks for a product ad only when useSsp is "1" and adType is "4". Any
                // other combination goes to checkAdInfo.
                if ("0".equals(code)) {
                    String subType = info.useSsp;
                    String adType = info.adType;
                    if (!"1".equals(subType) || !"4".equals(adType)) {
                        checkAdInfo(AdBanner.this);
                        return;
                    }
                    AdBanner.this.requestProductAd();
                    return;
                }
                // Codes 1 to 4 report -300 to -600. Code 5 tries a product ad when useSsp is "1"
                // and otherwise reports -700. Any other code reports nothing.
                if ("1".equals(code)) {
                    notifyError(AdBanner.this, -300);
                } else if ("2".equals(code)) {
                    notifyError(AdBanner.this, -400);
                } else if ("3".equals(code)) {
                    notifyError(AdBanner.this, -500);
                } else if ("4".equals(code)) {
                    notifyError(AdBanner.this, -600);
                } else if ("5".equals(code)) {
                    if ("1".equals(info.useSsp)) {
                        AdBanner.this.requestProductAd();
                        return;
                    }
                    notifyError(AdBanner.this, -700);
                }
            } else if (status == Request.ResponseStatus.TIMEOUT) {
                notifyError(AdBanner.this, -2000);
            } else {
                notifyError(AdBanner.this, -200);
            }
        }

        @Override
        public void deliverError(Context context, Request request, Message message) {
            notifyError(AdBanner.this, -100);
        }
    };
    public boolean flipEnabled = true;

    /**
     * Posted by applyAdInfo on uiHandler. It shows the first banner ad, as HTML when the media
     * type is 0 and otherwise by loading the image on a worker thread. When adInfo is null it does
     * nothing.
     */
    public Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            int mod = flipCount;
            loading = false;
            NativeTemplateBanner info = adInfo;
            if (info != null) {
                if (info.bannerAds.count() > 0) {
                    BannerAd ad = (BannerAd) adInfo.bannerAds.get(0);
                    String adType = adInfo.adType;
                    if (adType != null && adType.length() > 0) {
                        // The web path returns from inside this block, so everything below handles
                        // image ads only.
                        if (getMedia_type() == 0) {
                            if (web != null) web.setVisibility(View.VISIBLE);
                            if (frontAd != null) frontAd.setVisibility(View.GONE);
                            if (backAd != null) backAd.setVisibility(View.GONE);

                            // The first web display creates the layout, and the layout loads
                            // ad.html itself. A missing html reports -3000 and stops here.
                            if (web == null) {
                                String adm = ad.html;
                                if (adm == null || adm.length() <= 0) {
                                    reportError(-3000);
                                    return;
                                }
                                web = new WebAdLayout(context, ad.html, false, ad.bgColor, null);
                                web.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                addView(web);
                            }

                            if (frontAd != null) frontAd.setVisibility(View.GONE);
                            if (backAd != null) backAd.setVisibility(View.GONE);

                            // Later displays reload the existing view: the HTML when present,
                            // otherwise imgPath loaded as a URL. The next refresh is scheduled
                            // after that.
                            if (!firstImage) {
                                WebAdLayout webLayout = web;
                                if (webLayout != null) {
                                    WebView webView = webLayout.webView;
                                    if (webView != null) {
                                        webView.setVisibility(View.VISIBLE);
                                    }
                                    if (adInfo.bannerAds.count() > 0) {
                                        BannerAd current = (BannerAd) adInfo.bannerAds.get(0);
                                        String currentAdm = current.html;
                                        if (currentAdm != null && currentAdm.length() > 0) {
                                            web.loadContent(current.html, false);
                                        } else {
                                            web.loadContent(current.imgPath, true);
                                        }
                                    }
                                    scheduleRefresh();
                                }
                            } else {
                                firstImage = false;
                                scheduleRefresh();
                            }
                            reportError(0);
                            // Runs mediaRequestHandler synchronously through dispatchMessage
                            // instead of queueing it. With media type 0 that handler only reports
                            // the ad type.
                            mediaRequestHandler.dispatchMessage(new Message());
                            return;
                        }

                        // Image ads switch to the image layouts. When adType is empty the
                        // visibility is left as it is.
                        if (web != null) web.setVisibility(View.GONE);
                        if (frontAd != null) frontAd.setVisibility(View.VISIBLE);
                        if (backAd != null) backAd.setVisibility(View.VISIBLE);
                    }

                    String imgName = ad.imgName;
                    int media_type = getMedia_type();
                    try {
                        // Loading happens off the UI thread. If the thread cannot be started,
                        // errorHandler takes the same retry path as a load failure.
                        new Thread(new ImageLoadRunnable(AdBanner.this, imgName, media_type, mod)).start();
                        return;
                    } catch (Exception ex) {
                        errorHandler.sendMessage(new Message());
                        return;
                    }
                }
                // Reached when bannerAds is empty.
                reportError(-700);
            }
        }
    };

    /**
     * Reports the ad type, then for non-zero media types sends the first banner ad's
     * impressionApi, with ReportResultListener handling the reply. adInfo must be non-null here.
     */
    public Handler mediaRequestHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            applyAdType(adInfo);
            // Media type 0 sends no impression ping from here.
            if (getMedia_type() != 0) {
                if (adInfo.bannerAds.count() > 0) {
                    BannerAd ad = (BannerAd) adInfo.bannerAds.get(0);
                    Request request = new StreamRequest(getContext(), ad.impressionApi, null);
                    request.listener = new ReportResultListener(AdBanner.this, ad);
                    adTask = new RequestTask(getContext(), new Handler(), false, false);
                    adTask.dialog = loadingIndicator;
                    adTask.execute(new Request[]{request});
                }
            }
        }
    };

    /**
     * Receives a ProductDetailAd in msg.obj from displayAd and raises onAdShown. For code type 1
     * it also sends the SSP and DSP impression pings, skipping either one when its URL is empty.
     * The message obj strings only label the ping for sendApi.
     */
    public Handler impressionHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            ProductDetailAd info = (ProductDetailAd) msg.obj;
            AdListener listener = adListener;
            if (listener != null) {
                ((AdListenerAdapter) listener).onAdShown(AdBanner.this, true);
            }

            // codeType must parse as an integer, or Integer.valueOf throws a
            // NumberFormatException.
            if (1 == Integer.valueOf(info.codeType).intValue()) {
                if (info.sspImp != null && !"".equals(info.sspImp)) {
                    Message sspMessage = new Message();
                    sspMessage.obj = "5Ssp_imp";
                    sendApi(info.sspImp, sspMessage);
                }

                if (info.dspImp != null && !"".equals(info.dspImp)) {
                    Message dspMessage = new Message();
                    dspMessage.obj = "Dsp_imp";
                    sendApi(info.dspImp, dspMessage);
                }
            }
        }
    };

    /**
     * Paints the visible image layouts with the first ad's bgColor after AdUtils.withHashPrefix.
     * An empty color, a parse error or any other exception falls back to transparent. adInfo must
     * be non-null.
     */
    public Handler colorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (adInfo.bannerAds.count() > 0) {
                try {
                    BannerAd ad = (BannerAd) adInfo.bannerAds.get(0);
                    if (ad.bgColor != null && !"".equals(ad.bgColor) && ad.bgColor.trim().length() > 0) {
                        String result = AdUtils.withHashPrefix(ad.bgColor);
                        setBannerColor(Color.parseColor(result.trim()));
                    } else {
                        setBannerColor(Color.TRANSPARENT);
                    }
                } catch (Exception ex) {
                    setBannerColor(Color.TRANSPARENT);
                }
            }
        }
    };

    // 첫 실패는 다시 시도하고, 두 번째 실패부터 에러를 알린다.
    public Handler errorHandler = new Handler() {
        // loading stays true after a failure, so image-layout taps are swallowed until
        // showAdRunnable clears it. The first failure puts retryRotateTime, in seconds, into
        // rotateTime and reschedules. Every later failure reports -900 and stops the banner
        // through stopAds.
        @Override
        public void handleMessage(Message msg) {
            loading = true;
            errorCount++;
            if (errorCount == 1) {
                adInfo.rotateTime = Long.toString(retryRotateTime / 1000L);
                scheduleRefresh();
            } else {
                notifyError(AdBanner.this, -900);
                stopAds();
            }
        }
    };

    /**
     * Sizes and shows backgroundBitmap. The width is capped at the smaller display side, with the
     * height scaled to keep the aspect ratio. For example, a 1080x1920 screen and a 640x100 bitmap
     * give 100 * (1080 / 640) = 168 px, and a 1200x200 bitmap gives 200 / (1200 / 1080) = 180 px.
     */
    public Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.arg1;
            int arg2 = msg.arg2;
            if (backStretch != 0) {
                setBackGround(backgroundBitmap);
            }
            int width = backgroundBitmap.getWidth();
            int height = backgroundBitmap.getHeight();
            // Types 2 and 3 are sized as 640 wide by imageHeight, whatever the bitmap's own size.
            if (type == 2 || type == 3) {
                width = 640;
                height = imageHeight;
            }
            int maxWidth = displayHeight;
            if (maxWidth >= displayWidth) {
                maxWidth = displayWidth;
            }
            // Scaling up is skipped when the bitmap is 100 px wide or less, so small images keep
            // their height.
            if (width < maxWidth) {
                if (backgroundBitmap.getWidth() > 100) {
                    height = (int) (height * ((float) maxWidth / width));
                }
            } else if (width > maxWidth) {
                height = (int) (height / ((float) width / maxWidth));
            }

            // Types 2 and 3 show a fill of the bitmap's first pixel at displayWidth x imageHeight,
            // not the bitmap itself.
            if (type != 2 && type != 3) {
                pendingDrawable = new BitmapDrawable(backgroundBitmap);
            } else {
                pendingDrawable = createFillDrawable(backgroundBitmap, displayWidth, imageHeight);
            }

            // On the flip path both layouts are created without a drawable. The image reaches the
            // hidden side later, in flipRunnable.
            if (flipEnabled) {
                if (frontAd == null) {
                    if (layout == null) {
                        layout = getImage1();
                    }
                    frontAd = new AdImageLayout(context, null, layout, null, "", "", null);
                    frontAd.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    addView(frontAd);
                }
                if (backAd == null) {
                    if (backLayout == null) {
                        backLayout = getImage2();
                    }
                    backAd = new AdImageLayout(context, null, backLayout, null, "", "", null);
                    backAd.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    addView(backAd);
                }
                frontAd.setImageSize(maxWidth, height);
                backAd.setImageSize(maxWidth, height);
                if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(View.GONE);
                }
                notifyError(AdBanner.this, 0);

                // Turns the showing side edge-on around its center. The first flip lasts 1 ms and
                // later flips 500 ms, and flipListener continues when it ends.
                float halfW = layout.getWidth() / 2.0F;
                float halfH = layout.getHeight() / 2.0F;
                Animation rotation = new FlipAnimation(0.0F, 90.0F, halfW, halfH);
                rotation.setDuration(!firstFlip ? 500L : 1L);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new AccelerateInterpolator());
                rotation.setAnimationListener(flipListener);
                (showingFront ? layout : backLayout).startAnimation(rotation);
                flipping = true;
            } else {
                if (frontAd == null) {
                    frontAd = new AdImageLayout(context, pendingDrawable, layout, null, "", "", null);
                    frontAd.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    addView(frontAd);
                }
                frontAd.setImageSize(maxWidth, height);
                if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(View.GONE);
                }
                notifyError(AdBanner.this, 0);
                scheduleRefresh();
                frontAd.setImage(pendingDrawable);
            }
        }
    };
    /**
     * Counts errorHandler failures. Only the first one leads to a retry.
     */
    public int errorCount = 0;
    /**
     * Hidden, if it is visible, once an image is shown.
     */
    public ImageView progressView = null;

    /**
     * 앞뒤 이미지 중 하나를 뒤집고, 다음 광고 요청을 위한 타이머를 구성한다.
     */
    public Animation.AnimationListener flipListener = new Animation.AnimationListener() {
        // The first half posts flipRunnable to layout's queue, so the swap runs after this
        // callback returns. The second half toggles showingFront and only then schedules the next
        // request, so the rotate interval counts from the end of the animation.
        @Override
        public void onAnimationEnd(Animation animation) {
            if (flipping) {
                layout.post(flipRunnable);
            } else {
                showingFront = !showingFront;

                scheduleRefresh();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    public Runnable flipRunnable = new Runnable() {

        /**
         * 객체에 Flip 효과를 주기 위한 Runnable
         */
        @Override
        public void run() {
            float halfW = layout.getWidth() / 2.0F;
            float halfH = layout.getHeight() / 2.0F;
            Animation rotation;
            // Puts pendingDrawable on the hidden side, shows that container and brings it to the
            // front, then prepares a -90 to 0 turn so the new face swings in.
            if (showingFront) {
                if (backAd != null) {
                    backAd.setImage(pendingDrawable);
                    backAd.bringToFront();
                }
                layout.setVisibility(View.GONE);
                backLayout.setVisibility(View.VISIBLE);
                backLayout.bringToFront();
                rotation = new FlipAnimation(-90.0f, 0.0f, halfW, halfH);
            } else {
                if (frontAd != null) {
                    frontAd.setImage(pendingDrawable);
                    frontAd.bringToFront();
                }
                backLayout.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                layout.bringToFront();
                rotation = new FlipAnimation(-90.0f, 0.0f, halfW, halfH);
            }
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            rotation.setAnimationListener(flipListener);
            flipping = false;

            // Traced from the start: the first ad flips layout in 1 ms. This runnable then shows
            // backLayout, marks it as showing and schedules the refresh without a second half. The
            // next ad turns backLayout away and brings layout in over 500 ms. The front and back
            // alternate after that.
            if (showingFront) {

                if (firstFlip) {
                    firstFlip = false;
                    // Inside this branch showingFront is true, so it becomes false here, which
                    // marks the back side as showing. flipListener never sees a second half on the
                    // first flip.
                    if (showingFront) {
                        showingFront = false;
                    } else {
                        showingFront = true;
                    }
                    scheduleRefresh();
                    return;

                } else {
                    backLayout.startAnimation(rotation);
                }
            } else {

                layout.startAnimation(rotation);
            }
        }
    };
    /**
     * Shared by both image layouts. A layout starts LogoLoader only while the holder's bitmap is
     * null.
     */
    public ImageHolder imageCache;

    /**
     * Default Constructor
     *
     * @param context
     * @param backStretch
     * @param align:     0: center, 1: left, 2: right
     */
    public AdBanner(Context context, int backStretch, int align, int mediaType) {
        super(context);
        this.mediaType = mediaType;
        this.backStretch = backStretch;
        this.align = align;
        this.context = context;

        // The worker thread gets an AdStateHandler made here, on the constructing thread's looper.
        imageCache = new ImageHolder();

        AdStateHandler handler = new AdStateHandler(this);

        new Thread(new AdInitRunnable(this, context, handler)).start();
    }

    /**
     * Dispatches the stored banner by errorCode. "0" posts showAdRunnable. Codes 1 to 5 report
     * -300 to -700, and any nonzero code cancels the pending refresh. A null adInfo reports -700,
     * and an empty code is ignored.
     */
    public void applyAdInfo() {
        NativeTemplateBanner info = adInfo;
        if (info != null) {
            String errcode = info.errorCode;

            if (errcode == null || errcode.length() <= 0) { //no error code -> give up
                return;
            }

            if (adInfo.errorCode.equalsIgnoreCase("0")) {
                uiHandler.post(showAdRunnable);
            } else {
                if (errcode.equalsIgnoreCase("1")) {
                    reportError(-300);
                } else if (errcode.equalsIgnoreCase("2")) {
                    reportError(-400);
                } else if (errcode.equalsIgnoreCase("3")) {
                    reportError(-500);
                } else if (errcode.equalsIgnoreCase("4")) {
                    reportError(-600);
                } else if (errcode.equalsIgnoreCase("5")) {
                    reportError(-700);
                }

                if (refreshHandler != null) refreshHandler.removeCallbacks(getmRunnable());
            }

        } else {
            reportError(-700);
        }
    }

    /**
     * Sends the product ad's SSP click ping at most once. It is skipped when chkSspClick is
     * already "1" or when the URL's i_request_key equals savedRequestKey. A success sets
     * chkSspClick to "1" and saves the key. A URL with no i_request_key gives a null key, which
     * never matches, so that ping is sent.
     */
    public final void reportAdRequest(final ProductDetailAd info) {

        if (info != null) {
            if (info.sspClick != null && !"".equals(info.sspClick)) {
                if (!"1".equals(info.chkSspClick)) {
                    Uri uri = Uri.parse(info.sspClick);

                    final String request_key = uri.getQueryParameter("i_request_key");
                    String savedKeyLog = "SAVEREQUESTKEY -->" + savedRequestKey + " : request";
                    String requestKeyLog = "request_key -->" + request_key + " : request";

                    // For example, when one ad has sent key k1 successfully, a later product ad
                    // carrying i_request_key=k1 sends nothing.
                    if (!savedRequestKey.equals(request_key)) {
                        String sendLog = "sendapi -->" + info.sspClick + " : request";
                        adTask = new RequestTask(getContext(), new Handler(), false, false);
                        adTask.dialog = loadingIndicator;
                        Request request = new StreamRequest(getContext(), info.sspClick, null);

                        request.listener = new ResponseListener() {
                            @Override
                            public void deliverResult(Context context,
                                                      Request.ResponseStatus status, Request request, Message message) {

                                if (status == Request.ResponseStatus.NETWORK_SUCCESS) {
                                    String successLog = "sendapi -->" + info.sspClick + " : success";
                                    info.chkSspClick = "1";
                                    savedRequestKey = request_key;
                                    String keyLog = "sendapi -->request_key : " + request_key + info.sspClick + " : success";
                                } else {
                                    String failLog = "sendapi -->" + info.sspClick + " : fail";
                                }
                            }

                            @Override
                            public void deliverError(Context context,
                                                     Request request, Message message) {

                                String errorLog = "sendapi -->" + info.sspClick + " : onInternetNotSupport";
                            }
                        };
                        adTask.execute(new Request[]{request});
                    }
                }

            } else {
                String skipLog = "sendapi -->" + info.sspClick + " : \uc774\ubbf8 \ubcf4\ub0c8\uc74c \uc548\ubcf4\ub0c4";
            }
        }
    }

    /**
     * Turns adInfo.rotateTime, in seconds, into a delay and reposts requestRunnable. For example,
     * "15" gives 15000 ms, empty or null gives 10000 ms, and "0" cancels rotation. A non-numeric
     * value makes parseInt throw. With a null adInfo nothing happens.
     */
    public void scheduleRefresh() {
        if (adInfo != null) {
            String nextrotatetime = adInfo.rotateTime;

            if (nextrotatetime == null || "".equals(nextrotatetime)) {
                refreshInterval = 10000;
            } else {
                if (nextrotatetime.equalsIgnoreCase("0")) {
                    refreshHandler.removeCallbacks(getmRunnable());
                    return;
                }

                int seconds = Integer.parseInt(nextrotatetime);
                refreshInterval = seconds * 1000;
            }

            // Removing the post first keeps at most one pending requestRunnable.
            refreshHandler.removeCallbacks(getmRunnable());

            refreshHandler.postDelayed(getmRunnable(), refreshInterval);
        }
    }

    /**
     * Cancels the latest request unless a click is in progress, removes the pending refresh and,
     * when location is in use, clears the static LocationHelper fields that every banner shares.
     * Clearing running makes a later requestAd return early.
     */
    public void stopAds() {
        if (!clicked && adTask != null) adTask.cancel(true);

        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(getmRunnable());

            if (useLocation) {
                if (LocationHelper.locationManager != null) {
                    LocationHelper.locationManager.removeUpdates(LocationHelper.locationListener);
                    LocationHelper.locationManager = null;
                }
                if (LocationHelper.locationListener != null) {
                    LocationHelper.locationListener = null;
                }
            }
        }
        clicked = false;
        running = false;
    }

    /**
     * Returns the first ad's clickApi when it is set, and sends no tracking ping in that case.
     * Otherwise it pings clickTrackingApi on a worker thread when the network is up and returns
     * landingUrl. With no ad it returns an empty string.
     */
    public final String resolveClickUrl() {
        String clickUrl = "";

        if (adInfo != null && adInfo.bannerAds.count() > 0) {
            BannerAd product = (BannerAd) adInfo.bannerAds.get(0);

            String clickApi = product.clickApi;

            if (clickApi != null && clickApi.length() > 0) {
                return product.clickApi;
            }

            String trackingUrl = product.clickTrackingApi;
            if (AdUtils.isNetworkAvailable(this.context))
                new Thread(new UrlPingRunnable(this, trackingUrl)).start();

            clickUrl = product.landingUrl;
        }
        return clickUrl;
    }

    /**
     * adInfo must be non-null. An empty or missing landing URL gives an empty string.
     */
    public String getRandingURL() {
        if (adInfo.bannerAds.count() > 0) {
            String landingUrl = ((BannerAd) adInfo.bannerAds.get(0)).landingUrl;

            if (landingUrl != null && landingUrl.length() > 0) {
                return landingUrl;
            }
        }
        return "";
    }

    /**
     * Downloads an ad image into the placement's cache directory unless a current copy is there.
     * The call is skipped for media type 0 unless flag is set, and for an empty URL. img_name must
     * be non-null.
     */
    public void cacheImage(final String url, final String img_name, final boolean flag) {

        if (!flag && adInfo != null && getMedia_type() == 0) {
            return;
        }

        if (url == null || url.length() <= 0) {
            return;
        }

        final String CURRENT_IMAGE_NAME = img_name.trim();

        String home = getCANONICAL_PATH() + "/mezzo/" + publisher + "/" + media + "/"
                + section + "/" + "image";
        File dir_files = new File(home);

        File[] files = dir_files.listFiles();

        // Expired files are deleted as they are found. The expiry key is the file name with dots
        // replaced by underscores (ad.png becomes ad_png), holding seconds, and 0 means no expiry.
        // A current file with the same name, case-insensitive, ends the call early.
        if (files != null) {
            for (int index = 0; index < files.length; index++) {
                String viewName = files[index].getName().replaceAll("[.]", "_");

                Long endtime = context.getSharedPreferences("Search_of_endtime", Context.MODE_PRIVATE).getLong(viewName, 0L);
                boolean endflag = false;
                if (endtime.longValue() != 0L && (endtime.longValue() * 1000L) < System.currentTimeMillis()) endflag = true;
                if (endflag) new File(home, files[index].getName()).delete();

                if (!endflag && files[index] != null && files[index].getName().equalsIgnoreCase(CURRENT_IMAGE_NAME)) {
                    return;
                }
            }
        }

        InputStream is = null;
        try {
            File targetDir = new File(home);
            // Rejects image names whose canonical path leaves the cache directory, such as one
            // starting with ../.
            if (!isInsideDir(targetDir, new File(targetDir, CURRENT_IMAGE_NAME))) {
                return;
            }

            URL imageUrl = new URL(url);

            URLConnection conn = imageUrl.openConnection();

            // Connect and read time out after 4 s and 3 s. A timeout or any other exception is
            // printed and the call returns with nothing written.
            conn.setRequestProperty("User-Agent", AdManager.getInstance().getDeviceInfo());
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(3000);

            is = conn.getInputStream();

            // The whole image is buffered in memory before any file is written.
            BufferedInputStream bis = new BufferedInputStream(is, 4096);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream ous = new BufferedOutputStream(baos, 4096);

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = bis.read(buffer)) != -1) {
                ous.write(buffer, 0, bytesRead);
            }

            ous.flush();

            byte[] result = baos.toByteArray();

            File tempDir = new File(home);
            tempDir.mkdirs();

            File file = new File(tempDir, CURRENT_IMAGE_NAME);

            // Only a newly created file is written and gets an expiry record. An existing file
            // keeps both its old contents and its old record.
            if (!file.isFile()) {
                file.createNewFile();

                try (FileOutputStream fos = new FileOutputStream(file.getAbsolutePath())) {
                    fos.write(result);
                }

                // Expiry, in seconds, comes from the ad's endDatetime, or seven days from now when
                // it is absent. Nothing is recorded when the ad list is empty.
                if (adInfo.bannerAds.count() > 0) {
                    BannerAd ad = (BannerAd) adInfo.bannerAds.get(0);

                    String endTime;
                    if (ad.endDatetime != null && !"".equals(ad.endDatetime)) {
                        endTime = ad.endDatetime;
                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 7);
                        endTime = String.valueOf(cal.getTimeInMillis() / 1000L);
                    }

                    saveCacheTime(CURRENT_IMAGE_NAME, endTime);
                }
            }

            bis.close();
            ous.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths and adds a trailing separator to the base, so /x/image2/a is not
     * taken as inside /x/image.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * The listener is cast to AdListenerAdapter, so any other AdListener type throws
     * ClassCastException.
     */
    public static void notifyError(AdBanner adb, int reason) {
        AdListener listener = adb.adListener;
        if (listener != null) {
            ((AdListenerAdapter) listener).onAdStatus(adb, reason);
        }
    }

    /**
     * Media type 0 refreshes through AdRefreshRunnable. Other types start AdResultRunnable only
     * when the first ad has a non-empty imgPath and imgName, and silently skip when either is
     * missing. With no ads it reports -700. clickState goes back to "n" in every case, so taps
     * return to the banner click path.
     */
    public static void checkAdInfo(AdBanner adb) {
        if (adb.getMedia_type() == 0) {
            new Thread(new AdRefreshRunnable(adb)).start();
        } else if (adb.adInfo.bannerAds.count() > 0) {
            BannerAd ad = (BannerAd) adb.adInfo.bannerAds.get(0);
            // imgPath must be non-null, since toString is called on it.
            if (ad.imgPath.toString() != null && ad.imgPath.length() > 0
                    && AdManager.getInstance().isNotEmpty(ad.imgPath)
                    && AdManager.getInstance().isNotEmpty(ad.imgName)) {
                new Thread(new AdResultRunnable(adb, ad)).start();
            }
        } else {
            adb.reportError(-700);
        }

        clickState = "n";
    }

    public final void applyAdType(NativeTemplateBanner nativeTemplateBanner) {
        if (nativeTemplateBanner != null) {
            String adtype = nativeTemplateBanner.adType;

            if (adtype != null && adtype.length() > 0) {
                // Passes true for every non-empty adType except "4".
                notifyAdType(!adtype.equalsIgnoreCase("4"));
            }
        }
    }

    /**
     * Sets rotateTime to "0", so the next scheduleRefresh cancels rotation while a product ad is
     * up. Code type 1 loads the image from imgPath on a new thread and does nothing when that
     * is empty; other types go to displayAd. clickState "y" switches taps to product click
     * handling. codeType must be numeric.
     */
    public final boolean showProductAd(ProductDetailAd info) {
        int codeType = Integer.valueOf(info.codeType);

        if (adInfo != null) {
            adInfo.rotateTime = "0";
        }

        if (1 == codeType) {
            if (info.imgPath != null && !"".equals(info.imgPath)
                    && AdManager.getInstance().isNotEmpty(info.imgPath)) {
                new Thread(new AdResourceRunnable(this, info)).start();
            }
        } else {
            displayAd(info, "");
        }

        this.productAd = info;
        clickState = "y";

        return true;
    }

    /**
     * Only prepares the banner: it stores the placement, reads the display size and builds
     * requestRunnable. No request is sent until checkAdId posts that runnable. sdkType "java" is
     * later sent by requestProductAd.
     */
    public void startRequest(String publisher, String media, String section) {
        this.publisher = publisher;
        this.media = media;
        this.section = section;
        sdkType = "java";

        readDisplaySize();
        initLayouts(true, "java");
    }

    /**
     * Sends a one-off ping whose reply is only logged. msg.obj must be a String label, because it
     * is cast. adTask is replaced, so an earlier request can no longer be cancelled through it.
     */
    public void sendApi(final String url, final Message msg) {
        final String apiType = (String) msg.obj;
        String typeLog = "sendapi -> api type : " + apiType;
        adTask = new RequestTask(getContext(), new Handler(), false, false);
        adTask.dialog = loadingIndicator;
        Request request = new StreamRequest(getContext(), url, msg);
        request.listener = new ResponseListener() {
            @Override
            public void deliverResult(Context context, Request.ResponseStatus status, Request requestValue, Message message) {

                if (status == Request.ResponseStatus.NETWORK_SUCCESS) {
                    String successLog = "sendapi " + apiType + " : success";
                } else {
                    String failLog = "sendapi " + apiType + " : fail";
                }
            }

            @Override
            public void deliverError(Context context, Request requestValue, Message message) {
                String errorLog = apiType + " : onInternetNotSupport";
            }
        };
        this.adTask.execute(new Request[]{request});
    }

    /**
     * Static bridges for the inner layouts and AdFetchCallback.
     */
    public static void reportAdRequest(AdBanner adb, ProductDetailAd info) {
        adb.reportAdRequest(info);
    }

    public static int getSdkHeightFor(AdBanner adBanner) {
        return adBanner.getSDKHeight();
    }

    public static String getClickUrlFor(AdBanner adBanner, int click) {
        return adBanner.resolveClickUrl();
    }

    /**
     * Returns true whatever showProductAd does.
     */
    public static boolean applyAdItem(AdBanner adb, ProductDetailAd info) {
        adb.showProductAd(info);
        return true;
    }

    public static boolean isPointLockerMode(AdBanner adb) {
        return adb.pointLockerMode;
    }

    public static boolean isLoading(AdBanner adb) {
        return adb.loading;
    }

    /**
     * For example, 240 dpi gives scale 1.5 and a height of 75 px. The int cast truncates, so 213
     * dpi gives 66 px.
     */
    private int getSDKHeight() {
        float scale = (float) getResources().getDisplayMetrics().densityDpi / baseDensity;
        return (int) (baseHeightDp * scale);
    }

    // 비트맵의 첫 픽셀로 지정 크기를 채우는 Drawable 을 만든다.
    @TargetApi(Build.VERSION_CODES.DONUT)
    public Drawable createFillDrawable(Bitmap bitmap, int width, int height) {
        // Crops the 1x1 pixel at (0,0) and scales it with filtering, so the whole width x height
        // area takes that color.
        if (bitmap != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap, 0, 0, 1, 1), width, height, true);
            int sdkInt = Build.VERSION.SDK_INT;
            return new BitmapDrawable(getContext().getResources(), scaled);
        }
        return null;
    }

    /**
     * Only visible layouts are painted, and backAd is only checked when frontAd exists. Exceptions
     * are printed and ignored.
     */
    public final void setBannerColor(final int color) {
        try {
            if (frontAd != null) {
                if (frontAd.getVisibility() == View.VISIBLE) frontAd.setBackgroundColor(color);

                if (backAd != null && backAd.getVisibility() == View.VISIBLE) {
                    backAd.setBackgroundColor(color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. Code type 1 loads the cached image img_name on a new thread. Other
     * types show a WebAdLayout; a new one uses adm markup for type 2, otherwise landingUrl when
     * present or imgPath as a URL. An existing web view is reused with a new listener and
     * background. An empty codeType shows nothing.
     */
    public void displayAd(final ProductDetailAd info, final String img_name) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // MOD and loading are handled as in showAdRunnable, so a product display also
                // re-enables taps.
                final int MOD = flipCount;
                loading = false;

                String codeTypeText = info.codeType;
                if (codeTypeText != null && codeTypeText.length() > 0) {

                    final int codeType = Integer.valueOf(info.codeType);

                    if (1 == codeType) {

                        if (web != null) web.setVisibility(View.GONE);
                        if (frontAd != null) frontAd.setVisibility(View.VISIBLE);
                        if (backAd != null) backAd.setVisibility(View.VISIBLE);

                        int media_type = getMedia_type();
                        // Built from canonicalPath, the same directory that cacheImage writes to.
                        // img_name is appended as it is.
                        final String currentimage = canonicalPath + "/mezzo/" + publisher + "/"
                                + media + "/" + section + "/" + "image" + "/" + img_name;

                        try {
                            if (!currentimage.equals(""))
                                new Thread(new LocalImageRunnable(AdBanner.this, currentimage, media_type, MOD, info)).start();
                        } catch (Exception ex) {
                            errorHandler.sendMessage(new Message());
                        }

                    } else {
                        if (web != null) web.setVisibility(View.VISIBLE);
                        if (frontAd != null) frontAd.setVisibility(View.GONE);
                        if (backAd != null) backAd.setVisibility(View.GONE);

                        // A new layout fires VIEW on its listener in its constructor. A reused one
                        // gets a fresh listener before loadContent fires VIEW.
                        if (web == null) {
                            WebAdLayout created;
                            if (2 == codeType) {
                                created = new WebAdLayout(context, info.adm, false, info.bgColor,
                                        new ImpressionSspListener(AdBanner.this, info));
                            } else if (info.landingUrl != null && info.landingUrl.length() > 0) {
                                created = new WebAdLayout(context, info.landingUrl, false, info.bgColor,
                                        new ImpressionSspOneListener(AdBanner.this, info));
                            } else {
                                created = new WebAdLayout(context, info.imgPath, true, info.bgColor, null);
                            }
                            web = created;

                            web.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                            addView(web);

                        } else {

                            if (2 == codeType) {

                                web.listener = new ImpressionSspThreeListener(AdBanner.this, info);

                                web.applyBackground(info.bgColor);

                                web.loadContent(info.adm, false);

                            } else {
                                if (info.landingUrl != null && info.landingUrl.length() > 0) {

                                    web.listener = new ImpressionSspFourListener(AdBanner.this, info);

                                    web.applyBackground(info.bgColor);

                                    web.loadContent(info.landingUrl, false);

                                } else {
                                    web.listener = null;
                                    web.applyBackground(info.bgColor);

                                    web.loadContent(info.imgPath, true);
                                }
                            }
                        }

                        if (frontAd != null) {
                            frontAd.setVisibility(View.GONE);
                        }

                        if (backAd != null) {
                            backAd.setVisibility(View.GONE);
                        }

                        // Reports status 0, then impressionHandler raises onAdShown for this
                        // product ad.
                        reportError(0);
                        Message msg = new Message();
                        msg.obj = info;

                        impressionHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Sends one banner request. The first call after checkAdId is refused with -1000 when
     * firstLoad is false. A stopped banner cancels the pending runnable instead. The URL is built
     * on a worker thread and handed to a handler made on the calling thread, so the caller needs a
     * Looper.
     */
    public void requestAd(final String reqUrl, final String params) {

        if (firstRequest && !firstLoad) {
            // SDK 비활성화 되어있으면 리퀘스트 중지 시킨다.
            reportError(-1000);
            return;
        }
        firstRequest = false;

        if (!running) {
            refreshHandler.removeCallbacks(requestRunnable);
            return;
        }

        final Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                adTask = new RequestTask(getContext(), new Handler(), false, false);
                adTask.dialog = loadingIndicator;
                // msg.obj is the full URL, and the reply goes to responseListener.
                Request request = new DataRequest(getContext(), String.valueOf(msg.obj), null);
                request.listener = responseListener;
                adTask.execute(new Request[]{request});
                super.dispatchMessage(msg);
            }
        };

        final Handler errhandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                notifyError(AdBanner.this, -200);
                super.dispatchMessage(msg);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message request = new Message();
                    // getWidth and getHeight are read at build time and are 0 before the first
                    // layout pass.
                    request.obj = reqUrl + new AdRequestBuilder(context).buildBannerUrl(userAge, email,
                            account, userGender, publisher, media, section, String.valueOf(mediaType), params,
                            String.valueOf(getWidth()), String.valueOf(getHeight()));
                    handler.sendMessage(request);

                } catch (Exception e) {
                    e.printStackTrace();
                    errhandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    public final void notifyAdType(boolean flag) {
        AdListener listener = adListener;
        if (listener != null) {
            AdListenerAdapter adapter = (AdListenerAdapter) listener;
        }
    }

    /**
     * Replaces both containers with new empty ones and builds requestRunnable for params. The
     * runnable does not repost itself; checkAdId and scheduleRefresh post it.
     */
    public void initLayouts(boolean active, final String params) {
        this.active = active;
        layout = new RelativeLayout(context);
        backLayout = new RelativeLayout(context);

        requestRunnable = new Runnable() {
            @Override
            public void run() {
                if (AdBanner.this.active) {
                    // AdManager first makes sure the ad id is loaded and then requests. onComplete
                    // stores the first-load flag before requestAd, which checks it.
                    if (AdUtils.isNetworkAvailable(context)) {
                        urlTag = mediaType == 1 ?
                                ServerUrls.getInstance().getSdkUrl(context) :
                                ServerUrls.getInstance().getManSdkUrl(context);

                        AdManager.getInstance().loadAdIdThenNotify(new Handler(), getContext(), new AdManager.IdCallback() {
                            @Override
                            public void onId(String id) {
                                AdManager.getInstance().requestAd(context, publisher, media, section,
                                        mediaType, params, new AdManager.AdCallback() {

                                            @Override
                                            public void onComplete(boolean first_load_flag) {
                                                firstLoad = first_load_flag;
                                                AdBanner.this.requestAd(urlTag, params);
                                            }

                                            @Override
                                            public void onData(Request.ResponseStatus status) {

                                                if (status == Request.ResponseStatus.TIMEOUT) {
                                                    notifyError(AdBanner.this, -2000);
                                                } else {
                                                    notifyError(AdBanner.this, -200);
                                                }
                                            }
                                        });
                            }
                        });
                    } else {

                        // Offline, it reports -100 and drops any pending run, so requests stop
                        // until something posts the runnable again.
                        notifyError(AdBanner.this, -100);
                        if (refreshHandler != null) refreshHandler.removeCallbacks(requestRunnable);
                    }
                }
            }
        };
    }

    /**
     * Raw pixel sizes of the default display in its current orientation.
     */
    public void readDisplaySize() {
        Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        displayWidth = dis.getWidth();
        displayHeight = dis.getHeight();
    }

    /**
     * Instance form of notifyError, with the same AdListenerAdapter cast. Callers pass 0 when an
     * ad is shown, 3 for a click and negative values for failures.
     */
    public final void reportError(int reason) {
        AdListener listener = adListener;
        if (listener != null) {
            ((AdListenerAdapter) listener).onAdStatus(this, reason);
        }
    }

    /**
     * endtime must be numeric seconds, or parseLong throws. For example, "ad.png" with "12345" is
     * stored as key ad_png with value 12345. commit writes synchronously.
     */
    public final void saveCacheTime(String imgName, String endtime) {
        String viewName = imgName.replaceAll("[.]", "_");
        Long times = Long.parseLong(endtime);
        SharedPreferences sf = context.getSharedPreferences("Search_of_endtime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.putLong(viewName, times);
        editor.commit();
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    /**
     * Checks on a worker thread whether the preference file already has an ad_id, and calls
     * initAdId when it does not. Either way it posts requestRunnable 100 ms later, replacing any
     * pending post. clicked, running and firstRequest are set in the same dispatch, so when both
     * handlers share a looper the runnable sees the new values.
     */
    public void checkAdId() {
        AdManager.getInstance().prepareAdId();

        final Handler handler = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {

                if ((Boolean) msg.obj) {

                    if (refreshHandler != null) {
                        refreshHandler.removeCallbacks(requestRunnable);
                        refreshHandler.postDelayed(requestRunnable, 100L);
                    }

                } else {

                    AdManager.getInstance().initAdId(context);

                    if (refreshHandler != null) {
                        refreshHandler.removeCallbacks(requestRunnable);
                        refreshHandler.postDelayed(requestRunnable, 100L);
                    }
                }

                clicked = false;
                running = true;
                firstRequest = true;

                super.dispatchMessage(msg);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                SharedPreferences sf = context.getSharedPreferences("Mezzo_Preference", Context.MODE_PRIVATE);

                if (sf != null) {
                    msg.obj = sf.contains("ad_id");
                } else {
                    msg.obj = false;
                }

                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public boolean isAdLinkEnabled() {
        return adLinkEnabled;
    }

    public String getA_media() {
        return media;
    }

    public String getA_publisher() {
        return publisher;
    }

    public String getA_section() {
        return section;
    }

    public String getAccount() {
        return account;
    }

    public StringResultListener getAdLinkListener() {
        return null;
    }

    public NativeTemplateBanner getAdverInfoBean() {
        return adInfo;
    }

    public String getCANONICAL_PATH() {
        return this.canonicalPath;
    }

    public RelativeLayout getImage1() {
        return layout;
    }

    public RelativeLayout getImage2() {
        return backLayout;
    }

    public int getM_displayHeight() {
        return displayHeight;
    }

    public int getM_displayWith() {
        return displayWidth;
    }

    public String getMail() {
        return email;
    }

    public int getMedia_type() {
        return mediaType;
    }

    public String getURL_TAG() {
        return urlTag;
    }

    /**
     * Returns a new random UUID on every call.
     */
    public String getUUIDKey() {
        return UUID.randomUUID().toString();
    }

    public String getUserAge() {
        return userAge;
    }

    public String getUserGender() {
        return userGender;
    }

    public AdListener getmAdListener() {
        return adListener;
    }

    public Runnable getmRunnable() {
        return requestRunnable;
    }

    public int getnBackStrech() {
        return backStretch;
    }

    /**
     * Reports status 3, then calls onAdClicked.
     */
    public void reportAdClick() {
        reportError(3);
        if (getmAdListener() != null) {
            ((AdListenerAdapter) getmAdListener()).onAdClicked(this);
        }
    }

    /**
     * Builds the typed SSP URL on a worker thread and hands it to ProductFetchHandler. If building
     * fails, it falls back to checkAdInfo so the plain banner is still tried.
     */
    public final void requestProductAd() {
        final Handler handler = new ProductFetchHandler(this);
        final Handler errhandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                checkAdInfo(AdBanner.this);
                super.dispatchMessage(msg);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    msg.obj = ServerUrls.getInstance().getSspUrl(getContext())
                            + new AdRequestBuilder(getContext()).buildTypedBannerUrl(userAge, email, account, userGender,
                            publisher, media, section, String.valueOf(mediaType), sdkType,
                            String.valueOf(getWidth()), String.valueOf(getHeight()));
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    errhandler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdLinkListener(StringResultListener sListener) {
    }

    /**
     * A null listener is ignored, so passing null cannot clear the current one.
     */
    public void setAdListener(AdListener adListener) {
        if (adListener != null)
            this.adListener = adListener;
    }

    public void setAdverInfoBean(NativeTemplateBanner adverInfoBean) {
        this.adInfo = adverInfoBean;
    }

    // 비트맵의 첫 픽셀 색으로 배경을 채운다.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackGround(Bitmap bitmap) {
        // A BitmapDrawable background is stretched to the view bounds, so the single pixel fills
        // the whole banner. A null bitmap leaves the background unchanged.
        if (bitmap != null) {
            Bitmap pixel = Bitmap.createBitmap(bitmap, 0, 0, 1, 1);
            int sdkInt = Build.VERSION.SDK_INT;
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), pixel);
            int sdkVersion = Build.VERSION.SDK_INT;
            setBackground(drawable);
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Saves "1" or "0" on a worker thread under the key name as it is spelled here. setPakageInfo
     * works the same way.
     */
    public void setLoaction(final boolean enabled) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String value = enabled ? "1" : "0";

                AdManager.getInstance().savePreference(context, "Loaction", "Loaction", value);
            }
        }).start();
    }

    public void setPakageInfo(final boolean enabled) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String value = enabled ? "1" : "0";

                AdManager.getInstance().savePreference(context, "Pakage", "Pakage", value);
            }
        }).start();
    }

    public void setPointLockerMode(boolean pointLockerMode) {
        this.pointLockerMode = pointLockerMode;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setnBackStrech(int nBackStretch) {
        this.backStretch = nBackStretch;
    }

    /**
     * Receives VIEW when a WebAdLayout loads content, and CLICK on a link tap while clickState is
     * "y".
     */
    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    /**
     * 이미지 광고 레이아웃
     */
    public class AdImageLayout extends RelativeLayout {
        public TextView title;
        public TextView subtitle;
        public ImageView image;
        public ImageView icon;
        public LinearLayout content;
        public RelativeLayout container;
        public LinearLayout iconLayout;
        public ImageView closeButton;

        public AdImageLayout(Context context, Drawable drawable, RelativeLayout container, Drawable iconDrawable,
                             String titleText, String subtitleText, String textColor) {
            super(context);
            LinearLayout.LayoutParams iconParams = null;
            title = null;
            subtitle = null;
            image = null;
            icon = null;
            content = null;
            this.container = null;
            iconLayout = null;
            closeButton = null;
            // Text color is normalized: a missing value becomes white, a value with no "#" gets
            // one (FF0000 becomes #FF0000), and an unparseable value falls back to white.
            if (textColor != null && textColor.length() > 0) {
                if (textColor.indexOf("#") == -1) {
                    textColor = "#" + textColor;
                }
            } else {
                textColor = "#FFFFFF";
            }
            try {
                Color.parseColor(textColor);
            } catch (Exception e) {
                textColor = "#FFFFFF";
            }
            this.container = container;
            image = new ImageView(AdBanner.this.context);
            image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
            image.setImageDrawable(drawable);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            content = new LinearLayout(AdBanner.this.context);
            content.setLayoutParams(contentParams);
            iconLayout = new LinearLayout(AdBanner.this.context);
            icon = new ImageView(AdBanner.this.context);
            // With an icon, the icon area is 60 x 60 dp. Without one it wraps its content and is
            // hidden at the end of the constructor.
            if (iconDrawable != null) {
                Bitmap bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                if (bitmap != null) {
                    bitmap.getWidth();
                    bitmap.getHeight();
                    int iconWidth = DisplayUtil.dpToPx(AdBanner.this.context, 60);
                    int iconHeight = DisplayUtil.dpToPx(AdBanner.this.context, 60);
                    iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                    iconParams.setMargins(5, 3, 3, 3);
                    iconLayout.setLayoutParams(iconParams);
                    icon.setMinimumHeight(iconHeight);
                    icon.setMinimumWidth(iconWidth);
                }
            } else {
                iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iconParams.setMargins(5, 3, 3, 3);
            }
            iconLayout.setLayoutParams(iconParams);
            icon.setBackgroundDrawable(iconDrawable);
            iconLayout.setGravity(Gravity.CENTER_VERTICAL);
            iconLayout.addView(icon);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            textParams.setMargins(10, 0, 0, 0);
            LinearLayout textLayout = new LinearLayout(AdBanner.this.context);
            textLayout.setLayoutParams(textParams);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lineParams.weight = 1.0F;
            title = new TextView(AdBanner.this.context);
            title.setText(titleText);
            title.setTextSize(16.0F);
            title.setLayoutParams(lineParams);
            // BOTTOM here and TOP for the subtitle, so the two lines meet in the middle of the text
            // column.
            title.setGravity(Gravity.BOTTOM);
            title.setTextColor(Color.parseColor(textColor));
            // Added to the title's existing flags.
            title.setPaintFlags(title.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            subtitle = new TextView(AdBanner.this.context);
            subtitle.setText(subtitleText);
            subtitle.setTextSize(16.0F);
            subtitle.setLayoutParams(lineParams);
            subtitle.setGravity(Gravity.TOP);
            subtitle.setTextColor(Color.parseColor(textColor));
            textLayout.addView(title);
            textLayout.addView(subtitle);
            content.addView(iconLayout);
            content.addView(textLayout);
            content.setGravity(Gravity.CENTER_VERTICAL);
            // The container passed in is taken as this layout's child, so it must not already have
            // a parent.
            container.addView(image);
            container.addView(content);
            int closeWidth = DisplayUtil.dpToPx(AdBanner.this.context, 20);
            int closeHeight = DisplayUtil.dpToPx(AdBanner.this.context, 20);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
            closeParams.setMargins(0, 0, closeWidth / 4, closeHeight / 4);
            // The margins are a quarter of the button size.
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The close button stays INVISIBLE until setImage positions it. Its taps go to
            // LinkClickListener.
            closeButton = new ImageView(AdBanner.this.context);
            closeButton.setLayoutParams(closeParams);
            closeButton.setId(6666);
            closeButton.setOnClickListener(new LinkClickListener(this));
            if (showCloseButton) {
                container.addView(closeButton);
            }
            addView(container);
            closeButton.setVisibility(View.INVISIBLE);
            ImageHolder holder = imageCache;
            getContext();
            BannerImageHandler callback = new BannerImageHandler(this);
            // The shared holder is filled once. Later layouts skip the download once its bitmap is
            // set.
            if (holder.bitmap == null) {
                new Thread(new LogoLoader(holder, "http://img.adserver.example/sdk/Image/android/banner/", callback))
                        .start();
            }
            if (iconDrawable == null) {
                // GONE, so a missing icon takes no space.
                iconLayout.setVisibility(View.GONE);
            }
        }

        // 정렬값(0: 가운데, 1: 왼쪽, 2: 오른쪽)에 맞춰 이미지 크기와 위치를 정한다.
        public void setImageSize(int width, int height) {
            // The image and its container both get the given size, and the container's horizontal
            // place follows align. Any value other than 1 or 2 centers it.
            image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            int alignValue = AdBanner.this.align;
            if (alignValue == 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (alignValue == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            container.setLayoutParams(params);
        }

        /**
         * In point locker mode touches are not consumed, so they reach views below. Only ACTION_UP
         * (1) counts as a click, and none is handled while loading or offline; RateLimiter
         * throttles repeated taps. Product ads (clickState "y") need a non-empty landingUrl and send
         * the SSP and DSP click pings first. Other ads report the click and pass resolveClickUrl's
         * result to the adLink listener when it is enabled. Without adLink, a new thread opens the
         * ad.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (pointLockerMode) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // performClick runs for every ACTION_UP, even when the tap is then swallowed.
                super.performClick();
                if (loading) {
                    return true;
                }
                if (AdUtils.isNetworkAvailable(AdBanner.this.context)) {
                    // RateLimiter decides whether the callback runs, so quick repeat taps may open
                    // nothing.
                    RateLimiter.invokeThrottled(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            AdImageLayout.this.playSoundEffect(SoundEffectConstants.CLICK);
                            if (clickState.endsWith("y")) {
                                AdImageLayout imageLayout = AdImageLayout.this;
                                ProductDetailAd product = getBanner().productAd;
                                if (product != null) {
                                    String clickUrl = product.landingUrl;
                                    if (clickUrl != null && !"".equals(clickUrl)) {
                                        AdBanner banner = getBanner();
                                        // clicked is set before the pings, so a stopAds during the
                                        // click does not cancel the ping task.
                                        banner.clicked = true;
                                        banner.reportAdRequest(banner.productAd);
                                        String dspClick = getBanner().productAd.dspClick;
                                        if (dspClick != null && !"".equals(dspClick)) {
                                            Message message = new Message();
                                            message.obj = "Dsp_click";
                                            getBanner().sendApi(getBanner().productAd.dspClick, message);
                                        }
                                        getBanner().reportAdClick();
                                        if (getBanner().isAdLinkEnabled()) {
                                            if (getBanner().getAdLinkListener() != null) {
                                                if (getBanner().productAd != null) {
                                                    getBanner().getAdLinkListener().onResult(getBanner().adLinkTag,
                                                            getBanner().productAd.landingUrl);
                                                }
                                            }
                                        } else {
                                            new Thread(new LinkOpener(imageLayout), "TouchThread").start();
                                        }
                                    }
                                }
                            } else {
                                AdImageLayout imageLayout = AdImageLayout.this;
                                AdBanner banner = getBanner();
                                banner.clicked = true;
                                banner.reportAdClick();
                                if (getBanner().isAdLinkEnabled()) {
                                    if (getBanner().getAdLinkListener() != null) {
                                        getBanner().getAdLinkListener().onResult(getBanner().adLinkTag,
                                                AdBanner.getClickUrlFor(getBanner(), 1));
                                    }
                                } else {
                                    new Thread(new ExternalLinkFallbackRunnable(imageLayout), "TouchThread").start();
                                }
                            }
                            return true;
                        }
                    });
                }
            }
            // Every event outside point locker mode is consumed, so the ACTION_DOWN is taken and
            // the matching ACTION_UP reaches this view.
            return true;
        }

        // 이미지를 바꾸고 레이아웃이 끝나면 닫기 버튼을 이미지 오른쪽 끝에 맞춘다.
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void setImage(Drawable drawable) {
            ImageView current = this.image;
            if (current != null) {
                current.setImageDrawable(drawable);
                // The listener removes itself, so it runs once per setImage, after the next layout
                // pass.
                this.image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int sdkInt = Build.VERSION.SDK_INT;
                        AdImageLayout.this.image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        AdImageLayout owner = AdImageLayout.this;
                        ImageView img = owner.image;
                        if (img != null && owner.closeButton != null) {
                            // Example: an image view 1080 x 168 with a 640 x 100 drawable gives
                            // scaledWidth 640 * 1.68 = 1075 and left (1080 - 1075) / 2 = 2. A 60
                            // px button then sits at 2 + 1075 - 60 - 5 = 1012. A result at or
                            // beyond either edge puts the button at the right edge.
                            img.measure(0, 0);
                            double height = owner.image.getHeight();
                            double measuredHeight = owner.image.getMeasuredHeight();
                            double measuredWidth = owner.image.getMeasuredWidth();
                            int scaledWidth = (int) (measuredWidth * (height / measuredHeight));
                            int left = (owner.image.getWidth() - scaledWidth) / 2;
                            int closeWidth = owner.closeButton.getWidth();
                            int closeX = left + scaledWidth - closeWidth - 5;
                            int x = closeX <= 0 || closeX >= owner.image.getWidth()
                                    ? owner.image.getWidth() - closeWidth : closeX;
                            int sdkVersion = Build.VERSION.SDK_INT;
                            owner.closeButton.setX(x);
                            boolean productShown = clickState.endsWith("y");
                            owner.closeButton.setVisibility(productShown ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        final AdBanner getBanner() {
            return AdBanner.this;
        }
    }

    /**
     * 광고 웹뷰 레이아웃
     */
    @SuppressLint("SetJavaScriptEnabled")
    public class WebAdLayout extends RelativeLayout {

        public WebView webView = null;

        public Context context = null;

        /**
         * Set on each ACTION_DOWN: true in point locker mode or while loading, false otherwise.
         * shouldOverrideUrlLoading acts on a link only while it is false.
         */
        public boolean clickable = true;

        /**
         * displayAd replaces this when it reuses the layout.
         */
        public AdEventListener listener;

        /**
         * Fixed at getSDKHeight pixels and shared by the web view's layout params.
         */
        public RelativeLayout webContainer;

        /**
         * @param context          : 컨텍스트 정보
         * @param content          : URL 또는 HTML 소스
         * @param contentIsUrl     : 전달되는 내용이 URL 형식인지 여부
         * @param backgroundColor  : 배경색
         * @param listener         : 광고 이벤트 리스너
         */
        @TargetApi(Build.VERSION_CODES.FROYO)
        public WebAdLayout(final Context context, final String content, final boolean contentIsUrl, String backgroundColor, AdEventListener listener) {
            super(context);
            this.context = context;
            this.listener = listener;
            // The WebView is built on the application context.
            webView = new WebView(context.getApplicationContext());

            webContainer = new RelativeLayout(context);

            int banner_height = getSdkHeightFor(AdBanner.this);
            RelativeLayout.LayoutParams bg_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, banner_height);
            webContainer.setLayoutParams(bg_params);

            if (this.webView != null) {

                try {

                    // A color that fails to parse leaves the defaults and does not stop setup.
                    if (backgroundColor != null && backgroundColor.length() > 0 && backgroundColor.trim().length() > 0) {
                        webView.setBackgroundColor(Color.parseColor(AdUtils.withHashPrefix(backgroundColor.trim())));
                        webContainer.setBackgroundColor(Color.parseColor(AdUtils.withHashPrefix(backgroundColor.trim())));

                    } else {
                        webView.setBackgroundColor(Color.TRANSPARENT);
                        webContainer.setBackgroundColor(Color.TRANSPARENT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The cache is cleared and caching turned off, so every load fetches fresh
                // content.
                webView.clearCache(true);

                webView.setLayoutParams(bg_params);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.getSettings().setLoadsImagesAutomatically(true);

                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

                if (!AdManager.getInstance().getModelName().contains("SHW-M250")) {
                    // SHW-M250 모델은 제외
                    // 웹뷰에서 자동으로 줄바꿈 되도록 한다.
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                }

                setFocusable(false);
                webView.requestFocus(View.FOCUS_DOWN);

                // 터치 시점에 클릭을 막을지 기록해 둔다.
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Returns false so the WebView still handles the touch itself. Only DOWN
                        // and UP go on to request focus.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (AdBanner.isPointLockerMode(getBanner()) ||
                                        AdBanner.isLoading(getBanner())) {
                                    clickable = true;
                                } else {
                                    clickable = false;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                break;

                            default:
                                return false;
                        }

                        if (!view.hasFocus())
                            view.requestFocus();

                        return false;
                    }
                });

                // VIEW fires when the layout is built, before the delayed content load.
                if (this.listener != null) {
                    this.listener.onAdEvent(AdEvent.VIEW);
                }

                Handler handler = new Handler();

                // Content loads 100 ms later on this thread's looper. HTML is Base64-encoded as
                // UTF-8, so loadData needs no escaping. A failure stops the banner with -900.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (contentIsUrl) {
                            webView.loadUrl(content);
                        } else {
                            try {
                                String data = Base64.encodeToString(content.getBytes("UTF-8"), Base64.DEFAULT);
                                webView.loadData(data, "text/html; charset=utf-8", "base64");
                            } catch (Exception ex) {
                                stopAds();
                                notifyError(AdBanner.this, -900);
                            }
                        }
                    }
                }, 100);

                webView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        super.onProgressChanged(view, progress);
                    }
                });

                // Any load error reported here stops the whole banner and reports -900.
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);

                        String errorLog = "Error loading in webview -- " + errorCode + " -- " + description;
                        stopAds();
                        notifyError(AdBanner.this, -900);
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                        // Returns true whether or not the throttled callback runs, so the WebView
                        // never navigates itself. Links go to the adLink listener or to UrlOpener
                        // on a worker thread.
                        RateLimiter.invokeThrottled(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {

                                if (!clickable) {

                                    // opt_bridge 가 포함된 url 은 클릭으로 보지 않는다.
                                    if (!url.contains("opt_bridge")) {
                                        getBanner().clicked = true;

                                        if (clickState == "y") {

                                            if (WebAdLayout.this.listener != null) {
                                                WebAdLayout.this.listener.onAdEvent(AdEvent.CLICK);
                                            }
                                        }

                                        reportAdClick();
                                    }

                                    if (isAdLinkEnabled()) {
                                        if (url != null && !"".equals(url) && getAdLinkListener() != null) {
                                            getAdLinkListener().onResult(adLinkTag, url);
                                        }
                                    } else {
                                        new Thread(new UrlOpener(WebAdLayout.this, url)).start();
                                    }
                                }
                                return true;
                            }
                        });
                        return true;
                    }
                });

                webContainer.addView(webView);
                addView(webContainer);
            }
        }

        /**
         * The background comes from the first banner ad in adInfo, so adInfo must be non-null.
         * Empty content or a null web view loads nothing and fires no VIEW. A load failure stops
         * the banner with -900.
         */
        public void loadContent(final String content, final boolean contentIsUrl) {
            if (adInfo.bannerAds.count() > 0) {

                String bgColor = ((BannerAd) adInfo.bannerAds.get(0)).bgColor;
                try {
                    if (bgColor != null && bgColor.length() > 0 && bgColor.trim().length() > 0) {
                        webView.setBackgroundColor(Color.parseColor(AdUtils.withHashPrefix(bgColor.trim())));
                        webContainer.setBackgroundColor(Color.parseColor(AdUtils.withHashPrefix(bgColor.trim())));

                    } else {

                        webView.setBackgroundColor(Color.TRANSPARENT);
                        webContainer.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception ex) {
                }
            }

            if (content != null && content.length() > 0 && webView != null) {

                try {
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.freeMemory();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onAdEvent(AdEvent.VIEW);
                }

                try {
                    if (contentIsUrl) {
                        webView.loadUrl(content);
                    } else {
                        String data = Base64.encodeToString(content.getBytes("UTF-8"), Base64.DEFAULT);
                        webView.loadData(data, "text/html; charset=utf-8", "base64");
                    }
                } catch (Exception e) {
                    stopAds();
                    notifyError(AdBanner.this, -900);
                }
            }
        }

        /**
         * Same color rule as the constructor. A parse error keeps the current colors.
         */
        public void applyBackground(String bgColor) {
            try {
                if (bgColor != null && bgColor.length() > 0 && bgColor.trim().length() > 0) {
                    webView.setBackgroundColor(Color.parseColor(AdUtils.withHashPrefix(bgColor.trim())));
                    webContainer.setBackgroundColor(Color.parseColor(AdUtils.withHashPrefix(bgColor.trim())));

                } else {

                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webContainer.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (Exception ex) {
            }
        }

        final AdBanner getBanner() {
            return AdBanner.this;
        }
    }

    public enum AdEvent {
        VIEW,
        CLICK
    }
}
