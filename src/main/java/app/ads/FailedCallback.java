/*
 * Runs when the interstitial fails; MainActivity then broadcasts ACTION_FINISH, as on close.
 */
package app.ads;

/** Set on AdManager and called from its interstitial listener. */
public interface FailedCallback {
    void onFailed();
}
