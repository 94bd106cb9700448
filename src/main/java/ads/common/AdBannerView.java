package ads.common;

/** Marks the classes of its kind; it has no members. */
public interface AdBannerView {
}
