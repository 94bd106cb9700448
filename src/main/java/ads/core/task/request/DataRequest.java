/*
 * Request whose response is parsed by AdsInfoParser; the context, message and URL are kept for
 * delivery to the listener.
 */
package ads.core.task.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.AdsInfoParser;

public class DataRequest extends Request{

    public DataRequest(Context context, String url, Message msg){
        this.context = context;
        this.message=msg;
        setUrl(url);
        parser = new AdsInfoParser();
    }
}
