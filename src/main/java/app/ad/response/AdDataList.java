/*
 * Marker type for the response containers that hold lists of ad items.
 */
package app.ad.response;

public interface AdDataList extends AdData{

}
