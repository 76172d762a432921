package com.wellebex.winner.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.UserInfoView.MyUserInfoYA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers used all over the app.
 */
public class Tool {

    /** Shows text as a short toast; callable from any thread. */
    public static void showToast(final String text) {
        final Context context = WinnerApplication.getInstance();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Context context, String text) { showToast(text); }

    public static int dpToPx(float dp) {
        return (int) (dp * WinnerApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int b(float dp) { return dpToPx(dp); }

    /** True for null and for text that is only blanks. */
    public static boolean isTrimEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static int toInt(String text, int defaultValue) {
        return BaseTool.parseIntOrDefault(text, defaultValue);
    }

    public static void printLog(String msg) {
        HsLog.debug("winner", msg);
    }

    /** The text of an asset file (UTF-8). */
    public static String readAsset(Context context, String path) {
        try {
            return GmuManager.readAsset(context, path);
        } catch (IOException e) {
            throw new IllegalStateException("asset " + path + " unreadable", e);
        }
    }

    /** Shows text in a dialog with an OK button. */
    public static void showMessage(Context context, String text) {
        showMessage(context, text, null);
    }

    public static void a(Context context, String text) { showMessage(context, text); }

    public static boolean isEmpty(CharSequence text) { return text == null || isTrimEmpty(text.toString()); }

    /** Shows text in a dialog whose OK button calls listener (when there is one). */
    public static void showMessage(Context context, String text, final View.OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton("确定", listener == null ? null
                : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(null);
            }
        }).show();
    }

    public static void a(Context context, String text, View.OnClickListener listener) { showMessage(context, text, listener); }

    /** The price in the security's format. */
    public static String formatPrice(CodeInfo codeInfo, float price) {
        return QuoteSimpleInitPacket.getPriceFormat(codeInfo).format(price);
    }

    public static String a(CodeInfo codeInfo, float price) { return formatPrice(codeInfo, price); }

    /** The dimension resource in pixels. */
    public static float getDimension(int dimenRes) {
        return WinnerApplication.getInstance().getResources().getDimension(dimenRes);
    }

    /** Pixels as a text size in sp. */
    public static float toFontSize(float px) {
        return px / WinnerApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
    }

    /** A stock name without the blanks (also full-width ones) it may carry. */
    public static String formatStockName(String name) {
        return name.replace("\u3000", "").replace(" ", "");
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < 1e-6;
    }

    public static boolean isZeroValue(float value) { return isZero(value); }

    /** Number text rounded to places decimals; text that is no number comes back as it is. */
    public static String formatDecimal(String number, int places) {
        try {
            return new BigDecimal(number.trim()).setScale(places, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("0.00");
    }

    /** A number as formatted for showing ("1,234.5", "1.2万", "3亿") back as a number. */
    public static float parseFormattedNumber(String text) {
        String number = text.replace(",", "").trim();
        float scale = 1;
        if (number.endsWith("万")) {
            scale = 10000;
        } else if (number.endsWith("亿")) {
            scale = 100000000;
        }
        if (scale != 1) {
            number = number.substring(0, number.length() - 1);
        }
        return Float.parseFloat(number) * scale;
    }

    /** The price unit of the security's type (prices on the wire are price times unit), 1000 when unknown. */
    public static float getPriceUnit(CodeInfo codeInfo) {
        SimpleSecuType type = QuoteSimpleInitPacket.getInstance().getSecuType(codeInfo.getCodeType());
        return type == null ? 1000 : type.e;
    }

    /** Futures code types: market 0x4000. */
    public static boolean isFuturesCodeType(int codeType) {
        return (codeType & 0xF000) == 0x4000;
    }

    public static boolean isFuturesCode(CodeInfo codeInfo) {
        return isFuturesCodeType(codeInfo.getCodeType());
    }

    /** Options on futures: a futures code type of kind 2. */
    public static boolean isOptionType(int codeType) {
        return isFuturesCodeType(codeType) && (codeType & 0xFF) == 2;
    }

    /** Securities priced against a settlement price: the gold exchange (market 0x5000). */
    public static boolean isSettlementCode(CodeInfo codeInfo) {
        return (codeInfo.getCodeType() & 0xF000) == 0x5000;
    }

    /** The code types of the type codes (exchange codes) this build knows. */
    private static final Map<String, Integer> TYPE_CODES = new HashMap<String, Integer>();

    static {
        TYPE_CODES.put("XSHG-I", 0x1100);
        TYPE_CODES.put("XSHG", 0x1101);
        TYPE_CODES.put("XSHE", 0x1201);
        TYPE_CODES.put("XSHE-C", 0x1206);
        TYPE_CODES.put("XHKG", 0x2101);
        TYPE_CODES.put("XDCE", 0x4101);
        TYPE_CODES.put("XDCE-O", 0x4102);
        TYPE_CODES.put("XZCE", 0x4201);
        TYPE_CODES.put("XSGE", 0x4301);
        TYPE_CODES.put("CCFX", 0x4401);
        TYPE_CODES.put("XINE", 0x4501);
        TYPE_CODES.put("SGEX", 0x5001);
    }

    /** The code type a type code stands for, as decimal text; "0" for an unknown one. */
    public static String getTypeCodeNumber(String typeCode) {
        Integer codeType = TYPE_CODES.get(typeCode);
        return String.valueOf(codeType == null ? 0 : codeType);
    }

    /** Type codes of the futures exchanges (with their options). */
    public static boolean isFuture(String typeCode) {
        return typeCode != null && (typeCode.startsWith("XSGE") || typeCode.startsWith("XDCE") || typeCode.startsWith("XZCE")
                || typeCode.startsWith("CCFX") || typeCode.startsWith("XINE"));
    }

    /** Type codes of the gold exchange. */
    public static boolean isGoldExchangeType(String typeCode) {
        return typeCode != null && typeCode.startsWith("SGEX");
    }

    /**
     * Whether a futures contract's delivery month (the digits that end its code: yymm, or ymm for
     * three digits) has passed; codes without such a month never expire.
     */
    public static boolean isExpired(CodeInfo codeInfo) {
        String digits = codeInfo.getCode().replaceAll("^.*?(\\d+)$", "$1");
        if (!isFuturesCode(codeInfo) || digits.equals(codeInfo.getCode()) || digits.length() < 3 || digits.length() > 4) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(digits.substring(digits.length() - 2));
        int year = Integer.parseInt(digits.substring(0, digits.length() - 2));
        if (month < 1 || month > 12) {
            return false;
        }
        int thisYear = now.get(Calendar.YEAR) % 100;
        if (digits.length() == 3) {
            year = thisYear - thisYear % 10 + year;
            if (year < thisYear - 1) {
                year += 10;
            }
        }
        return year * 100 + month < thisYear * 100 + now.get(Calendar.MONTH) + 1;
    }

    /** A security written as CodeInfo.toString gives it ("code.codeType"), null for other text. */
    public static CodeInfo toCodeInfo(String text) {
        int dot = text == null ? -1 : text.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        try {
            return new CodeInfo(text.substring(0, dot), Integer.parseInt(text.substring(dot + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A date as yyyyMMdd. */
    public static String formatDate(Calendar calendar) {
        return BaseTool.formatDateCompact(calendar);
    }

    /** The number in text, defaultValue when it is none. */
    public static int a(String text, int defaultValue) { return toInt(text, defaultValue); }

    /** Fills a history query's date fields: from a month ago to today. */
    public static void setDefaultDateRange(EditText start, EditText end) {
        Calendar calendar = Calendar.getInstance();
        end.setText(formatDate(calendar));
        calendar.add(Calendar.MONTH, -1);
        start.setText(formatDate(calendar));
    }

    /** True for null and for text that is only blanks. */
    public static boolean isBlank(String text) { return isTrimEmpty(text); }

    /** The product the app is built as (param product_code), "" for the plain app. */
    public static String getProductCode() {
        String code = WinnerApplication.getInstance().getParamConfig().getString("product_code");
        return code == null ? "" : code;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** [width * widthScale, height * heightScale] of the screen in pixels. */
    public static List<Integer> getScreenSize(Context context, double widthScale, double heightScale) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Arrays.asList((int) (metrics.widthPixels * widthScale), (int) (metrics.heightPixels * heightScale));
    }

    /** A trade server's code as the futures login sends it. */
    public static String formatServerAddress(String serverCode) {
        return serverCode == null ? "" : serverCode.trim();
    }

    /** Seconds since 1970 as yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** The name of an id kind (id_kind). */
    public static String getIdTypeName(String idKind) {
        if ("0".equals(idKind)) {
            return "身份证";
        } else if ("1".equals(idKind)) {
            return "护照";
        } else if ("2".equals(idKind)) {
            return "营业执照";
        } else if ("3".equals(idKind)) {
            return "军官证";
        }
        return "其他证件";
    }

    /** The web page of a stock (param stock_url followed by the code). */
    public static String getStockUrl(String code) {
        return WinnerApplication.getInstance().getParamConfig().getString("stock_url") + code;
    }

    /** Whether trade accounts can be bound to the app's user (param is_bind_account). */
    public static boolean isBindAccountEnabled() {
        return WinnerApplication.getInstance().getParamConfig().getBoolean("is_bind_account");
    }

    /** Records that the user of mobile confirmed the trade risk terms; the login then has them ticked. */
    public static void saveRiskConfirm(String mobile) {
        PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getInstance()).edit()
                .putString("is_fengxian_show", "1").putString("risk_confirm_mobile", mobile).apply();
    }

    /** The mobile number as outside services take it (triple-DES). */
    public static String encryptMobile(String mobile) {
        return Des3Filter.INSTANCE.encrypt(mobile);
    }

    /** Whether the app's user has a wealth account bound (the 我的 page's record, MyUserInfoYA). */
    public static boolean isWealthAccountBound() {
        return MyUserInfoYA.i != null && MyUserInfoYA.i.a() != null;
    }

    /** The address of a back-end server by its parameter key. */
    public static String getServerAddress(String key) {
        return WinnerApplication.getInstance().getParamConfig().getString(key);
    }

    /** The number in text, defaultValue when it is none. */
    public static float parseFloat(String text, float defaultValue) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float a(String text, float defaultValue) { return parseFloat(text, defaultValue); }

    public static String b(int places, String number) { return formatDecimal(number, places); }

    /** The number rounded to places decimals. */
    public static String formatDecimal(double number, int places) {
        return BigDecimal.valueOf(number).setScale(places, RoundingMode.HALF_UP).toPlainString();
    }

    public static String d(double number, int places) { return formatDecimal(number, places); }

    /** Gives a list inside a scrolling page the height of all its rows. */
    public static void setListViewHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        list.getLayoutParams().height = height + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        list.requestLayout();
    }

    public static void a(ListView list) { setListViewHeight(list); }

    /** Whether the external storage can be written. */
    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Saves data as file name in folder dir of the external storage; false when it cannot. */
    public static boolean saveFile(byte[] data, String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean a(byte[] data, String dir, String name) { return saveFile(data, dir, name); }
    public static int dipToPx(float dp) { return dpToPx(dp); }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static DecimalFormat d() { return getDecimalFormat(); }

    public static boolean isFutures(int codeType) { return isFuturesCodeType(codeType); }

    public static boolean isFuturesTypeCode(String typeCode) { return isFuture(typeCode); }

    /** Option type codes: an exchange's with "-O" (XDCE-O ...). */
    public static boolean isOption(String typeCode) {
        return typeCode != null && typeCode.contains("-O");
    }

    public static boolean isOptionTypeCode(String typeCode) { return isOption(typeCode); }

    /** An option contract: of an option type, or coded as one ("m2801-C-3000"). */
    public static boolean isOptionCode(String typeCode, String code) {
        return isOption(typeCode) || (code != null && code.matches(".*-[CP]-\\d+$"));
    }

    /** Options on commodity futures (not on financial futures, CCFX). */
    public static boolean isCommodityOption(String typeCode) {
        return isOption(typeCode) && !typeCode.startsWith("CCFX");
    }

    /** The futures contract an option is on: its code without the call/put and strike ("m2801-C-3000" is on m2801). */
    public static String toUnderlyingCode(String code) {
        return code.replaceAll("-?[CP]-?\\d+$", "");
    }

    /** Crude oil: the energy exchange (XINE). */
    public static boolean isCrudeOilCodeType(int codeType) {
        return (codeType & 0xFF00) == 0x4500;
    }

    public static boolean ax(String typeCode) { return typeCode != null && typeCode.startsWith("XINE"); }

    /** Foreign futures (外盘): market 0x6000. */
    public static boolean e(int codeType) {
        return (codeType & 0xF000) == 0x6000;
    }

    public static boolean isForeignMarket(String typeCode) {
        return typeCode != null && e(Integer.parseInt(getTypeCodeNumber(typeCode)));
    }

    /** The markets whose quotes come from the cloud quote service: the gold exchange. */
    public static boolean isCloudMarket(String typeCode) { return isGoldExchangeType(typeCode); }

    public static boolean isGoldExchange(String typeCode) { return isGoldExchangeType(typeCode); }

    /** The gold exchange's spot deferred contracts, traded like futures. */
    public static boolean isFuturesProType(int codeType) {
        return (codeType & 0xF000) == 0x5000;
    }

    /** Continuous contracts (a product's main line, coded 888 or 999), which cannot be traded. */
    public static boolean isContinuousContract(CodeInfo codeInfo) {
        return isFuturesCode(codeInfo) && codeInfo.getCode().matches("^[A-Za-z]+(888|999)$");
    }

    public static boolean isTransferDisabled(CodeInfo codeInfo) { return isContinuousContract(codeInfo); }

    /** Futures of the exchanges with options on them (the transfer button's markets). */
    public static boolean hasLinkedOption(com.wellebex.winner.model.Stock stock) {
        return isFuture(stock.getStockTypeCode()) && !isOption(stock.getStockTypeCode());
    }

    public static boolean supportsTransfer(com.wellebex.winner.model.Stock stock) {
        return hasLinkedOption(stock) || isOptionCode(stock.getStockTypeCode(), stock.getCode());
    }

    public static boolean isShanghai(int codeType) {
        return (codeType & 0xFF00) == 0x1100;
    }

    public static boolean isHKStock(int codeType) {
        return (codeType & 0xF000) == 0x2000;
    }

    public static boolean isHKStock(CodeInfo codeInfo) { return isHKStock(codeInfo.getCodeType()); }

    /** Hong Kong stocks, traded through the Connect (港股通). */
    public static boolean isHKConnect(int codeType) { return isHKStock(codeType); }

    /** Shanghai and Shenzhen securities other than indexes. */
    public static boolean isStockCode(CodeInfo codeInfo) {
        return (codeInfo.getCodeType() & 0xF000) == 0x1000 && codeInfo.getKind() != 0;
    }

    public static boolean isStockType(int codeType) { return isStockCode(new CodeInfo("", codeType)); }

    /** Funds: kind 4 of Shanghai and Shenzhen. */
    public static boolean isFundType(int codeType) {
        return (codeType & 0xF000) == 0x1000 && (codeType & 0xFF) == 4;
    }

    public static boolean isFund(CodeInfo codeInfo) { return isFundType(codeInfo.getCodeType()); }

    /** Securities without stock news: all but Shanghai and Shenzhen stocks. */
    public static boolean isNoNewsType(int codeType) {
        return (codeType & 0xF000) != 0x1000 || (codeType & 0xFF) == 0;
    }

    /** Logs that the stock news address (single_stock_news_url) is not set. */
    public static void checkNewsUrl(String url) {
        if (isTrimEmpty(url)) {
            HsLog.debug("winner", "single_stock_news_url not set: no stock news");
        }
    }

    public static String getStockTypeCode(com.wellebex.winner.model.Stock stock) { return stock.getStockTypeCode(); }

    /** The type code of a code type, null for one this build does not know. */
    public static String getTypeCode(int codeType) {
        for (Map.Entry<String, Integer> entry : TYPE_CODES.entrySet()) {
            if (entry.getValue() == codeType) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static String getMarketTypeCode(String typeCode) { return getTypeCodeNumber(typeCode); }

    public static String formatStockTitle(String text) { return text == null ? "" : formatStockName(text); }

    /** A contract code as the trade back end writes it, as the quotes write it. */
    public static String formatContractCode(String code) {
        return code == null ? "" : code.trim();
    }

    public static String getBrokerId() {
        return WinnerApplication.getInstance().getParamConfig().getString("broker_id");
    }

    public static String getDrawLineUrl() {
        return WinnerApplication.getInstance().getParamConfig().getString("drawline_url");
    }

    /** The condition order page of a contract (param condition_bill_url). */
    public static String getConditionOrderUrl(String code) {
        return WinnerApplication.getInstance().getParamConfig().getString("condition_bill_url") + "?page=order&code=" + code;
    }

    public static String getConditionQueryUrl() {
        return WinnerApplication.getInstance().getParamConfig().getString("condition_bill_url") + "?page=query";
    }

    public static String getStopProfitUrl() {
        return WinnerApplication.getInstance().getParamConfig().getString("condition_bill_url") + "?page=stop_profit";
    }

    /** The page of a stock under the address of param key, null when the param is not set. */
    public static String getStockUrl(Context context, String key, com.wellebex.winner.model.Stock stock) {
        String url = key == null ? null : WinnerApplication.getInstance().getParamConfig().getString(key);
        return isTrimEmpty(url) ? null : url + (url.contains("?") ? "&" : "?") + "code=" + stock.getCode();
    }

    /** Ends the trade session (the trade login is asked again). */
    public static void resetTradeState() {
        WinnerApplication.getInstance().getTradeManager().setCurrentSession(null);
    }

    /** Minutes wrapped into one day: the evening before (negative) and past midnight (above 1440) as clock minutes. */
    public static int toDayMinute(int minutes) {
        if (minutes < 0) {
            return minutes + 1440;
        }
        return minutes > 1440 ? minutes - 1440 : minutes;
    }

    /**
     * A session time of a market whose trading day begins at sessionStart (minutes) as a clock
     * minute of the day, its clock running offset minutes behind the app's.
     */
    public static int toDayMinute(int minutes, int sessionStart, int offset) {
        return toDayMinute(minutes + offset);
    }

    public static int a(int minutes, int sessionStart, int offset) { return toDayMinute(minutes, sessionStart, offset); }

    /** A clock minute of the day as "HH:mm". */
    public static String formatClock(int minuteOfDay) {
        return String.format(java.util.Locale.US, "%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
    }
}
