/*
 * A transparent Activity that requests at runtime each permission that the manifest asks for,
 * appears in DANGEROUS_RIGHTS and is not yet granted, then reports through a static
 * PermissionCallBack. checkPermission stores the callback and launches the activity on API 23 and
 * above, and reports success at once below that. onResume works out the missing set and requests
 * it. A full grant reports success with the permissions and results. Any denial shows a dialog
 * offering exit, which reports failure, or the app settings page; after returning from settings
 * the check runs again. finish clears the static callback.
 */
package com.wellebex.hybrid.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.wellebex.hybrid.utils.PermissionCallBack;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * onRequestPermissionsResult checks this code; any other code is treated as a denial.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1;
    
    /**
     * Bundle keys for the permission and grant-result arrays passed to onSucessed.
     */
    public final static String RESULT_PERMISSIONS = "result_permissions";
    public final static String RESULT_GRANTRESULTS = "result_grantresult";
    
    /**
     * isDangerousRight compares against this list ignoring case, so order does not matter and a
     * name listed twice changes nothing.
     */
    public static final String[] DANGEROUS_RIGHTS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            //日历
            "android.permission.WRITE_CALENDAR",//只允许程序写入日程，但不可读取。
            //相机
            "android.permission.CAMERA",
            //通讯录
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.GET_ACCOUNTS", //仅使用账户列表中的账户--1
            //定位
            "android.permission.ACCESS_FINE_LOCATION",//GPS定位
            "android.permission.ACCESS_COARSE_LOCATION",//网络定位
            //录音
            "android.permission.RECORD_AUDIO",
            //电话
            "android.permission.READ_PHONE_STATE",//只读访问电话状态
            "android.permission.CALL_PHONE",//允许程序拨打电话，而不通过拨号用户界面需要用户确认。
            "android.permission.READ_CALL_LOG",//允许读取通话记录
            "android.permission.WRITE_CALL_LOG",//允许程序写入（但不读取）用户的呼叫日志数据。
            "com.android.voicemail.permission.ADD_VOICEMAIL",//允许程序向系统安全信箱中添加语音邮件。
            "android.permission.USE_SIP",//允许程序使用SIP视频服务。
            "android.permission.PROCESS_OUTGOING_CALLS",//允许程序监视，修改或放弃拨出的电话。
            //传感器
            "android.permission.BODY_SENSORS",//允许应用程序访问活动，获取传感器如心跳率数据
            //短信
            "android.permission.SEND_SMS",//发送短信
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_WAP_PUSH",//接收WAP PUSH消息
            "android.permission.RECEIVE_MMS",//接收彩信
            
            //存储
            "android.permission.READ_EXTERNAL_STORAGE",//读取你的USB存储器
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    
    /**
     * 跳转到PermissionsHelper
     *
     * @param activity
     * @param callBack 回调
     */
    public static void checkPermission(Activity activity, PermissionCallBack callBack) {
        // Below API 23 nothing is started, and success is reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The callback is stored statically because it cannot travel in the intent; a second
            // check before finish replaces the first callback.
            Intent intent = new Intent(activity, PermissionsHelper.class);
            mPermissionCallBack = callBack;
            // A negative request code means no result is delivered to the calling activity;
            // outcomes arrive only through the callback.
            ActivityCompat.startActivityForResult(activity, intent, -1, null);
        } else if (callBack != null) {
            // Below API 23 permissions are granted at install time.
            callBack.onSucessed(new Bundle());
        }
    }
    
    // 引导Settings 应用权限界面
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Created on the first denial and reused for later ones.
     */
    AlertDialog mNoticeDialog;
    private static final String EXTRA_PERMISSIONS = "zhumy.permission.extra_permission";
    static PermissionCallBack mPermissionCallBack;
    /**
     * Stops repeated prompting: a denial sets it false, so the next onResume only re-arms it; the
     * one after that, such as on returning from settings, checks again.
     */
    private boolean isRequireCheck;
    private LinearLayout mLayout;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检查是否是默认跳转
        if (getIntent() == null) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        //当前版本样式
        mLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // An empty, transparent layout; the activity only hosts the system prompt and the help
        // dialog.
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        mLayout.setLayoutParams(layoutParams);
        setContentView(mLayout);
        isRequireCheck = true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否需要检测，防止不停的弹框
        if (isRequireCheck) {
            String[] permissionsList = getPermisson(this);
            String[] lackPermissions = getLackPermissions(permissionsList);
            
            // getLackPermissions returns null when nothing is missing, and getPermisson returns an
            // empty array when no dangerous permission is declared; either way success is reported
            // with an empty bundle.
            if (lackPermissions == null || lackPermissions.length == 0) {
                if (mPermissionCallBack != null) {
                    mPermissionCallBack.onSucessed(new Bundle());
                }
                finish();
                return;
            }
            requestPermissions(lackPermissions); // 请求权限
        } else {
            isRequireCheck = true;
        }
    }
    
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }
    
    /**
     * 响应授权
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Bundle callBackBundle = new Bundle();
        // Both arrays are passed on as the system delivered them, with matching indexes.
        callBackBundle.putStringArray(RESULT_PERMISSIONS, permissions);
        callBackBundle.putIntArray(RESULT_GRANTRESULTS, grantResults);
        // Example: grantResults {0, -1} fails hasAllPermissionsGranted, so the dialog is shown and
        // no callback runs yet.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;//授权成功
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onSucessed(callBackBundle);
            }
            finish();
        } else {
            isRequireCheck = false;//授权失败，提示缺少权限
            showMissingPermissionDialog();
        }
    }
    
    /**
     * 回调处理
     *
     * @param grantResults
     * @return
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty result array means the request was interrupted, so nothing counts as granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            // Any single denial fails the whole request.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        if (mNoticeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("帮助");
            builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 关闭页面或者做其他操作
                    if (mPermissionCallBack != null) {
                        // Failure is reported with a null bundle; finish then clears the callback.
                        mPermissionCallBack.onFailed(null);
                    }
                    finish();
                }
            });
            
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before leaving for settings; onResume checks again
                    // when the user returns.
                    mNoticeDialog.dismiss();
                    startAppSettings();
                }
            });
            // Not cancelable, so the user must choose one of the two buttons.
            builder.setCancelable(false);
            // The dialog is not shown while the activity is finishing.
            if (!isFinishing()) {
                mNoticeDialog = builder.show();
            }
            
        } else {
            if (!isFinishing()) {
                // On later denials the same dialog is dismissed if still visible, then shown
                // again.
                if (mNoticeDialog.isShowing()) {
                    mNoticeDialog.dismiss();
                }
            }
            if (!isFinishing()) {
                mNoticeDialog.show();
            }
        }
    }
    
    /**
     * 启动应用的设置
     */
    final void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's name opens its own details page in Settings.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }
    
    
    /**
     * 返回AndroidManifest里面实际配置的权限
     * 若实际的权限中如果有存在危险权限则将返回放进集合中
     * 若都是普通权限则返回空集合
     *
     * @param activity 上下文环境
     */
    public static String[] getPermisson(Context activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            // The inner lookup only yields this app's package name; the outer lookup fetches the
            // package with its requested permissions.
            PackageInfo packageInfo = pm.getPackageInfo(pm.getPackageInfo(activity.getPackageName(), 0).packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;// 权限集合
            if (permissions != null) {
                //有申请权限
                String noneRight = "-";
                int counter = 0;
                int length = permissions.length;
                //判断哪种权限是危险权限
                for (int i = 0; i < length; i++) {
                    // Non-dangerous entries are overwritten with "-" in place while the dangerous
                    // ones are counted. Example: {INTERNET, CAMERA, READ_SMS} becomes {"-",
                    // CAMERA, READ_SMS} with counter 2.
                    if (!isDangerousRight(permissions[i])) {
                        permissions[i] = noneRight;
                    } else {
                        counter++;
                    }
                }
                
                if (counter == 0) {
                    return new String[0];
                } else {
                    String[] dangerousPermissions = new String[counter];
                    //把权限设入数组
                    counter = 0;
                    // Second pass copies the unmarked entries in manifest order; for the example
                    // above the result is {CAMERA, READ_SMS}.
                    for (int i = 0; i < length; i++) {
                        if (!permissions[i].equals(noneRight)) {
                            dangerousPermissions[counter++] = permissions[i];
                        }
                    }
                    return dangerousPermissions;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the manifest requests no permissions or the package lookup fails.
        return new String[0];//默认返回空数组
    }
    
    /**
     * 判断是否真正需要动态获取的权限
     *
     * @param permission 权限名 如Manifest.permission.CAMERA
     * @return
     * @see #DANGEROUS_RIGHTS
     */
    public static boolean isDangerousRight(String permission) {
        int length = DANGEROUS_RIGHTS.length;
        for (int i = 0; i < length; i++) {
            if (permission.equalsIgnoreCase(DANGEROUS_RIGHTS[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    public String[] getLackPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        if (permissions != null) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                // Only permissions currently reported as denied are collected.
                if (ContextCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_DENIED) {
                    needRequestPermissionList.add(permissions[i]);
                }
            }
        }
        if (needRequestPermissionList.size() != 0) {
            String[] requestPermissions = new String[needRequestPermissionList.size()];
            needRequestPermissionList.toArray(requestPermissions);
            return requestPermissions;
        }
        // Returns null rather than an empty array when every permission is already granted.
        return null;
    }
    
    
    @Override
    public void finish() {
        super.finish();
        // The callback is cleared after every finish, so a stored callback serves one flow only.
        mPermissionCallBack = null;
    }
    
    @Override
    public void onBackPressed() {
        // Back counts as failure; super.onBackPressed then finishes, which clears the callback.
        if (mPermissionCallBack != null) {
            mPermissionCallBack.onFailed(null);
        }
        super.onBackPressed();
    }
}
