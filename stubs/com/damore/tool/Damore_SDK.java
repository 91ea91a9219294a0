// Stand-in for the Damore SDK (sign-in, purchases, tracking), which no registry serves. Sign-in and
// billing are not rebuilt: sign-in answers as a player who closed it (code 1000) and a purchase
// answers unpaid, unless a test's own call sets the answer. Tracking calls log their name and
// arguments.
package com.damore.tool;

import android.content.Context;
import android.util.Log;

import com.damore.entity.DamoreLoginInfo;
import com.damore.listener.DamoreExchangeListener;
import com.damore.listener.DamoreLoginListener;

public class Damore_SDK {

    private static final String TAG = Damore_SDK.class.getSimpleName();

    private static final Damore_SDK INSTANCE = new Damore_SDK();

    private static DamoreLoginInfo sLoginAnswer = new DamoreLoginInfo(1000, "", null);
    private static boolean sPaid = false;

    public static Damore_SDK getInstance(Context context) {
        return INSTANCE;
    }

    /** For tests only: the answer every later sign-in gets. */
    public static void setLoginAnswer(DamoreLoginInfo loginInfo) {
        sLoginAnswer = loginInfo;
    }

    /** For tests only: whether later purchases are paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public void damoreLogin(DamoreLoginListener listener) {
        listener.DamoreLoginInfo(sLoginAnswer);
    }

    public void damoreExchange(String productId, String serverId, String roleLevel, String cpOrderId,
                               DamoreExchangeListener listener) {
        if (sPaid) {
            listener.paymentSucces();
        } else {
            listener.paymentFailure();
        }
    }

    public void appflyerCreateRole(Context context, String roleId, String serverId) {
        Log.i(TAG, "appflyerCreateRole(" + roleId + ", " + serverId + ")");
    }

    public void roleLogin(Context context, String roleId, String roleName, String roleLevel, String serverId) {
        Log.i(TAG, "roleLogin(" + roleId + ", " + roleName + ", " + roleLevel + ", " + serverId + ")");
    }

    public void upLevel(Context context, String roleLevel) {
        Log.i(TAG, "upLevel(" + roleLevel + ")");
    }

    public void appflyerXinShouTongguo(Context context, String roleId, String serverId) {
        Log.i(TAG, "appflyerXinShouTongguo(" + roleId + ", " + serverId + ")");
    }

    public void damoreTrackEvent(Context context, String roleId, String eventName) {
        Log.i(TAG, "damoreTrackEvent(" + roleId + ", " + eventName + ")");
    }
}
