package app.ads;

/** Registered with AdMixer by its class name in BaseAdApplication. */
public class AdFitAdapter {
}
