/*
 * Stand-in for the Baidu location SDK's LocationClient (not served): hands the request on to
 * Android's LocationManager (the network provider in the battery-saving mode, GPS otherwise) and
 * reports each fix to the registered listeners, with its address from Android's Geocoder when the
 * option asks for one. Coordinates are Android's own; no conversion to the SDK's coordinate types.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    private String provider() {
        return option.locationMode == LocationClientOption.LocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
    }

    /** Periodic fixes, every scan span. Without the location permission no fix comes. */
    public void start() {
        try {
            manager.requestLocationUpdates(provider(), option.scanSpan, 0f, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            // no permission: the SDK reports no location either
        }
    }

    /** One fix, delivered when the provider has it. */
    public void requestLocation() {
        try {
            manager.requestSingleUpdate(provider(), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(location);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // no permission: the SDK reports no location either
        }
    }

    private void deliver(Location location) {
        Address address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (Exception e) {
                // no address for this fix
            }
        }
        BDLocation bdLocation = new BDLocation(location, address);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
