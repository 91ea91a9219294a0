/*
 * Connects the Cocos2d-x game to an external account, payment and event-tracking SDK. The game
 * calls login, payForProductID, updateRoleinfo, levelUp and similar methods, and these cache the
 * current role and server in fields. doSubmitRoleData then posts an event code to the UI thread,
 * where submitData turns it into a dedicated SDK call or a tracked event name. A successful
 * payment is turned into event codes by its price, with first-charge flags and per-role charge
 * totals kept in Cocos2dxHelper key-value storage. The back key opens a quit confirmation dialog.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.damore.entity.DamoreLoginInfo;
import com.damore.entity.ErrorInfo;
import com.damore.listener.DamoreExchangeListener;
import com.damore.listener.DamoreLoginListener;
import com.damore.tool.Damore_SDK;

public abstract class AnyPlayActivity extends Cocos2dxActivity {

    private static final String TAG = AnyPlayActivity.class.getSimpleName();

    /**
     * Set in onCreate and used by every listener and runnable below, so an SDK call made before
     * onCreate would receive null.
     */
    private AnyPlayActivity thisActivity = null;

    // SDK Info
    private String mUserId = "";

    /**
     * Mirrors window focus and gates the quit dialog in onBackPressedLogic.
     */
    private boolean mFocused = false;
    /**
     * Starts as "0" and, after updateRoleinfo, holds the prefixed server id. It is sent to SDK
     * calls and, together with mRoleId, forms the storage keys for creation time and charge
     * totals.
     */
    private String mServerId = "0";
    private String mRoleId = "";
    private int mRoleLevel = 0;
    private String mServerName = "";
    private String mRoleName = "0";
    private int mRoleVip = 0;

    /**
     * Event codes handled by submitData. Codes 0 to 2 get dedicated SDK calls, and the rest are
     * mapped to tracked event names. Codes that arrive from the game through updateRoleinfo are
     * compared against these same values.
     */
    private final int EVENT_CREATE_ROLE = 0;
    private final int EVENT_ENTER_GAME = 1;
    private final int EVENT_LEVEL_CHANGED = 2;
    private final int EVENT_NAME_CHANGED = 3;
    private final int EVENT_GUIDE_END = 4;
    private final int EVENT_CHARGE_33 = 10;
    private final int EVENT_CHARGE_70 = 11;
    private final int EVENT_CHARGE_100 = 12;
    private final int EVENT_CHARGE_170 = 13;
    private final int EVENT_CHARGE_190 = 14;
    private final int EVENT_CHARGE_270 = 15;
    private final int EVENT_CHARGE_330 = 16;
    private final int EVENT_CHARGE_490 = 17;
    private final int EVENT_CHARGE_670 = 18;
    private final int EVENT_FIRST_CHARGE_990 = 19;
    private final int EVENT_FIRST_CHARGE_1690 = 20;
    private final int EVENT_FIRST_CHARGE_3290 = 21;
    private final int EVENT_CHARGE_MONTH_CARD = 22;
    private final int EVENT_CHARGE_ACCUM_5000 = 23;
    private final int EVENT_CHARGE_ACCUM_10000 = 24;
    private final int EVENT_CLICK_1 = 25;
    private final int EVENT_CLICK_2 = 26;
    private final int EVENT_CLICK_3 = 27;
    private final int EVENT_CLICK_11 = 28;
    private final int EVENT_CLICK_12 = 29;
    private final int EVENT_CLICK_13 = 30;
    private final int EVENT_CZJJ = 31;
    private final int EVENT_DRAW4 = 32;
    private final int EVENT_DRAW5 = 33;
    private final int EVENT_DRAW6 = 34;
    private final int EVENT_DRAW7 = 35;
    private final int EVENT_DRAW8 = 36;
    private final int EVENT_DRAW12 = 37;

    @Override
    public int getUseSdk(){
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        initSDK();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release, so the base class never sees it.
        // Only ACTION_UP runs the quit logic, so one press opens one dialog. Every other key goes
        // to super and returns its result.
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressedLogic();
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // While a dialog such as the quit prompt holds focus, the activity window normally loses
        // it, so this becomes false.
        mFocused = hasFocus;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackPressedLogic();
    }

    @Override
    public void onBackPressedLogic() {
        // Exiting is offered only when the game window has focus, so the prompt is not stacked on
        // top of another window that has focus.
        if (mFocused) {
            thisActivity.exitGame();
        }
    }

    public void removeLaunchImage(){}
    
    private void initSDK(){
    }

    // Participate APIs
    public void login(){
        Log.d(TAG, "login:");
        // errorInfo is shown whenever it is present, whatever the result code. Code 1000 shows a
        // short toast. Code -1 is handled as success: it stores the passport as the user id, hands
        // it to Cocos2dxHelper and reports "success,s" plus the id to the game, so passport "abc"
        // gives "success,sabc". Any other code gets only the error toast, if there is one.
        Damore_SDK.getInstance(thisActivity).damoreLogin(new DamoreLoginListener() {
            @Override
            public void DamoreLoginInfo(DamoreLoginInfo anyplayLoginInfo) {
                ErrorInfo errorInfo = anyplayLoginInfo.getErrorInfo();
                if (errorInfo!=null) {
                    Toast.makeText(thisActivity, errorInfo.getErrorString(), Toast.LENGTH_LONG).show();
                }
                if (anyplayLoginInfo.getResultCode() == 1000) {
                    Toast.makeText(thisActivity, "用户取消", Toast.LENGTH_SHORT).show();
                } else if (anyplayLoginInfo.getResultCode() == -1) {
                    Log.d(TAG, "Login success !!");
                    mUserId = anyplayLoginInfo.getPassport();
                    Cocos2dxHelper.sdkSetUserId(mUserId);
                    Cocos2dxHelper.sdkLoginResult("success,s" + mUserId);
                }
            }
        });
    }

    public void logout(){
        Log.d(TAG, "logout:");
    }

    public void changeAccount(){

    }

    public void exitGame(){
        // "Yes" calls finish() on the activity. "No" has an empty handler, so the dialog simply
        // closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setMessage("Do you want to quit the game?");
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).create();
        builder.show();

    }

    public void levelUp(int level){
        Log.d(TAG, "levelUp"+ level);
        // The level is stored before posting because submitData reads mRoleLevel when it runs, not
        // when it is posted.
        mRoleLevel = level;
        doSubmitRoleData(EVENT_LEVEL_CHANGED);
    }

    public void createRole(){
        doSubmitRoleData(EVENT_CREATE_ROLE);
    }

    public void enterGame(){
        doSubmitRoleData(EVENT_ENTER_GAME);
    }

    /**
     * The role and server fields are read inside the runnable when it runs on the UI thread, not
     * at call time. The ratio is fixed at 1.
     */
    public void payForProductID(final String pid, final String pname, final int price, final String orderId){
        Log.d(TAG, "payForProductID:" + pid + " name:" + pname + " orderID:" + orderId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thisActivity.pay(mServerId, mRoleId, mRoleLevel, mServerName, mRoleName, price, 1,
                        pname, orderId, pid);
            }
        });
    }

    private void pay(final String serverId, final String roleId, final int roleLevel, final String serverName, String playerName,
                     final int chargeMoney,final int ratio, final String goods, String cpOrderId, final String pid){
        // Only pid, server id, level as text and the order id go to the SDK. chargeMoney is kept
        // by the listener and only decides which events fire after a success.
        Damore_SDK.getInstance(thisActivity).damoreExchange(pid, serverId, String.valueOf(roleLevel),
                cpOrderId, new DamoreExchangeListener() {
                    @Override
                    public void paymentSucces() {
                        // 399 is tested on its own, before the chain, and matches no branch of it,
                        // so it fires the month-card event and still counts toward the total
                        // below.
                        if(chargeMoney == 399) {
                            thisActivity.doSubmitRoleData(EVENT_CHARGE_MONTH_CARD);
                        }
                        // Each listed price maps to one charge event. A price that is not listed
                        // fires none here but is still added to the accumulated total.
                        if (chargeMoney == 99) {
                            thisActivity.doSubmitRoleData(EVENT_CHARGE_33);
                        } else if (chargeMoney == 199) {
                            thisActivity.doSubmitRoleData(EVENT_CHARGE_70);
                        } else if (chargeMoney == 299) {
                            thisActivity.doSubmitRoleData(EVENT_CHARGE_100);
                        } else if (chargeMoney == 499) {
                            thisActivity.doSubmitRoleData(EVENT_CHARGE_170);
                        } else if (chargeMoney == 799) {
                            thisActivity.doSubmitRoleData(EVENT_CHARGE_270);
                        } else if (chargeMoney == 999) {
                            thisActivity.doSubmitRoleData(EVENT_CHARGE_330);
                        } else if (chargeMoney == 1499) {
                            thisActivity.doSubmitRoleData(EVENT_CHARGE_490);
                        } else if (chargeMoney == 1999) {
                            thisActivity.doSubmitRoleData(EVENT_CHARGE_670);
                        } else if (chargeMoney == 2999) {
                            // The three highest prices fire their event only while the flag key is
                            // unset, and the flag is set right after. These keys contain no role
                            // or server, so the first charge in this storage fires once for all
                            // roles. Each key string equals the event name that submitData sends.
                            boolean hasCharge = Cocos2dxHelper.getBoolForKey("gc_cz990", false);
                            if (!hasCharge) {
                                thisActivity.doSubmitRoleData(EVENT_FIRST_CHARGE_990);
                                Cocos2dxHelper.setBoolForKey("gc_cz990", true);
                            }
                        } else if (chargeMoney == 4999) {
                            boolean hasCharge = Cocos2dxHelper.getBoolForKey("gc_cz1690", false);
                            if (!hasCharge) {
                                thisActivity.doSubmitRoleData(EVENT_FIRST_CHARGE_1690);
                                Cocos2dxHelper.setBoolForKey("gc_cz1690", true);
                            }
                        } else if (chargeMoney == 9999) {
                            boolean hasCharge = Cocos2dxHelper.getBoolForKey("gc_cz3290", false);
                            if (!hasCharge) {
                                thisActivity.doSubmitRoleData(EVENT_FIRST_CHARGE_3290);
                                Cocos2dxHelper.setBoolForKey("gc_cz3290", true);
                            }
                        }
                        // Accumulation needs the creation time that submitData stores for this
                        // role and server on EVENT_CREATE_ROLE. A value of 0, meaning none was
                        // stored, skips the whole block.
                        int createTime = Cocos2dxHelper.getIntegerForKey(mRoleId + "CreateTime" + mServerId, 0);
                        if (createTime != 0) {
                            // Integer division of epoch seconds by 86400 gives a UTC day number.
                            // With <= 7, the creation day and the seven days after it count:
                            // created on day 19000, a charge on day 19007 counts and one on day
                            // 19008 does not.
                            int createDay = createTime / (24 * 60 * 60);
                            int nowDay = getUnixTimeStamp() / (24 * 60 * 60);
                            if (nowDay - createDay <= 7) {
                                int curTotalCharge = Cocos2dxHelper.getIntegerForKey(mRoleId + "TotalCharge" + mServerId, 0);
                                curTotalCharge += chargeMoney;
                                // Each threshold fires only on the charge that crosses it. For
                                // example, a stored total of 4500 plus a charge of 999 gives 5499:
                                // since 4500 < 5000 and 5499 >= 5000, the 5000 event fires. A
                                // further 999 gives 6498, and because 5499 is not < 5000, nothing
                                // fires. A single large charge can cross both thresholds at once.
                                if (curTotalCharge - chargeMoney < 5000 && curTotalCharge >= 5000) {
                                    thisActivity.doSubmitRoleData(EVENT_CHARGE_ACCUM_5000);
                                }
                                if (curTotalCharge - chargeMoney < 10000 && curTotalCharge >= 10000) {
                                    thisActivity.doSubmitRoleData(EVENT_CHARGE_ACCUM_10000);
                                }
                                // The total is saved only inside the seven-day window, so later
                                // charges neither add to it nor fire threshold events.
                                Cocos2dxHelper.setIntegerForKey(mRoleId + "TotalCharge" + mServerId, curTotalCharge);
                            }
                        }
                    }
                    @Override
                    public void paymentFailure() {
                    }
                });
    }

    public  void  updateRoleinfo( int event, final String serverId, String roleId,final int rolelv,
                                  final String serverName ,  final String roleName ,  final int roleVip ){
        mServerId = serverId;
        // The game's id is stored with a prefix, so "12" becomes "fhzw12". All SDK calls and
        // storage keys use the prefixed form.
        mServerId = "fhzw" + mServerId;
        mRoleId = roleId;
        mRoleLevel = rolelv;
        mServerName = serverName;
        mRoleName = roleName;
        mRoleVip = roleVip;
        // Unlike levelUp, this replaces every cached role field before submitting the given event
        // code.
        doSubmitRoleData(event);
    }


    private int getUnixTimeStamp(){
        // Seconds since the epoch, truncated to int, used both for creation times and for the day
        // arithmetic in pay.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public void submitData(int event) {
        if (mServerId != ""){
            // Role creation is reported first, followed by a role login. The creation time is then
            // stored, and pay reads it for its seven-day charge window.
            if (event == EVENT_CREATE_ROLE) {
                Damore_SDK.getInstance(thisActivity).appflyerCreateRole(thisActivity, mRoleId, mServerId);

                Damore_SDK.getInstance(thisActivity).roleLogin(thisActivity, mRoleId, mRoleName, String.valueOf(mRoleLevel), mServerId);
                int curTime = getUnixTimeStamp();
                Cocos2dxHelper.setIntegerForKey(mRoleId + "CreateTime" + mServerId, curTime);
            } else if (event == EVENT_ENTER_GAME) {
                Damore_SDK.getInstance(thisActivity).roleLogin(thisActivity, mRoleId, mRoleName, String.valueOf(mRoleLevel), mServerId);
            } else if (event == EVENT_LEVEL_CHANGED) {
                // Every level change reports the new level. Reaching exactly level 18 also sends
                // one more SDK event.
                Damore_SDK.getInstance(thisActivity).upLevel(thisActivity, String.valueOf(mRoleLevel));
                if (mRoleLevel == 18) {
                    Damore_SDK.getInstance(thisActivity).appflyerXinShouTongguo(thisActivity, mRoleId, mServerId);
                }
            }  else{
                // All remaining codes are looked up by name. An unknown code leaves the name
                // empty, so nothing is sent to the SDK.
                String eventName = "";
                if(event == EVENT_CHARGE_33){
                    eventName = "gc_cz33";
                } else if(event == EVENT_CHARGE_70){
                    eventName = "gc_cz70";
                } else if(event == EVENT_CHARGE_100){
                    eventName = "gc_cz100";
                } else if(event == EVENT_CHARGE_170){
                    eventName = "gc_cz170";
                } else if(event == EVENT_CHARGE_190){
                    eventName = "gc_cz190";
                } else if(event == EVENT_CHARGE_270){
                    eventName = "gc_cz270";
                } else if(event == EVENT_CHARGE_330){
                    eventName = "gc_cz330";
                } else if(event == EVENT_CHARGE_490){
                    eventName = "gc_cz490";
                } else if(event == EVENT_CHARGE_670){
                    eventName = "gc_cz670";
                } else if(event == EVENT_FIRST_CHARGE_990){
                    eventName = "gc_cz990";
                } else if(event == EVENT_FIRST_CHARGE_1690){
                    eventName = "gc_cz1690";
                } else if(event == EVENT_FIRST_CHARGE_3290){
                    eventName = "gc_cz3290";
                } else if(event == EVENT_CHARGE_MONTH_CARD){
                    eventName = "gc_yk";
                } else if(event == EVENT_CHARGE_ACCUM_5000){
                    eventName = "gc_cz5000";
                } else if(event == EVENT_CHARGE_ACCUM_10000){
                    eventName = "gc_cz10000";
                } else if(event == EVENT_CLICK_1){
                    eventName = "gc_click1";
                } else if(event == EVENT_CLICK_2){
                    eventName = "gc_click2";
                } else if(event == EVENT_CLICK_3){
                    eventName = "gc_click3";
                } else if(event == EVENT_CLICK_11){
                    eventName = "gc_click11";
                } else if(event == EVENT_CLICK_12){
                    eventName = "gc_click12";
                } else if(event == EVENT_CLICK_13){
                    eventName = "gc_click13";
                } else if(event == EVENT_CZJJ){
                    eventName = "gc_czjj";
                } else if(event == EVENT_DRAW4){
                    eventName = "gc_draw4";
                } else if(event == EVENT_DRAW5){
                    eventName = "gc_draw5";
                } else if(event == EVENT_DRAW6){
                    eventName = "gc_draw6";
                } else if(event == EVENT_DRAW7){
                    eventName = "gc_draw7";
                } else if(event == EVENT_DRAW8){
                    eventName = "gc_draw8";
                } else if(event == EVENT_DRAW12){
                    eventName = "gc_draw12";
                }
                if (!eventName.isEmpty()) {
                    // this and thisActivity refer to the same activity here.
                    Damore_SDK.getInstance(thisActivity).damoreTrackEvent(this, mRoleId, eventName);
                }
            }
        }
    }

    public void doSubmitRoleData(final int event){
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // queues it there. Either way, submitData and its SDK calls always run on the UI thread,
        // even when the game calls from its own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thisActivity.submitData(event);
            }
        });
    }

}
