/*
 * Request whose response is parsed by PkgInfoParser; the context, message and URL are kept for
 * delivery to the listener.
 */
package ads.core.task.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.PkgInfoParser;

public class XmlRequest extends Request {
    public XmlRequest(Context context, String url, Message msg){
        this.context=context;
        this.message=msg;
        setUrl(url);
        parser = new PkgInfoParser();
    }
}
