/*
 * Decodes a form-style query string such as a=1&b=x+y into a map from each key to all of its
 * values, in the order they arrive. The String overload encodes the text to UTF-8 and passes the
 * bytes to the byte overload. That overload decodes in place, stores each finished pair through
 * putMapEntry, and uses convertHexDigit for the two digits after a percent sign.
 */
package com.wellebex.hybrid.utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 解析Url中的参数的Query-string
 *
 */
public class QueryString {

	/**
	 * 解析url中的参数存入到Map中
	 * 
	 * @param map
	 *            存放参数 的Map
	 * @param url
	 *            问号后面的参数串
	 */
	public static void parseParameters(Map<String, String[]> map, String url) {
		// Null or empty input leaves the map untouched.
		if (url != null && url.length() > 0) {
			try {
				parseParameters(map, url.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
	}

	/**
	 * 解析url中的参数存入到Map中
	 * 
	 * @param map
	 *            存放参数 的Map
	 * @param data
	 *            问号后面的参数串（会被原地解码改写）
	 * @throws UnsupportedEncodingException
	 */
	public static void parseParameters(Map<String, String[]> map, byte[] data)
			throws UnsupportedEncodingException {
		if (data != null && data.length > 0) {
			// ix reads and ox writes in the same array; ox never passes ix, so decoded bytes only
			// overwrite bytes already read.
			int ix = 0;
			int ox = 0;
			String key = null;
			String value = null;
			while (ix < data.length) {
				byte c = data[ix++];
				switch ((char) c) {
				case '&':
					value = new String(data, 0, ox, "UTF-8");
					// A segment with no '=' has no key and is dropped, e.g. flag in flag&x=1.
					if (key != null) {
						putMapEntry(map, key, value);
						key = null;
					}
					ox = 0;
					break;
				case '=':
					if (key == null) {
						key = new String(data, 0, ox, "UTF-8");
						ox = 0;
					} else {
						data[ox++] = c;
					}
					break;
				case '+':
					data[ox++] = (byte) ' ';
					break;
				case '%':
					try {
						// %4A gives (4 << 4) + 10 = 74.
						byte decoded = (byte) ((convertHexDigit(data[ix++]) << 4) + convertHexDigit(data[ix++]));
						data[ox++] = decoded;

					} catch (Exception e) {
					}
					break;
				default:
					data[ox++] = c;
				}
			}

			// Flushes the last pair, which has no trailing '&'; a=1&b=x+y&a=%41 ends as a=[1, A],
			// b=[x y].
			if (key != null) {
				value = new String(data, 0, ox, "UTF-8");
				putMapEntry(map, key, value);
			}
		}
	}

	public static byte convertHexDigit(byte b) {
		if ((b >= '0') && (b <= '9'))
			return (byte) (b - '0');
		if ((b >= 'a') && (b <= 'f'))
			return (byte) (b - 'a' + 10);
		if ((b >= 'A') && (b <= 'F'))
			return (byte) (b - 'A' + 10);
		throw new IllegalArgumentException(Character.valueOf((char) b)
				+ " is not a hex number");
	}

	private static void putMapEntry(Map<String, String[]> map, String name,
			String value) {
		String[] newValues = null;
		String[] oldValues = map.get(name);
		if (oldValues == null) {
			newValues = new String[1];
			newValues[0] = value;
		} else {
			newValues = new String[oldValues.length + 1];
			System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
			newValues[oldValues.length] = value;
		}
		map.put(name, newValues);
	}
}
