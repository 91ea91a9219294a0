// Stand-in for the Cocos2d-x engine's helper. Its key-value store is kept for real in the app's
// SharedPreferences; the values handed to the game's scripts, which do not run here, are logged.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Cocos2dxHelper {

    private static final String TAG = Cocos2dxHelper.class.getSimpleName();

    private static SharedPreferences sPrefs;

    static void init(Activity activity) {
        sPrefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return sPrefs.getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        return sPrefs.getInt(key, defaultValue);
    }

    public static void setIntegerForKey(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }

    public static void sdkSetUserId(String userId) {
        Log.i(TAG, "sdkSetUserId(" + userId + ")");
    }

    public static void sdkLoginResult(String result) {
        Log.i(TAG, "sdkLoginResult(" + result + ")");
    }
}
