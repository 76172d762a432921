/*
 * Connects the app to the Cloudroom video SDK and turns SDK events into JavaScript callbacks and
 * screens. The usual path is init2, which starts the SDK once, then login2; the login result
 * arrives in mgrCallback, which on success calls initCallQueue to register this object for queue
 * and call messages in handleMessage. An incoming call is accepted and opens VideoActivity, and a
 * hang-up reports to JavaScript and logs out. The single instance, the static context, the JS
 * bridge and the initialized flag are shared state, and exit resets the flag so a later init2
 * starts the SDK again.
 */
package com.wellebex.cloudroom.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cloudroom.cloudroomvideosdk.CloudroomHttpFileMgr;
import com.cloudroom.cloudroomvideosdk.CloudroomQueue;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoSDK;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.LoginDat;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;
import com.cloudroom.cloudroomvideosdk.model.QueueInfo;
import com.cloudroom.cloudroomvideosdk.model.SdkInitDat;
import com.wellebex.cloudroom.JSAPI.CloudRoomJSAPI;
import com.wellebex.cloudroom.activity.VideoActivity;
import com.wellebex.cloudroom.common.MgrCallback;
import com.wellebex.cloudroom.common.QueueCallback;
import com.wellebex.cloudroom.common.VideoCallback;
import com.wellebex.cloudroom.common.VideoSDKHelper;
import com.wellebex.cloudroom.tools.CRLog;

import java.util.LinkedList;

/**
 * Description: 这个api的使用需要调用init2给上下文赋值，然后再下边的login2来登录
 */

public class CloudRoomUtils implements Handler.Callback {
    /**
     * Holds the last shown toast so that showToast can cancel it before showing a new one.
     */
    Toast toast = null;
    private static CloudRoomUtils instance;

    /**
     * Created when the singleton is built, so posted runnables run on the looper of the thread
     * that first called getInstance.
     */
    private Handler handler = new Handler();
    private String userNo = "0";
    private String roomNo = "0";
    /**
     * Static, so every caller of callJs reports to the bridge set most recently; while it is null
     * the reports are dropped.
     */
    private static CloudRoomJSAPI jsApi;

    private final static String logTag = "CloudRoomUtils---";

    public void setJsApi(CloudRoomJSAPI jsApi) {
        CloudRoomUtils.jsApi = jsApi;
    }

    /**
     * The null check sits inside the lock, so concurrent first callers still share one instance.
     */
    public static CloudRoomUtils getInstance() {
        synchronized (logTag) {
            if (instance == null) {
                instance = new CloudRoomUtils();
            }
        }
        return instance;
    }

    /**
     * The context is replaced on every call, but the SDK is started only when initialized is
     * false; mgrCallback is passed to MgrCallback on every call.
     */
    public void init2(Context context) {
        appContext = context;
        if (!initialized) {
            initialized = true;
            VideoSDKHelper.a();
            initSdk(appContext);
        }
        MgrCallback.a().b(mgrCallback);
    }

    public static void uninitSdk() {
        CloudroomVideoSDK.getInstance().uninit();
    }

    /**
     * setServerAddr runs before login so the login goes to that server. The nick name and the
     * private account both take privAcnt. When authAcnt is empty a fixed password is sent and
     * authPwd is ignored; an authAcnt of null throws on equals.
     */
    public static void login2(String serverAddr, String privAcnt, String authPwd, String authAcnt) {
        Log.i(logTag, "开始登录");
        CloudroomVideoSDK.getInstance().setServerAddr(serverAddr);
        LoginDat sLogindat = new LoginDat();
        sLogindat.nickName = privAcnt;
        sLogindat.privAcnt = privAcnt;
        sLogindat.authAcnt = authAcnt;
        if (authAcnt.equals("")) {
            sLogindat.authPswd = "123456";
        } else {
            sLogindat.authPswd = authPwd;
        }
        CloudroomVideoMgr.getInstance().login(sLogindat, "user");
    }

    /**
     * Video and mic are closed and queuing is stopped before logout, using the ID from
     * VideoSDKHelper.a().c().
     */
    public static void logout2() {
        CloudroomVideoMeeting meeting;
        CloudroomQueue queue;
        Log.i(logTag, "取消排队、退出登录");
        String accoutId = VideoSDKHelper.a().c();
        meeting = CloudroomVideoMeeting.getInstance();
        meeting.closeVideo(accoutId);
        meeting.closeMic(accoutId);
        queue = CloudroomQueue.getInstance();
        queue.stopQueuing("");
        CloudroomVideoMgr.getInstance().logout();
    }

    public static Context appContext;
    private LinkedList<Activity> activityStack = new LinkedList<Activity>();

    /**
     * Static and false until init2 sets it; exit clears it.
     */
    private static boolean initialized;


    /**
     * The SDK is started before the three callback objects are attached, so the later login,
     * meeting and queue results reach MgrCallback, VideoCallback and QueueCallback.
     */
    public static void initSdk(Context context) {
        Log.i(logTag, "初始化SDK");
        SdkInitDat initDat = new SdkInitDat();
        initDat.oemID = "CLOUDROOM";
        initDat.sdkDatSavePath = "/sdcard/VideoCallDemo";
        initDat.showSDKLogConsole = true;

        CloudroomVideoSDK.getInstance().init(context, initDat);

        CloudroomVideoMgr.getInstance().setMgrCallBack(MgrCallback.a());
        CloudroomVideoMeeting.getInstance().setMeetingCallBack(VideoCallback.a());
        CloudroomQueue.getInstance().setQueueCallback(QueueCallback.a());

        CRLog.a(logTag, "CloudroomVideoSDKVer:" + CloudroomVideoSDK.getInstance().GetCloudroomVideoSDKVer());
        CloudroomVideoSDK.getInstance().setLogOpen(true);
        CloudroomVideoSDK.getInstance().startLogReport("android", "logserver.cloudroom.com:12005");
        CloudroomHttpFileMgr.getInstance().startMgr();
        Log.i(logTag, "初始化SDK完成");
    }

    /**
     * Runs after a successful login, so the ID from VideoSDKHelper.a().c() is expected to be set;
     * when it is empty only a warning is logged and log reporting still starts with that value.
     */
    public void initCallQueue() {
        Log.i(logTag, "初始化呼叫队列");
        QueueCallback.a().b(this);
        MgrCallback.a().b(this);
        //这是排队的
        CloudroomQueue.getInstance().initQueue("");
        String accoutId = VideoSDKHelper.a().c();
        if (TextUtils.isEmpty(accoutId)) {
            Log.w(logTag, "LoginUserID is null");
        }
        //开启远程日志后台服务
        CloudroomVideoSDK.getInstance().startLogReport(accoutId, "logserver.cloudroom.com:12005");
    }

    /**
     * mgrCallBack
     */
    public Handler.Callback mgrCallback = new Handler.Callback() {
        // Only codes 12 and 13 are acted on; returning false lets the Handler's own handling run
        // as well.
        @Override
        public boolean handleMessage(Message msg) {
            Log.i(logTag, "登录结果返回--" + msg.what);
            switch (msg.what) {
                case 12:
                    onLoginSuccess(msg);
                    break;
                case 13:
                    onLoginFailed((CRVIDEOSDK_ERR_DEF) msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Passes mgrCallback to MgrCallback.a().a, then sets up the queue, then tells JavaScript state
     * "0" with the message object as text and type 1.
     */
    private void onLoginSuccess(Message msg) {
        MgrCallback.a().a(mgrCallback);
        initCallQueue();
        callJs("0", msg.obj + "", 1);

        Log.i(logTag, "登录成功:" + msg.toString());
    }

    /**
     * A login-state error triggers a logout first, so the SDK is not left half logged in; either
     * way JavaScript gets state "-1" with type 0.
     */
    private void onLoginFailed(CRVIDEOSDK_ERR_DEF result) {
        Log.i(logTag, "登录失败：" + result);
        if (result == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR) {
            CloudroomVideoMgr.getInstance().logout();
        }
        callJs("-1", "登录失败", 0);
    }

    /**
     * Forwards state, body and type unchanged to the bridge; without a bridge nothing happens.
     */
    public static void callJs(String State, String bd, int type) {
        if (jsApi != null) {
            jsApi.a(State, bd, type);
        }
    }


    /**
     * Bundle.getString returns null for values that are not strings, so such keys log
     * "content=null"; a null bundle logs nothing.
     */
    public void logBundle(String tag, Bundle data) {
        if (data != null) {
            for (String str : data.keySet()) {
                Log.i(tag, "@@@@@@@@@@@Key=" + str + ", content=" + data.getString(str));
            }
        }
    }

    /**
     * Receives queue and call messages once initCallQueue has registered this object. Codes 17 and
     * 18 both report state "4" to JavaScript and log out; code 11 reports state "3" with type 5.
     * Returning false leaves the message to the Handler's own handling too.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Log.i(logTag, "******************************handleMessage*****************************" + msg.what);
        switch (msg.what) {
            case 20:
                Log.i(logTag, "********************MSG_NOTIFYCALL_IN 收到呼叫********************");
                Bundle bundle = msg.getData();
                String callID = bundle.getString("callID");
                String callerID = bundle.getString("callerID");
                String callerParam = bundle.getString("param");
                acceptIncomingCall(callID, (MeetInfo) msg.obj, callerID, callerParam);
                break;
            case 19:
                Log.i(logTag, "********************MSG_NOTIFYCALL_ACCEPTED********************");
                break;
            case 18:
                Log.i(logTag, "********************MSG_NOTIFYCALL_HUNGUP********************");
                callJs("4", "", 0);
                logout2();
                break;
            case 17:
                Log.i(logTag, "********************MSG_HANGUPCALL_SUCCESS********************");
                callJs("4", "", 0);
                logout2();
                break;
            case 1004:
                Log.i(logTag, "********************MSG_START_QUEUING_RSLT 开始排队********************");
                // arg1 is used as an ordinal of CRVIDEOSDK_ERR_DEF, so a value outside the enum's
                // range throws ArrayIndexOutOfBoundsException.
                onQueueResponse(CRVIDEOSDK_ERR_DEF.values()[msg.arg1], (String) msg.obj);
                break;
            case 1002:
                Log.i(logTag, "********************MSG_QUEUESTATUS_CHANGED 队列状态变化********************");
                break;
            case 1001:
                Log.i(logTag, "********************MSG_INIT_QUEUEDAT_RSLT 获取排队列表成功********************");
                onQueueInitResult(CRVIDEOSDK_ERR_DEF.values()[msg.arg1], (String) msg.obj);
                break;
            case 11:
                Log.i(logTag, "********************MSG_LINEOFF 掉线********************");
                callJs("3", "掉线了，请重新连接", 5);
                break;
            case 1006:
                Log.i(logTag, "********************MSG_START_SERVICE_RSLT********************");
                break;
            case 1007:
                Log.i(logTag, "********************MSG_STOP_SERVICE_RSLT********************");
                break;
            case 1010:
                Log.i(logTag, "********************MSG_REQ_ASSIGNUSER_RSLT********************");
                break;
            case 1011:
                Log.i(logTag, "********************MSG_CANCEL_ASSIGNUSER********************");
                break;
            case 1008:
                Log.i(logTag, "********************MSG_RESPONSE_ASSIGNUSER_RSLT********************");
                break;
            case 1009:
                Log.i(logTag, "********************MSG_AUTO_ASSIGNUSER********************");
                break;
            default:
                break;
        }

        return false;
    }

    private void onQueueInitResult(CRVIDEOSDK_ERR_DEF errID, String errMsg) {
        Log.i(logTag, "初始化队列结果");
    }

    /**
     * 开始排队
     */
    private void startQueuing2(int i) {

        // The index must lie within the list from VideoSDKHelper.a().i(), otherwise get throws; no
        // extra queue parameter is passed.
        QueueInfo dat = VideoSDKHelper.a().i().get(i);
        Log.i(logTag, "开始排队:" + dat.queID);
        CloudroomQueue.getInstance().startQueuing(dat.queID, null);
    }

    private void onQueueResponse(CRVIDEOSDK_ERR_DEF result, String extParam) {
        Log.i(logTag, "排队响应：" + result);
    }

    /**
     * 入会
     */
    private void startVideoActivity(int meetID, String meetPswd) {
        Log.i(logTag, "进入视频界面");
        // Meeting ID and password go to VideoActivity as the extras "meetID" and "password".
        Intent intent = new Intent(appContext, VideoActivity.class);
        intent.putExtra("meetID", meetID);
        intent.putExtra("password", meetPswd);
        appContext.startActivity(intent);
    }

    /**
     * The call is accepted before the video screen opens; callID and callerID are passed to
     * VideoSDKHelper before startVideoActivity. A null meetInfo throws when its ID is read.
     */
    private void acceptIncomingCall(String callID, MeetInfo meetInfo, String callerID, String callerParam) {
        Log.i(logTag, "收到呼叫");
        CloudroomVideoMgr.getInstance().acceptCall(callID, meetInfo, "");
        VideoSDKHelper.a().b(callID);
        VideoSDKHelper.a().a(callerID);
        startVideoActivity(meetInfo.ID, meetInfo.pswd);
    }

    /**
     * Activities stay in this list until removeActivity or exit, so exit can finish them all.
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        // The SDK is stopped and the flag cleared first; each tracked activity is then finished,
        // with a failure on one not stopping the rest, and the list is emptied.
        CloudroomVideoSDK.getInstance().uninit();
        initialized = false;

        for (Activity activity : activityStack) {
            try {
                activity.finish();
            } catch (Exception e) {
            }
        }
        activityStack.clear();
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * 显示Toast
     */
    public void showToast(final String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // Posted through handler so the toast is built on that handler's thread even when
        // showToast is called from an SDK callback.
        handler.post(new Runnable() {
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(appContext, string, Toast.LENGTH_SHORT);
                } else {
                    // Cancelling the previous toast makes a new message replace it at once instead
                    // of queuing behind it.
                    toast.cancel();
                    toast = null;
                    toast = Toast.makeText(appContext, string, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    /**
     * 显示Toast
     */
    public void showToastRes(int resId) {
        showToast(appContext.getString(resId));
    }

    /**
     * 显示错误Toast
     */
    public void showErrorToast(String tip, CRVIDEOSDK_ERR_DEF err) {
        // Formats as "tip ( text )", where the text comes from VideoSDKHelper.a().a(err); for
        // example "Failed ( X )".
        showToast(String.format("%s ( %s )", tip, VideoSDKHelper.a().a(err)));
    }

    public void showErrorToastRes(int resId, CRVIDEOSDK_ERR_DEF err) {
        showErrorToast(appContext.getString(resId), err);
    }


    /**
     * Starts as "0" until setUserNo is called; roomNo below starts the same way.
     */
    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userId) {
        this.userNo = userId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }
}
