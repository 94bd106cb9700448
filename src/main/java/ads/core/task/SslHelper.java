/*
 * Holds the hostname verifier for https requests; prepare fills it once and later calls keep the
 * first value.
 */
package ads.core.task;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * TLS settings for RequestTask's https connections: the platform's default trust and hostname
 * checks.
 */
public class SslHelper {

    /**
     * Null until prepare runs.
     */
    public static HostnameVerifier hostnameVerifier;

    /** Takes the platform's default hostname verifier before the first https connection. */
    public static void prepare() {
        if (hostnameVerifier == null) {
            hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }
    }
}
