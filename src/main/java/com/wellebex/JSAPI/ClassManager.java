/*
 * Resolves a class by name, makes it with its public no-argument constructor and calls a public
 * method by name and parameter types through reflection. Each step logs and returns null when it
 * fails, and each takes a null from the step before, so a chain of the three yields null instead
 * of throwing.
 */
package com.wellebex.JSAPI;

import com.wellebex.hybrid.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * Finds, makes and calls the JS API classes by name; a class or method that is not there gives
 * null.
 */
public class ClassManager {

    private static final String TAG = "ClassManager";

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "no JS API class " + className);
            return null;
        }
    }

    public static Object newInstance(Class clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            LogUtils.e(TAG, "cannot make " + clazz.getName() + ": " + e);
            return null;
        }
    }

    public static Object invokeMethod(Object object, String methodName, Object[] args, Class[] types) {
        if (object == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, and types must match
            // the declared parameter types exactly.
            Method method = object.getClass().getMethod(methodName, types);
            // A void method also comes back as null, just like a failure.
            return method.invoke(object, args);
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, object.getClass().getName() + " has no " + methodName);
        } catch (ReflectiveOperationException e) {
            LogUtils.e(TAG, methodName + " failed: " + e.getCause());
        }
        return null;
    }
}
