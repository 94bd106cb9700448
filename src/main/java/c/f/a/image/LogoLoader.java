/*
 * Downloads logo.png from a base URL, decodes it at its native size into the shared ImageHolder,
 * and sends the bitmap to the handler as msg.obj. Exceptions are only printed, so no message is
 * sent on failure.
 */
package c.f.a.image;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

public class LogoLoader implements Runnable {
	
	public final ImageHolder holder;
	public final String baseUrl;
    public final Handler handler;
    
    public LogoLoader(ImageHolder holder, String baseUrl, Handler handler){
		this.holder = holder;
		this.baseUrl = baseUrl;
		this.handler = handler;
	}
	@Override
	public void run() {
		try{
			// Plain concatenation, so the base needs a trailing slash: "img/" gives
			// "img/logo.png".
			URL imgUrl = new URL( baseUrl + "logo.png");
            try (InputStream in = imgUrl.openConnection().getInputStream()) {
                holder.bitmap = BitmapFactory.decodeStream(in);
            }
			Message msg = new Message();
			msg.obj = holder.bitmap;
			handler.sendMessage(msg);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
