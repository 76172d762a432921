package com.wellebex.hybrid.utils;

import android.text.TextUtils;

import com.wellebex.hybrid.manager.HybridApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

	public static final Pattern SCHEMA_PATTERN = Pattern.compile("^\\w+://",
			Pattern.CASE_INSENSITIVE);

	public static boolean equals(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return true;
		}

		if (str1 != null) {
			return str1.equals(str2);
		}
		return str2.equals(str1);
	}

	public static boolean isNullOrEmpty(String str) {
		return (str == null || "".equals(str));
	}

	public static String getAbsolutePath(String url) {
		if (url != null) {	
			while(url.startsWith("/")){
				url = url.substring(1);
			}

			if (!SCHEMA_PATTERN.matcher(url).find()) {
				url = HybridApplication.getInstance().getConfig().getDocBase() + url;
			}
		}
		return url;
	}
	
	public static JSONObject urlToJSON(String url) {
		
		if(TextUtils.isEmpty(url)){
			return null;
		}
		
		// URL解码
		String decodedUrl = null;
		try {
			decodedUrl = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(decodedUrl)) {
			url = decodedUrl;
		}

		String args; // query参数

		// 是否是合法模板，不是也返回null
		String scheme = "hsopenpage://";
		String queryToken = "?args=";
		// The check runs on the decoded text before trimming, so leading whitespace rejects the
		// link.
		if (!url.startsWith(scheme)) { // 必须使用“hsopenpage://”协议
			return null;
		}

		url = url.trim();
		int queryIndex = url.indexOf(queryToken);
		if (queryIndex == -1) { // url中普通不携带参数串
			if (url.length() == scheme.length()) { // url只包含scheme
				return null;
			} else {
				// Without ?args= the template runs to the end of the url; after the += below, the
				// index passes the length, so no args are read.
				queryIndex = url.length();
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("template", url.substring(scheme.length(), queryIndex));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		queryIndex += queryToken.length(); // 获取query-string起始index
		if (url.length() > queryIndex + 1) { // url-携带参数串
			args = url.substring(queryIndex);
			try {
				json.put("args", new JSONObject(args));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}
