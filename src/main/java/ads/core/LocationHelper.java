/*
 * Holds the latest latitude, longitude and postal code in static strings that other code reads.
 * startLocationUpdates registers one listener with both the network and GPS providers. Each fix
 * overwrites the coordinates and starts a PostalCodeResolver thread that fills in postalCode
 * later. All three values stay empty until the first fix arrives.
 */
package ads.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationHelper {

	public static String longitude = "";
	public static String latitude = "";
	public static String postalCode = "";
	public static LocationManager locationManager = null;
	public static LocationListener locationListener = null;

	public static void startLocationUpdates(Context ctx) {
		// Get the location manager
		if (locationManager == null)
			locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
		//1秒間に1m動いたら
		try {
			// Unregistering the earlier listener first keeps repeated calls from leaving several
			// listeners writing to the same fields.
			if (locationListener != null)
				locationManager.removeUpdates(locationListener);
			locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					// Both branches store the fix the same way, whichever provider sent it.
					if (location != null && location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
						latitude = String.valueOf(location.getLatitude());
						longitude = String.valueOf(location.getLongitude());
					} else {
						latitude = String.valueOf(location.getLatitude());
						longitude = String.valueOf(location.getLongitude());
					}
					try {
						new Thread(new PostalCodeResolver(ctx, location.getLatitude(), location.getLongitude())).start();
					} catch (Exception ex) {
					}
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}
			};
			// Each provider reports at most once per 1000 ms and 1 m of movement. A missing
			// permission or an absent provider throws, and the catch below only logs it.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locationListener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
