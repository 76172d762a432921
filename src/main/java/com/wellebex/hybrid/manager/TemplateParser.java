/*
 * Reads a "template" XML resource into a map from template name to TemplateItem, storing each
 * page's init-param values in that item's bundle. Parsing runs once in the constructor. After
 * that, lookups only read the map, and addDefaultTemplate adds entries only for names the XML did
 * not define.
 */
package com.wellebex.hybrid.manager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.wellebex.hybrid.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class TemplateParser {

	public static final String TAG = TemplateParser.class.getName();

	/**
	 * Keyed by the page tag's name attribute, so a later page with the same name replaces the
	 * earlier one.
	 */
	private Map<String, TemplateItem> templates = new HashMap<String, TemplateItem>();

	public TemplateParser(Context context) {
		parse(context);
	}

	// only for return TemplateItem
	public TemplateItem getTemplate(String key) {
		return templates.get(key);
	}

	// 根据类名获取模版定义的key 用于标示跳转的页面
	public String getTemplateKeyName(String className) {
		// Matches when the stored class name contains className, so a short name can match several
		// entries. HashMap order then decides which key is returned, and null is returned when
		// none match.
		for (Map.Entry<String, TemplateItem> entry : templates.entrySet()) {
			if (entry.getValue().getClassname().contains(className))
				return entry.getKey();
		}
		return null;
	}

	// 获取所有模版
	public ArrayList<TemplateItem> getAllTemplates() {
		// Returns a new list, so callers can change it without touching the map.
		ArrayList<TemplateItem> res = new ArrayList<TemplateItem>();
		res.addAll(templates.values());
		return res;
	}

	private void parse(final Context ctx) {
		// A null Context leaves the map empty.
		if (ctx == null) {
			LogUtils.i(TAG, "There is no activity. Is this on the lock screen?");
			return;
		}
		int resId = 0;
		Resources packageResource = ctx.getResources();
		// Looks the resource up first under the package of the Context's class and then under the
		// app's package name. If neither is found, the map stays empty.
		resId = packageResource.getIdentifier("template", "xml", ctx.getClass().getPackage().getName());
		if (0 == resId) {
			resId = packageResource.getIdentifier("template", "xml", ctx.getPackageName());
			LogUtils.i(TAG, "template.xml missing. hybrid replace ...");
		}
		if (0 == resId) {
			LogUtils.d(TAG, "template.xml missing....");
			return;
		}

		XmlResourceParser xml = packageResource.getXml(resId);
		TemplateItem item = null;
		// Starts at -1 so that the first pass only advances to the first event.
		int eventType = -1;
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if (eventType == XmlResourceParser.START_TAG) {
				String tagname = xml.getName();
				if (tagname.equals("page")) {
					String name = xml.getAttributeValue(null, "name");
					String className = xml.getAttributeValue(null, "class");
					if (name == null || className == null) {
						// 跳过不完整的page定义，其init-param不归入上一个模版
						item = null;
						try {
							eventType = xml.next();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						continue;
					}
					// The init-param tags that follow attach to this item until the next page tag.
					item = new TemplateItem(name, className);
					templates.put(name, item);
				} else if (tagname.equals("init-param")) {
					String paramName = xml.getAttributeValue(null, "name");
					String paramValue = xml.getAttributeValue(null, "value");
					// Params that appear before any valid page, or after an incomplete one, are
					// dropped.
					if (item != null)
						item.getBundle().putString(checkParamName(paramName), paramValue);
				}
			}
			try {
				eventType = xml.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		xml.close();
	}

	public void addDefaultTemplate(String key, String className) {
		// Never overrides a template already parsed from the XML.
		if (!templates.containsKey(key)) {
			TemplateItem item = new TemplateItem(key, className);
			templates.put(key, item);
		}
	}

	/**
	 * Maps only "header" and "footer" to fixed bundle keys. Any other name, including null, passes
	 * through unchanged.
	 */
	private String checkParamName(String name) {
		if ("header".equals(name)) {
			return "hl_key_header";
		} else if ("footer".equals(name)) {
			return "hl_key_footer";
		} else {
			return name;
		}
	}

}
