/*
 * Shows a full-screen, center-cropped splash image over the game view as soon as the activity is
 * created. It hides that image later when removeLaunchImage is called, switching to the main
 * thread through a handler built in onCreate.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jniml.idmsl.dappr.takuvi.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AnyPlayAppActivity extends org.cocos2dx.lib.AnyPlayActivity {
	protected static Handler mUIHandler;
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		return super.onCreateView();
	}

	private ImageView mWelcome = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		mUIHandler = new Handler();
		this.addContentView(createLaunchImage(), new WindowManager.LayoutParams(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN));
	}

	protected ImageView createLaunchImage(){
		mWelcome = new ImageView( this );
		mWelcome.setImageResource(R.drawable.welcome);
		mWelcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return mWelcome;
	}

	@Override
	public void removeLaunchImage(){
		// Posting through mUIHandler lets this be called from a non-UI thread, because views may
		// only be changed on the thread that owns them. onCreate must have run first, or
		// mUIHandler is still null.
		mUIHandler.post(new Runnable(){
			public void run(){
				if (mWelcome != null){
                    mWelcome.setVisibility(View.GONE);
                }
			}
		});
	}
}
