/*
 * Holds ARGB color constants and picks a rise, fall or stable color for numeric changes.
 * getChangeColor compares value with other and, on first use, caches the "standard" JSON block
 * from GmuManager's color config; riseColor, fallColor and stableColor named there replace
 * COLOR_RISE, COLOR_FALL and COLOR_STABLE. Any failure, from a missing config to an unparsable
 * color string, falls back to the same choice made with the built-in constants.
 * getChangeColorByText and getSumChangeColor use only the built-in constants, judging the sign of
 * a parsed number or of total buy minus total sell volume.
 */
package com.wellebex.gmubase.utils;

import android.graphics.Color;

import com.wellebex.gmubase.manager.GmuManager;

import org.json.JSONObject;

public class ColorUtils {

    public static final int COLOR_BLACK_0 = 0xff000000;         // 黑色背景

    public static final int COLOR_DARK_GREY = 0xff373737;

    public static final int COLOR_BLACK_1 = 0xff000000;         // 深黑色背景
    public static final int COLOR_BLACK_2 = 0xff000000;         // 浅黑色背景

    /**
     * This and several colors below are non-final statics, so any code can reassign them at
     * runtime and change what later readers get.
     */
    public static int COLOR_BLUE_1 = 0xff69889E;

    public static int COLOR_BLUE_2 = 0xff00BBFF;

    public static int COLOR_BLUE_3 = 0xff50B2E5;

    /**
     * 半透明蓝色阴影
     */
    public static int COLOR_SHADOW = 0x1150B2E5;

    /**
     * 半透明白色
     */
    public static int COLOR_SHADOW_2 = 0xDDFFFFFF;

    /**
     * 橘色
     */
    public static int COLOR_ORANGE = 0xffFFBB22;

    public static int COLOR_DARK_RED = 0xffC20A0B;

    public static int COLOR_GREEN_DARK = 0xff097C25;

    public static int COLOR_BLACK = 0xff000000;

    /**
     * COLOR_RISE, COLOR_FALL and COLOR_STABLE are the fallbacks getChangeColor uses when the
     * config lacks the matching key or cannot be read, and the only colors getChangeColorByText
     * and getSumChangeColor return.
     */
    public static final int COLOR_RISE = 0xffd61100;            // 红颜色
    public static final int COLOR_FALL = 0xff2d8133;            // 绿颜色
    public static final int COLOR_LIGHT_BLUE = 0xff97d9fc;
    public static final int COLOR_STABLE = 0xffa3a3a3;          // 盘颜色
    public static final int COLOR_LIGHT_ORANGE = 0xffff8f2d;
    public static final int COLOR_BLACK_3 = 0xff000000;         // 浅黑色背景
    public static final int COLOR_WHITE = 0xffffffff;           // 白颜色
    public static final int COLOR_DEEP_BLUE = 0xff0042ff;
    public static final int COLOR_DARK_ORANGE = 0xffff6c00;

    public static int COLOR_NAVY = 0xff132155;

    public static int COLOR_BLUE_4 = 0xff1F518A;

    public static int COLOR_GRAY_DARK = 0xff494949;

    public static int COLOR_GRAY_SOFT = 0xffa4a4a4;

    public static int COLOR_BLUE_5 = 0xff008AFF;

    public static int COLOR_ORANGE_2 = 0xffFFBB22;

    /**
     * 涨跌颜色
     */
    public static int[] GRADIENT_RISE_FALL = new int[]{0xfff00000, 0xff2d8133};

    /**
     * 半透明黑色遮罩
     */
    public static int COLOR_MASK = 0xbb000000;

    public static int COLOR_GRAY_LIGHT = 0xff91A5C6;

    public static int COLOR_BLUE_6 = 0xff1F518A;

    public static int COLOR_NAVY_2 = 0xff132155;

    /**
     * 三色渐变
     */
    public static final int[] GRADIENT_TRI_1 = {0xFFFFBB22, 0xFF32CD32, 0xFF008AFF};

    /**
     * Shares its first two stops with GRADIENT_TRI_1 and differs only in the last.
     */
    public static final int[] GRADIENT_TRI_2 = {0xFFFFBB22, 0xFF32CD32, 0xFF0000FF};

    /**
     * Set on the first successful lookup and never refreshed, so later config changes are not
     * seen; while the lookup throws it stays null and is retried on every call.
     */
    private static JSONObject standardConfig = null;

    /**
     * 获取颜色
     */
    public static int getChangeColor(float value, float other) {
        // A zero value gives the stable color even when other differs; otherwise
        // Double.compare(value, other) picks rise above, stable when equal and fall below, e.g.
        // value 1.5 with other 1.2 gives rise and value 0 with other 3 gives stable; a NaN value
        // compares above everything and so gives rise.
        try {
            if (standardConfig == null) {
                standardConfig = GmuManager.getInstance().getGmuConfig().getColorConfig().getJSONObject("standard");
            }
            if (standardConfig != null) {
                if (value == 0) {
                    if (standardConfig.has("stableColor")) {
                        // Color.parseColor throws IllegalArgumentException for a string it does
                        // not recognise; the empty catch then sends control to the constant-based
                        // choice below.
                        return Color.parseColor(standardConfig.getString("stableColor"));
                    } else {
                        return COLOR_STABLE;
                    }
                } else {
                    int ret = Double.compare(value, other);
                    if (ret > 0) {
                        if (standardConfig.has("riseColor")) {
                            return Color.parseColor(standardConfig.getString("riseColor"));
                        } else {
                            return COLOR_RISE;
                        }
                    } else if (ret == 0) {
                        if (standardConfig.has("stableColor")) {
                            return Color.parseColor(standardConfig.getString("stableColor"));
                        } else {
                            return COLOR_STABLE;
                        }
                    } else {
                        if (standardConfig.has("fallColor")) {
                            return Color.parseColor(standardConfig.getString("fallColor"));
                        } else {
                            return COLOR_FALL;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Mirrors the configured branch with the built-in constants; reached when the config
        // cannot be loaded, lacks the "standard" block, or a configured color fails to parse.
        if (value == 0) {
            return COLOR_STABLE;
        } else {
            int ret = Double.compare(value, other);
            if (ret > 0) {
                return COLOR_RISE;
            } else if (ret == 0) {
                return COLOR_STABLE;
            } else {
                return COLOR_FALL;
            }
        }
    }

    /**
     * 获取颜色
     */
    public static int getChangeColor(double value, double other) {
        // Same rules as the float overload and the same standardConfig cache, so a change to
        // either overload's color logic has to be made in both.
        try {
            if (standardConfig == null) {
                standardConfig = GmuManager.getInstance().getGmuConfig().getColorConfig().getJSONObject("standard");
            }
            if (standardConfig != null) {
                if (value == 0) {
                    if (standardConfig.has("stableColor")) {
                        return Color.parseColor(standardConfig.getString("stableColor"));
                    } else {
                        return COLOR_STABLE;
                    }
                } else {
                    int ret = Double.compare(value, other);
                    if (ret > 0) {
                        if (standardConfig.has("riseColor")) {
                            return Color.parseColor(standardConfig.getString("riseColor"));
                        } else {
                            return COLOR_RISE;
                        }
                    } else if (ret == 0) {
                        if (standardConfig.has("stableColor")) {
                            return Color.parseColor(standardConfig.getString("stableColor"));
                        } else {
                            return COLOR_STABLE;
                        }
                    } else {
                        if (standardConfig.has("fallColor")) {
                            return Color.parseColor(standardConfig.getString("fallColor"));
                        } else {
                            return COLOR_FALL;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        if (value == 0) {
            return COLOR_STABLE;
        } else {
            int ret = Double.compare(value, other);
            if (ret > 0) {
                return COLOR_RISE;
            } else if (ret == 0) {
                return COLOR_STABLE;
            } else {
                return COLOR_FALL;
            }
        }
    }

    /**
     * 根据字符串获取颜色
     */
    public static int getChangeColorByText(String text) {
        // Strips one trailing "%" and parses the rest; null or unparsable text leaves va at 0 and
        // gives COLOR_STABLE, e.g. "+2.3%" gives 2.3 and COLOR_RISE, "-0.5" gives COLOR_FALL and
        // "--" gives COLOR_STABLE.
        float va = 0;
        if (text != null) {
            if (text.endsWith("%")) {
                text = text.substring(0, text.length() - 1);
            }
            try {
                va = Float.parseFloat(text);
            } catch (Exception e) {
            }
        }
        if (va == 0) {
            return COLOR_STABLE;
        } else if (va > 0) {
            return COLOR_RISE;
        } else {
            return COLOR_FALL;
        }
    }

    /**
     * 根据5档盘口买卖量判断颜色
     */
    public static int getSumChangeColor(int buy1, int buy2, int buy3, int buy4, int buy5, int sell1, int sell2, int sell3, int sell4, int sell5) {
        // The sign of total buy volume minus total sell volume picks the color, e.g. buys
        // totalling 300 and sells totalling 450 give -150 and COLOR_FALL; the sums are int
        // arithmetic, so very large volumes wrap around and can flip the sign.
        int sum = (buy1 + buy2 + buy3 + buy4 + buy5) - (sell1 + sell2 + sell3 + sell4 + sell5);
        if (sum == 0) {
            return COLOR_STABLE;
        } else if (sum > 0) {
            return COLOR_RISE;
        } else {
            return COLOR_FALL;
        }
    }
}
