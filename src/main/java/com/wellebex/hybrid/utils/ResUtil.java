/*
 * Looks up Android resource ids by name and hands out generated view ids. getResourceId tries the
 * package of the context's class first and then the application package; getDrawable and getID
 * build on it. creatID draws from a per-type counter in resSeed, read and bumped under a class
 * lock so concurrent calls do not interleave.
 */
package com.wellebex.hybrid.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于生成控件ID
 *
 */
public class ResUtil {
	private static Map<ResType, Short> resSeed = new HashMap<ResType, Short>();

	/**
	 * 获取资源ID
	 * 
	 * @param context
	 *            上下文
	 * @param resName
	 *            资源名称
	 * @param resType
	 *            资源类型
	 * @return 资源ID，如果通过Android系统的API获取不到id，则返回0
	 */
	public static int getResourceId(Context context, String resName,
			String resType) {
		if (null == context) {
			return 0;
		}
		if (TextUtils.isEmpty(resName) || TextUtils.isEmpty(resType)) {
			return 0;
		}
		Resources resource = context.getResources();
		int id = resource.getIdentifier(resName, resType, context.getClass()
				.getPackage().getName());
		// Falls back to the application package when the class's package yields nothing; 0 means
		// neither has the resource.
		if (id == 0) {
			id = resource.getIdentifier(resName, resType,
					context.getPackageName());
		}
		return id;
	}

	/**
	 * The drawable named resName, or null when there is none.
	 */
	public static Drawable getDrawable(Context context, String resName) {
		int id = getResourceId(context, resName, "drawable");
		return id == 0 ? null : context.getResources().getDrawable(id);
	}

	/**
	 * 获取自己控件的ID
	 * 
	 * @param context
	 *            上下文
	 * @param resName
	 *            资源名称
	 * @return ID
	 */
	public static int getID(Context context, String resName) {
		return getResourceId(context, resName, ResType.ID.getType());
	}

	/**
	 * 创建控件的ID
	 * 
	 * @return int 控件的ID
	 */
	public static int creatID() {
		return generateRes(ResType.ID);
	}

	private static synchronized int generateRes(ResType resType) {
		// HYBRID only tags the high byte, so it gets no counter of its own.
		if (null == resType || ResType.HYBRID == resType) {
			return 0;
		}
		// 简单实现：序号自增
		Short seed = resSeed.get(resType);
		if (null == seed) {
			seed = 0x0;
		} else {
			seed = (short) (seed + 1);
		}

		resSeed.put(resType, seed);

		// Packs HYBRID into bits 24-31, the type into bits 16-23 and the counter below: the first
		// two ID calls give 0x02010000 and then 0x02010001.
		return (ResType.HYBRID.getValue() << 24) | (resType.getValue() << 16)
				| seed;
	}

	/**
	 * 资源类型
	 * 
	 */
	public enum ResType {
		ID(0x01, "id"), 
		HYBRID(0x02, "");

		private int value;
		private String type;

		private static Map<String, ResType> instances = null;

		ResType(int code, String type) {
			this.value = code;
			this.type = type;
		}

		public int getValue() {
			return value;
		}

		public String getType() {
			return type;
		}
	}
}
