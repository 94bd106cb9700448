/*
 * Builds the interstitial request URL from the display size and the view's targeting fields. It
 * reports the outcome through one of two handlers.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import ad.request.AdRequestBuilder;
import ad.request.ServerUrls;
import app.adid.task.AdManager;
import com.admixer.common.util.DisplayUtil;

// url 생성 스레드

public class AdUrlBuilder implements Runnable {

    public final AdView2 view;
    public final Handler successHandler;
    public final Handler errorHandler;

    public AdUrlBuilder(AdView2 view, Handler successHandler, Handler errorHandler) {
        this.view = view;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
    }

    public void run() {
        try {
            DisplayMetrics dm = view.getContext().getApplicationContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // By default the full-screen pixel width and height are passed through DisplayUtil.dpToPx.
            String widthPx = String.valueOf(DisplayUtil.dpToPx(view.getContext(), (float) width));
            String heightPx = String.valueOf(DisplayUtil.dpToPx(view.getContext(), (float) height));

            // For view style 1, both sizes come from AdManager.maxMultiple with bases 320 and 480
            // instead of the raw screen size.
            if(view.getViewStyle() == 1){
                widthPx = String.valueOf(DisplayUtil.dpToPx(view.getContext(), AdManager.getInstance().maxMultiple(320, width))); 
                heightPx = String.valueOf(DisplayUtil.dpToPx(view.getContext(), AdManager.getInstance().maxMultiple(480, height))); 
            }
            Message msg = new Message();
            StringBuilder sb = new StringBuilder();
            sb.append(ServerUrls.getInstance().getSdkInterUrl(view.context));
            // The query part is built by AdRequestBuilder from age, email, account, gender, slot,
            // group, unit and the computed width and height.
            sb.append(new AdRequestBuilder(view.context).buildInterUrl(view.userAge, view.email, view.account, view.userGender, view.adSlot, view.adGroup, view.adUnit, "java", widthPx, heightPx, false));
            // The success message carries the full URL string in obj. Any exception before this
            // point sends an empty message to errorHandler instead.
            msg.obj = sb.toString();
            successHandler.sendMessage(msg);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            errorHandler.sendEmptyMessage(0);
        }
    }
}
