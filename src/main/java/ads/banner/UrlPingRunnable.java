/*
 * Pings a URL with a request sent with the device's User-Agent and discards the response.
 * Exceptions are printed and swallowed.
 */
package ads.banner;

import java.net.URL;
import java.net.URLConnection;

import app.adid.task.AdManager;

public class UrlPingRunnable implements Runnable {

    public final String url;

    /**
     * The owner argument is accepted but not stored.
     */
    public UrlPingRunnable(AdBanner owner, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            URL _url = new URL(url);

            URLConnection conn = _url.openConnection();
            conn.setRequestProperty("User-Agent", AdManager.getInstance().getDeviceInfo());
            // The connect timeout is 4000 ms and the read timeout 3000 ms.
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(3000);

            // Opening the input stream sends the request, and the response stream is closed right
            // away without reading the body.
            conn.getInputStream().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
