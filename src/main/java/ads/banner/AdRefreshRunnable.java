package ads.banner;

public class AdRefreshRunnable implements Runnable {

    public final BannerAdView owner;

    public AdRefreshRunnable(BannerAdView owner) {
        this.owner = owner;
    }

    /**
     * Wrapper that lets applyAdInfo be posted or scheduled as a Runnable.
     */
    @Override
    public void run() {
        owner.applyAdInfo();
    }
}
