/*
 * Callback that receives a TokenInfo once a response has been handled.
 */
package ads.core.callback;

import ads.core.model.TokenInfo;

public interface ResponseListener {

    void onResponse(TokenInfo tokenInfo);
}
