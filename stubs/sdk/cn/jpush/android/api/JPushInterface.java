// Stand-in for the JPush push SDK entry point (the SDK is not served; see README, Stand-ins).
// No push service is reached: init/onResume/onPause only keep the state, setAlias answers 0 (alias
// bound) on the main thread. Pushes arrive as the broadcast
// ACTION_NOTIFICATION_RECEIVED with the payload JSON under EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_EXTRA = "extra";

    private static final String TAG = "JPushInterface";
    private static boolean debug;
    private static boolean inited;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        inited = true;
        if (debug) Log.d(TAG, "init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        if (debug) Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        if (debug) Log.d(TAG, "onPause " + context);
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        if (!inited) Log.w(TAG, "setAlias before init");
        if (callback != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The alias is passed back unchecked, so even a null or empty alias gets code 0,
                // whereas the JPush SDK answers an invalid alias with a nonzero code.
                callback.gotResult(0, newAlias, null);
            }
        });
    }
}
