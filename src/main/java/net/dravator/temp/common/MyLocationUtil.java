/*
 * Tracks the device position through the network provider. startLocation registers this object as
 * the listener, onLocationChanged stores the newest fix, and stopListener unregisters it. Updates
 * continue until the owner calls stopListener.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 网络定位，首页存在期间持续更新
 */
public class MyLocationUtil implements LocationListener {

	private final LocationManager locationManager;
	private Location location;

	public MyLocationUtil(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startLocation() {
		try {
			// Requests updates at least 60000 ms and 100 m apart.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void stopListener() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
