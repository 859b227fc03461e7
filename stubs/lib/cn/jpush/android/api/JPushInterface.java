// Stand-in for the JPush push SDK's JPushInterface (push service, not rebuilt): the device's
// registration id and the alias set at log-in are kept in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
    private static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i("JPush", "alias " + sequence + " = " + alias);
    }

    /**
     * Random per process; the real SDK gets its id from the JPush server.
     */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
