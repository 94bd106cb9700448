/*
 * Runs once the interstitial ad has loaded; MainActivity shows it then.
 */
package app.ads;

/** Set on AdManager and called from its interstitial listener. */
public interface ReceivedCallback {
    void onReceived();
}
