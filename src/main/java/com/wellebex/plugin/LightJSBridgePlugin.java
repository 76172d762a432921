/*
 * Routes each Cordova call from JavaScript to a Java API class chosen by the action's prefix,
 * which ClassManager loads and instantiates by reflection. Every call creates a fresh instance and
 * gives it a callback bound to this call's callback id and the web view. It then invokes the
 * method named by the text after the action's last dot, passing the first argument as a
 * JSONObject. Results reach JavaScript only through that callback, not through the return value.
 */
package com.wellebex.plugin;

import android.text.TextUtils;

import com.wellebex.JSAPI.ClassManager;
import com.wellebex.JSAPI.IPluginCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightJSBridgePlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        String className = null;
        // Order matters: the two specific native actions must be tested before the general
        // "native." prefix, or they would go to NativeJSAPI.
        if (action.startsWith("native.showDialog")) {
            className = "com.wellebex.dialoggmu.JSAPI.LightJSAPI";
        } else if (action.startsWith("qrcode.")) {
            className = "com.wellebex.scanninggmu.JSAPI.LightJSAPI";
        } else if (action.startsWith("quote.")) {
            className = "com.wellebex.quotationbase.JSAPI.LightJSAPI";
        } else if (action.equals("native.chooseImage")) {
            className = "com.wellebex.imageacquisition.JSAPI.LightJSAPI";
        } else if (action.startsWith("native.")) {
            className = "com.wellebex.frameworkgmu.JSAPI.NativeJSAPI";
        } else if (action.startsWith("media.audio.")) {
            className = "com.wellebex.plugin.MediaJSAPI";
        } else if (action.startsWith("msbanksct.")) {
            className = "com.wellebex.supportsct.LightJSAPI";
        } else if (action.startsWith("social.")) {
            className = "com.wellebex.sharegmu.JSAPI.LightJSAPI";
        } else if (action.startsWith("head.")) {
            className = "com.wellebex.webgmu.JSAPI.HeadJSAPI";
        } else if (action.startsWith("system.")) {
            className = "com.wellebex.plugin.SystemJSAPI";
        } else if (action.startsWith("trade.")) {
            className = "com.wellebex.paygmu.JSAPI.PayJSAPI";
        } else if (action.startsWith("push.")) {
            className = "com.wellebex.pushgmu.JSAPI.PushJSAPI";
        } else if (action.startsWith("user")) {
            className = "com.wellebex.logingmu.JSAPI.LightJSAPI";
        } else if (action.startsWith("face.")) {
            className = "com.wellebex.view.JSAPI.LightJSAPI";
        } else if (action.startsWith("analytics.")) {
            className = "com.wellebex.analytics.JSAPI.LightJSAPI";
        } else if (action.startsWith("mystock.")) {
            className = "com.wellebex.mystockgmu.JSAPI.LightJSAPI";
        } else if (action.startsWith("safekeyboard.")) {
            className = "com.wellebex.safekeyboardgmu.JSAPI.LightJSAPI";
        } else if (action.startsWith("chat.")) {
            className = "com.wellebex.chatgmu.JSAPI.LightJSAPI";
        } else {
            // The fallback builds the class name from the text before the first dot, so
            // "foo.bar.baz" gives com.wellebex.foo.JSAPI.LightJSAPI; an action with no dot leaves
            // className null.
            int index = action.indexOf('.');
            if (index != -1) {
                StringBuilder builder = new StringBuilder();
                builder.append("com.wellebex.");
                builder.append(action.substring(0, index));
                builder.append(".JSAPI.LightJSAPI");

                className = builder.toString();
            }
        }

        if (className != null) {
            Class clazz = ClassManager.loadClass(className);
            Object object = ClassManager.newInstance(clazz);

            // set plugin callback
            LightJSPluginCallback pluginCallback = new LightJSPluginCallback(
                    callbackContext.getCallbackId(), webView);
            ClassManager.invokeMethod(object, "setPluginCallback",
                    new Object[]{pluginCallback},
                    new Class[]{IPluginCallback.class}
            );

            // Stays null when args is empty or its first element is not a JSON object, so the
            // target method must accept a null parameter.
            JSONObject jsonObject = null;
            try {
                jsonObject = args.getJSONObject(0);
            } catch (JSONException e) {
                // do nothing
            }

            // get JSAPI class method name
            StringBuilder methodNameBuilder = new StringBuilder();
            // lastIndexOf gives -1 when there is no dot, so the whole action becomes the method
            // name; "media.audio.startRecord" gives "startRecord".
            methodNameBuilder.append(action.substring(action.lastIndexOf(".") + 1));

            ClassManager.invokeMethod(object, methodNameBuilder.toString(),
                    new Object[]{jsonObject},
                    new Class[]{JSONObject.class});
        }

        // True means only that a class name was found, not that the reflective call succeeded;
        // false makes Cordova report the action as unknown.
        return className != null;
    }
}
