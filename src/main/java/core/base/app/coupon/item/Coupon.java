/*
 * A plain data holder; fields have only Java's defaults, so missing keys leave null, false or 0.
 */
package core.base.app.coupon.item;

/**
 * One coupon of coupon.json, filled by Gson from the keys of the same names.
 */
public class Coupon {

    public String title;

    /**
     * Opened as a URI by the row's site link.
     */
    public String webServer;

    public String point;

    public String description;

    public String customGuide;

    public boolean hasCustomGuide;

    /** The coupon's site: picks the logo and is sent as site_idx. */
    public int type;

    /** The product on the coupon's site, sent as p_id_idx. */
    public int productIndex;
}
