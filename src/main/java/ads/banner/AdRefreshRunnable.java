/*
 * Runnable that calls owner.applyAdInfo when it runs.
 */
package ads.banner;

public class AdRefreshRunnable implements Runnable {

    public final AdBanner owner;

    public AdRefreshRunnable(AdBanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyAdInfo();
    }
}
