package ads.core.model;

/**
 * Immutable holder for a token string.
 */
public final class TokenInfo {
  public final String token;
  
  public TokenInfo(String token, boolean limitAdTrackingEnabled) {
    this.token = token;
  }
}
