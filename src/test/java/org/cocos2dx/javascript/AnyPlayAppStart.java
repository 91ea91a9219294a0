package org.cocos2dx.javascript;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does and prints what its screen holds: `mvn -q test -Dtest=AnyPlayAppStart`. */
@RunWith(RobolectricTestRunner.class)
public class AnyPlayAppStart {

    @Test
    public void start() {
        AnyPlayAppActivity activity = Robolectric.buildActivity(AnyPlayAppActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            System.out.println(view.getClass().getName() + (view.isShown() ? " shown" : " hidden"));
        }
    }
}
