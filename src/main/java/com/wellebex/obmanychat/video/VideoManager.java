/*
 * Runs a two-party video session over the AnyChat SDK for one activity. connect() rebuilds the
 * SDK, registers this object for base, text, transfer, state and video-call events, and connects;
 * the connect callback logs in, and an access video-call event stores the remote user and room,
 * accepts the call and asks the JS bridge to open the video page. That page calls init() and then
 * startSession(), which applies stored config, builds the surfaces and overlay in the activity's
 * relative layout, and enters the room. Later callbacks bind video surfaces and open cameras, and
 * on a witness result or the remote user leaving they set sessionStatus, report a code through
 * notifyJs and finish the activity. One shared instance holds the SDK handle, views and flags that
 * all these steps use, and doBack or disconnect tears them down.
 */
package com.wellebex.obmanychat.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.Html;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatStateChgEvent;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.wellebex.obmanychat.JSAPI.AnyChatJSAPI;
import com.wellebex.obmanychat.R;
import com.wellebex.obmanychat.config.ConfigEntity;
import com.wellebex.obmanychat.config.ConfigService;

import java.io.UnsupportedEncodingException;

public class VideoManager implements View.OnClickListener, AnyChatBaseEvent, AnyChatStateChgEvent, AnyChatTextMsgEvent,
		AnyChatTransDataEvent,AnyChatVideoCallEvent {

	/**
	 * Created on the first getInstance call and kept across sessions, so fields carry over from
	 * one session to the next; this is why startSession resets its flags.
	 */
	private static VideoManager instance = null;

	/**
	 * Null until initSdk runs and set back to null by releaseSdk, so most methods check it before
	 * use.
	 */
	public AnyChatCoreSDK anyChatSdk = null;

	public TwoVideoActivity activity;

	public Context context;

	public View rootView;

	private SurfaceView localVideoView;

	private SurfaceView remoteVideoView;

	private Button connectingButton;

	private ImageView remoteVideoMask;

	/**
	 * Set only by the access video-call event, like roomId; enterRoom and the remote camera calls
	 * read it, so that event has to arrive before startSession.
	 */
	private int remoteUserId;

	private int roomId;

	/**
	 * Holds the roomName argument of connect and is used both as the login password and as the
	 * room password.
	 */
	private String password;

	private ImageView switchCameraButton;

	/**
	 * When true, checkVideoStatus returns at once; startSession and onRestart clear it.
	 */
	boolean videoStatusPending = false;

	/**
	 * Values set here: 1 after login, 2 after disconnect, 3 once in the room, 4 when the witness
	 * passes, 5 on room failure, remote exit or an abnormal end, 6 when the witness does not pass.
	 */
	public int sessionStatus = 0;
	
	/**
	 * Set by controlSelfCamera and by checkVideoStatus; once true, checkVideoStatus no longer
	 * binds the local surface. remoteCameraOpen plays the same role for the remote side.
	 */
	private boolean localCameraOpen = false;
	
	private boolean remoteCameraOpen = false;
	
	/**
	 * Empty means the tip panel is hidden; it also decides whether the small remote view is drawn
	 * on top.
	 */
	private String tipHtml = "";
	
	/**
	 * "1" gives a full-size remote view with a small local view; any other value gives a full-size
	 * local view with a small remote view.
	 */
	private String layoutType = "";

	private String userName;

	private AnyChatJSAPI jsApi;
	
	/**
	 * Compared with dwEventType in OnAnyChatVideoCallEvent: the first value marks call access,
	 * witnessEventType marks the witness result.
	 */
	private static int accessEventType = 1; 
	
	private static int witnessEventType = 4; 

	private Animation topInAnimation;
	
	private Animation topOutAnimation;

	private ImageView messArrowImage;
	
	/**
	 * doBack tears down only while this is zero, so repeated back presses run it once; disconnect
	 * also increments it, which turns a later doBack into a no-op.
	 */
	public int exitCount = 0;
	
	/**
	 * 1 makes goBack report an exit to JS; callbacks that have already reported a result set it to
	 * 0 so that goBack passes flag 1 and no second notice is sent.
	 */
	private int backMode = 1;
	
	private int retryCount;
	
	private int lastError;
	
	private String sessionKey;
	/**
	 * 单例
	 */
	public static VideoManager getInstance() {
		if (null == instance) {
			instance = new VideoManager();
		}
		return instance;
	}

	/**
	 * Must run before startSession, because measureScreen reads activity.relativeLayout to size
	 * every view.
	 */
	public void init(Context context, TwoVideoActivity activity) {
		this.activity = activity;
		this.context = context;
		measureScreen();
	}

	/**
	 * Resets the per-session flags first, because the instance is reused. applyConfig has to come
	 * before initLayout and enterRoom, since both read the SDK options it sets, and the layout has
	 * to exist before enterRoom binds the remote surface holder. anyChatSdk must already exist,
	 * created by connect.
	 */
	@SuppressLint("HandlerLeak")
	public void startSession() {
		Log.e("tag", "-------start--------");
		exitCount = 0;
		backMode = 1;
		videoStatusPending = false;
		this.localCameraOpen = false;
		this.remoteCameraOpen = false;
		applyConfig();
		anyChatSdk.mSensorHelper.InitSensor(this.context);
		AnyChatCoreSDK.mCameraHelper.SetContext(this.activity);
		initLayout();
		enterRoom();
	}

	/**
	 * 初始化SDK
	 */
	public void initSdk() {
		//实例化核心类
		anyChatSdk = AnyChatCoreSDK.getInstance(null);
		//设置sdk事件
		anyChatSdk.SetBaseEvent(this);
		anyChatSdk.SetTextMessageEvent(this);
		anyChatSdk.SetTransDataEvent(this);
		anyChatSdk.SetStateChgEvent(this);
		anyChatSdk.SetVideoCallEvent(this);
		// InitSDK runs after every event setter, so all callbacks already reach this object;
		// option 300 takes the appId only when the JS API type is "1".
		anyChatSdk.InitSDK(android.os.Build.VERSION.SDK_INT, 0);
		if (AnyChatJSAPI.getInstance().type.equals("1")) {
			anyChatSdk.SetSDKOptionString(300, AnyChatJSAPI.getInstance().appId);
		}
		Log.e("tag", "anychat初始化结束");
	}

	@SuppressLint("NewApi")
	private void initLayout() {
		Log.e("tag", "初始化页面开始");
		int tmpPreviewWidth = 0;
		int tmpPreviewHeight = 0;
		int tmpOtherWidth = 0;
		int tmpOtherHeight = 0;
		int top2Y;
		int lib = 0;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;

		// Chooses sizes by aspect ratio. For a 1080x2328 frame, 2308/1080 is about 2.14, which is
		// above 4/3, so the preview is 1080x2328 and the small view is 360 wide, then 432 high,
		// then 432*3/4 = 324 wide. For a 1080x1200 frame, 1180/1080 is about 1.09, so the else
		// branch gives quarter sizes of 270x300.
		if ((screenHeight * 1.0f - 20) / (screenWidth * 1.0f - 0) > 4.0f / 3) {
			tmpPreviewWidth = (int) (screenWidth * 1.0f - 0);
			tmpPreviewHeight = screenHeight;
			tmpOtherWidth = tmpPreviewWidth / 3;
			tmpOtherHeight = (int) (tmpOtherWidth * 1.2);
			tmpOtherWidth = tmpOtherHeight * 3 / 4;
		} else {
			tmpPreviewHeight = screenHeight;
			tmpPreviewWidth = screenWidth;
			tmpOtherHeight = tmpPreviewHeight / 4;
			tmpOtherWidth = tmpPreviewWidth / 4;
		}
		if (sdkVersion >= 15) {
			// In the 1080x2328 example this is 2328-50-2328-432 = -482, so lib stays 0 and the
			// small views are placed at the bottom corner.
			if (screenHeight - 50 - tmpPreviewHeight - tmpOtherHeight < 0) {
				lib = 0;
			} else {
				tmpOtherHeight = screenHeight - 50 - tmpPreviewHeight
						- 0;
				tmpOtherWidth = tmpOtherHeight / 3 * 4;
				lib = 1;
			}
		} else {
			lib = 1;
		}
		localVideoView = new SurfaceView(this.context);
		// The small local view sits 20 px from the right edge and, from API 15 on, 20 px above the
		// bottom; in the example x = 1080-324-20 = 736 and y = 2328-432-20 = 1876.
		if (layoutType.equals("1")) {
			ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(tmpOtherWidth,tmpOtherHeight);
			localVideoView.setLayoutParams(layoutParam);
			localVideoView.setX(screenWidth - 0 - tmpOtherWidth - 0 - 20);
			if (sdkVersion >= 15) {
				localVideoView.setY(screenHeight - tmpOtherHeight - 0 - 50 + 30);
			} else {
				localVideoView.setY(screenHeight - tmpOtherHeight - 0);
			}
		} else {
			ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(tmpPreviewWidth,tmpPreviewHeight);
			localVideoView.setLayoutParams(layoutParam);
			localVideoView.setX(0);
			localVideoView.setY(0);
		}
		remoteVideoView = new SurfaceView(this.context);
		if (layoutType.equals("1")) {
			ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(tmpPreviewWidth,tmpPreviewHeight);
			remoteVideoView.setLayoutParams(layoutParam);
		} else {
			ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(tmpOtherWidth,tmpOtherHeight);
			remoteVideoView.setLayoutParams(layoutParam);
			if (lib != 0) {
				remoteVideoView.setX(screenWidth - 0 - tmpOtherWidth - 20);
				remoteVideoView.setY(tmpPreviewHeight + 0 + 0);
			} else {
				remoteVideoView.setX(screenWidth - 0	- tmpOtherWidth - 0 - 20);
				if (sdkVersion >= 15) {
					remoteVideoView.setY(screenHeight - tmpOtherHeight - 0 - 50	+ 30);
				} else {
					remoteVideoView.setY(screenHeight - tmpOtherHeight - 0);
				}
			}
			// The small remote surface is raised above the others only when there is no tip panel.
			if (tipHtml.equals("")) {
				remoteVideoView.setZOrderOnTop(true);
			}
		}
		switchCameraButton = new ImageView(this.context);
		ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(142, 128);
		switchCameraButton.setLayoutParams(layoutParam);
		switchCameraButton.setX(tmpPreviewWidth - 142 - 60);
		// The switch button is 142x128 and sits 202 px left of the preview's right edge. Its top
		// depends on the space above a centred square: in the example (2328-1080)/2 = 624, which
		// is more than 200, so y = 80+(624-128)/2 = 328; otherwise y is 100.
		int tmpTopY = (tmpPreviewHeight - tmpPreviewWidth) / 2;
		if (tmpTopY > 200) {
			top2Y = 80 + (tmpTopY - 128) / 2;
		} else {
			top2Y = 100;
		}
		switchCameraButton.setY(top2Y + 0);
		switchCameraButton.setImageResource(R.mipmap.hsobm_switchvideo);
		switchCameraButton.setOnClickListener(this);
		remoteVideoView.getHolder().setKeepScreenOn(true);
		localVideoView.setOnClickListener(this);
		// Reloads the stored config; a non-zero videoOverlay switches the local holder to push
		// buffers.
		if (ConfigService.loadConfig(context).videoOverlay != 0) {
			localVideoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// With capture option 95 equal to 3, the SDK camera helper drives the local surface
		// through its holder callback and selects camera 1 when more than one exists. Otherwise
		// the SDK's device list is searched, and the first name containing "Front" is selected.
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			localVideoView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
				switchCameraButton.setVisibility(View.VISIBLE);
				AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
			}
		} else {
			String[] list = anyChatSdk.EnumVideoCapture();
			if (list != null && list.length > 1) {
				switchCameraButton.setVisibility(View.VISIBLE);
				for (int i = 0; i < list.length; i++) {
					String devicename = list[i];
					if (devicename.indexOf("Front") >= 0) {
						anyChatSdk.SelectVideoCapture(devicename);
						break;
					}
				}
			}
		}
		connectingButton = new Button(this.context);
		connectingButton.setWidth(tmpPreviewWidth);
		connectingButton.setHeight(screenHeight / 10);
		connectingButton.setText("正在连接 . . .");
		connectingButton.setX(0);
		connectingButton.setY(screenHeight - 0);
		connectingButton.setClickable(false);
		connectingButton.setTextColor(Color.WHITE);
		// Surface views stack by window, so in layout "1" the small local view is inserted first
		// and then forced above the full remote surface with setZOrderOnTop and
		// setZOrderMediaOverlay. addView with index -1 appends to the end.
		if (layoutType.equals("1")) {
			activity.relativeLayout.addView(remoteVideoView);
			activity.relativeLayout.addView(localVideoView, 0);
			localVideoView.setZOrderOnTop(true);
			localVideoView.setZOrderMediaOverlay(true);
		} else {
			activity.relativeLayout.addView(remoteVideoView, -1);
			activity.relativeLayout.addView(localVideoView);
		}
		activity.relativeLayout.addView(switchCameraButton);
		// Inflated with no parent, so it gets explicit layout params: the preview width and
		// wrapping height.
		RelativeLayout messView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.hsobm_camera_mess_layout,null);

		LinearLayout virtualBox = (LinearLayout) messView.findViewById(R.id.virtual_box);
	
		RelativeLayout tipRel = (RelativeLayout) messView.findViewById(R.id.mess_tip_rel);
		
		ImageView guaduanImage = (ImageView) messView.findViewById(R.id.guaduan_image);
	
		TextView guaduanText = (TextView) messView.findViewById(R.id.guaduan_text);
		// Both the image and the text open the same confirmation dialog.
		guaduanImage.setOnClickListener(new guaduan());
		guaduanText.setOnClickListener(new guaduan());
		
		messLayout = (LinearLayout) messView.findViewById(R.id.video_mess_layout);

		// Has to run before any showMess click, because it creates the two animations that
		// showMess starts.
		setupAnimations(messLayout);
		
		LinearLayout linearMess = (LinearLayout) messView.findViewById(R.id.mess_tip_layout);
		TextView tipMess = (TextView) linearMess.findViewById(R.id.mess_value);
		messArrowImage = (ImageView) linearMess.findViewById(R.id.mess_img);
		tipMess.setText("听不清的时候点此查看文字，然后再回答。");
		linearMess.setOnClickListener(new showMess());
		messLayout.setOnClickListener(new showMess());
		// RelativeLayout.LayoutParams are needed here because messView is added to
		// activity.relativeLayout.
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(tmpPreviewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		messView.setLayoutParams(params);
		
		// The tip text is rendered as HTML only when tipHtml is non-empty; otherwise the whole tip
		// area is gone.
		if (!tipHtml.equals("")) {
			tipRel.setVisibility(View.VISIBLE);
			TextView message = (TextView) messLayout.findViewById(R.id.video_mess);
			message.setText(Html.fromHtml(tipHtml));
		}else {
			tipRel.setVisibility(View.GONE);
		}
		
		if (layoutType.equals("1")) {
			virtualBox.setVisibility(View.VISIBLE);
		}else {
			virtualBox.setVisibility(View.GONE);
		}
		activity.relativeLayout.addView(messView);
		// The mask is 4 px wider than the small view and shifted 2 px left so it frames that view;
		// it stays invisible until a "RemoteVideoCloseing" text message arrives.
		remoteVideoMask = new ImageView(this.context);
		remoteVideoMask.setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams laypars = new ViewGroup.LayoutParams(tmpOtherWidth + 4,tmpOtherHeight);
		remoteVideoMask.setLayoutParams(laypars);
		remoteVideoMask.setX(remoteVideoView.getX() - 2);
		remoteVideoMask.setY(remoteVideoView.getY());
		remoteVideoMask.setScaleType(ImageView.ScaleType.FIT_XY);
		remoteVideoMask.setImageResource(R.mipmap.hsobm_otherview_bg);
		activity.relativeLayout.addView(remoteVideoMask);
		Log.e("tag", "初始化页面结束");

	}
	LinearLayout messLayout;
	/**
	 * Visibility is changed when each animation ends: slide-in leaves the view VISIBLE and
	 * slide-out leaves it GONE, which is the state showMess tests on the next click.
	 */
	public void setupAnimations(final View view) {
		topInAnimation = AnimationUtils.loadAnimation(activity, R.anim.hsobm_anychat_top_in_anim);
		topInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}
		});
		topOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.hsobm_anychat_top_out_anim);
		topOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
	
	}
	
	/**
	 * Toggles on the current visibility. On show it makes the panel visible before sliding in so
	 * the animation can be seen; on hide it stays visible until topOutAnimation ends. The arrow
	 * image follows the state.
	 */
	class showMess implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (messLayout.getVisibility()  == View.GONE) {
				messLayout.setVisibility(View.VISIBLE);
				messArrowImage.setImageResource(R.mipmap.hsobm_arrow_up);
				messLayout.clearAnimation();
				messLayout.startAnimation(topInAnimation);
			}else {
				messArrowImage.setImageResource(R.mipmap.hsobm_arrow_down);
				messLayout.clearAnimation();
				messLayout.startAnimation(topOutAnimation);
			}
		}
		
	}
	
	/**
	 * Asks for confirmation before ending the call; only the positive button leaves.
	 */
	class guaduan implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(activity)
			.setTitle("提示")
					.setMessage("请等待见证端挂断。若您强制挂断，后续开户流程需重新视频见证。")
			        .setPositiveButton("挂断", new DisconnectClickListener())
			        .setNegativeButton("取消", new CancelClickListener()).show();
		}
		
	}

	class DisconnectClickListener implements DialogInterface.OnClickListener
		{
		/**
		 * doBack(0) sends the exit notice "4" to JS before tearing down.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			doBack(0);
		}
	}
	
	/**
	 * 监听用户点击“取消”按钮事件
	 *
	 */
	class CancelClickListener implements DialogInterface.OnClickListener
		{
		/**
		 * The dialog closes on its own when a button is pressed, so the session continues
		 * unchanged.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			return;
	
		}
	}
	
	/**
	 * 连接服务器
	 */
	public void connect(String cip, int port, String name, String roomName, String tipString,String vl) {
		// Stores the values that login, layout and room entry read later, then releases any
		// earlier SDK so each connect starts on a new one. The connect result comes back in
		// OnAnyChatConnectMessage; an exception here reports "5" instead.
		try {
			Log.d("tag", "---virtual_box---"+vl);
			this.userName = name;
			this.tipHtml = tipString;
			this.password = roomName;
			this.layoutType = vl;
			releaseSdk();
			initSdk();
			Log.e("tag", "开始连接。。。");
			anyChatSdk.Connect(cip, port);

		} catch (Exception e) {
			e.printStackTrace();
			notifyJs("5","连接服务器失败");
		}
	}


	public void doBack(int flag) {
		// Runs only on the first call of a session. Flag 1 skips the JS notice because a result
		// was already reported. leaveRoom must precede releaseSdk, since it needs the SDK handle,
		// which releaseSdk nulls. If anything throws, the activity is still finished.
		try {
			Log.e("tag", "---doBack:"+flag);
			if (exitCount == 0) {
				Log.e("tag", "---准备关闭视频页面---doBack");
				exitCount++;
					if (flag != 1) {
						notifyJs("4", "退出");
					}
				leaveRoom();
				releaseSdk();
				activity.finish();
			}
		} catch (Exception e) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 断开连接
	 */
	public boolean disconnect() {
		// Returns false when there is no SDK. Raising exitCount keeps a later doBack from running
		// the teardown and notifying a second time.
		if (anyChatSdk != null) {
			Log.e("tag", "断开连接---开始");
			exitCount++;

			leaveRoom();
			releaseSdk();
			sessionStatus = 2;

			Log.e("tag", "断开连接---完成");
			if (activity != null) {
				activity.finish();
			}
			return true;
		} else {
			return false;
		}
	}

	public void leaveRoom() {
		// Any mode other than 1 closes, so -1 turns off both video and audio for both sides before
		// the sensor is destroyed and the room is left.
		if (anyChatSdk != null) {
			Log.e("tag", "-----leaveRoom");
			controlSelfCamera( -1);
			controlRemoteCamera(-1);
			anyChatSdk.mSensorHelper.DestroySensor();
			anyChatSdk.LeaveRoom(roomId);
		}
	}

	/**
	 * 释放sdk对象
	 */
	public void releaseSdk() {
		// Logs out before release; after this anyChatSdk is null, so a repeated call does nothing.
		// A failure finishes the activity.
		try {
			if (anyChatSdk != null) {
				Log.e("tag", "-----资源释放");
				anyChatSdk.Logout();
				anyChatSdk.Release();
				anyChatSdk = null;
				System.gc();
			}
		} catch (Exception e) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * User id -1 addresses the local user here. Mode 1 opens both camera and microphone, and any
	 * other value closes both.
	 */
	public void controlSelfCamera(int mode) {
		if (anyChatSdk != null) {
			if (mode == 1) {
				Log.e("tag", "-----打开自己摄像头");
				anyChatSdk.UserCameraControl(-1, 1);
				anyChatSdk.UserSpeakControl(-1, 1);
				localCameraOpen = true;
			} else {
				Log.e("tag", "-----关闭自己摄像头");
				anyChatSdk.UserCameraControl(-1, 0);
				anyChatSdk.UserSpeakControl(-1, 0);
				localCameraOpen = false;
			}
		}
	}

	/**
	 * Uses remoteUserId, so it addresses a real peer only after the access event has set that id.
	 */
	public void controlRemoteCamera(int mode) {
		if (anyChatSdk != null) {
			if (mode == 1) {
				Log.e("tag", "-----打开别人摄像头");
				anyChatSdk.UserCameraControl(remoteUserId, 1);
				anyChatSdk.UserSpeakControl(remoteUserId, 1);
				remoteCameraOpen = true;
			} else {
				Log.e("tag", "-----关闭别人摄像头");
				anyChatSdk.UserCameraControl(remoteUserId, 0);
				anyChatSdk.UserSpeakControl(remoteUserId, 0);
				remoteCameraOpen = false;
			}
		}
	}

	/**
	 * Logs in when the JS API type is empty, "0" or "1"; for any other type the connection stays
	 * without a login. A failed connection reports "5".
	 */
	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		Log.e("tag", "连接服务器结果  bSuccess：" + bSuccess);
		if (bSuccess) {
			if (!AnyChatJSAPI.getInstance().type.equals("") && !AnyChatJSAPI.getInstance().type.equals("0")) {
				if (AnyChatJSAPI.getInstance().type.equals("1")) {
					anyChatSdk.Login(this.userName, this.password);
				}
			}else {
				anyChatSdk.Login(this.userName, this.password);
			}
		} else {
			notifyJs("5","连接服务器失败");
		}
	}

	/**
	 * On success JS receives code "0" with the logged-in user id as text.
	 */
	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		if (dwErrorCode == 0) {
			Log.e("tag", "系统登录成功");
			sessionStatus = 1;
			notifyJs("0", dwUserId + "");
		} else {
			notifyJs("-1","登录失败");
			Log.e("tag", "登录失败");
		}
	}

	/**
	 * 进入房间
	 */
	public void enterRoom() {
		// With display option 83 equal to 5, the remote holder is bound through the video helper
		// before entry. checkVideoStatus then binds any surface that is already ready, and the
		// room is entered with the stored room id and password.
		Log.e("tag", "进入房间。。");
		if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			int mAudioindex = anyChatSdk.mVideoHelper.bindVideo(remoteVideoView.getHolder());
			anyChatSdk.mVideoHelper.SetVideoUser(mAudioindex, remoteUserId);
		}
		checkVideoStatus();

		anyChatSdk.EnterRoom(roomId, password);
		AnyChatCoreSDK.mCameraHelper.SelectCamera(1);
	}

	/**
	 * A failure sets status 5, reports "3" and sets backMode 0 so the later back path sends no
	 * exit notice.
	 */
	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		Log.e("tag", "进入房间，信息 dwRoomId：" + dwRoomId + "   dwErrorCode:" + dwErrorCode);
		if (dwErrorCode != 0) {
			sessionStatus = 5;
			notifyJs("3", "进入房间失败");
			backMode = 0;
			activity.finish();
			return;
		}
		sessionStatus = 3;
		notifyJs("6","视频成功");
	}
	/**
	 * Only logged; these state changes do not alter the session. The same holds for the next four
	 * callbacks.
	 */
	@Override
	public void OnAnyChatMicStateChgMessage(int dwUserId, boolean bOpenMic) {
		Log.e("tag", "OnAnyChatMicStateChgMessage:"+bOpenMic);
	}

	@Override
	public void OnAnyChatCameraStateChgMessage(int dwUserId, int dwState) {
		Log.e("tag", "OnAnyChatCameraStateChgMessage:"+dwState);
	}

	@Override
	public void OnAnyChatChatModeChgMessage(int dwUserId,boolean bPublicChat){
		Log.e("tag", "OnAnyChatChatModeChgMessage");
	}
	@Override
	public void OnAnyChatActiveStateChgMessage(int dwUserId, int dwState) {
		Log.e("tag", "OnAnyChatActiveStateChgMessage："+dwState);
	}

	@Override
	public void OnAnyChatP2PConnectStateMessage(int dwUserId, int dwState) {
		Log.e("tag", "OnAnyChatP2PConnectStateMessage："+dwState);
	}

	public void checkVideoStatus() {
		Log.e("tag", "-----CheckVideoStatus-----");
		if (videoStatusPending==true) {
			return ;
		}
		
		if (anyChatSdk==null) {
			return ;
		}
		
		// Each side not yet marked open is bound once its camera state is 2 and its width is
		// non-zero. Unless option 83 is 5, the holder is fixed to the video size in RGB_565 first.
		// SetVideoPos gets zeros for the rectangle, and the side is then marked open so it is not
		// bound again.
		if (!remoteCameraOpen) {
		if (anyChatSdk.GetCameraState(remoteUserId) == 2 && anyChatSdk.GetUserVideoWidth(remoteUserId) != 0) {

			SurfaceHolder hd = remoteVideoView.getHolder();
			if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
				hd.setFormat(PixelFormat.RGB_565);
				hd.setFixedSize(anyChatSdk.GetUserVideoWidth(remoteUserId),
						anyChatSdk.GetUserVideoHeight(remoteUserId));
			}
			Surface surface = hd.getSurface();
			anyChatSdk.SetVideoPos(remoteUserId, surface, 0, 0, 0, 0);
				
			remoteCameraOpen = true;
		}
		}
		
		if (!localCameraOpen) {
			// Set only once the local surface is attached. If the camera is not ready yet, a later
			// call retries it.
			if (anyChatSdk.GetCameraState(-1) == 2 && anyChatSdk.GetUserVideoWidth(-1) != 0) {

				SurfaceHolder hd = localVideoView.getHolder();
				if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
					hd.setFormat(PixelFormat.RGB_565);
					hd.setFixedSize(anyChatSdk.GetUserVideoWidth(-1), anyChatSdk.GetUserVideoHeight(-1));
				}
				Surface surface = hd.getSurface();
				anyChatSdk.SetVideoPos(-1, surface, 0, 0, 0, 0);
				
				localCameraOpen = true;
			}
		}
	}


	/**
	 * Opens the local and remote camera and audio; any exception ends the activity.
	 */
	private void openCameras() {
		try {
			controlSelfCamera(1);
			controlRemoteCamera(1);
		} catch (Exception e) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * Acts only when the SDK exists and option 83 is 5: it closes the local camera, rebinds the
	 * remote holder to remoteUserId, reopens both sides and clears videoStatusPending.
	 */
	public void onRestart() {
		try {
			if (anyChatSdk != null
					&& AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
				Log.e("tag", "-------onRestart");
				anyChatSdk.UserCameraControl(-1, 0);
				int mVideoindex = anyChatSdk.mVideoHelper.bindVideo(remoteVideoView.getHolder());
				anyChatSdk.mVideoHelper.SetVideoUser(mVideoindex, remoteUserId);
				openCameras();
				videoStatusPending = false;
			}
		} catch (Exception e) {
			if (activity != null) {
				activity.finish();
			}
		}
	}
	
	/**
	 * Passes flag 1 when a result was already reported (backMode 0), so doBack skips the exit
	 * notice.
	 */
	public void goBack(){
		if (backMode == 1) {
			doBack(0);
		}else {
			doBack(1);
		}
	};

	/**
	 * Only finishes the activity; no JS code is sent here.
	 */
	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		Log.e("tag", "OnAnyChatLinkCloseMessage");
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Each online-user list triggers onRestart, which reopens the cameras once the room is
	 * populated.
	 */
	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
		Log.e("tag", "OnAnyChatOnlineUserMessage");
		onRestart();
	}
	public void onPause() {
	}
	public void onStop() {
	}


	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		Log.e("tag", "OnAnyChatUserAtRoomMessage");
		if (dwUserId == remoteUserId) {

			if (bEnter == false) {
				sessionStatus = 5;
				notifyJs("3","退出");
				backMode = 0;
				activity.finish();
			} else {
				controlRemoteCamera(1);
			}
		}
	}

	/**
	 * Only the switch button is handled. Without helper capture, the first device whose name
	 * differs from the current one is chosen, and the local camera is closed and reopened around
	 * the selection; with a single device nothing changes.
	 */
	@Override
	public void onClick(View v) {
		if (v == switchCameraButton) {
			if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
				AnyChatCoreSDK.mCameraHelper.SwitchCamera();
			} else {
				String [] videoCapture = anyChatSdk.EnumVideoCapture();
				String currentCapture = anyChatSdk.GetCurVideoCapture();
				for (int i = 0; i < videoCapture.length; i++) {
					if (!currentCapture.equals(videoCapture[i])) {
						anyChatSdk.UserCameraControl(-1, 0);
						localCameraOpen = false;
						anyChatSdk.SelectVideoCapture(videoCapture[i]);
		        	    anyChatSdk.UserCameraControl(-1, 1);   
		        	    localCameraOpen = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Filled by measureScreen and read by initLayout for every size and position.
	 */
	public int screenWidth;

	public int screenHeight;
	
	/**
	 * "verified" and "unverified" finish the activity without a JS notice; the two remote-video
	 * messages hide or show the mask over the small remote view.
	 */
	@Override
	public void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid, boolean bSecret, String message) {
		Log.e("tag", "OnAnyChatTextMessage");
		if ("verified".equals(message)) {
			//通过
			activity.finish();
		}else if ("unverified".equals(message)) {
			//未通过
			activity.finish();
		}else if ("RemoteVideoOpening".equals(message)) {
			//对端打开摄像头
			remoteVideoMask.setVisibility(View.INVISIBLE);
		}else if("RemoteVideoCloseing".equals(message)){
			//对端关闭摄像头
			remoteVideoMask.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnAnyChatTransBuffer(int dwUserid, byte[] buf, int len) {
		try {
			String title = new String(buf, "utf-8");
			anyChatSdk.SendTextMessage(remoteUserId, 1, title);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * Uses the part of the window that is actually visible, so areas such as the status bar are
	 * left out of the sizes.
	 */
	public void measureScreen() {
		Rect frame = new Rect();
		activity.relativeLayout
				.getWindowVisibleDisplayFrame(frame);

		// Example: a visible frame from (0,72) to (1080,2400) gives height 2328 and
		// width 1080.
		screenHeight = frame.height();
		screenWidth = frame.width();

	}

	/**
	 * 根据配置设置视频和音频参数。
	 */
	private void applyConfig() {
		// Custom video options are set only when configMode is 1: a bitrate of 0 also sets option
		// 31 to 2, and option 32 gets four times the fps, e.g. 10 fps gives 40. The driver,
		// rotation, P2P and echo options are set from the config in every case.
		ConfigEntity configEntity = ConfigService.loadConfig(context);
		// 使用自定义的本地视频参数
		if (configEntity.configMode == 1)
		{
			AnyChatCoreSDK.SetSDKOptionInt(30, configEntity.videoBitrate);
			if (configEntity.videoBitrate == 0) {
				AnyChatCoreSDK.SetSDKOptionInt(31, 2);
			}
			AnyChatCoreSDK.SetSDKOptionInt(33, 15);
			AnyChatCoreSDK.SetSDKOptionInt(32, 4 * configEntity.videoFps);

			AnyChatCoreSDK.SetSDKOptionInt(38, 480);
			AnyChatCoreSDK.SetSDKOptionInt(39, 640);
			AnyChatCoreSDK.SetSDKOptionInt(34, 2);
		}
		AnyChatCoreSDK.SetSDKOptionInt(35, configEntity.configMode);
		AnyChatCoreSDK.SetSDKOptionInt(40, configEntity.fixColorDeviation);

		AnyChatCoreSDK.SetSDKOptionInt(95, configEntity.videoCapDriver);

		AnyChatCoreSDK.SetSDKOptionInt(83, configEntity.videoShowDriver);
		AnyChatCoreSDK.SetSDKOptionInt(70, configEntity.audioPlayDriver);
		AnyChatCoreSDK.SetSDKOptionInt(74, configEntity.audioRecordDriver);

		AnyChatCoreSDK.SetSDKOptionInt(92, configEntity.videoOverlay);

		AnyChatCoreSDK.SetSDKOptionInt(3, configEntity.enableP2P);
		AnyChatCoreSDK.SetSDKOptionInt(18, configEntity.useARMv6Lib);
		AnyChatCoreSDK.SetSDKOptionInt(94, configEntity.videoRotateMode);
		AnyChatCoreSDK.SetSDKOptionInt(61, configEntity.enableAEC);
		AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.videoCapOrientation);
		AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.videoAutoRotation);
	}
	
	public void setJsApi(AnyChatJSAPI jsapi) {
		this.jsApi = jsapi;
	}

	/**
	 * Dropped silently when no JS API has been set.
	 */
	public void notifyJs(String jsFunctionName, String info) {
		if (this.jsApi != null) {
			this.jsApi.sendInfo(jsFunctionName, info);
		}
	}

	/**
	 * No action is taken for this event or the file and filter-data events.
	 */
	@Override
	public void OnAnyChatTransBufferEx(int arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5) {
		
	}

	/**
	 * An access event stores the caller and the room id from dwParam, accepts the call and opens
	 * the page; jsApi must be set by then. A witness event maps dwParam 2 to status 4 and code
	 * "1", 1 to status 6 and code "2" with userStr, and any other value to status 5 and code "3",
	 * then finishes. Other event types are ignored.
	 */
	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam,
			String userStr) {
		Log.e("tag", "OnAnyChatVideoCallEvent回调。。");
		if (dwEventType == accessEventType) {
			Log.e("tag", "视频接入");
			this.remoteUserId = dwUserId;
			this.roomId = dwParam;
			anyChatSdk.VideoCallControl(2, this.remoteUserId, 0, 0, this.roomId, "");
			jsApi.openVideoPage();
		}else if (dwEventType == witnessEventType) {
			if (dwParam == 2) {
				Log.e("tag", "视频见证通过");
				sessionStatus = 4;
				notifyJs("1", "见证通过");
			}else if (dwParam == 1) {
				sessionStatus = 6;
				notifyJs("2", userStr);
				Log.e("tag", "视频见证未通过");
			}else {
				sessionStatus = 5;
				notifyJs("3", "异常中断，请重新连接");
				Log.e("tag", "对方异常中断");
			}
			backMode = 0;
			if (activity != null) {
				activity.finish();
			}
		}
	}

	@Override
	public void OnAnyChatTransFile(int arg0, String arg1, String arg2, int arg3, int arg4, int arg5, int arg6) {
		
	}

	@Override
	public void OnAnyChatSDKFilterData(byte[] arg0, int arg1) {
		
	}

	
}
