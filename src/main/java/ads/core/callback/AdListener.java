package ads.core.callback;

/**
 * What AdBanner.setAdListener and AdView2.setAdListener take. The views cast it to
 * app.ads.AdListenerAdapter to call its callbacks.
 */
public interface AdListener {
}
