/*
 * Drives an interstitial ad from request to display and reports each outcome to the AdListener as
 * an integer code. requestAd checks the network and access, then builds an ad URL on a worker
 * thread; the result reaches responseListener, whose errorCode check either shows the stored
 * NativeTemplateInterstitial through processResponse, asks the SSP again through requestAdInfo, or
 * reports a negative code. Before launching InterstitialView, four broadcast receivers (error,
 * finish, click, charge) are registered on the stored context, and each one removes itself or all
 * of them once it fires. adInfo, the slot/group/unit path and viewStyle are shared state that
 * later steps read, so a successful response has to set adInfo before any display method runs.
 */
package ads.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import ad.request.AdRequestBuilder;
import ad.request.ServerUrls;
import app.ad.response.InterstitialAd2;
import app.ad.response.NativeTemplateInterstitial;
import app.ad.response.ProductDetailAd;
import app.adid.task.AdEventListener;
import app.adid.task.AdManager;
import app.adid.task.AdSettingsHolder;
import app.ads.AdListenerAdapter;
import ads.core.AdUtils;
import ads.core.LocationHelper;
import ads.core.callback.AdListener;
import ads.core.task.RequestTask;
import ads.core.task.request.Request;
import ads.core.task.request.Request.ResponseStatus;
import ads.core.task.request.ResponseListener;

import com.admixer.common.util.DisplayUtil;

import com.dorretec.android.view.InterstitialView;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Callable;

public class AdView2 extends View implements AdEventListener, AdSettingsHolder
{
	/**
	 * Set true by initialize when the location flag is "1", and it then starts location updates;
	 * nothing here sets it back to false.
	 */
	public boolean remoteEnabled;

	/**
	 * Last successful server response, replaced on each NETWORK_SUCCESS in responseListener;
	 * display, close-position and charge code dereference it, so it must be non-null before they
	 * run.
	 */
	public NativeTemplateInterstitial adInfo;

	/**
	 * Gate read by loadAds: fetchThen overwrites it with the server's allowAccess, and sets it
	 * back to true if loadAds throws.
	 */
	public boolean accessAllowed;

	public Context context;
	public Handler refreshHandler;
	public String userAge;
	public String userGender;
	public AdListener adListener;
	public String account;
	public String email;
	public String adSlot;
	public String adGroup;
	public String adUnit;
	public int mediaType;
	/**
	 * Sent as the isdialog extra; a value of 1 also makes requestAdInfo size the request through
	 * maxMultiple with 320 and 480, and showInterstitial always sets it back to 1.
	 */
	public int viewStyle;
	/**
	 * Default 3, replaced by getClosePostion whenever adInfo carries a non-blank closeLocation.
	 */
	public int closePosition;

	public BroadcastReceiver errorReceiver;
	public BroadcastReceiver finishReceiver;
	public BroadcastReceiver clickReceiver;
	public BroadcastReceiver chargeReceiver;
	public RequestTask.LoadingIndicator statusListener;
	public ResponseListener responseListener;
	public RequestTask fetchTask;
	/**
	 * Shared by all instances: showInterstitial sets it true, while initialize and processResponse
	 * set it false. The charge receiver uses it to choose between reporting chargeable directly
	 * and deriving it from adType.
	 */
	public static boolean showingInterstitial;

	/**
	 * Null until setAdPath's worker thread runs; handleAdItem's image callback appends the file
	 * name to it, so setAdPath must have run before an image ad is shown.
	 */
	public String imageDir;

	public AdView2(Context context)
	{
		super(context);

		this.context = null;
		this.userAge = "";
		this.userGender = "";
		this.remoteEnabled = false;
		this.adListener = null;
		this.account = "";
		this.email = "";
		this.adSlot = "";
		this.adGroup = "";
		this.adUnit = "";
		this.mediaType = 0;
		this.accessAllowed = true;
		this.context = context;
		this.errorReceiver = null;
		this.finishReceiver = null;
		this.clickReceiver = null;
		this.chargeReceiver = null;
		this.viewStyle = 1;
		this.closePosition = 3;

		// The handler binds to the constructing thread's looper, so the message sent from the new
		// thread runs initialize later on that thread, outside the constructor.
		refreshHandler = new Handler()
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				initialize(context);
			}
		};
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				refreshHandler.sendEmptyMessage(0);
			}
		}).start();

		statusListener = new RequestTask.LoadingIndicator()
		{
			@Override
			public void show()
			{
			}

			@Override
			public void hide()
			{
			}
		};

		// Server errorCode mapping: "0" shows or goes to SSP, "1".."4" give -300..-600, "5" goes
		// to SSP only when useSsp is "1" (else -700), null or empty gives -200, and other codes
		// report nothing.
		responseListener = new ResponseListener()
		{
			@Override
			public void deliverResult(Context context, Request.ResponseStatus status, Request sender, Message msg)
			{
				ResponseStatus resultStatus = status;
				if (resultStatus == ResponseStatus.NETWORK_SUCCESS)
				{
					NativeTemplateInterstitial adObject = (NativeTemplateInterstitial) sender.result;
					// Stored before the errorCode check so that the fallbacks in
					// AdResponseListener and in requestAdInfo's error path can reuse this
					// response.
					adInfo = adObject;
					if (adInfo.errorCode != null && adInfo.errorCode.length() > 0)
					{
						if ("0".equals(adInfo.errorCode))
						{
							final String useSsp = adInfo.useSsp;
							final String adType = adInfo.adType;
							// Example: errorCode "0" with useSsp "1" and adType "4" asks the SSP
							// through requestAdInfo, while errorCode "0" with adType "3" shows
							// this response at once.
							if ("1".equals(useSsp) && "4".equals(adType))
							{
								requestAdInfo();
							}
							else
							{
								processResponse(adObject);
							}
						}
						else if ("1".equals(adInfo.errorCode))
						{
							notifyError(-300);
						}
						else if ("2".equals(adInfo.errorCode))
						{
							notifyError(-400);
						}
						else if ("3".equals(adInfo.errorCode))
						{
							notifyError(-500);
						}
						else if ("4".equals(adInfo.errorCode))
						{
							notifyError(-600);
						}
						else if ("5".equals(adInfo.errorCode))
						{
							if ("1".equals(adInfo.useSsp))
							{
								requestAdInfo();
							}
							else
							{
								notifyError(-700);
							}
						}
					}
					else
					{
						notifyError(-200);
					}
				}
				else if (resultStatus == ResponseStatus.TIMEOUT)
				{
					// Statuses other than NETWORK_SUCCESS skip the errorCode check: TIMEOUT gives
					// -2000, any other status -200, and deliverError below gives -100.
					reportError(AdView2.this, -2000);
				}
				else
				{
					reportError(AdView2.this, -200);
				}
			}

			@Override
			public void deliverError(Context context, Request sender, Message msg)
			{
				reportError(AdView2.this, -100);
			}
		};
	}

	/**
	 * The three path parts are stored at once, but imageDir is built and its folder created on a
	 * worker thread, so imageDir may still be null right after this returns.
	 */
	public void setAdPath(String slot, String group, String item)
	{
		adSlot = slot;
		adGroup = group;
		adUnit = item;

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// 일반광고 폴더생성
				imageDir = getContext().getFilesDir().getAbsolutePath() + "/" + "/mezzo/" + adSlot + "/" + adGroup
						+ "/" + adUnit + "/" + "inter/" + "image";
				File folder = new File(imageDir);
				if (!folder.exists())
					folder.mkdirs();
			}
		}).start();
	}

	/**
	 * Returns a new random UUID on every call, so two calls never share a key.
	 */
	public String getUUIDKey()
	{
		return UUID.randomUUID().toString();
	}

	/**
	 * A non-blank closeLocation must be a plain integer string such as "2", which replaces
	 * closePosition for this and later calls; otherwise parseInt throws NumberFormatException.
	 */
	public int getClosePostion()
	{
		if (adInfo.closeLocation != null && adInfo.closeLocation.trim().length() > 0)
			closePosition = Integer.parseInt(adInfo.closeLocation);

		return closePosition;
	}

	public int getViewStyle()
	{
		return viewStyle;
	}

	public void setViewStyle(int viewStyle)
	{
		this.viewStyle = viewStyle;
	}

	/**
	 * A null listener is ignored, so this method cannot clear a listener once one is set.
	 */
	public void setAdListener(AdListener listener)
	{
		if (listener != null)
		{
			this.adListener = listener;
		}
	}

	public AdListener getAdListener()
	{
		return this.adListener;
	}

	public void setUserAge(String userAge)
	{
		this.userAge = userAge;
	}

	public void setAccount(String uniquekey)
	{
		this.account = uniquekey;
	}

	public String getAccount()
	{
		return this.account;
	}

	public void setUserGender(String userGender)
	{
		this.userGender = userGender;
	}

	public void setEmail(String mail)
	{
		this.email = mail;
	}

	public String getMail()
	{
		return email;
	}

	public String getUserAge()
	{
		return this.userAge;
	}

	public String getUserGender()
	{
		return this.userGender;
	}

	/**
	 * Stores the flag as "1" or "0" through AdManager on a background thread, so the write may
	 * finish after this method returns.
	 */
	public void setLoaction(final boolean enabled)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String value = enabled ? "1" : "0";
				AdManager.getInstance().savePreference(context, "Loaction", "Loaction", value);
			}
		}).start();
	}

	/**
	 * Same pattern as setLoaction: "1" or "0" is written on a background thread.
	 */
	public void setPakageInfo(final boolean enabled)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String value = enabled ? "1" : "0";
				AdManager.getInstance().savePreference(context, "Pakage", "Pakage", value);
			}
		}).start();
	}

	public int getMedia_type()
	{
		return mediaType;
	}

	/**
	 * Runs from refreshHandler after construction. It starts location updates with the stored
	 * context field rather than the argument, and clears showingInterstitial for every instance.
	 */
	public final void initialize(Context context)
	{
		if (context != null)
		{
			String locationTypeCode = AdManager.getInstance().getLocationFlag(context);

			if ("1".equals(locationTypeCode))
			{
				remoteEnabled = true;
			}

			if (remoteEnabled)
			{
				LocationHelper.startLocationUpdates(this.context);
			}

			AdView2.showingInterstitial = false;
		}
	}

	/**
	 * Network availability is checked twice, now and again when loadAds runs. loadAds normally
	 * runs through AdManager.loadAdIdThenNotify via AdCallbackListener; if that call throws,
	 * fetchThen runs it after setting accessAllowed. An exception from the version checks reports
	 * -4000.
	 */
	public void requestAd()
	{
		AdManager.getInstance().logVersion();
		try
		{
			AdManager.getInstance().checkApiVersion();

			// Always returns true, so outcomes reach the caller only through notifyError: -1000
			// when access is denied, -100 without a network, and no report at all when adSlot is
			// empty.
			Callable<Boolean> loadAds = new Callable<Boolean>()
			{
				@Override
				public Boolean call() throws Exception
				{
					if (accessAllowed)
					{
						if (AdUtils.isNetworkAvailable(getContext()))
						{
							if (!"".equals(adSlot))
							{
								// fetch ad using ad url
								AdFetchHandler fetch = new AdFetchHandler(AdView2.this);
								AdErrorHandler err = new AdErrorHandler(AdView2.this);
								// AdUrlBuilder runs off the calling thread and reports through the
								// fetch handler, which reads the URL from msg.obj, or through the
								// error handler, which reports -200.
								new Thread(new AdUrlBuilder(AdView2.this, fetch, err)).start();
							}
						}
						else
						{
							notifyError(-100);
						}
					}
					else
					{
						notifyError(-1000);
					}
					return true;
				}
			};

			if (AdUtils.isNetworkAvailable(getContext()))
			{
				try
				{
					AdManager.getInstance().loadAdIdThenNotify(new Handler(), getContext(), new AdCallbackListener(this, loadAds));
				}
				catch (Exception e)
				{
					fetchThen(loadAds);
				}
			}
			else
			{
				notifyError(-100);
			}

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			e1.getLocalizedMessage();
			notifyError(-4000);
		}

	}

	/**
	 * Only the first interstitial in the list is used; an empty list reports -700. width and
	 * height must be integer strings or Integer.valueOf throws. The receivers are registered
	 * before the launcher thread starts so that broadcasts from the new activity are caught.
	 * showingInterstitial is set false here, so a later charge broadcast derives chargeability
	 * from adType.
	 */
	public final void processResponse(NativeTemplateInterstitial interAds)
	{
		// check ad count
		if (interAds.interstitialAds.count() > 0)
		{
			InterstitialAd2 ad = (InterstitialAd2) interAds.interstitialAds.get(0);

			// validate ad content
			if (ad.html != null && ad.html.length() > 0)
			{
				final String html = ad.html;
				final int width = Integer.valueOf(ad.width);
				final int height = Integer.valueOf(ad.height);
				final String bgColor = ad.bgColor;

				// register interfaces
				registerError();
				registerFinish();
				registerClick();
				registerCharge();
				AdView2.showingInterstitial = false;

				new Thread(new AdActivityLauncher(AdView2.this,width,height,bgColor,html)).
					start();
			}
			else
			{
				// ad content is empty
				notifyError(-3000);
			}
		}
		else
		{
			notifyError(-700);
		}
	}

	/**
	 * codeType chooses the display path: 0 passes html with media type 0, 2 passes adm with media
	 * type 2, and any other integer downloads the image and shows the local file with media type
	 * 1. A non-integer codeType throws. Example: imgPath "a/b/banner.png" splits to fileName
	 * "banner.png", shown from imageDir + "/banner.png". The download starts only when the URL and
	 * file name are non-empty and adInfo holds at least one interstitial; otherwise nothing is
	 * reported.
	 */
	public final void handleAdItem(final ProductDetailAd ad)
	{
		int type = Integer.valueOf(ad.codeType);

		if (0 == type) {
			showInterstitial(ad, ad.html, 0);
		}
		else if (2 == type) {
			showInterstitial(ad, ad.adm, 2);
		}
		else {
			String imageUrl = ad.imgPath;
			String[] splitUrl = imageUrl.split("/");
			final String fileName = splitUrl[splitUrl.length - 1];

			Handler imageHandler = new Handler()
			{
				@Override
				public void dispatchMessage(Message msg)
				{
					// arg1 of 0 reports code 0 and then shows the downloaded file; any other arg1
					// reports -3000.
					final int failed = msg.arg1;
					if (0 == failed)
					{
						reportError(AdView2.this, 0);
						AdView2.this.showInterstitial(ad, imageDir + "/" + fileName, 1);

					}
					else
					{
						reportError(AdView2.this, -3000);
					}
				}
			};

			if (AdManager.getInstance().isNotEmpty(imageUrl) && AdManager.getInstance().isNotEmpty(fileName) && adInfo.interstitialAds.count() > 0)
			{
				// Same layout as imageDir, rebuilt here so the folder exists even if setAdPath's
				// thread has not run yet.
				String path = getContext().getFilesDir().getAbsolutePath() + "/" + "/mezzo/" + adSlot + "/" + adGroup
						+ "/" + adUnit + "/" + "inter/" + "image";
				File folder = new File(path);
				if (!folder.exists())
				{
					folder.mkdirs();
				}

				ImageDownloader downloader = new ImageDownloader(this, imageUrl, fileName, imageHandler, path);
				new Thread(downloader).start();

			}
		}
	}

	/**
	 * The adInfo parameter shadows the field and holds the html, adm or file path to show, while
	 * startInterstitialActivity still reads the adInfo field for close position, logo and timing.
	 * Receivers are registered first, then the intent is built on a worker thread; ad.width and
	 * ad.height must be integer strings.
	 */
	public final void showInterstitial(final ProductDetailAd ad, final String adInfo, final int mediaType)
	{
		// 광고 응답에서 가져온 데이터를 전재해서 인터스티셜 액티비티 시작
		registerError();
		registerFinish();
		registerClick();
		registerCharge();
		AdView2.showingInterstitial = true;

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Intent actIntent = new Intent(getContext(), InterstitialView.class);
				actIntent.putExtra("sspimp", ad.sspImp);
				actIntent.putExtra("dspimp", ad.dspImp);
				actIntent.putExtra("landingurl", ad.landingUrl);
				actIntent.putExtra("dspclick", ad.dspClick);
				actIntent.putExtra("sspclick", ad.sspClick);
				actIntent.putExtra("chksspclick", ad.chkSspClick);
				actIntent.putExtra("mediatype", mediaType);
				actIntent.putExtra("width", Integer.valueOf(ad.width));
				actIntent.putExtra("height", Integer.valueOf(ad.height));

				if (ad.adPdAttr != null && ad.adPdAttr.trim().length() > 0)
				{
					actIntent.putExtra("product_attr", ad.adPdAttr);
				}
				if (ad.bgColor != null && ad.bgColor.trim().length() > 0)
				{
					actIntent.putExtra("bgcolor", ad.bgColor);
				}
				setViewStyle(1);
				startInterstitialActivity(AdView2.this, actIntent, adInfo);
			}
		}).start();
	}

	/**
	 * Starts the activity from the view's stored context, which needs NEW_TASK outside an
	 * Activity; CLEAR_TOP with SINGLE_TOP reuses an InterstitialView already in the task instead
	 * of stacking a second one. A non-blank responseTime must be an integer string.
	 */
	public static void startInterstitialActivity(AdView2 adView2, Intent actIntent, String viewinfo)
	{
		actIntent.putExtra("closePostion", adView2.getClosePostion());
		actIntent.putExtra("logoposition", adView2.adInfo.logoLocation);
		if (adView2.adInfo.responseTime != null && adView2.adInfo.responseTime.trim().length() > 0)
			actIntent.putExtra("response_time", Integer.valueOf(adView2.adInfo.responseTime));

		actIntent.putExtra("viewinfo", viewinfo);
		actIntent.putExtra("isdialog", adView2.getViewStyle());
		actIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		adView2.context.startActivity(actIntent);
	}

	/**
	 * adType "4", in any case, reports not chargeable; any other non-empty type reports
	 * chargeable; a null or empty type reports nothing.
	 */
	public final void applyAdType(NativeTemplateInterstitial ad)
	{
		String type = ad.adType;
		if (type != null && type.length() > 0)
		{
			boolean isChargeable = !type.equalsIgnoreCase("4");
			onChargeable(isChargeable);
		}
	}

	public final void onChargeable(boolean isChargeable)
	{
		if (adListener != null)
		{
			((AdListenerAdapter) adListener).onChargeable(this, isChargeable);
		}
	}

	/**
	 * Every outcome passes through here, including 0 for a shown image and 3 for a click.
	 * adListener must be an AdListenerAdapter, or the cast throws ClassCastException. Without a
	 * listener the code is only logged.
	 */
	public final void notifyError(int errorCode)
	{
		if (adListener != null)
		{
			((AdListenerAdapter) adListener).onAdResult(this, errorCode);
		}
		else
			Log.e("ADSDK", "mADListner is null");
	}

	/**
	 * Any earlier error receiver is removed first, so at most one is live. A missing aderror_type
	 * counts as -800; a nonzero type also drops the finish and click receivers. The code is then
	 * reported and this receiver removes itself.
	 */
	public final void registerError()
	{
		unregisterError();
		IntentFilter errConFilter = new IntentFilter("com.dorretec.android.action.ADERROR");
		errorReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				int errorType = intent.getIntExtra("aderror_type", -800);

				if (errorType != 0)
				{
					unregisterFinish();
					unregisterClick();
				}

				reportError(AdView2.this, errorType);
				unregisterError();
			}
		};

		try
		{
			context.registerReceiver(errorReceiver, errConFilter);
		}
		catch (Exception e)
		{
			unregisterError();
		}
	}

	/**
	 * The field is cleared only when unregistering succeeds; an IllegalArgumentException leaves it
	 * set. The other three unregister methods follow the same rule.
	 */
	public final void unregisterError()
	{
		if (errorReceiver != null)
		{
			try
			{
				context.unregisterReceiver(errorReceiver);
				errorReceiver = null;
			}
			catch (IllegalArgumentException e)
			{
			}
		}
	}

	/**
	 * Any click broadcast reports code 3, calls onAdClicked, then removes all four receivers.
	 */
	public final void registerClick()
	{
		unregisterClick();
		IntentFilter clickConFilter = new IntentFilter("com.dorretec.android.action.ADCLICK");
		clickReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				handleClick(AdView2.this);
				unregisterAll();
			}
		};

		try
		{
			context.registerReceiver(clickReceiver, clickConFilter);
		}
		catch (Exception e)
		{
			unregisterClick();
		}
	}

	public final void unregisterClick()
	{
		if (clickReceiver != null)
		{
			try
			{
				context.unregisterReceiver(clickReceiver);
				clickReceiver = null;
			}
			catch (IllegalArgumentException e)
			{
			}
		}
	}

	/**
	 * A missing adfinish_value counts as 1. Only 0 calls onAdFinished, but every finish broadcast
	 * removes all receivers.
	 */
	public final void registerFinish()
	{
		unregisterFinish();
		IntentFilter finishConFilter = new IntentFilter("com.dorretec.android.action.FINISH");
		finishReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				int flag = intent.getIntExtra("adfinish_value", 1);
				if (flag == 0)
				{
					handleFinish(AdView2.this);
				}
				unregisterAll();
			}
		};

		try
		{
			context.registerReceiver(finishReceiver, finishConFilter);
		}
		catch (Exception e)
		{
			unregisterFinish();
		}
	}

	public final void unregisterFinish()
	{
		if (finishReceiver != null)
		{
			try
			{
				context.unregisterReceiver(finishReceiver);
				finishReceiver = null;
			}
			catch (IllegalArgumentException e)
			{
			}
		}
	}

	public static void unregisterFinish(AdView2 adView2)
	{
		adView2.unregisterFinish();
	}

	/**
	 * While a showInterstitial ad is up, a charge broadcast reports chargeable true; after
	 * processResponse it derives the value from adInfo.adType. Only this receiver is removed
	 * afterwards.
	 */
	public final void registerCharge()
	{
		unregisterCharge();
		IntentFilter chargeConFilter = new IntentFilter("com.dorretec.android.action.CHARGEABLE");
		chargeReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (AdView2.showingInterstitial)
				{
					if (adListener != null)
					{
						((AdListenerAdapter) adListener).onChargeable(AdView2.this, true);
					}
				}
				else
				{
					applyAdType(adInfo);
				}
				unregisterCharge();
			}
		};

		try
		{
			context.registerReceiver(chargeReceiver, chargeConFilter);
		}
		catch (Exception e)
		{
			unregisterCharge();
		}
	}

	public final void unregisterCharge()
	{
		if (chargeReceiver != null)
		{
			try
			{
				context.unregisterReceiver(chargeReceiver);
				chargeReceiver = null;
			}
			catch (IllegalArgumentException e)
			{
			}
		}
	}

	public void unregisterAll()
	{
		if (finishReceiver != null)
			unregisterFinish();
		if (errorReceiver != null)
			unregisterError();
		if (clickReceiver != null)
			unregisterClick();
		if (chargeReceiver != null)
			unregisterCharge();
	}

	/**
	 * Code 3 goes through notifyError before onAdClicked, so the listener hears about one click
	 * twice, in that order.
	 */
	public static void handleClick(AdView2 adView2)
	{
		adView2.notifyError(3);

		if (adView2.getAdListener() != null)
		{
			((AdListenerAdapter) adView2.getAdListener()).onAdClicked(adView2);
		}
	}

	public static void reportError(AdView2 adView2, int type)
	{
		adView2.notifyError(type);
	}

	public static void handleAdItem(AdView2 adView2, ProductDetailAd ad)
	{
		adView2.handleAdItem(ad);
	}

	public static void handleFinish(AdView2 adView2)
	{
		if (adView2.getAdListener() != null)
		{
			((AdListenerAdapter) adView2.getAdListener()).onAdFinished(adView2);
		}
	}

	/**
	 * Builds the SSP request URL on a worker thread and hands it to AdRequestHandler in msg.obj.
	 * If building throws, errorHandler shows the stored adInfo through processResponse on the
	 * calling thread's looper instead.
	 */
	public final void requestAdInfo()
	{
		final Handler adRequestHandler = new AdRequestHandler(this);
		final Handler errorHandler = new Handler()
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				processResponse(adInfo);
				super.dispatchMessage(msg);
			}
		};

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				try
				{
					// web view 크기정보 전달
					DisplayMetrics displayMetrics = getContext().getApplicationContext().getResources().getDisplayMetrics();
					int widthPixels = displayMetrics.widthPixels;
					int heightPixels = displayMetrics.heightPixels;

					String width = String.valueOf(DisplayUtil.dpToPx(getContext(), (float) widthPixels));
					String height = String.valueOf(DisplayUtil.dpToPx(getContext(), (float) heightPixels));

					// With viewStyle 1, the width and height sent come from maxMultiple with 320
					// and 480 rather than the raw screen pixels.
					if (getViewStyle() == 1)
					{
						width = String.valueOf(DisplayUtil.dpToPx(getContext(), AdManager.getInstance().maxMultiple(320, widthPixels)));
						height = String.valueOf(DisplayUtil.dpToPx(getContext(), AdManager.getInstance().maxMultiple(480, heightPixels)));
					}

					Message message = new Message();
					message.obj = ServerUrls.getInstance().getSspUrl(getContext())
							+ new AdRequestBuilder(
									getContext())
									.buildTypedBannerUrl(userAge, email, account, userGender,
											adSlot, adGroup, adUnit, String.valueOf(mediaType)
													, "java", width, height);

					adRequestHandler.sendMessage(message);

				}
				catch (Exception e)
				{
					errorHandler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void fetchThen(AdView2 adView2, Callable callable)
	{
		adView2.fetchThen(callable);
	}

	/**
	 * Asks AdManager about access for the current slot path. onData reports -2000 for TIMEOUT and
	 * -200 for any other status. onComplete stores allowAccess before calling loadAds, because
	 * loadAds reads accessAllowed.
	 */
	public final void fetchThen(final Callable<Boolean> loadAds)
	{
		AdManager.getInstance().requestAd(context, adSlot, adGroup, adUnit, 0, "java", new AdManager.AdCallback()
		{
			@Override
			public void onData(ResponseStatus resultStatus)
			{
				if (resultStatus == ResponseStatus.TIMEOUT)
					reportError(AdView2.this, -2000);
				else
					reportError(AdView2.this, -200);
			}

			@Override
			public void onComplete(boolean allowAccess)
			{
				try
				{
					accessAllowed = allowAccess;
					loadAds.call();
				}
				catch (Exception e)
				{
					// If loadAds throws, access falls back to allowed so later requests are not
					// blocked.
					accessAllowed = true;
					e.printStackTrace();
				}
			}
		});
	}
}
