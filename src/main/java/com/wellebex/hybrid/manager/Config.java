/*
 * Keeps framework settings in a private SharedPreferences file and fills it once from a raw
 * properties resource. The constructor calls load, which on first run writes a marker key and then
 * imports the resource through copyFile. copyFile converts known keys with processDocBase,
 * processAnim and processTimeout. Typed getters read those keys with fixed defaults. The generic
 * string accessors encrypt values with Encrypt3Des and a fixed key when writing and decrypt them
 * when reading.
 */
package com.wellebex.hybrid.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellebex.hybrid.utils.Encrypt3Des;
import com.wellebex.hybrid.utils.ResUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

public class Config {
    /**
     * Default for getWebTimeOut and the fallback when a configured timeout does not parse.
     */
    public static final int DEF_TIME_OUT_VALUE = 30000;
    public static final String HYBRID_SYSTEM_CONFIG_FILE = "hybrid-config";
    private static final String ENCRYPTKEY3 = "ENCRYPT_KEY_PLACEHOLDER";
    /**
     * www文档根目录
     */
    public final static String KEY_WWW_ROOT = "docBase";
    public final static String KEY_ANIM_IN = "animIn";
    public final static String KEY_ANIM_OUT = "animOut";
    public final static String KEY_THEME = "theme";
    public final static String KEY_WEB_TIME_OUT = "webTimeOut";
    public final static String KEY_WEB_ERROR_URL = "webErrorUrl";

    private final SharedPreferences mSharedPreferences;


    protected Config(Context ctx) {
        mSharedPreferences = ctx.getSharedPreferences(HYBRID_SYSTEM_CONFIG_FILE, Context.MODE_PRIVATE);

        load(ctx);
    }

    /**
     * 主题
     */
    public String getTheme() {
        return mSharedPreferences.getString(KEY_THEME, "");
    }

    /**
     * www本地文档目录
     */
    public String getDocBase() {
        String docBase = mSharedPreferences.getString(KEY_WWW_ROOT, "file:///android_asset/");
        if (!docBase.endsWith("/")) {
            docBase = docBase + "/";
        }
        return docBase;
    }

    /**
     * 页面进场动画
     */
    public int getAnimIn() {
        // A stored 0, written when the configured animation was blank, is returned rather than the
        // default; overridePendingTransition treats 0 as no animation.
        return mSharedPreferences.getInt(KEY_ANIM_IN, android.R.anim.slide_in_left);
    }

    /**
     * 页面出场动画
     */
    public int getAnimOut() {
        return mSharedPreferences.getInt(KEY_ANIM_OUT, android.R.anim.slide_out_right);
    }

    /**
     * Web请求超时时间
     */
    public int getWebTimeOut() {
        return mSharedPreferences.getInt(KEY_WEB_TIME_OUT, DEF_TIME_OUT_VALUE);
    }

    /**
     * Web请求出错URL
     */
    public String getWebErrorUrl() {
        return mSharedPreferences.getString(KEY_WEB_ERROR_URL, "");
    }

    /**
     * 读入raw资源中system配置文件
     *
     * @param context
     */
    private void copyFile(Context context) {
        int fileId;

        InputStream ins = null;
        try {
            // A resource id of 0 is taken to mean there is no "system" raw resource, and nothing
            // is imported.
            fileId = ResUtil.getResourceId(context, "system", "raw");

            if (fileId == 0)
                return;

            ins = context.getResources().openRawResource(fileId);
            Properties p = new Properties();
            p.load(ins);

            Set<String> keys = p.stringPropertyNames();

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            for (String key : keys) {
                // Known keys match case-insensitively and are stored under their canonical
                // spelling after conversion; any other key, including theme and webErrorUrl, is
                // stored as a plain string under the key as written, so getTheme and
                // getWebErrorUrl find it only when spelled exactly.
                if (KEY_WWW_ROOT.equalsIgnoreCase(key)) {
                    editor.putString(KEY_WWW_ROOT, processDocBase(p.getProperty(key)));
                } else if (KEY_ANIM_IN.equalsIgnoreCase(key)) {
                    editor.putInt(KEY_ANIM_IN, processAnim(context, p.getProperty(key)));
                } else if (KEY_ANIM_OUT.equalsIgnoreCase(key)) {
                    editor.putInt(KEY_ANIM_OUT, processAnim(context, p.getProperty(key)));
                } else if (KEY_WEB_TIME_OUT.equalsIgnoreCase(key)) {
                    editor.putInt(KEY_WEB_TIME_OUT, processTimeout(p.getProperty(key)));
                } else {
                    editor.putString(key, p.getProperty(key));
                }
            }
            // commit writes synchronously; an exception anywhere above skips it, so a failed
            // import stores nothing.
            editor.commit();
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Closing after the catch releases the stream on both the success and failure paths.
        if (ins != null) {
            try {
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对timeout的值解析
     *
     * @param value
     * @return 解析失败时返回默认超时时间
     */
    private int processTimeout(String value) {
        try {
            // Example: "15000" gives 15000, while "15s" or a missing value falls back to 30000.
            return Integer.parseInt(value);
        } catch (Exception ex) {

        }
        return DEF_TIME_OUT_VALUE;
    }

    /**
     * 进出场动画拿Id值
     *
     * @param context
     * @param value
     * @return 动画资源Id
     */
    private int processAnim(Context context, String value) {
        if (TextUtils.isEmpty(value))
            return 0;

        // Keeps only the text after the last dot, so "R.anim.fade_in" and "fade_in" both look up
        // the anim resource "fade_in".
        String[] ss = value.split("\\.");

        return ResUtil.getResourceId(context, ss[ss.length - 1], "anim");
    }

    /**
     * DocBase处理
     *
     * @param value
     * @return 以"/"结尾的文档目录
     */
    private String processDocBase(String value) {
        if (TextUtils.isEmpty(value)) {
            // A blank value falls back to the bundled asset root, and a trailing slash is added so
            // relative paths can be appended.
            value = "file:///android_asset/";
        }
        if (!value.endsWith("/")) {
            value += "/";
        }
        return value;
    }

    private void load(Context ctx) {
        // 首次运行时导入系统配置
        if (!mSharedPreferences.contains("hybrid_first_run")) {

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("hybrid_first_run", false);
            editor.commit();

            copyFile(ctx);
        }

    }

    /**
     * 判断该配置是否包含在系统配置文件中，包含返回true，否则返回false;
     *
     * @param key
     */
    public boolean containKey(String key) {
        if (TextUtils.isEmpty(key))
            return false;

        return mSharedPreferences.contains(key);
    }

    /**
     * 删除该配置项
     *
     * @param key
     */
    public void deleteConfig(String key) {

        // Blank or absent keys make this a no-op.
        if (!containKey(key)) {
            return;
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 读取配置串，取出时进行解密处理
     *
     * @param key
     */
    public String getStringConfig(String key) {
        if (TextUtils.isEmpty(key))
            return "";

        // A missing key gives "", which is still passed to decrypt; if decryption throws, the
        // stored text is returned unchanged.
        String s = mSharedPreferences.getString(key, "");
        try {
            s = Encrypt3Des.decrypt(s, ENCRYPTKEY3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 保存配置串，存入时进行加密处理
     *
     * @param key
     * @param value
     */
    public void setStringConfig(String key, String value) {
        if (TextUtils.isEmpty(key))
            return;

        try {
            // If encryption throws, nothing is written and the old value stays.
            value = Encrypt3Des.encrypt(value, ENCRYPTKEY3);

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取整型配置项
     *
     * @param key
     */
    public int getIntConfig(String key) {
        if (TextUtils.isEmpty(key))
            return 0;

        // SharedPreferences.getInt throws ClassCastException when the key holds a string, as keys
        // imported by copyFile other than the animation and timeout keys do.
        return mSharedPreferences.getInt(key, 0);
    }

    /**
     * 保存整型配置项
     *
     * @param key
     * @param value
     */
    public void setIntConfig(String key, int value) {
        if (TextUtils.isEmpty(key))
            return;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 读取布尔型配置项
     *
     * @param key
     */
    public boolean getBoolConfig(String key) {
        if (TextUtils.isEmpty(key))
            return false;

        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * 保存布尔型配置项
     *
     * @param key
     * @param value
     */
    public void setBoolConfig(String key, boolean value) {
        if (TextUtils.isEmpty(key))
            return;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
