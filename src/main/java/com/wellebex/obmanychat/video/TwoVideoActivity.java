/*
 * Activity that hosts a two-way video session. onSetContentView builds a full-screen white
 * RelativeLayout. onInitPage then passes this activity to the shared VideoManager and starts the
 * session, and it relies on that layout because it sets UI visibility on it. The pause and restart
 * lifecycle callbacks are forwarded to the same VideoManager.
 */
package com.wellebex.obmanychat.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.wellebex.gmubase.widget.GMUBaseActivity;

public class TwoVideoActivity extends GMUBaseActivity {

    public VideoManager videoHandle;
    public Context context;
    public TwoVideoActivity viewActivity;
    public RelativeLayout relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSetContentView(Context context, ViewGroup alwaysVisibleViewGroup) {

        // Stops the screen from turning off while the video is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        // Lets child views draw outside this container's bounds.
        relativeLayout.setClipChildren(false);
        setContentView(relativeLayout);
    }

    @Override
    public void onInitPage() {

        // init must run before startSession. Any exception from either call closes the page
        // instead of leaving it half set up.
        try {
            viewActivity = this;
            videoHandle = VideoManager.getInstance();
            videoHandle.init(viewActivity, this);
            Log.i("tag", "要开始双向视频了");
            videoHandle.startSession();
            viewActivity.relativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes the activity directly and is not passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {

        // Notifies VideoManager through goBack before the base class pause runs.
        videoHandle.goBack();
        super.onPause();
    }

    @Override
    public void onRestart() {
        videoHandle.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        videoHandle.onPause();
        super.onResume();
    }

}
