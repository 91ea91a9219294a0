// Stand-in for the Cocos2d-x engine's activity base, whose real class loads the engine's native
// code. It keeps the members that the app calls: the helper is set up and the engine view, with no
// renderer, fills the content.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public int getUseSdk() {
        return 0;
    }

    public void onBackPressedLogic() {
    }
}
