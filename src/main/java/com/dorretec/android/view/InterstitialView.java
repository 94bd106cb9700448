/*
 * Shows a single interstitial ad as an Activity, either as a web page in a WebView (media types 0
 * and 2) or as a bitmap in an ImageView (media type 1). onCreate copies intent extras into fields,
 * builds a root layout holding a background layer under a content layer, and in dialog mode sizes
 * the content to the ad's aspect ratio. Impression and click URLs go out through RequestTask,
 * while shown, clicked, error and finish events are announced as broadcasts. The close button is
 * fetched on a worker thread, then placed by closePosition after the first layout pass.
 */
package com.dorretec.android.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.admixer.common.util.DisplayUtil;
import app.adid.task.AdEventListener;
import app.adid.task.AdManager;
import ads.banner.WebViewLoader;
import ads.banner.AdImageHandler;
import ads.banner.FileBitmapLoader;
import ads.banner.UriIntentLauncher;
import ads.banner.AdWebViewClient;
import ads.core.RateLimiter;
import ads.core.AdUtils;
import ads.core.task.RequestTask;
import ads.core.task.request.Request;
import ads.core.task.request.StreamRequest;
import ads.core.task.request.ResponseListener;
import c.f.a.image.CloseButtonLoader;
import c.f.a.image.ImageHolder;
import c.f.a.image.LogoLoader;

import java.util.concurrent.Callable;

public class InterstitialView extends Activity implements AdEventListener {

	/**
	 * rootLayout receives backgroundLayout before contentLayout, so the ad content is drawn above
	 * the background layer.
	 */
	public RelativeLayout rootLayout;
	public RelativeLayout backgroundLayout;
	public RelativeLayout contentLayout;

	public ImageView logoView;
	/**
	 * Selects a placement in addLogo's switch; any value outside 1 to 8 takes the default
	 * top-right placement.
	 */
	public int logoPosition = 1;

	public WebView webView;
	public ImageView adImage;
	public ImageView closeButton;

	/**
	 * For media types 0 and 2 this is the URL given to loadWebPage; onCreate finishes the activity
	 * when it is null or empty.
	 */
	public String viewInfo = "";
	public String sspImpUrl;
	public String dspImpUrl;

	/**
	 * Wrapped in a BitmapDrawable and set on adImage when imageHandler dispatches a message.
	 */
	public Bitmap bitmap = null;

	/**
	 * Replaced by every tracking or click request, so it refers only to the most recent one;
	 * onDestroy cancels that one unless a click happened.
	 */
	public RequestTask requestTask;
	public ImageHolder imageFetcher;

	public int mediaType = 0;

	/**
	 * Static, so it is shared by all instances, but onCreate resets it to empty, so sendRequest's
	 * duplicate check only spans one showing of the ad.
	 */
	public static String savedRequestKey = "";
	public String landingUrl;
	public String dspClickUrl;
	public String sspClickUrl;
	public String checkSspClickUrl;
	public String productAttr;
	public String bgColor = "#000000";
	/**
	 * Set on an image click so onDestroy lets the click requests finish; cleared again in onResume
	 * and onDestroy.
	 */
	public boolean clicked = false;

	public int responseTime = 3000; // default 3초
	/**
	 * Read from the "closePostion" extra in onCreate and turned into layout params by
	 * createPositionParams.
	 */
	public int closePosition = 3; // 3 상단 우측, 1 좌상단, 2 상단중앙, 4 좌측 중앙, 5 우측
									// 중앙, 6 좌측 하단, 7 중앙 하단, 8 우측 하단
	public int isDialog = 1; // 0 광고만, 1 배경색 출력(Dialog)
	/**
	 * Only the ratio adWidth:adHeight is used, to size contentLayout in dialog mode; a zero in
	 * either leaves the content full-screen.
	 */
	public int adWidth;
	public int adHeight;
	public int screenWidth;
	public int screenHeight;

	/**
	 * No-op indicator given to every RequestTask, so tracking and click requests run without any
	 * visible progress UI.
	 */
	public RequestTask.LoadingIndicator loadingIndicator = new RequestTask.LoadingIndicator() {

		@Override
		public void show() {
		}

		@Override
		public void hide() {
		}
	};

	public boolean isActive = true;
	/**
	 * Posted on handler to make the close button visible; it removes itself after running, and
	 * loadAdImage and onDestroy drop any pending copy.
	 */
	public Runnable showRunnable = null;
	public Handler handler = new Handler();
	public Runnable hideRunnable;
	public Handler timerHandler = new Handler();
	public String landingPage = "";

	/**
	 * Removes a pending hideRunnable from timerHandler and nulls it, so a second call does
	 * nothing; onCreate and onDestroy both call it.
	 */
	public void cancelPendingHide() {
		if (hideRunnable != null) {
			timerHandler.removeCallbacks(hideRunnable);
			hideRunnable = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		cancelPendingHide();

		// Defaults to 1, which tints the background layer and sizes the content to the ad's aspect
		// ratio further down.
		isDialog = intent.getIntExtra("isdialog", 1);

		// Must run before setContentView below; Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window lets only the background layer and the ad itself cover the app
		// underneath.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		mediaType = intent.getIntExtra("mediatype", 0);
		responseTime = intent.getIntExtra("response_time", 3000);
		viewInfo = intent.getStringExtra("viewinfo");
		adWidth = intent.getIntExtra("width", 0);
		adHeight = intent.getIntExtra("height", 0);
		closePosition = intent.getIntExtra("closePostion", 3);

		imageFetcher = new ImageHolder();
		// Resetting the shared key here means a click made in an earlier showing does not block
		// click reporting in this one.
		savedRequestKey = "";

		// Each optional extra overwrites its field only when present, so absent keys keep the
		// field's initial value, null or "#000000" for bgColor.
		if (intent.getStringExtra("sspimp") != null) {
			sspImpUrl = intent.getStringExtra("sspimp");
		}

		if (intent.getStringExtra("dspimp") != null) {
			dspImpUrl = intent.getStringExtra("dspimp");
		}

		if (intent.getStringExtra("landingurl") != null) {
			landingUrl = intent.getStringExtra("landingurl");
		}

		if (intent.getStringExtra("dspclick") != null) {
			dspClickUrl = intent.getStringExtra("dspclick");
		}

		if (intent.getStringExtra("sspclick") != null) {
			sspClickUrl = intent.getStringExtra("sspclick");
		}

		if (intent.getStringExtra("chksspclick") != null) {
			checkSspClickUrl = intent.getStringExtra("chksspclick");
		}

		if (intent.getStringExtra("product_attr") != null) {
			productAttr = intent.getStringExtra("product_attr");
		}

		if (intent.getStringExtra("bgcolor") != null) {
			bgColor = intent.getStringExtra("bgcolor");
		}

		// Only non-blank text is parsed, and it must be a decimal integer, since Integer.valueOf
		// throws on any other text.
		if (intent.getStringExtra("logoposition") != null) {
			String tmp = intent.getStringExtra("logoposition");
			if (tmp.trim().length() > 0) {
				logoPosition = Integer.valueOf(tmp);
			}
		}

		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		backgroundLayout = new RelativeLayout(this);
		backgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// In dialog mode the transparent default is replaced by black with alpha 0x88.
		backgroundLayout.setBackgroundColor(Color.TRANSPARENT);

		if (isDialog == 1) {
			applyBackgroundColor(backgroundLayout, "#88000000");
		}

		rootLayout.addView(backgroundLayout);

		contentLayout = new RelativeLayout(this);
		rootLayout.addView(contentLayout);

		// The background layer starts GONE, so the tint set above is not drawn while it stays
		// hidden.
		backgroundLayout.setVisibility(View.GONE);

		// Types 0 and 2 build a WebView and type 1 builds an ImageView; any other value adds no ad
		// view to contentLayout.
		switch (mediaType) {
		case 0:
		case 2: {
			RelativeLayout layout = contentLayout;
			RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// 웹뷰
			webView = new WebView(this);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setLayoutParams(childLayoutParams);
			layout.addView(webView);
			// finish() only schedules the close, so the rest of onCreate, including
			// setContentView, still runs when viewInfo is empty.
			if (viewInfo != null && viewInfo.length() > 0)
				loadWebPage(viewInfo);
			else
				finish();
		}
			break;

		case 1: {
			RelativeLayout layout = contentLayout;
			RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			adImage = new ImageView(getApplicationContext());
			// FIT_XY stretches the bitmap to fill contentLayout, which is why dialog mode sizes
			// that layout to the ad's aspect ratio.
			adImage.setScaleType(ImageView.ScaleType.FIT_XY);
			adImage.setBackgroundColor(Color.TRANSPARENT);
			adImage.setLayoutParams(childLayoutParams);
			layout.addView(adImage);

			logoView = new ImageView(getApplicationContext());

			// The logo download starts only when the holder has no bitmap yet.
			if (imageFetcher.bitmap == null) {
				new Thread(new LogoLoader(imageFetcher,
						"http://cdn.adserver.example/sdk/image/android/inter/",
						new AdImageHandler(this, layout))).start();
			}

			new Thread(new FileBitmapLoader(this)).start();
			// The close button goes into rootLayout, not contentLayout, so its position is
			// measured against the whole screen.
			loadAdImage(rootLayout);
		}

			break;
		}

		setContentView(rootLayout);

		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Starts from a centred full-screen box. In portrait the width comes from maxMultiple(160,
		// screenWidth) and the height follows the ad ratio. If that call returned 960 for a
		// 320x480 ad, then realH = round(960 / 320 * 480) = 1440. In landscape the height comes
		// from maxMultiple(240, screenHeight) and the width follows the same ratio.
		if (isDialog == 1) {

			RelativeLayout.LayoutParams lp = createCenteredParams(screenWidth,
					screenHeight);

			float realW = 0;
			float realH = 0;

			if (screenWidth < screenHeight) {
				if (adWidth > 0 && adHeight > 0) {
					realW = AdManager.getInstance().maxMultiple(160,
							screenWidth);
					realH = Math.round(realW / (float) adWidth
							* (float) adHeight);

					lp = createCenteredParams(Math.round(realW),
							Math.round(realH));
				}
			} else {
				if (adWidth > 0 && adHeight > 0) {
					realH = AdManager.getInstance().maxMultiple(240,
							screenHeight);
					realW = Math.round(realH / (float) adHeight
							* (float) adWidth);
					lp = createCenteredParams(Math.round(realW),
							Math.round(realH));
				}
			}

			contentLayout.setLayoutParams(lp);
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * A null, empty or blank color gives TRANSPARENT. Otherwise the trimmed text gets a hash
	 * prefix and is parsed; any parse exception is swallowed, so the view keeps its previous
	 * background.
	 */
	public void applyBackgroundColor(View view, String color) {
		if (view != null) {
			try {
				int backgroundColor = Color.TRANSPARENT;
				if (color != null && color.length() > 0
						&& color.trim().length() > 0) {
					backgroundColor = Color
							.parseColor(AdUtils.withHashPrefix(color.trim()));
				}
				view.setBackgroundColor(backgroundColor);

			} catch (Exception e) {
			}

		}
	}

	/**
	 * Needs API 16 for removeOnGlobalLayoutListener. The listener removes itself on its first
	 * call, so the logo is placed once, from the container's size after layout.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void addLogo(final ViewGroup container, final ImageView logo,
			Drawable d) {
		if (logo != null) {
			logoView.setVisibility(View.GONE);
			logo.setImageDrawable(d);
			logo.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							logo.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);

							int rule1 = RelativeLayout.ALIGN_PARENT_LEFT;
							int rule2;

							// Logo is a 20dp square with 25px edge margins. For a 1080x1920
							// container at density 3 (60px logo), the centred left is 540 - 30 =
							// 510, the centred top is 960 - 30 = 930, and bottom is 1920 - 60 - 25
							// = 1835.
							int logoWidth = DisplayUtil.dpToPx(
									getApplicationContext(), 20);
							int logoHeight = DisplayUtil.dpToPx(
									getApplicationContext(), 20);
							int margin_left = container.getWidth() / 2 - logoWidth / 2;
							int margin_top = container.getHeight() / 2 - logoHeight
									/ 2;
							int margin_right = 25;
							int margin_bottom = 0;
							int bottom = container.getHeight() - logoHeight
									- 25;
							switch (logoPosition) {
							case 1:
								rule1 = RelativeLayout.ALIGN_PARENT_LEFT;
								rule2 = RelativeLayout.ALIGN_TOP;
								margin_left = 25;
								margin_top = 25;
								margin_right = 0;
								break;
							// Keeps the centred left margin, giving top-centre; case 4 below keeps
							// the centred top margin for left-middle, and case 5 does the same on
							// the right.
							case 2:
								rule2 = RelativeLayout.ALIGN_TOP;
								margin_top = 25;
								margin_right = 0;
								break;
							case 3:
								rule1 = RelativeLayout.ALIGN_PARENT_RIGHT;
								rule2 = RelativeLayout.ALIGN_TOP;
								margin_left = 0;
								margin_top = 25;
								margin_right = 25;
								break;
							case 4:
								rule2 = RelativeLayout.ALIGN_TOP;
								margin_left = 25;
								margin_right = 0;
								break;
							case 5:
								rule1 = RelativeLayout.ALIGN_PARENT_RIGHT;
								rule2 = RelativeLayout.ALIGN_TOP;
								margin_left = 0;
								break;
							case 6:
								// Case 6 only sets the left margin, then shares case 7's bottom
								// placement; case 7 alone keeps the centred left margin.
								margin_left = 25;
								// falls through to the bottom placement
							case 7:
								rule2 = RelativeLayout.ALIGN_BOTTOM;
								margin_top = bottom;
								margin_right = 0;
								break;
							case 8:
								rule1 = RelativeLayout.ALIGN_PARENT_RIGHT;
								rule2 = RelativeLayout.ALIGN_BOTTOM;
								margin_left = 0;
								margin_top = bottom;
								break;
							default:
								rule1 = RelativeLayout.ALIGN_PARENT_RIGHT;
								rule2 = RelativeLayout.ALIGN_TOP;
								margin_left = 0;
								margin_top = 25;
								margin_right = 25;
								break;
							}

							// Layout params and visibility are applied to the logoView field, not
							// to the logo argument.
							logoView.setLayoutParams(createSizedRuleParams(
									rule1, rule2, margin_left, margin_top,
									margin_right, margin_bottom, logoWidth,
									logoHeight));
							logoView.setVisibility(View.VISIBLE);
						}
					});
			container.addView(logo);
		}
	}

	/**
	 * loadAdImage passes the close button here. After the first layout the button's own measured
	 * size decides its position, and it is then shown 10ms later through showRunnable.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void addAdImage(final RelativeLayout container, final ImageView image,
			Drawable d) {
		if (image != null) {
			image.setImageDrawable(d);
			image.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							image.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);

							int w = image.getMeasuredWidth();
							int h = image.getMeasuredHeight();
							RelativeLayout.LayoutParams imgLP = createPositionParams(container,
									closePosition, w, h);
							closeButton.setLayoutParams(imgLP);

							showRunnable = new Runnable() {
								@Override
								public void run() {
									closeButton.setVisibility(View.VISIBLE);

									if (showRunnable != null) {
										handler.removeCallbacks(showRunnable);
										showRunnable = null;
									}
								}
							};
							handler.postDelayed(showRunnable, 10);

						}
					});

			container.addView(image);
		}
	}

	/**
	 * Overrides dispatchMessage, so every message posted here runs this body whatever its content.
	 * It reports impressions, shows the bitmap, announces the ad and arms the image's click
	 * handler.
	 */
	@SuppressLint("HandlerLeak")
	public Handler imageHandler = new Handler() {
		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		public void dispatchMessage(Message msg) {

			// One Message is used for both impressions, with obj rewritten before each
			// sendTrackingRequest call.
			Message tracker = new Message();

			if (sspImpUrl != null && !"".equals(sspImpUrl)) {
				tracker.obj = "Ssp_imp";
				sendTrackingRequest(sspImpUrl, tracker);
			}

			if (dspImpUrl != null && !"".equals(dspImpUrl)) {
				tracker.obj = "Dsp_imp";
				sendTrackingRequest(dspImpUrl, tracker);
			}

			adImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap));

			// Error type 0 is broadcast on success, followed by the chargeable broadcast.
			sendErrorBroadcast(0);
			sendChargeableBroadcast();

			adImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// RateLimiter decides whether the click body runs. When it does, the click is
					// always announced and the activity finishes, but SSP, DSP and landing-page
					// work happens only when landingUrl is non-empty.
					RateLimiter.invokeThrottled(new Callable<Boolean>() {
						@Override
						public Boolean call() throws Exception {

							clicked = true;
							notifyAdClick(InterstitialView.this);

							if (landingUrl != null && !"".equals(landingUrl)) {
								clicked = true;
								sendRequest();
								if (dspClickUrl != null && !"".equals(dspClickUrl)) {
									Message dspclick = new Message();
									dspclick.obj = "Dsp_click";

									sendTrackingRequest(dspClickUrl, dspclick);
								}
								Thread thread = new Thread(
										new UriIntentLauncher(
												InterstitialView.this));
								thread.start();
							}

							finish();
							return true;
						}
					});

				}
			});
		}
	};

	/**
	 * Clears any pending showRunnable, then creates the close button hidden. The loader thread
	 * hands the close bitmap to adFileHandler, which places the button through addAdImage and
	 * wires its click listener.
	 */
	@SuppressLint("HandlerLeak")
	public final void loadAdImage(final RelativeLayout layout) {

		if (showRunnable != null) {
			handler.removeCallbacks(showRunnable);
			showRunnable = null;
		}

		if (layout != null) {
			closeButton = new ImageView(InterstitialView.this);
			closeButton.setVisibility(View.INVISIBLE);
			Handler adFileHandler = new Handler() {
				@Override
				public void dispatchMessage(Message msg) {

					// Expects msg.obj to hold the close button Bitmap.
					Bitmap closeBitmap = (Bitmap) msg.obj;
					addAdImage(layout, closeButton, new BitmapDrawable(closeBitmap));
					closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							// The close path broadcasts FINISH with value 0 here, and then
							// onDestroy broadcasts FINISH with value 1, so receivers see both.
							notifyClose(InterstitialView.this);

							finish();
						}
					});
					super.dispatchMessage(msg);
				}
			};
			new Thread(new CloseButtonLoader(new ImageHolder(),
					InterstitialView.this, adFileHandler)).start();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (closeButton != null) {
			// Recycles the close button's bitmap and detaches the drawable callback so the
			// drawable no longer refers to the destroyed view.
			Drawable d = closeButton.getDrawable();

			if (d != null) {
				if (d instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				d.setCallback(null);
			}
			closeButton.setBackgroundDrawable(null);
		}

		if (showRunnable != null) {
			handler.removeCallbacks(showRunnable);
			showRunnable = null;
		}

		// The WebView is taken out of its parent before destroy().
		if (webView != null) {
			webView.clearCache(true);
			contentLayout.removeView(webView);
			webView.destroy();
		}

		// After a click the last request is left to finish, so the click report is not cut off by
		// the activity closing.
		if (!clicked && requestTask != null)
			requestTask.cancel(true);

		clicked = false;
		cancelPendingHide();
		// Value 1 marks this destroy-time finish; the back and close paths send 0.
		Intent intent = new Intent("com.dorretec.android.action.FINISH");
		intent.putExtra("adfinish_value", 1);
		sendBroadcast(intent);
	}

	/**
	 * Reports the SSP click unless checkSspClickUrl is "1". The i_request_key query value is the
	 * duplicate key. A missing key is null, which never equals savedRequestKey, so the click is
	 * then reported every time.
	 */
	public final void sendRequest() {
		if (sspClickUrl != null && !"".equals(sspClickUrl) && !"1".equals(checkSspClickUrl)) {
			String request_key = Uri.parse(sspClickUrl).getQueryParameter(
					"i_request_key");

			// the click is reported only once per request key
			if (!savedRequestKey.equals(request_key)) {
				requestTask = new RequestTask(InterstitialView.this,
						new Handler(), false, false);
				requestTask.dialog = loadingIndicator;
				Request req = new StreamRequest(InterstitialView.this,
						sspClickUrl, null);
				req.listener = new ResponseListener() {
					@Override
					public void deliverResult(Context context,
							Request.ResponseStatus status, Request request, Message msg) {
						if (status == Request.ResponseStatus.NETWORK_SUCCESS) {
							// The key is stored only on NETWORK_SUCCESS, so a failed report does
							// not block a later attempt.
							savedRequestKey = request_key;
						}
					}

					@Override
					public void deliverError(Context context, Request request,
							Message msg) {
					}
				};

				requestTask.execute(req);

			}
		}

	}

	/**
	 * Web content steps back through its own history first; only when none is left does the FINISH
	 * 0 broadcast go out and the default back handling close the activity.
	 */
	@Override
	public void onBackPressed() {
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			} else {
				Intent intent = new Intent("com.dorretec.android.action.FINISH");
				intent.putExtra("adfinish_value", 0);
				sendBroadcast(intent);

				super.onBackPressed();
			}
		} else {
			Intent intent = new Intent("com.dorretec.android.action.FINISH");
			intent.putExtra("adfinish_value", 0);
			sendBroadcast(intent);

			super.onBackPressed();
		}
	}

	/**
	 * Fire-and-forget GET through a new RequestTask with empty listeners; it replaces requestTask,
	 * so onDestroy can cancel only the newest request.
	 */
	public void sendTrackingRequest(String url, Message msg) {

		final String trackingType;

		trackingType = (String) msg.obj;

		requestTask = new RequestTask(InterstitialView.this, new Handler(),
				false, false);
		requestTask.dialog = loadingIndicator;
		Request req = new StreamRequest(InterstitialView.this, url, msg);
		req.listener = new ResponseListener() {
			@Override
			public void deliverResult(Context context, Request.ResponseStatus status,
					Request request, Message msg) {
			}

			@Override
			public void deliverError(Context context, Request request,
					Message msg) {
			}
		};

		requestTask.execute(req);

	}

	public static void notifyClose(final InterstitialView inter) {
		inter.sendFinishBroadcast();
	}

	public static void notifyAdClick(final InterstitialView inter) {
		inter.sendClickBroadcast();
	}

	public final RelativeLayout.LayoutParams createCenteredParams(int width,
			int height) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				height);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		return lp;
	}

	/**
	 * Wrap-content size with two rules and margins; createPositionParams uses it for the close
	 * button.
	 */
	public final RelativeLayout.LayoutParams createRuleParams(int rule1, int rule2,
			int margin_left, int margin_top, int margin_right,
			int margin_bottom) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(rule1);
		lp.addRule(rule2);
		lp.setMargins(margin_left, margin_top, margin_right, margin_bottom);
		return lp;
	}

	/**
	 * Same as createRuleParams but with a fixed size, used for the 20dp logo.
	 */
	public final RelativeLayout.LayoutParams createSizedRuleParams(int rule1,
			int rule2, int margin_left, int margin_top, int margin_right,
			int margin_bottom, int width, int height) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				height);
		lp.addRule(rule1);
		lp.addRule(rule2);
		lp.setMargins(margin_left, margin_top, margin_right, margin_bottom);
		return lp;
	}

	/**
	 * All margins are 30px. For a 1080x1920 container and a 90x90 button, the centred left is 540
	 * - 45 = 495, the centred top is 960 - 45 = 915, and bottom is 1920 - 90 - 30 = 1800.
	 * Positions outside 1 to 8 match case 3.
	 */
	public final RelativeLayout.LayoutParams createPositionParams(
			RelativeLayout container, int position, int width, int height) {
		int left = container.getWidth() / 2 - width / 2;
		int top = container.getHeight() / 2 - height / 2;
		int bottom = container.getHeight() - height - 30;
		int margin_left = 30;
		int margin_top = 30;
		int margin_right = 30;
		int margin_bottom = 0;
		switch (position) {
		case 1:
			return createRuleParams(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.ALIGN_TOP, margin_left, margin_top,
					0, margin_bottom);
		case 2:
			return createRuleParams(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.ALIGN_TOP, left, margin_top, 0,
					margin_bottom);
		case 3:
			return createRuleParams(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.ALIGN_TOP, 0, margin_top,
					margin_right, margin_bottom);
		case 4:
			return createRuleParams(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.ALIGN_TOP, margin_left, top, 0,
					margin_bottom);
		case 5:
			return createRuleParams(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.ALIGN_TOP, 0, top, margin_right,
					margin_bottom);
		case 6:
			return createRuleParams(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.ALIGN_BOTTOM, margin_left, bottom, 0,
					margin_bottom);
		case 7:
			return createRuleParams(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.ALIGN_BOTTOM, left, bottom, 0,
					margin_bottom);
		case 8:
			return createRuleParams(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.ALIGN_BOTTOM, 0, bottom,
					margin_right, margin_bottom);
		default:
			return createRuleParams(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.ALIGN_TOP, 0, margin_top,
					margin_right, margin_bottom);
		}
	}

	public final void sendChargeableBroadcast() {
		Intent intent = new Intent("com.dorretec.android.action.CHARGEABLE");
		sendBroadcast(intent);
	}

	/**
	 * Carries the error type in "aderror_type"; imageHandler sends 0 after showing the image.
	 */
	public final void sendErrorBroadcast(int value) {
		Intent intent = new Intent("com.dorretec.android.action.ADERROR");
		intent.putExtra("aderror_type", value);
		sendBroadcast(intent);
	}

	public final void sendFinishBroadcast() {
		Intent intent = new Intent("com.dorretec.android.action.FINISH");
		intent.putExtra("adfinish_value", 0);
		sendBroadcast(intent);

	}

	public final void sendClickBroadcast() {
		Intent intent = new Intent("com.dorretec.android.action.ADCLICK");
		sendBroadcast(intent);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Needs API 11 for setLayerType. Turns on JavaScript, disables caching and reports only the
	 * SSP impression up front; the page itself is loaded 100ms later by WebViewLoader on the
	 * main-thread handler.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void loadWebPage(String url) {

		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setGeolocationEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);

		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		webView.setWebViewClient(new AdWebViewClient(this));

		if (sspImpUrl != null && !"".equals(sspImpUrl)) {
			Message tracker = new Message();
			tracker.obj = "Ssp_imp";
			sendTrackingRequest(sspImpUrl, tracker);
		}

		webView.setWebChromeClient(new AdWebChromeClient());
		Handler uiHandler = new Handler();
		uiHandler.postDelayed(new WebViewLoader(this, url), 100);

	}

	/**
	 * Shows JavaScript alert and confirm calls as native dialogs. Returning true means the page
	 * stays blocked until result.confirm() or result.cancel() is called from a button.
	 */
	public class AdWebChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage cmsg) {
			return super.onConsoleMessage(cmsg);
		}

		@Override
		public boolean onJsAlert(WebView view, String url,
				String message, final JsResult result) {
			new AlertDialog.Builder(view.getContext())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).setCancelable(true).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url,
				String message, final JsResult result) {
			new AlertDialog.Builder(view.getContext())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									result.cancel();
								}
							}).create().show();
			return true;
		}
	}

	@Override
	public void onPause() {
		// Below API 23 the WebView is paused and resumed explicitly along with the activity; on
		// newer versions these calls are skipped.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (webView != null)
				webView.onPause();
		}

		// Zero animations make the interstitial appear and disappear without a transition.
		overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Cleared on every resume, so a destroy after returning from a click cancels the last
		// request again.
		clicked = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (webView != null)
				webView.onResume();
		}
		overridePendingTransition(0, 0);
		super.onResume();
	}

}
