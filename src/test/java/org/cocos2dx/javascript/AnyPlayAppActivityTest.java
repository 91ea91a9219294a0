/*
 * Exercises AnyPlayAppActivity under Robolectric by driving it through key events, quit dialogs,
 * sign-in, role updates and purchases. The tests check the resulting views, toasts and the lines
 * that Damore_SDK and Cocos2dxHelper write to the log. Each test builds a fresh focused activity
 * in start, after resetting the SDK's sign-in answer to code 1000 and purchases to unpaid. Charge
 * totals and creation times persist through Cocos2dxHelper's SharedPreferences under keys such as
 * r1TotalChargefhzw7, so tests read and preset them directly. Because logged clears the log after
 * reading, each assertion sees only the calls made since the previous read or clear.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.damore.entity.DamoreLoginInfo;
import com.damore.entity.ErrorInfo;
import com.damore.tool.Damore_SDK;
import com.jniml.idmsl.dappr.takuvi.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnyPlayAppActivityTest {

    /**
     * Seconds in one day (86400), matching the create-time key, which the test reads against
     * currentTimeMillis divided by 1000.
     */
    private static final int DAY = 24 * 60 * 60;

    private ActivityController<AnyPlayAppActivity> controller;
    private AnyPlayAppActivity activity;

    @Before
    public void start() {
        // Damore_SDK keeps its answers in static fields that outlive a test, so both are reset
        // here before the activity is built.
        Damore_SDK.setLoginAnswer(new DamoreLoginInfo(1000, "", null));
        Damore_SDK.setPaid(false);
        controller = Robolectric.buildActivity(AnyPlayAppActivity.class).setup();
        // Focus must be set because the back key opens the quit dialog only while the window has
        // focus.
        controller.windowFocusChanged(true);
        activity = controller.get();
    }

    /** What the stand-in of the given tag logged since the last call. */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        ShadowLog.clear();
        return messages;
    }

    /**
     * The log is cleared first so that lines from role setup are dropped, and prices are paid in
     * order because milestone events depend on the running total.
     */
    private List<String> paid(int... prices) {
        Damore_SDK.setPaid(true);
        ShadowLog.clear();
        for (int price : prices) {
            activity.payForProductID("pid", "gems", price, "order");
        }
        return logged("Damore_SDK");
    }

    /**
     * Builds the expected tracking lines for role r1, in the order given.
     */
    private static List<String> events(String... names) {
        List<String> lines = new ArrayList<>();
        for (String name : names) {
            lines.add("damoreTrackEvent(r1, " + name + ")");
        }
        return lines;
    }

    /**
     * Event 0 takes the creation path, which logs appflyerCreateRole and stores a create time;
     * event 1 only logs the role in. Server "7" is reported as fhzw7.
     */
    private void role(int event) {
        activity.updateRoleinfo(event, "7", "r1", 30, "S7", "Ann", 0);
    }

    private AlertDialog dialog() {
        // Idling runs the posted work, so a dialog shown by a post is visible. The result is null
        // when no dialog has been shown in this test.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsEngineViewUnderLaunchImage() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        ImageView welcome = (ImageView) content.getChildAt(1);
        assertTrue(welcome.isShown());
        assertEquals(R.drawable.welcome, shadowOf(welcome.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void removeLaunchImageOffUiThreadHidesIt() throws InterruptedException {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view changes only after the main looper idles, which shows that the hiding is posted
        // to the UI thread.
        Thread thread = new Thread(activity::removeLaunchImage);
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
    }

    @Test
    public void backReleasedWithFocusAsksAndYesFinishes() {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Key-down is consumed but shows nothing; the dialog comes on key-up.
        assertNull(dialog());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("Do you want to quit the game?", shadowOf(dialog()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitGameNoOnlyClosesDialog() {
        activity.exitGame();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithoutFocusAndOtherKeysOpenNoDialog() {
        controller.windowFocusChanged(false);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        controller.windowFocusChanged(true);
        // Other keys are not consumed, so dispatch returns false.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertNull(dialog());
    }

    @Test
    public void loginSuccessHandsPassportToEngine() {
        // Code -1 means success; the engine gets the user id and then "success,s" followed by the
        // passport.
        Damore_SDK.setLoginAnswer(new DamoreLoginInfo(-1, "p42", null));
        activity.login();
        assertEquals(Arrays.asList("sdkSetUserId(p42)", "sdkLoginResult(success,sp42)"), logged("Cocos2dxHelper"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginCancelAndErrorShowToastsOnly() {
        activity.login();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        Damore_SDK.setLoginAnswer(new DamoreLoginInfo(3, "p42", new ErrorInfo("network down")));
        activity.login();
        assertEquals("network down", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logged("Cocos2dxHelper").size());
    }

    @Test
    public void createdRoleIsReportedUnderPrefixedServerAndTimed() {
        // The create time is in whole seconds, so it must be at or after this value.
        int before = (int) (System.currentTimeMillis() / 1000);
        role(0);
        assertEquals(Arrays.asList("appflyerCreateRole(r1, fhzw7)", "roleLogin(r1, Ann, 30, fhzw7)"), logged("Damore_SDK"));
        assertTrue(Cocos2dxHelper.getIntegerForKey("r1CreateTimefhzw7", 0) >= before);
        // Entering the game repeats only the login line, not the creation.
        activity.enterGame();
        assertEquals(Arrays.asList("roleLogin(r1, Ann, 30, fhzw7)"), logged("Damore_SDK"));
    }

    @Test
    public void levelEighteenAloneReportsTutorialPassed() {
        role(1);
        ShadowLog.clear();
        // Level 17 reports only the level; the tutorial event fires at 18.
        activity.levelUp(17);
        activity.levelUp(18);
        assertEquals(Arrays.asList("upLevel(17)", "upLevel(18)", "appflyerXinShouTongguo(r1, fhzw7)"),
                logged("Damore_SDK"));
    }

    @Test
    public void onlyNamedEventCodesAreSent() {
        role(1);
        ShadowLog.clear();
        activity.doSubmitRoleData(25);
        activity.doSubmitRoleData(4);
        // Of codes 25, 4 and 99, only one maps to a named event.
        activity.doSubmitRoleData(99);
        assertEquals(events("gc_click1"), logged("Damore_SDK"));
    }

    @Test
    public void paidTierPriceIsReported() {
        role(1);
        // Role event 1 stores no create time, so only the tier event for 99 is sent, with no
        // milestone.
        assertEquals(events("gc_cz33"), paid(99));
    }

    @Test
    public void unpaidSendsNothing() {
        role(0);
        ShadowLog.clear();
        activity.payForProductID("pid", "gems", 9999, "order");
        assertEquals(0, logged("Damore_SDK").size());
        assertEquals(0, Cocos2dxHelper.getIntegerForKey("r1TotalChargefhzw7", 0));
    }

    @Test
    public void monthCardAndFirstChargesOncePerInstall() {
        role(1);
        // 399 sends the month-card event, and the first 2999, 4999 and 9999 each send their own
        // event, while repeats send nothing. Switching to server fhzw8 does not reset this.
        assertEquals(events("gc_yk", "gc_cz990", "gc_cz1690", "gc_cz3290"), paid(399, 2999, 4999, 9999, 2999, 4999, 9999));
        activity.updateRoleinfo(1, "8", "r1", 30, "S8", "Ann", 0);
        assertEquals(0, paid(2999).size());
    }

    @Test
    public void milestonesFireOnTheCrossingPayment() {
        role(0);
        // The totals run 4999, 5098, 5197: the second payment crosses 5000 and adds gc_cz5000
        // after its tier event, and the third sends only the tier.
        assertEquals(events("gc_cz1690", "gc_cz33", "gc_cz5000", "gc_cz33"), paid(4999, 99, 99));
        role(0);
        Cocos2dxHelper.setIntegerForKey("r1TotalChargefhzw7", 1998);
        // Starting from 1998, a payment of 9999 brings the total to 11997, which crosses both 5000
        // and 10000 in one payment.
        assertEquals(events("gc_cz3290", "gc_cz5000", "gc_cz10000"), paid(9999));
    }

    @Test
    public void noAccumulationPastSevenDaysOrWithoutCreation() {
        role(1);
        paid(4999);
        // Without a create time, nothing accumulates.
        assertEquals(0, Cocos2dxHelper.getIntegerForKey("r1TotalChargefhzw7", 0));
        int now = (int) (System.currentTimeMillis() / 1000);
        Cocos2dxHelper.setIntegerForKey("r1CreateTimefhzw7", now - 7 * DAY);
        // A role exactly seven days old still accumulates; at eight days the total stays at 1999.
        assertEquals(events("gc_cz670"), paid(1999));
        Cocos2dxHelper.setIntegerForKey("r1CreateTimefhzw7", now - 8 * DAY);
        assertEquals(events("gc_cz670", "gc_cz670"), paid(1999, 1999));
        assertEquals(1999, Cocos2dxHelper.getIntegerForKey("r1TotalChargefhzw7", 0));
    }
}
