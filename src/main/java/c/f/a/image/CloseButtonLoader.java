/*
 * Downloads a close-button image chosen by screen density, decodes it into the shared ImageHolder
 * and sends the bitmap to the Handler as msg.obj. It does network I/O, so on Android it must run
 * off the main thread. Any exception is printed and no message is sent, so the handler receives
 * nothing on failure.
 */
package c.f.a.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.net.URL;

public class CloseButtonLoader implements Runnable {
	
	public final ImageHolder holder;
    public final Context context;
    public final Handler handler;
    
    public CloseButtonLoader(ImageHolder holder, Context context, Handler handler){
		this.holder = holder;
		this.context = context;
		this.handler = handler;
	}
    
	@Override
	public void run() {
		try{
			String url = null; 
			// Low, medium and high densities share one asset and xhigh has its own. Xxhigh and any
			// other value, including in-between densities such as 213, use the largest asset.
			switch(context.getResources().getDisplayMetrics().densityDpi){
				case DisplayMetrics.DENSITY_LOW:  	// 120
				case DisplayMetrics.DENSITY_MEDIUM:	// 160
				case DisplayMetrics.DENSITY_HIGH: 	// 240
					url = "http://img.adserver.example/sdk/M_PLUS/Image/android/inter/close_high.png";
					break;
				case DisplayMetrics.DENSITY_XHIGH: 	// 320
					url = "http://img.adserver.example/sdk/M_PLUS/Image/android/inter/close_exhigh.png";
					break;
				case DisplayMetrics.DENSITY_XXHIGH: 	// 480
				default : 
					url = "http://img.adserver.example/sdk/M_PLUS/Image/android/inter/close_exxhigh.png";
					break;
			}
			
			URL imgUrl = new URL( url );
            BitmapFactory.Options options = new BitmapFactory.Options();
			
            // Marking the source as medium density scales the decoded image by screen dpi divided
            // by 160; for example, a 40 px image decodes at 80 px on a 320 dpi screen.
            options.inDensity=DisplayMetrics.DENSITY_MEDIUM;
            options.inTargetDensity=context.getResources().getDisplayMetrics().densityDpi;
            options.inScaled=true;
			
            try (InputStream in = imgUrl.openConnection().getInputStream()) {
                // decodeStream returns null for data it cannot decode, and that null is still
                // stored and sent.
                holder.bitmap = BitmapFactory.decodeStream(in, null, options);
            }
			// Sent only after the stream is closed; the bitmap is both in holder and in msg.obj.
			Message msg = new Message();
			msg.obj = holder.bitmap;
			handler.sendMessage(msg);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
