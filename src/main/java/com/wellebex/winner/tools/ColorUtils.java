package com.wellebex.winner.tools;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Colours of the winner screens.
 */
public class ColorUtils {

    /** The colour of a colour resource. */
    public static int getColor(int colorRes) {
        return WinnerApplication.getInstance().getResources().getColor(colorRes);
    }

    public static int a(int colorRes) { return getColor(colorRes); }

    /** Red when value is above base, green below, black when equal. */
    public static int getCompareColor(double value, double base) {
        if (value > base) {
            return getColor(R.color.fz_color_red);
        }
        return getColor(value < base ? R.color.fz_color_green : R.color.black);
    }

    public static int getSignColor(double value, double base) { return getCompareColor(value, base); }

    /** The skin: 2 for the night skin (param skin_type), 1 for the day skin. */
    public static int getSkinType() {
        return WinnerApplication.getInstance().getParamConfig().getInt("skin_type") == 2 ? 2 : 1;
    }

    /** Text of an unselected group tab. */
    public static int o() { return getColor(R.color.winner_text_light); }

    /** Underline of an unselected group tab, and the delete bar. */
    public static int q() { return getColor(R.color.winner_header_bg); }

    /** Dividers. */
    public static int an() { return getColor(R.color.gray); }

    /** List background. */
    public static int ad() { return getColor(R.color.white); }

    /** Background of a list's header bar. */
    public static int i() { return getColor(R.color.quote_title_bg_color); }

    /** Text of a list's header bar. */
    public static int m() { return getColor(R.color.quote_title_text_color); }

    /** Text. */
    public static int k() { return getColor(R.color.winner_text); }

    /** The theme: 2 for the night skin, as getSkinType. */
    public static int themeMode = 1;

    /** Text of the stock screens. */
    public static int getTextColor() { return getColor(R.color.winner_text); }

    public static int getTitleTextColor() { return getColor(R.color.white); }

    public static int getTitleBackgroundColor() { return getColor(R.color.winner_title_bg); }

    public static int getTitleChildBackgroundColor() { return getColor(R.color.winner_header_bg); }

    /** Background of the bottom bars. */
    public static int getBarBackgroundColor() { return getColor(R.color.winner_header_bg); }

    public static int getPageBackgroundColor() { return getColor(R.color.white); }

    public static int getPopupBackground() { return R.drawable.popup_bg; }

    public static int getKlineTimeIcon() { return R.drawable.klinetime; }

    public static int getKTimeButtonImage() { return getKlineTimeIcon(); }

    public static int getHuaXianIcon() { return R.drawable.huaxian_btn; }

    public static int getHxButtonImage() { return getHuaXianIcon(); }

    public static int getMoreIcon() { return R.drawable.more_btn; }

    public static int getMoreButtonImage() { return getMoreIcon(); }

    public static int getFastBuyIcon() { return R.drawable.fastbuy; }

    public static int getFastButtonImage() { return getFastBuyIcon(); }

    public static int getFastBuyPressedIcon() { return R.drawable.fastbuy_press; }

    public static int getRefreshIcon() { return R.drawable.refresh_btn; }

    public static int getTransferButtonImage() { return R.drawable.transfer_btn; }
}
