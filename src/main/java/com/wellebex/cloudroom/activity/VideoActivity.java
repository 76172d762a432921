/*
 * The screen registers with CloudRoomUtils and as a listener of MgrCallback and VideoCallback. It
 * builds a status line, the agent's and the user's video and a hang-up button, and then asks to
 * enter the meeting. handleMessage opens camera and mic, or hangs up on failure, and closes on 11,
 * 17 or 18. onDestroy unregisters and leaves the meeting.
 */
package com.wellebex.cloudroom.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.VideoUIView;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.wellebex.cloudroom.common.MgrCallback;
import com.wellebex.cloudroom.common.VideoCallback;
import com.wellebex.cloudroom.common.VideoSDKHelper;
import com.wellebex.cloudroom.util.CloudRoomUtils;

/**
 * The call with the agent: enters the meeting of the accepted call (extras meetID and password),
 * shows the agent's and the user's video with camera and mic open, and closes when either side
 * hangs up or the line drops.
 */
public class VideoActivity extends Activity implements Handler.Callback {

    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display lit for as long as the call is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CloudRoomUtils.getInstance().addActivity(this);
        // Both relays are registered before enterMeeting runs, so the enter result has a listener
        // here.
        MgrCallback.a().b(this);
        VideoCallback.a().b(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        statusText = new TextView(this);
        statusText.setTextColor(Color.WHITE);
        statusText.setText("正在进入视频…");
        layout.addView(statusText);
        VideoUIView peerView = new VideoUIView(this);
        peerView.setUsrVideoId(VideoSDKHelper.a().getPeerID());
        // A height of 0 with weights 3 and 1 splits the free height three to one between the
        // agent's and the user's views.
        layout.addView(peerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3));
        VideoUIView selfView = new VideoUIView(this);
        selfView.setUsrVideoId(VideoSDKHelper.a().c());
        layout.addView(selfView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button hangup = new Button(this);
        hangup.setText("挂断");
        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for the hang-up; the screen closes when message 17 (own hang-up done)
                // comes back.
                CloudroomVideoMgr.getInstance().hangupCall(VideoSDKHelper.a().getCallID(), "", "");
            }
        });
        layout.addView(hangup);
        setContentView(layout);

        // meetID reads as 0 when the extra is missing.
        CloudroomVideoMeeting.getInstance().enterMeeting(getIntent().getIntExtra("meetID", 0),
                getIntent().getStringExtra("password"));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case VideoCallback.MSG_ENTER_MEETING_RSLT:
                CRVIDEOSDK_ERR_DEF err = (CRVIDEOSDK_ERR_DEF) msg.obj;
                if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                    String myId = VideoSDKHelper.a().c();
                    // Camera and mic open only once the meeting has been entered.
                    CloudroomVideoMeeting.getInstance().openVideo(myId);
                    CloudroomVideoMeeting.getInstance().openMic(myId);
                    statusText.setText("视频中");
                } else {
                    CloudRoomUtils.getInstance().showErrorToast("进入视频失败", err);
                    // A failed entry also hangs up the call, so the agent's side does not stay
                    // connected.
                    CloudroomVideoMgr.getInstance().hangupCall(VideoSDKHelper.a().getCallID(), "", "");
                    finish();
                }
                break;
            // As MgrCallback numbers them: 11 line off, 17 own hang-up done, 18 hung up by the
            // other side.
            case 11:
            case 17:
            case 18:
                finish();
                break;
            default:
                break;
        }
        // Returning false lets CallbackRelay pass each message on to the listeners registered
        // after this one.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the relays from calling a destroyed screen.
        MgrCallback.a().a(this);
        VideoCallback.a().a(this);
        CloudroomVideoMeeting.getInstance().exitMeeting();
        CloudRoomUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
