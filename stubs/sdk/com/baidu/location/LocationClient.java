// Stand-in for the Baidu location SDK's client, i.e. the device's position (the SDK is not served;
// see README, Stand-ins). After start() it hands every registered listener a fix on the main
// thread, again every scan span (>= 1000 ms) until stop(). The position comes from the system
// property drivetrain.location="lat,lng" (default 30.2741,120.1551); a value that is not
// "lat,lng" (e.g. "none") gives TypeCriteriaException, a device without a usable fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PROPERTY = "drivetrain.location";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    /**
     * The context is ignored; the Baidu client needs it to reach the device's location services.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation locate() {
        String[] p = System.getProperty(PROPERTY, "30.2741,120.1551").split(",");
        try {
            // The type follows only the openGps switch, while the Baidu SDK reports a GPS type
            // only when a satellite fix was actually obtained.
            if (p.length == 2) return new BDLocation(option.openGps ? BDLocation.TypeGpsLocation
                    : BDLocation.TypeNetWorkLocation, Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
        } catch (NumberFormatException e) {
            // falls through: no usable fix
        }
        return new BDLocation(BDLocation.TypeCriteriaException, 0, 0);
    }
}
