/*
 * Reverse-geocodes one coordinate pair on its own thread. When the first address has a postal
 * code, that code is written with dashes removed into LocationHelper.postalCode.
 */
package ads.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class PostalCodeResolver implements Runnable {

	public final Context ctx;
	public final double latitude;
	public final double longitude;

	public PostalCodeResolver(Context ctx, double latitude, double longitude) {
		super();
		this.ctx = ctx;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void run() {
		Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
		List<Address> addresses = null;
		Address selectedAddress = null;
		try {
			//ここで住所を取得しているようです
			addresses = geocoder.getFromLocation(latitude, longitude, 1);  
			// An empty result makes get(0) throw; the catch logs it and the previous postal code
			// is kept.
			selectedAddress = addresses.get(0);
			// Only a non-null code replaces the stored one, e.g. "123-4567" is stored as
			// "1234567".
			if (selectedAddress.getPostalCode() != null)
				LocationHelper.postalCode = selectedAddress.getPostalCode().replace("-", "");
		} catch (Exception e) {
			Log.e("ADSDK", "get postnumber fail : " + e.toString());
		}
	}
}
