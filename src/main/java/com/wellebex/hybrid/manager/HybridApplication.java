/*
 * Holds the framework's shared services, template-based page navigation and settings helpers
 * behind a static singleton. The constructor builds a TemplateParser, PageManager, Config and
 * AssetsManager from the application context. initHybridFramework stores a HybridCore in the
 * static field that getInstance reads. openPage turns a template name into an Activity or Fragment
 * class, merges bundles into an Intent, starts it and then applies transition animations. Other
 * methods delegate to Config, PageManager, DataCache or Encrypt3Des, and a static map holds
 * in-memory settings for the life of the process.
 */
package com.wellebex.hybrid.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.utils.DataCache;
import com.wellebex.hybrid.utils.Encrypt3Des;
import com.wellebex.hybrid.utils.LogUtils;
import com.wellebex.hybrid.utils.ResUtil;
import com.wellebex.hybrid.widget.TabBarGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * HybridFramework框架的主类
 * 与Application的生命周期一致，通过SingletonManagerApplication管理
 */
@Deprecated
public class HybridApplication {
    public static final Pattern SCHEMA_PATTERN = Pattern.compile("^\\w+://", Pattern.CASE_INSENSITIVE);
    private final static String TAG = HybridApplication.class.getName();
    private static HybridApplication instance = null;
    /**
     * Static, so every instance shares these values; nothing writes them to storage.
     */
    private static Map<String, String> mMemoryConfig = new HashMap<>();
    private Context mContext = null;
    private TemplateParser templateParser;
    private PageManager mPageManager;
    private Config mConfig;
    private AssetsManager mAssetsManager;

    protected HybridApplication(Context ctx) {
        // The application context is kept so the long-lived singleton does not hold an Activity.
        mContext = ctx.getApplicationContext();
        templateParser = new TemplateParser(mContext);
        mPageManager = new PageManager();
        mConfig = new Config(mContext);
        mAssetsManager = new AssetsManager(mContext);
    }

    @Deprecated
    public static void initHybridFramework(Context context) {
        // This nested InstantiationException is a RuntimeException, not the checked java.lang one,
        // so no throws clause is needed.
        if (instance != null)
            throw new InstantiationException("Error: HybridApplication perhaps has already be instanced, it can't be instanced again!");

        // The object is a HybridCore but is stored only in this class's field, so
        // HybridCore.getInstance still throws unless HybridCore.initHybridFramework is called.
        instance = new HybridCore(context);

        if (instance == null)
            throw new NullPointerException("Error: HybridApplication can't be instanced, perhaps system resource is not enough!");

        if (context instanceof SingletonManagerApplication) {
            ((SingletonManagerApplication) context).addSingleton(instance);
        }
    }

    public static HybridApplication getInstance() {
        // Falls back to the HybridCore singleton when only HybridCore.initHybridFramework was
        // used; HybridCore.getInstance throws NullPointerException itself when neither was
        // initialized.
        if (instance == null) {
            if (HybridCore.getInstance() == null) {
                throw new NullPointerException("Error: HybridApplication is null, perhaps it be released because GC!");
            }

            return HybridCore.getInstance();
        }
        return instance;
    }

    @Deprecated
    public static HybridApplication getInstance(Context context) {
        // The context is ignored and only this class's field is checked, so this throws when
        // initialization went through HybridCore alone.
        if (instance == null) {
            throw new NullPointerException("Error: HybridApplication is null, perhaps it be released because GC!");
        }

        return instance;
    }

    public static void release(Context context) {
    }

    public Context getContext() {
        return mContext;
    }

    public Config getConfig() {
        return mConfig;
    }

    public AssetsManager getAssetsManager() {
        return mAssetsManager;
    }

    public TemplateParser getTemplateParser() {
        // Recreated on demand, so this getter never returns null.
        if (templateParser == null) {
            LogUtils.d(TAG,"Error: templateParser is null, perhaps it be released because GC!");
            templateParser = new TemplateParser(mContext);
        }
        return templateParser;
    }

    public PageManager getPageManager() {
        if (mPageManager == null)
            mPageManager = new PageManager();

        return mPageManager;
    }

    public void openPage(String templateName, JSONObject arguments) {
        openPage(templateName, arguments, null);
    }
    public void openPage(String templateName, JSONObject arguments, Bundle options) {
        // Uses the singleton's page manager; without a current Activity nothing is opened.
        Activity context = getInstance().getPageManager().getCurrentActivity();
        if (context == null) {
            Log.e(TAG, "Current activity is null!");
            return;
        }

        TemplateItem template = getInstance().getTemplateParser().getTemplate(templateName);
        if (template == null) {
            Log.i(TAG, "undefined template '" + templateName + "'");
            return;
        }
        Intent intent = new Intent();
        //一般情况下,页面之间通信的数据通过bundle完成,所以不用传参可以像下面这样无参调用
        if (null == options) {
            options = new Bundle();
        }
        try {
            Class<?> activityClazz = Class.forName(template.getClassname());
            if (activityClazz == null) {
                Log.i(TAG, "undefined template '" + templateName + "'");
                return;
            }
            // A Fragment class is not started itself: the "fragment_wrapper" template's Activity
            // is launched and gets the Fragment's class name under "bundle_key_fragment_class".
            if (Fragment.class.isAssignableFrom(activityClazz)) {
                // Fragment页面通过fragment_wrapper模板对应的Activity承载
                TemplateItem item = getInstance().getTemplateParser().getTemplate("fragment_wrapper");
                if (item == null) {
                    Log.e(TAG, "fragment_wrapper activity is not defined in template.xml!");
                    Log.e(TAG, String.format("can't open template %s class is %s!",templateName,template.getClassname()));
                    return;
                }

                Class<?> clazz = Class.forName(item.getClassname());
                options.putString("bundle_key_fragment_class", template.getClassname());
                intent.setClass(context, clazz);
                options.putAll(item.getBundle());

            } else {
                intent.setClass(context, activityClazz);
            }
            // Bundles merge in this order: caller options, wrapper bundle, template bundle, then
            // template name and arguments; later puts overwrite earlier ones, so a caller's
            // "hl_key_anim_in" is replaced when the template bundle defines it.
            options.putAll(template.getBundle());

        } catch (ClassNotFoundException e) {
            // An unknown class name is logged and the page is not opened.
            LogUtils.d(TAG,"ClassNotFoundException: %s",templateName +"::"+ template.getClassname());
            return;
        }

        options.putString("hl_key_template_name", templateName);
        if (arguments != null) {
            // Arguments travel as JSON text, not as the JSONObject.
            options.putSerializable("hl_key_argument", arguments.toString());
        }
        intent.putExtras(options);
        // A "hl_key_request_code" entry chooses startActivityForResult with that code.
        if (options.containsKey("hl_key_request_code") && context != null) {
            context.startActivityForResult(intent, options.getInt("hl_key_request_code", 0));
        } else {
            context.startActivity(intent);
        }

        // overridePendingTransition only affects this transition when called right after the start
        // call, which is why it runs here.
        setCustomAnimations(context, options);

    }
    public final void setCustomAnimations(Activity activity, Bundle anims) {
        if (activity == null) {
            return;
        }

        int enter = getInstance().getConfig().getAnimIn();
        int exit = getInstance().getConfig().getAnimOut();
        // Per-call values under "hl_key_anim_in" and "hl_key_anim_out" win over Config's defaults,
        // which apply when the bundle is null or lacks the key.
        activity.overridePendingTransition(anims != null && anims.containsKey("hl_key_anim_in") ? anims.getInt("hl_key_anim_in", enter) : enter,
                anims != null && anims.containsKey("hl_key_anim_out") ? anims.getInt("hl_key_anim_out", exit) : exit);
    }
    /**
     * 返回
     */
    public void back() {
        PageManager pageManager = getInstance().getPageManager();
        if (pageManager != null) {
            pageManager.back();
        }
    }

    /**
     * 返回到指定页面
     *
     * @param templateName 模板名
     */
    public void back(String templateName) {
        PageManager pageManager = getInstance().getPageManager();
        if (pageManager != null) {
            pageManager.back(templateName);
        }
    }

    /**
     * 获取文件完整路径
     *
     * @param path 文件路径
     * @return 完整路径
     */
    public String getAbsolutePath(String path) {
        if (path != null) {
            // 去掉路径开头的路径分隔符
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            //不是schame头的(file:// http:// rtsp:// ..),拼接路径
            if (!SCHEMA_PATTERN.matcher(path).find()) {
                path = getConfig().getDocBase() + path;
            }
        }
        return path;
    }

    /**
     * 设置 ScretKey1 加密
     *
     * @param key1
     */
    public void setEncryptKey1(String key1) {
        // The key is a static field on Encrypt3Des, so it applies process-wide, not just to this
        // instance.
        Encrypt3Des.sEncryptKey1 = key1;
    }

    /**
     * 设置 ScretKey2 解密
     *
     * @param key2
     */
    public void setEncryptKey2(String key2) {
        Encrypt3Des.sEncryptKey2 = key2;
    }

    /**
     * 读取需要解密的值，返回值为原始值
     *
     * @param key     需要解密的配置的KEY
     * @param decrypt 解密使用的密钥
     * @return 解密后的值
     * @throws Exception
     */
    public String getEncryptValue(String key, String decrypt) throws Exception {

        // The value is decrypted twice: getStringConfig removes Config's own layer, then the
        // supplied key removes the layer saveEncryptValue added.
        if (!getInstance().getConfig().containKey(key)) {
            return "";
        }
        //读取配置信息并解密返回
        return Encrypt3Des.decrypt(mConfig.getStringConfig(key), decrypt);
    }

    /**
     * 保存需要加密的值
     *
     * @param key     需要加密的配置的KEY
     * @param value   原始值
     * @param encrypt 加密使用的密钥
     * @return 返回加密后的值
     * @throws Exception
     */
    public String saveEncryptValue(String key, String value, String encrypt) throws Exception {
        // Encrypts with the caller's key, then setStringConfig adds Config's layer before storing;
        // the return value is the single-layer text, not what is stored.
        String e = Encrypt3Des.encrypt(value, encrypt);
        mConfig.setStringConfig(key, e);
        return e;
    }

    /**
     * 读取APP中存放的相应的数据对象
     *
     * @param keyPath 对象标识
     * @return 返回相应的数据对象
     */
    public Object readAppDataForKey(String keyPath) {
        return DataCache.readAppDataForKey(keyPath);
    }

    /**
     * 保存数据对象
     *
     * @param dataObject 需要保存的数据对象
     * @param keyPath    数据对象的标记
     */
    public void writeAppDataForKey(String keyPath, Object dataObject) {
        DataCache.writeAppDataForKey(keyPath, dataObject);
    }

    /**
     * 读取数据集中数据对象
     *
     * @param setName 数据集的名称
     * @param keyPath 数据对象的标记
     * @return 返回相应的数据对象
     */
    public Object readDataSet(String setName, String keyPath) {
        return DataCache.readDataSetWithSet(setName, keyPath);
    }

    /**
     * 保存相应的数据对象至数据集
     *
     * @param setName    数据集的名称
     * @param keyPath    数据集中数据对象的标记
     * @param dataObject 需要保存的数据对象
     */
    public void writeDataSet(String setName, String keyPath, Object dataObject) {
        DataCache.writeDataSet(setName, keyPath, dataObject);
    }

    /**
     * 删除数据集中的所有数据
     *
     * @param setName 数据集的名称
     */
    public void removeDataSet(String setName) {

        DataCache.removeDataSet(setName);
    }

    /**
     * 从配置文件中读取相应的配置内容
     *
     * @param keyPath 配置项的标记
     * @return 相应的配置项内容
     */
    public String readConfig(String keyPath) {

        // Decrypted with Config's fixed key, matching the encryption writeConfig applies.
        return mConfig.getStringConfig(keyPath);
    }

    /**
     * 将配置内容保存至相应的配置文件中
     *
     * @param keyPath    数据对象的标记
     * @param dataObject 需要保存的数据对象
     */
    public void writeConfig(String keyPath, String dataObject) {
        mConfig.setStringConfig(keyPath, dataObject);
    }

    /**
     * 删除配置项
     *
     * @param keyPath 配置项的标记
     */
    public void deleteConfig(String keyPath) {
        mConfig.deleteConfig(keyPath);
    }

    /**
     * 从内存配置中读取相应的配置内容
     *
     * @param keyPath 配置项的标记
     * @return 相应的配置项内容
     */
    public String readMemoryConfig(String keyPath) {

        // Returns null for an unknown key, as HashMap.get does.
        return mMemoryConfig.get(keyPath);
    }

    /**
     * 将配置内容保存至内存配置中
     *
     * @param keyPath    数据对象的标记
     * @param dataObject 需要保存的数据对象
     */
    public void writeMemoryConfig(String keyPath, String dataObject) {
        mMemoryConfig.put(keyPath, dataObject);
    }

    /**
     * 删除内存配置中的配置项
     *
     * @param keyPath 需要删除的配置项
     */
    public void deleteMemoryConfig(String keyPath) {
        mMemoryConfig.remove(keyPath);
    }

    /**
     * 切换到Tab页面
     *
     * @param tabIndex index TAB索引号(从0开始)
     */
    public void switchToTab(int tabIndex) {

        // Without a current Activity the overload below does nothing.
        switchToTab(getInstance().getPageManager().getCurrentActivity(), tabIndex);
    }

    /**
     * Selects the tab at tabIndex of the activity's hybrid tab bar (id hl_hybrid_tab_host).
     */
    public void switchToTab(Activity activity, int tabIndex) {
        View tabHost = activity == null ? null : activity.findViewById(ResUtil.getID(activity, "hl_hybrid_tab_host"));
        // Indices outside 0 to childCount minus 1 are ignored, so with three tabs, 3 or -1 changes
        // nothing; a missing view or one that is not a TabBarGroup is ignored too.
        if (tabHost instanceof TabBarGroup && tabIndex > -1 && tabIndex < ((TabBarGroup) tabHost).getChildCount()) {
            ((TabBarGroup) tabHost).setChecked(tabIndex);
        }
    }

    /**
     * 清除所有页面
     */
    public void clearAllPages() {
        PageManager pageManager = getInstance().getPageManager();
        if (pageManager != null) {
            pageManager.clearAllPages();
        }
    }


    /**
     * Unchecked; carries a message and no cause.
     */
    public static class InstantiationException extends RuntimeException {
        public InstantiationException(String name) {
            super(name, null);
        }
    }
}
