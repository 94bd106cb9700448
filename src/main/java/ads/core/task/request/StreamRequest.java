/*
 * Request whose response is given to EmptyParser; the context, message and URL are kept for
 * delivery to the listener.
 */
package ads.core.task.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.EmptyParser;

public class StreamRequest extends Request {

    public StreamRequest(Context context, String url, Message msg) {
        this.context = context;
        this.message = msg;
        setUrl(url);
        parser = new EmptyParser();
    }
}
