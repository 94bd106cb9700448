package ads.core.model;

/**
 * Immutable holder for a token string and its limit-tracking flag.
 */
public final class TokenInfo {
  public final String token;
  public final boolean limitAdTrackingEnabled;
  
  public TokenInfo(String token, boolean limitAdTrackingEnabled) {
    this.token = token;
    this.limitAdTrackingEnabled = limitAdTrackingEnabled;
  }
}
