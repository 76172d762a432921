/*
 * Turns the current row of a quote sort packet into display cells for a stock list, one cell per
 * requested column id, and sorts rows by a column's numeric value. buildElements reads raw packet
 * fields by number, derives prices, changes and ratios, divides prices by PRICE_SCALE and formats
 * them with PRICE_FORMAT. Both values are static and rewritten on each call, so helpers such as
 * applyScale and formatDiff depend on buildElements (or fillRtdFields for PRICE_SCALE) having set
 * them first for the same code. sortIndexes renders each row's cell through getFloatValue and
 * parses the text back into a float key. fillRtdFields copies real-time values into the packet
 * fields that buildElements later reads; the other builders make cells for forex, global index,
 * compare and placeholder rows.
 */
package com.wellebex.winner.tools;

import android.graphics.Color;
import android.view.Gravity;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.OptionInfo;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.info.InfoForexQuery;
import com.wellebex.armo.sdk.common.busi.info.InfoGlobalStockIndexQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.DataAdapter;
import com.wellebex.winner.model.StockDataModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortListFactory
{

    /**
     * Ids from 25 upward share one byte space with the 0x00 to 0x18 ids below, and each must stay
     * distinct because buildElements switches on them. They are column ids, not the packet field
     * numbers that buildElements reads for them.
     */
    public static final byte WEIGHT_COLUMN = 25;
    public static final byte BID_PRICE_COLUMN = 26;
    public static final byte ASK_PRICE_COLUMN = 27;
    public static final byte BID_VOLUME_COLUMN = 28;
    public static final byte ASK_VOLUME_COLUMN = 29;
    public static final byte CURRENT_HAND_COLUMN = 30;
    public static final byte LEFT_CAPITAL_COLUMN = 31;
    public static final byte RIGHT_CAPITAL_COLUMN = 32;
    public static final byte INNER_VOLUME_COLUMN = 33;
    public static final byte OUTER_VOLUME_COLUMN = 34;
    public static final byte NET_INFLOW_COLUMN = 35;
    public static final byte NET_OUTFLOW_COLUMN = 36;
    public static final byte MAIN_FLOW_COLUMN = 37;
    public static final byte RETAIL_FLOW_COLUMN = 38;
    public static final byte LARGE_ORDER_COLUMN = 39;
    public static final byte SMALL_ORDER_COLUMN = 40;
    public static final byte ORDER_RATIO_COLUMN = 41;
    public static final byte EXTRA_COLUMN = 42;
    public static final byte ENTRUST_DIFF_COLUMN = 43;
    public static final byte WEIGHTED_PRICE_COLUMN = 44;
    public static final byte TOTAL_HAND_COLUMN = 45;
    public static final byte YEAR_CHANGE_COLUMN = 46;
    public static final byte MONTH_CHANGE_COLUMN = 47;
    public static final byte WEEK_CHANGE_COLUMN = 48;
    public static final byte DAY_CHANGE_COLUMN = 49;
    public static final byte HOUR_CHANGE_COLUMN = 50;
    /**
     * The only negative id; buildElements gives it a cell with empty text instead of the "--"
     * placeholder.
     */
    public static final byte BLANK_COLUMN = -1;
    /**
     * FLOAT_SHARES, TOTAL_SHARES, MARKET_VALUE and FLOAT_VALUE read the packet fields whose
     * numbers equal their ids; most other ids read fields with different numbers.
     */
    public static final byte FLOAT_SHARES_COLUMN = 52;
    public static final byte TOTAL_SHARES_COLUMN = 53;
    public static final byte MARKET_VALUE_COLUMN = 62;
    public static final byte FLOAT_VALUE_COLUMN = 63;


    //价格换算的除数
    static int PRICE_SCALE = 1000;

    //价格显示格式
    static DecimalFormat PRICE_FORMAT;

    //黑，红，绿 字体颜色
    static int BLACK_COLOR;
    /**
     * Red marks positive values and green negative ones in createColoredElement and the PB ratio
     * cell; both are assigned in the static block below.
     */
    static int RED_COLOR;
    static int GREEN_COLOR;

    public static final int DISPLAY_DIGITS = 4;
    public static final int COLUMN_GAP = 16;

    /**
     * sortIndexes returns null for this id and CODE_COLUMN, so these two columns never get a
     * numeric sort.
     */
    public static final byte NAME_COLUMN = 0x00;            // 名称

    public static final byte CODE_COLUMN = 0x01;            // 代码

    public static final byte PRICE_COLUMN = 0x02;           // 现价

    public static final byte CHANGE_COLUMN = 0x03;          // 涨跌

    public static final byte CHANGE_RATE_COLUMN = 0x04;     // 涨幅

    public static final byte PREV_CLOSE_COLUMN = 0x05;      // 昨收

    public static final byte OPEN_COLUMN = 0x06;

    public static final byte HIGH_COLUMN = 0x07;

    public static final byte LOW_COLUMN = 0x08;

    public static final byte VOLUME_COLUMN = 0x09;

    public static final byte AVG_PRICE_COLUMN = 0x0A;

    public static final byte AMOUNT_COLUMN = 0x0B;

    public static final byte AMPLITUDE_COLUMN = 0x0C;

    public static final byte TURNOVER_RATE_COLUMN = 0x0D;

    public static final byte VOLUME_RATIO_COLUMN = 0x0E;

    public static final byte PE_RATIO_COLUMN = 0x0F;

    public static final byte PB_RATIO_COLUMN = 0x10;

    public static final byte POSITION_DIFF_COLUMN = 0x11;

    public static final byte TRADE_COUNT_COLUMN = 0x12;

    public static final byte DEAL_AMOUNT_COLUMN = 0x13;

    public static final byte CHANGE_SPEED_COLUMN = 0x14;

    public static final byte COMMISSION_RATIO_COLUMN = 0x15;

    public static final byte RISE_SPEED_COLUMN = 0x16;

    public static final byte HIGH_LIMIT_COLUMN = 0x17;

    public static final byte RESERVED_COLUMN = 0x18;

    /**
     * Pairs a packet row index with that row's numeric key and also serves as the Comparator for a
     * list of such pairs; the order comes from the comparator instance's own descending flag,
     * never from the flags of the compared items.
     */
    static class SortType implements Comparator
    {
        /**
         * Packet row position, which sortIndexes returns in sorted order.
         */
        int index;
        float value;
        private boolean descending;

        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareValues((SortType) lhs, (SortType) rhs);
        }

        public SortType()
        {
        }

        public SortType(int index, float value)
        {
            this.index = index;
            this.value = value;
        }

        /**
         * Returns 1, -1 or 0 for ascending order, with the signs flipped when descending: keys 3
         * and 5 give -1 ascending and 1 descending. A NaN fails both tests and compares equal to
         * everything, and since Collections.sort is stable, equal keys keep their packet order.
         */
        public int compareValues(SortType e1, SortType e2)
        {
            int ratio = 1;
            if (this.descending)
                ratio = -1;
            if (e1.value > e2.value)
                return ratio;
            if (e1.value < e2.value)
                return -ratio;
            return 0;
        }

        public void setDescending(boolean flag)
        {
            this.descending = flag;
        }
    }

    /**
     * Text sizes are computed once at class load from dimension resources; SMALL_FONT_SIZE is used
     * for names, NET_OUTFLOW_COLUMN and the first child of paired cells, SMALLER_FONT_SIZE for
     * most other cells.
     */
    private static float SMALL_FONT_SIZE = Tool.toFontSize(Tool.getDimension(R.dimen.font_small));
    private static float SMALLER_FONT_SIZE = Tool.toFontSize(Tool.getDimension(R.dimen.font_smaller));

    /**
     * Resolves the fixed text colors once, when the class loads.
     */
    static
    {
        BLACK_COLOR = ColorUtils.getColor(R.color.black);
        RED_COLOR = ColorUtils.getColor(R.color.fz_color_red);
        GREEN_COLOR = ColorUtils.getColor(R.color.fz_color_green);
    }

    /**
     * Parses the field as a float only to choose a sign color against zero and shows the raw text;
     * a missing field makes Float.parseFloat throw, so the field must be present.
     */
    public static DataAdapter.DataElement toElement(QuoteMacsSortPacket packet, byte index)
    {
        String content = packet.b(index);
        return createStringColorElement(content, ColorUtils.getSignColor(Float.parseFloat(content), 0.0));
    }

    /**
     * Builds one cell per entry of displayColumns, in that order, for the packet's current row.
     * Returns null when either argument is null and an empty array for an empty column list.
     * Values read in the try block keep their defaults (0.0, totalVolumn 1) when parsing fails,
     * and the exception is only printed.
     */
    public static DataAdapter.DataElement[] buildElements(QuoteMacsSortPacket packet, byte[] displayColumns)
    {
        ArrayList<DataAdapter.DataElement> elements = new ArrayList<DataAdapter.DataElement>();
        if (packet == null || displayColumns == null)
            return null;

        // The code info must be non-null, since it is dereferenced again outside the try block.
        CodeInfo codeInfo = packet.c();

        double precloseValue = 0.0;
        double doublePrice = 0.0;
        double doublePrecloseValue = 0.0;
        double doubleHighValue = 0.0;
        double doubleLowerValue = 0.0;
        double doubleAmountValue = 0.0;
        double doubleSurpluxValue = 0.0;
        // Starts at 1 so the divisions by it stay defined when field 72 is absent or skipped.
        int totalVolumn = 1;

        try
        {
            // Sets the shared static format for this code before any cell is formatted; if this
            // call throws, the format left by the previous call stays in use.
            PRICE_FORMAT = QuoteSimpleInitPacket.a(codeInfo);

            // The price from field 49 stays in raw units; cells divide it by PRICE_SCALE only when
            // formatting.
            if (packet.b((byte) 49) != null)
                doublePrice = Float.valueOf(packet.b((byte) 49)).floatValue();

            // 昨收只在全部字段解析成功后才生效，出错时保持为0
            double preclose = 0.0;
            String precloseStr = packet.b((byte) 2);
            if (precloseStr != null)
                preclose = Float.valueOf(precloseStr).floatValue();

            // Field 77 is read for every code, but it replaces the close below only for futures,
            // settlement and option codes; RESERVED_COLUMN and MONTH_CHANGE_COLUMN use it
            // directly.
            if (packet.b((byte) 77) != null)
                doublePrecloseValue = Float.valueOf(packet.b((byte) 77)).floatValue();
            if (packet.b((byte) 47) != null)
                doubleHighValue = Float.valueOf(packet.b((byte) 47)).floatValue();
            if (packet.b((byte) 48) != null)
                doubleLowerValue = Float.valueOf(packet.b((byte) 48)).floatValue();

            String amount = packet.b((byte) 50);
            // Field 72 is skipped for market 8192 unless the code type is 9729, which leaves
            // totalVolumn at 1. A value of zero or less is forced to 1 and kind 0 multiplies by
            // 100: "0" becomes 1 and then 100, and "35" becomes 3500.
            if (!(codeInfo.getMarket() == 8192 && codeInfo.getCodeType() != 9729) && packet.b((byte) 72) != null)
            {
                totalVolumn = Integer.parseInt(packet.b((byte) 72));
                if (totalVolumn <= 0)
                    totalVolumn = 1;
                if (codeInfo.getKind() == 0)
                    totalVolumn *= 100;
            }
            if (amount != null)
            {
                // For kind 0 outside market 8192 the amount is multiplied by 100, so "12.5"
                // becomes 1250.0.
                doubleAmountValue = Double.valueOf(nullToZero(packet.b((byte) 50)));
                if (codeInfo.getKind() == 0 && codeInfo.getMarket() != 8192)
                    doubleAmountValue *= 100.0;
            }
            if (packet.b((byte) 51) != null)
            {
                doubleSurpluxValue = Double.valueOf(nullToZero(packet.b((byte) 51)));
                // Field 51 gets the same factor of 100, but only for kind 0 in market 4096.
                if (codeInfo.getKind() == 0 && codeInfo.getMarket() == 4096)
                    doubleSurpluxValue *= 100.0;
            }

            // The non-short-circuit | evaluates all three checks; if any is true, the close used
            // for colors and changes becomes field 77.
            if (Tool.isFuturesCode(codeInfo) | Tool.isSettlementCode(codeInfo) | Tool.isOptionType(codeInfo.getCodeType()))
                preclose = doublePrecloseValue;

            SimpleSecuType secuType = QuoteSimpleInitPacket.c().c(codeInfo.getCodeType());

            // Without a security type the scale keeps whatever an earlier call left, initially
            // 1000.
            if (secuType != null)
                PRICE_SCALE = secuType.e;

            precloseValue = preclose;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        OptionInfo optionInfo = null;
        // Option details are read from field 117 only for option code types; otherwise optionInfo
        // stays null and the option columns keep the placeholder cell.
        if (Tool.isOptionType(codeInfo.getCodeType()))
            optionInfo = (OptionInfo) packet.c((byte) 117);


        DataAdapter.DataElement element = null;
        for (int i = 0; i < displayColumns.length; i++)
        {
            // Each cell starts as the "--" placeholder with color -1, so a case that breaks
            // without assigning (missing field 40, no option info) still yields a cell.
            element = createBlankElement();
            switch (displayColumns[i])
            {
                case BLANK_COLUMN:
                    // BLANK_COLUMN gets an empty cell rather than the "--" placeholder.
                    element = new DataAdapter(WinnerApplication.getInstance()).new DataElement("");
                    break;
                case NAME_COLUMN:
                {
                    String name = packet.b((byte) 1);
                    if (name != null)
                    {
                        // The name is formatted and trimmed only when present; a null name goes
                        // into the cell as is.
                        name = Tool.formatStockName(name).trim();
                    }
                    element = new DataAdapter(WinnerApplication.getInstance()).new DataElement(name, SortListFactory.SMALL_FONT_SIZE);
                    element.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    element.setTextColor(ColorUtils.getColor(R.color.stock_name_color));
                    break;
                }
                case CODE_COLUMN:
                    element = createSizedElement(packet.c().getCode(), SortListFactory.SMALLER_FONT_SIZE);
                    element.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    element.setTextColor(ColorUtils.getColor(R.color.stock_code_color));
                    break;
                case PRICE_COLUMN:
                    // A zero price shows "--". Otherwise raw text such as "12345.0" is divided by
                    // PRICE_SCALE, giving 12.345 at scale 1000 before PRICE_FORMAT. The color
                    // compares the raw price with the raw close, so both must be in the same
                    // unscaled units.
                    element = createSizedColorElement("" + doublePrice, SortListFactory.SMALLER_FONT_SIZE, ColorUtils.getCompareColor(
                            doublePrice, precloseValue));
                    if (Tool.isZero(doublePrice))
                        element.setText("--");
                    else
                        applyScale(element, PRICE_SCALE);
                    break;
                case CHANGE_COLUMN:
                    // formatDiff works on raw values and returns "--" when either is zero, which
                    // applyScale then leaves alone; price 12345 and close 12000 give 345, shown as
                    // 0.345 at scale 1000.
                    element = createSizedColorElement(formatDiff(doublePrice, precloseValue), SortListFactory.SMALLER_FONT_SIZE,
                            ColorUtils.getCompareColor(doublePrice, precloseValue));
                    applyScale(element, PRICE_SCALE);
                    break;
                case CHANGE_RATE_COLUMN:
                    // Not scaled, because the ratio cancels the unit: 10500 against 10000 gives
                    // 500 × 100 / 10000 = "5.00%".
                    element = createSizedColorElement(formatPercentChange(doublePrice, precloseValue),
                            SortListFactory.SMALLER_FONT_SIZE, ColorUtils.getCompareColor(doublePrice, precloseValue));
                    break;
                case PREV_CLOSE_COLUMN:
                    // Shows field 2 itself, not the field 77 close that futures, settlement and
                    // option codes use for coloring.
                    element = createTrimmedElement(packet, (byte) 2, SortListFactory.SMALLER_FONT_SIZE);
                    applyScale(element, PRICE_SCALE);
                    element.setTextColor(Color.BLACK);
                    break;
                // 成交金额除以成交量
                case OPEN_COLUMN:
                {
                    // totalVolumn is at least 1, so this never divides by zero. The BigDecimal is
                    // built from the double's shortest decimal text, which formatDecimal rounds to two.
                    String avgPrice = BigDecimal.valueOf(doubleAmountValue / totalVolumn).toPlainString();
                    // Shown in black and never divided by PRICE_SCALE.
                    element = createSizedColorElement(Tool.formatDecimal(avgPrice, 2), SortListFactory.SMALLER_FONT_SIZE,
                            SortListFactory.BLACK_COLOR);
                    break;
                }
                case HIGH_COLUMN:
                    // The field 51 value, after its market 4096 factor, is formatted, reparsed by
                    // applyScaleRounded with factor 1 and rounded to two decimals; this requires
                    // PRICE_FORMAT output that Double.valueOf can parse.
                    element = createSizedColorElement(PRICE_FORMAT.format(doubleSurpluxValue), SortListFactory.SMALLER_FONT_SIZE,
                            SortListFactory.BLACK_COLOR);
                    applyScaleRounded(element, 1);
                    break;
                case LOW_COLUMN:
                case RISE_SPEED_COLUMN:
                {
                    // Both ids show field 47 compared with the close, or "--" whenever the price
                    // is zero, even if field 47 is nonzero.
                    if (Tool.isZero(doublePrice))
                    {
                        element = createStringElement("--");
                        break;
                    }
                    element = createSizedColorElement(String.valueOf(doubleHighValue), SortListFactory.SMALLER_FONT_SIZE, ColorUtils
                            .getCompareColor(doubleHighValue, precloseValue));
                    applyScale(element, PRICE_SCALE);
                    break;
                }
                case VOLUME_COLUMN:
                case HIGH_LIMIT_COLUMN:
                {
                    // Both ids show field 48 the same way, again "--" when the price is zero.
                    if (Tool.isZero(doublePrice))
                    {
                        element = createStringElement("--");
                        break;
                    }
                    element = createSizedColorElement(String.valueOf(doubleLowerValue), SortListFactory.SMALLER_FONT_SIZE, ColorUtils
                            .getCompareColor(doubleLowerValue, precloseValue));
                    applyScale(element, PRICE_SCALE);
                    break;
                }
                case AVG_PRICE_COLUMN:
                {
                    if (Tool.isZero(doublePrice))
                    {
                        element = createStringElement("--");
                        break;
                    }
                    // Passes the raw close, field 47 and field 48 to calculateAmplitude and
                    // appends "%" to the formatted result.
                    double amplitude = QuoteAlgorithm.calculateAmplitude(precloseValue, doubleHighValue, doubleLowerValue);
                    element = createSizedColorElement(Tool.getDecimalFormat().format(amplitude) + "%",
                            SortListFactory.SMALLER_FONT_SIZE, SortListFactory.BLACK_COLOR);
                    break;
                }
                case AMOUNT_COLUMN:
                    // Field 106 gets its sign color and a "%" suffix, which getFloatValue strips
                    // again when sorting.
                    element = createColoredElement(packet, (byte) 106, SortListFactory.SMALLER_FONT_SIZE);
                    if (element != null)
                        element.setText(element.getText() + "%");
                    break;
                case AMPLITUDE_COLUMN:
                {
                    double base;
                    // The base comes from field 12 for kind 2 and from field 14 otherwise, 0.0
                    // when missing; it is multiplied by 10000 before calculateRatio, so a base of
                    // 5 is passed as 50000.
                    if (codeInfo.getKind() == 2)
                    {
                        if (packet.b((byte) 12) != null)
                            base = Float.valueOf(packet.b((byte) 12)).floatValue();
                        else
                            base = 0.0;
                    }
                    else if (packet.b((byte) 14) != null)
                    {
                        base = Float.valueOf(packet.b((byte) 14)).floatValue();
                    }
                    else
                    {
                        base = 0.0;
                    }
                    element = createSizedColorElement(QuoteAlgorithm.calculateRatio(doubleAmountValue, base * 10000.0).text,
                            SortListFactory.SMALLER_FONT_SIZE, SortListFactory.BLACK_COLOR);
                    break;
                }
                case TURNOVER_RATE_COLUMN:
                {
                    String quantity = packet.b((byte) 3);
                    String PBRatioStr = packet.b((byte) 93);

                    // Field 3 is parsed with Integer.parseInt outside the try block, so a decimal
                    // string throws here; field 93 likewise.
                    double quantityDouble = quantity != null ? Integer.parseInt(quantity) : 0.0;
                    int PBratio = PBRatioStr != null ? Integer.parseInt(PBRatioStr) : 0;

                    // This reset also changes totalVolumn for any later column in the same call,
                    // such as an OPEN_COLUMN listed after this one.
                    if (MarketTypeUtils.a(codeInfo.getCodeType()) == 8192)
                    {
                        totalVolumn = 1;
                    }
                    StockDataModel turnoverRateModel = QuoteAlgorithm.calculateTurnoverRate(quantityDouble,
                            doubleAmountValue / totalVolumn, PBratio, codeInfo);
                    element = createSizedColorElement(turnoverRateModel.text,
                            SortListFactory.SMALLER_FONT_SIZE, SortListFactory.BLACK_COLOR);
                    break;
                }
                case VOLUME_RATIO_COLUMN:
                {
                    // Field 72 is the only presence check; the ten fields summed below must then
                    // all be integer strings, and fillRtdFields writes them together with field
                    // 72.
                    if (packet.b((byte) 72) == null)
                    {
                        element = createBlankElement();
                    }
                    else
                    {
                        // 买盘五档数量之和与卖盘五档数量之和
                        StockDataModel ratioModel = QuoteAlgorithm.calculateEntrustRatio(Integer.parseInt(packet.b((byte) 53))
                                        + Integer.parseInt(packet.b((byte) 55)) + Integer.parseInt(packet.b((byte) 57))
                                        + Integer.parseInt(packet.b((byte) 59)) + Integer.parseInt(packet.b((byte) 61)),
                                Integer.parseInt(packet.b((byte) 63)) + Integer.parseInt(packet.b((byte) 65))
                                        + Integer.parseInt(packet.b((byte) 67)) + Integer.parseInt(packet.b((byte) 69))
                                        + Integer.parseInt(packet.b((byte) 71)));
                        element = createSizedColorElement(ratioModel.text, SortListFactory.SMALLER_FONT_SIZE, ratioModel.color);
                    }
                    break;
                }
                case PE_RATIO_COLUMN:
                {
                    // A missing field 40 leaves the "--" placeholder; when present, field 7 must
                    // parse too. Only the price is divided by PRICE_SCALE here, while field 47 and
                    // the close stay raw.
                    if (packet.b((byte) 40) == null)
                        break;

                    StockDataModel peRatioModel = QuoteAlgorithm.calculatePeRatio(codeInfo,
                            Float.parseFloat(packet.b((byte) 40)), Float.parseFloat(packet.b((byte) 7)),
                            doubleHighValue, precloseValue, doublePrice / PRICE_SCALE);

                    element = createSizedColorElement(peRatioModel.text,
                            SortListFactory.SMALLER_FONT_SIZE, peRatioModel.color);
                    break;
                }
                case PB_RATIO_COLUMN:
                {
                    if (packet.b((byte) 41) == null)
                        break;
                    double netAsset = Float.parseFloat(packet.b((byte) 41));

                    // Price divided by net asset and then by the scale: 12345 / 4.115 / 1000 =
                    // 3.0, shown in red.
                    double pbRadio = doublePrice / netAsset / PRICE_SCALE;
                    int resultColor = ColorUtils.getColor(R.color.black);
                    if (pbRadio < 0)
                        resultColor = GREEN_COLOR;
                    else if (pbRadio > 0)
                        resultColor = RED_COLOR;
                    // The ratio is shown only when all three code checks are false and net asset
                    // is nonzero; otherwise the cell is "--". With zero net asset the quotient is
                    // infinite or NaN, but that cell is replaced anyway.
                    if (!isShMarket(codeInfo) && !isFundKind(codeInfo) && !isHkMarket(codeInfo) && netAsset != 0.0)
                    {
                        // When the runtime config enables unit formatting NumberUtil formats the
                        // ratio, otherwise the price format of this packet's code does.
                        String ts = WinnerApplication.getInstance().getRuntimeConfig().isUnitFormatEnabled()
                                ? NumberUtil.format(Double.valueOf(pbRadio))
                                : QuoteSimpleInitPacket.a(packet.c()).format(pbRadio);
                        element = createSizedColorElement(ts,
                                SortListFactory.SMALLER_FONT_SIZE, resultColor);
                        break;
                    }
                    element = createBlankElement();
                    break;
                }
                case POSITION_DIFF_COLUMN:
                {
                    // Field 98 minus field 84, both parsed as ints outside the try block, so both
                    // must be present.
                    int orderDiff = Integer.parseInt(packet.b((byte) 98)) - Integer.parseInt(packet.b((byte) 84));
                    element = createSizedColorElement(
                            Tool.formatDecimal(String.valueOf(orderDiff), 2),
                            SortListFactory.SMALLER_FONT_SIZE, SortListFactory.BLACK_COLOR);
                    break;
                }
                case TRADE_COUNT_COLUMN:
                    // Shows the raw field 50 text, without the factor of 100 that
                    // doubleAmountValue may carry.
                    element = createColoredTextElement(packet, (byte) 50,
                            SortListFactory.SMALLER_FONT_SIZE, SortListFactory.BLACK_COLOR);
                    break;
                case DEAL_AMOUNT_COLUMN:
                    element = createColoredTextElement(packet, (byte) 98,
                            SortListFactory.SMALLER_FONT_SIZE, SortListFactory.BLACK_COLOR);
                    break;
                case CHANGE_SPEED_COLUMN:
                    element = createColoredTextElement(packet, (byte) 78,
                            SortListFactory.SMALLER_FONT_SIZE, SortListFactory.BLACK_COLOR);
                    // Field 78 is divided by PRICE_SCALE like a price.
                    applyScale(element, PRICE_SCALE);
                    break;
                case COMMISSION_RATIO_COLUMN:
                    // The color given at creation is replaced at once by comparing the field's own
                    // raw text with the close; this has to happen before applyScale rewrites the
                    // text.
                    element = createColoredTextElement(packet, (byte) 46,
                            SortListFactory.SMALLER_FONT_SIZE, ColorUtils.getCompareColor(doubleHighValue, precloseValue));
                    element.setTextColor(ColorUtils.getCompareColor(Float.valueOf(element.getText()).floatValue(), precloseValue));
                    applyScale(element, PRICE_SCALE);
                    break;
                case RESERVED_COLUMN:
                    // Field 77 as a double's text, shown in black and divided by PRICE_SCALE.
                    element = createStringElement("" + doublePrecloseValue);
                    element.setTextColor(Color.BLACK);
                    applyScale(element, PRICE_SCALE);
                    break;
                case ASK_VOLUME_COLUMN:
                    // Fields 102 to 105 go through toElement, so each must be present to parse.
                    element = toElement(packet, (byte) 102);
                    break;
                case CURRENT_HAND_COLUMN:
                    element = toElement(packet, (byte) 103);
                    break;
                case LEFT_CAPITAL_COLUMN:
                    element = toElement(packet, (byte) 104);
                    break;
                case RIGHT_CAPITAL_COLUMN:
                    element = toElement(packet, (byte) 105);
                    break;
                case INNER_VOLUME_COLUMN:
                    // Fields 94 and 95 get fixed colors, red and green, whatever their sign.
                    element = createColoredTextElement(packet, (byte) 94,
                            SortListFactory.SMALLER_FONT_SIZE, RED_COLOR);
                    break;
                case OUTER_VOLUME_COLUMN:
                    element = createColoredTextElement(packet, (byte) 95,
                            SortListFactory.SMALLER_FONT_SIZE, GREEN_COLOR);
                    break;
                case NET_INFLOW_COLUMN:
                    element = createColoredElement(packet, (byte) 112,
                            SortListFactory.SMALLER_FONT_SIZE);
                    // Field 112 is a fraction shown as a percentage: "0.25" becomes "25.00%". The
                    // sign color is chosen from the raw fraction, and a missing field makes
                    // parseFloat throw.
                    element.setText(new DecimalFormat("#0.00").format((Float.parseFloat(element.getText()) * 100.0F))
                            + "%");
                    break;
                case NET_OUTFLOW_COLUMN:
                    // Left-aligned in the name color; the gravity pass after the switch skips this
                    // id so the alignment stays.
                    element = createTrimmedElement(packet, (byte) 113,
                            SortListFactory.SMALL_FONT_SIZE);
                    element.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    element.setTextColor(ColorUtils.getColor(R.color.stock_name_color));
                    break;
                case MAIN_FLOW_COLUMN:
                    element = createTrimmedElement(packet, (byte) 114,
                            SortListFactory.SMALLER_FONT_SIZE);
                    element.setTextColor(ColorUtils.getColor(R.color.stock_code_color));
                    element.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    break;
                case RETAIL_FLOW_COLUMN:
                    element = createColoredTextElement(packet, (byte) 110,
                            SortListFactory.SMALLER_FONT_SIZE, RED_COLOR);
                    // Fields 110 and 111 must be integer strings in tenths: "125" becomes "12.5%".
                    element.setText(new DecimalFormat("#0.0").format((Long.parseLong(element.getText()) / 10.0F)) + "%");
                    break;
                case LARGE_ORDER_COLUMN:
                    element = createColoredTextElement(packet, (byte) 111,
                            SortListFactory.SMALLER_FONT_SIZE, GREEN_COLOR);
                    element.setText(new DecimalFormat("#0.0").format((Long.parseLong(element.getText()) / 10.0F)) + "%");
                    break;
                case SMALL_ORDER_COLUMN:
                    // Fields 108 and 109 hold CodeInfo objects, and only their codes are shown.
                    element = createCodeElement(packet, (byte) 108, SortListFactory.SMALLER_FONT_SIZE);
                    element.setTextColor(Color.BLACK);
                    break;
                case ORDER_RATIO_COLUMN:
                    element = createTrimmedElement(packet, (byte) 116, SortListFactory.SMALLER_FONT_SIZE);
                    element.setTextColor(Color.BLACK);
                    break;
                case EXTRA_COLUMN:
                    // Nests a buildElements call for two columns on the same row and stacks them
                    // as children; the nested call runs the shared setup again for the same code.
                    element = buildPairElement(packet, ORDER_RATIO_COLUMN, SMALL_ORDER_COLUMN, SortListFactory.SMALL_FONT_SIZE, SortListFactory.SMALLER_FONT_SIZE);
                    element.setTextColor(Color.BLACK);
                    break;
                case YEAR_CHANGE_COLUMN:
                {
                    // Without option info the placeholder cell stays.
                    if (optionInfo != null)
                    {
                        element = createSizedElement(String.valueOf(optionInfo.a()), SortListFactory.SMALLER_FONT_SIZE);
                    }
                    break;
                }
                case MONTH_CHANGE_COLUMN:
                    if (optionInfo != null)
                    {
                        // The option value is compared with the field 77 close and then divided by
                        // PRICE_SCALE.
                        int optionValue = optionInfo.i();
                        element = createSizedColorElement(String.valueOf(optionValue), SortListFactory.SMALLER_FONT_SIZE, ColorUtils.getCompareColor(optionValue, doublePrecloseValue));
                        applyScale(element, PRICE_SCALE);
                    }
                    break;
                case WEEK_CHANGE_COLUMN:
                    // Pairs HOUR_CHANGE_COLUMN (field 119) over DAY_CHANGE_COLUMN (field 109) in
                    // one cell.
                    element = buildPairElement(packet, HOUR_CHANGE_COLUMN, DAY_CHANGE_COLUMN, SortListFactory.SMALL_FONT_SIZE, SortListFactory.SMALLER_FONT_SIZE);
                    element.setTextColor(Color.BLACK);
                    break;
                case DAY_CHANGE_COLUMN:
                    element = createCodeElement(packet, (byte) 109, SortListFactory.SMALLER_FONT_SIZE);
                    element.setTextColor(Color.BLACK);
                    break;
                case HOUR_CHANGE_COLUMN:
                    element = createTrimmedElement(packet, (byte) 119, SortListFactory.SMALLER_FONT_SIZE);
                    element.setTextColor(Color.BLACK);
                    break;
                case FLOAT_SHARES_COLUMN:
                    // Fields 52 and 62 are divided by PRICE_SCALE; fields 53 and 63 are shown as
                    // trimmed raw text.
                    element = createColoredTextElement(packet, (byte) 52,
                            SortListFactory.SMALLER_FONT_SIZE, BLACK_COLOR);
                    applyScale(element, PRICE_SCALE);
                    break;
                case TOTAL_SHARES_COLUMN:
                    element = createColoredTextElement(packet, (byte) 53,
                            SortListFactory.SMALLER_FONT_SIZE, BLACK_COLOR);
                    break;
                case MARKET_VALUE_COLUMN:
                    element = createColoredTextElement(packet, (byte) 62,
                            SortListFactory.SMALLER_FONT_SIZE, BLACK_COLOR);
                    applyScale(element, PRICE_SCALE);
                    break;
                case FLOAT_VALUE_COLUMN:
                    element = createColoredTextElement(packet, (byte) 63,
                            SortListFactory.SMALLER_FONT_SIZE, BLACK_COLOR);
                    break;
                default:
                    // Ids without a case, such as WEIGHT_COLUMN or TOTAL_HAND_COLUMN, get an empty
                    // cell.
                    element = new DataAdapter(WinnerApplication.getInstance()).new DataElement("");
                    break;
            }
            // Every id except the four left-aligned text columns is right-aligned here, overriding
            // any gravity set inside the switch.
            if (element != null)
            {
                if (displayColumns[i] != CODE_COLUMN
                        && displayColumns[i] != NAME_COLUMN
                        && displayColumns[i] != MAIN_FLOW_COLUMN
                        && displayColumns[i] != NET_OUTFLOW_COLUMN)
                    element.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                elements.add(element);
            }
        }
        return elements.toArray(new DataAdapter.DataElement[0]);
    }

    /**
     * Returns a container cell whose two children come from a nested buildElements call for
     * pairId1 and pairId2; the first child gets size and the second size2, both right-aligned.
     */
    private static DataAdapter.DataElement buildPairElement(QuoteMacsSortPacket packet, byte pairId1, byte pairId2, float size, float size2)
    {

        DataAdapter.DataElement element = new DataAdapter(WinnerApplication.getInstance()).new DataElement();
        DataAdapter.DataElement[] element2s = buildElements(packet, new byte[]{pairId1, pairId2});
        element2s[0].setTextSize(size);
        element2s[1].setTextSize(size2);
        element2s[0].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        element2s[1].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        element.setChildren(element2s);
        return element;
    }

    private static boolean isHkMarket(CodeInfo codeInfo)
    {
        return (8192 == codeInfo.getMarket() && codeInfo.getKind() == 0);
    }

    private static boolean isShMarket(CodeInfo codeInfo)
    {
        return (codeInfo.getMarket() == 4096 && codeInfo.getKind() == 0);
    }

    /**
     * True for market 16384 with kind 1 or 4. Together with the two checks above it decides where
     * buildElements hides the PB ratio.
     */
    private static boolean isFundKind(CodeInfo codeInfo)
    {
        if (16384 == codeInfo.getMarket())
        {
            int kind = codeInfo.getKind();
            if (1 == kind || 4 == kind)
                return true;
        }
        return false;
    }

    /**
     * Gets one row's sort key by rendering that single column and parsing the text back. A "%"
     * suffix is cut for three columns, so "2.50%" becomes "2.50" and the "--" placeholder becomes
     * "-", which the check below catches. Three other columns go through Tool.parseFormattedNumber
     * first.
     */
    private static float getFloatValue(QuoteMacsSortPacket packet, byte columnId)
    {
        DataAdapter.DataElement[] elements = buildElements(packet, new byte[]{columnId});
        String string = elements[0].getText();
        switch (columnId)
        {
            case CHANGE_RATE_COLUMN:
            case VOLUME_RATIO_COLUMN:
            case AMOUNT_COLUMN:
                string = string.substring(0, string.length() - 1);
                break;
            case POSITION_DIFF_COLUMN:
            case OPEN_COLUMN:
            case HIGH_COLUMN:
                string = String.valueOf(Tool.parseFormattedNumber(string));
                break;
            default:
                break;
        }
        // Placeholders return Float.MIN_VALUE, the smallest positive float rather than a negative
        // number, so those rows sort just above zero keys. Any other non-numeric text throws
        // NumberFormatException and ends sortIndexes.
        if ("--".equals(string) || "-".equals(string))
            return Float.MIN_VALUE;
        return Float.parseFloat(string);
    }

    private static DataAdapter.DataElement createBlankElement()
    {
        // Color -1 is opaque white as an Android color int.
        return createSizedColorElement("--", SortListFactory.SMALLER_FONT_SIZE, -1);
    }

    /**
     * Parses the text as a float, divides by scale and formats with PRICE_FORMAT: "12345.0" at
     * scale 1000 becomes the format of 12.345. Null and "--" pass through unchanged; other
     * non-numeric text throws. Float parsing keeps only about seven significant digits.
     */
    private static void applyScale(DataAdapter.DataElement element, int scale)
    {
        if (element.getText() != null && !"--".equals(element.getText()))
        {
            float value = Float.valueOf(element.getText()).floatValue();
            element.setText(PRICE_FORMAT.format(value / scale));
        }
    }

    /**
     * Multiplies rather than divides, then rounds to two decimals; unlike applyScale it does not
     * skip null or "--", so the text must be numeric.
     */
    private static void applyScaleRounded(DataAdapter.DataElement element, int scale)
    {
        double value = Double.valueOf(element.getText()).doubleValue();
        value *= scale;
        String s = PRICE_FORMAT.format(value);
        s = Tool.formatDecimal(s, 2);
        element.setText(s);

    }

    /**
     * Returns "--" when either value is zero. Dividing by the absolute base makes the sign follow
     * dataA minus dataB even for a negative base: 95 against -100 gives "195.00%".
     */
    public static String formatPercentChange(double dataA, double dataB)
    {
        if (Tool.isZero(dataB) || Tool.isZero(dataA))
            return "--";
        DecimalFormat format = new DecimalFormat("#0.00");
        double change = (dataA - dataB) * 100.0 / Math.abs(dataB);
        return format.format(change) + "%";
    }

    /**
     * Formats the raw difference with the shared PRICE_FORMAT; dividing by PRICE_SCALE is left to
     * the caller.
     */
    private static String formatDiff(double dataA, double dataB)
    {
        if (Tool.isZero(dataB) || Tool.isZero(dataA))
            return "--";
        double diff = dataA - dataB;
        return PRICE_FORMAT.format(diff);
    }

    protected static DataAdapter.DataElement createTextElement(QuoteMacsSortPacket packet, byte destColumn)
    {
        return new DataAdapter(WinnerApplication.getInstance()).new DataElement(packet.b(destColumn));
    }

    /**
     * Trims the field when present; a null field goes into the cell as null.
     */
    protected static DataAdapter.DataElement createTrimmedElement(QuoteMacsSortPacket packet, byte destColumn, float fontSize)
    {
        String format = packet.b(destColumn);
        if (format != null)
            format = format.trim();
        return new DataAdapter(WinnerApplication.getInstance()).new DataElement(format, fontSize);
    }

    /**
     * The field must hold a CodeInfo object; a null one throws on getCode.
     */
    protected static DataAdapter.DataElement createCodeElement(QuoteMacsSortPacket packet, byte codeWinnerBrokerId, float fontsize)
    {
        CodeInfo code = (CodeInfo) packet.c(codeWinnerBrokerId);
        return new DataAdapter(WinnerApplication.getInstance()).new DataElement(code.getCode(), fontsize);
    }

    /**
     * The color comes from the parsed value: white for zero or a missing field, red for positive,
     * green for negative. The text shown is the untrimmed raw field, which may be null, and text
     * that is present must parse as a float.
     */
    protected static DataAdapter.DataElement createColoredElement(QuoteMacsSortPacket packet, byte columnId, float fontsize)
    {
        String mCurrentHandNumberStr = packet.b(columnId);

        float mCurrentHandNumber = Float.parseFloat((mCurrentHandNumberStr != null) ? mCurrentHandNumberStr : "0");

        int mTextColor = ColorUtils.getColor(R.color.white);
        if (!Tool.isZeroValue(mCurrentHandNumber))
        {
            mTextColor = (mCurrentHandNumber > 0) ? SortListFactory.RED_COLOR : SortListFactory.GREEN_COLOR;
        }
        return new DataAdapter(WinnerApplication.getInstance()).new DataElement(packet.b(columnId), fontsize,
                mTextColor);
    }

    protected static DataAdapter.DataElement createColorElement(QuoteMacsSortPacket packet, byte columnId, int color)
    {
        return new DataAdapter(WinnerApplication.getInstance()).new DataElement(packet.b(columnId), color);
    }

    /**
     * Trims the field, then overrides the cell color.
     */
    protected static DataAdapter.DataElement createColoredTextElement(QuoteMacsSortPacket packet, byte columnId, float fontsize, int color)
    {
        DataAdapter.DataElement element = createTrimmedElement(packet, columnId, fontsize);
        element.setTextColor(color);
        return element;
    }

    protected static DataAdapter.DataElement createStringElement(String text)
    {
        return new DataAdapter(WinnerApplication.getInstance()).new DataElement(text);
    }

    protected static DataAdapter.DataElement createSizedElement(String text, float fontsize)
    {
        return new DataAdapter(WinnerApplication.getInstance()).new DataElement(text, fontsize);
    }

    protected static DataAdapter.DataElement createStringColorElement(String text, int color)
    {
        return new DataAdapter(WinnerApplication.getInstance()).new DataElement(text, color);
    }

    private static DataAdapter.DataElement createSizedColorElement(String text, float fontsize,
                                                                   int color)
    {
        DataAdapter.DataElement element = SortListFactory.createSizedElement(text,
                fontsize);
        element.setTextColor(color);
        return element;
    }

    /**
     * Returns row indexes in sorted order, where result[k] is the packet row at position k: keys
     * {3, 1, 2} ascending give {1, 2, 0}. Each row is rendered once to get its key.
     */
    public static int[] sortIndexes(QuoteMacsSortPacket packet, byte columnId, boolean isDescending)
    {
        if (columnId == NAME_COLUMN || columnId == CODE_COLUMN)
            return null;
        ArrayList<SortType> list = new ArrayList<SortType>();
        int count = packet.a();
        SortType indiceMap = new SortType();
        for (int i = 0; i < count; ++i)
        {
            // d is called with each row index before getFloatValue computes that row's key.
            packet.d(i);
            indiceMap = new SortType(i, getFloatValue(packet, columnId));
            list.add(indiceMap);
        }
        // The last SortType created acts as the comparator, since compareValues reads only the
        // comparator's own flag; with no rows it is the empty instance and the result is an empty
        // array.
        indiceMap.setDescending(isDescending);
        Collections.sort(list, indiceMap);
        int[] indice = new int[list.size()];
        for (int i = 0; i < indice.length; ++i)
        {
            indice[i] = list.get(i).index;
        }
        return indice;
    }

    /**
     * Writes real-time values into the sort packet under the field numbers buildElements reads.
     * Price-like values are multiplied by PRICE_SCALE so that the later division in buildElements
     * brings them back to price units.
     */
    public static void fillRtdFields(QuoteMacsSortPacket sortPacket, QuoteRtdAutoPacket rtdAutoPacket, byte[] columns)
    {
        CodeInfo info = rtdAutoPacket.c();
        // Also replaces the shared PRICE_SCALE that applyScale uses, until buildElements next sets
        // it from the security type.
        PRICE_SCALE = (int) Tool.getPriceUnit(info);
        for (byte columnId : columns)
        {
            String value = null;
            // Reassigning columnId changes only the loop copy and turns the column id into the
            // packet field number used by the write at the end.
            switch (columnId)
            {
                case PRICE_COLUMN:
                    columnId = 49;
                    // A price of 12.5 at scale 1000 is stored as 12500 in raw units.
                    value = String.valueOf(rtdAutoPacket.ao() * PRICE_SCALE);
                    break;
                case OPEN_COLUMN:
                    value = String.valueOf(rtdAutoPacket.aw());
                    // Field 50 is also written for TRADE_COUNT_COLUMN; when both ids are in
                    // columns, the one listed later wins.
                    columnId = 50;
                    break;
                case HIGH_COLUMN:
                    columnId = 51;
                    value = String.valueOf(rtdAutoPacket.at());
                    break;
                case LOW_COLUMN:
                case RISE_SPEED_COLUMN:
                    columnId = 47;
                    value = String.valueOf(rtdAutoPacket.am() * PRICE_SCALE);
                    break;
                case VOLUME_COLUMN:
                case HIGH_LIMIT_COLUMN:
                    columnId = 48;
                    value = String.valueOf(rtdAutoPacket.aq() * PRICE_SCALE);
                    break;
                case VOLUME_RATIO_COLUMN:
                    // Field 72 is written unscaled, since buildElements applies the kind 0 factor
                    // itself. The ten fields below are the ones summed in buildElements.
                    if (info.getKind() == 0 && info.getMarket() != 8192)
                    {
                        sortPacket.a((byte) 72, String.valueOf(rtdAutoPacket.ay()));
                    }
                    else
                    {
                        sortPacket.a((byte) 72, String.valueOf(rtdAutoPacket.ay()));
                    }
                    sortPacket.a((byte) 53, String.valueOf(rtdAutoPacket.aD()));
                    sortPacket.a((byte) 55, String.valueOf(rtdAutoPacket.bc()));
                    sortPacket.a((byte) 57, String.valueOf(rtdAutoPacket.bf()));
                    sortPacket.a((byte) 59, String.valueOf(rtdAutoPacket.bj()));
                    sortPacket.a((byte) 61, String.valueOf(rtdAutoPacket.bn()));
                    sortPacket.a((byte) 63, String.valueOf(rtdAutoPacket.aQ()));
                    sortPacket.a((byte) 65, String.valueOf(rtdAutoPacket.br()));
                    sortPacket.a((byte) 67, String.valueOf(rtdAutoPacket.bv()));
                    sortPacket.a((byte) 69, String.valueOf(rtdAutoPacket.bz()));
                    columnId = 71;
                    sortPacket.a((byte) 71, String.valueOf(rtdAutoPacket.bD()));
                    break;
                case TRADE_COUNT_COLUMN:
                    value = String.valueOf(rtdAutoPacket.ax());
                    columnId = 50;
                    break;
                case DEAL_AMOUNT_COLUMN:
                    columnId = 98;
                    value = String.valueOf(rtdAutoPacket.bG());
                    break;
                case CHANGE_SPEED_COLUMN:
                    columnId = 78;
                    value = String.valueOf(rtdAutoPacket.bL() * PRICE_SCALE);
                    break;
                default:
                    break;
            }
            // Ids without a case, and VOLUME_RATIO_COLUMN, which writes its fields directly, leave
            // value null and write nothing here.
            if (value != null)
            {
                sortPacket.a(columnId, value);
            }
        }
    }

    /**
     * Builds four cells: text cells from l, k and m, then a container holding j and i as two
     * children. The first two cells are left-aligned, and from the third cell on the loop
     * right-aligns each cell's children.
     */
    public static DataAdapter.DataElement[] buildForexElements(InfoForexQuery packet)
    {
        ArrayList<DataAdapter.DataElement> elements = new ArrayList<DataAdapter.DataElement>();
        elements.add(SortListFactory.createSizedElement(packet.l(), SortListFactory.SMALLER_FONT_SIZE));
        elements.add(SortListFactory.createSizedElement(packet.k(), SortListFactory.SMALLER_FONT_SIZE));
        elements.add(SortListFactory.createSizedElement(packet.m(), SortListFactory.SMALLER_FONT_SIZE));

        DataAdapter.DataElement e = new DataAdapter(WinnerApplication.getInstance()).new DataElement();
        DataAdapter.DataElement e1 = SortListFactory.createSizedElement(packet.j(), SortListFactory.SMALLER_FONT_SIZE);
        DataAdapter.DataElement e2 = SortListFactory.createSizedElement(packet.i(), SortListFactory.SMALLER_FONT_SIZE);
        DataAdapter.DataElement[] es = new DataAdapter.DataElement[]{e1, e2};
        e.setChildren(es);
        elements.add(e);
        for (int i = 0; i < 2; i++)
        {
            elements.get(i).setGravity(Gravity.LEFT);
        }
        for (int i = 2; i < elements.size(); i++)
        {
            DataAdapter.DataElement[] es1 = elements.get(i).getChildren();
            for (DataAdapter.DataElement data : es1)
            {
                data.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        }


        return elements.toArray(new DataAdapter.DataElement[0]);
    }

    /**
     * Builds sixteen cells in a fixed order. The values for coloring are parsed in order (current,
     * previous close, open, change rate); if one fails, it and the later ones keep their defaults,
     * so an unparsable change rate leaves the three change cells at color -1.
     */
    public static DataAdapter.DataElement[] buildGlobalIndexElements(InfoGlobalStockIndexQuery packet)
    {
        ArrayList<DataAdapter.DataElement> elements = new ArrayList<DataAdapter.DataElement>();
        float yestodayClosePoint = 0;
        float openPoint = 0;
        int color = -1;
        float nowPoint = 0;
        int priceColor = ColorUtils.getColor(R.color.yellow);
        try
        {
            nowPoint = Float.valueOf(packet.A());
            yestodayClosePoint = Float.valueOf(packet.G());
            openPoint = Float.valueOf(packet.F());

            float changeRate = Float.valueOf(packet.C()).floatValue();
            color = ColorUtils.getSignColor(changeRate, 0.0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        elements.add(createSizedElement(packet.l(), SMALLER_FONT_SIZE));
        elements.add(createSizedElement(packet.i(), SMALLER_FONT_SIZE));
        elements.add(createSizedColorElement(packet.A(), SMALLER_FONT_SIZE, color));
        elements.add(createSizedColorElement(packet.w(), SMALLER_FONT_SIZE, color));
        elements.add(createSizedColorElement(packet.C() + "%", SMALLER_FONT_SIZE, color));
        elements.add(createSizedColorElement(packet.J(), SMALLER_FONT_SIZE, priceColor));
        elements.add(createSizedElement(packet.D(), SMALLER_FONT_SIZE));
        elements.add(createSizedColorElement(packet.E(), SMALLER_FONT_SIZE, priceColor));
        elements.add(createSizedElement(packet.K(), SMALLER_FONT_SIZE));
        // Previous close and open are colored by comparison with the current point, which is 0 if
        // it failed to parse.
        elements.add(createSizedColorElement(packet.G(), SMALLER_FONT_SIZE, ColorUtils.getCompareColor(yestodayClosePoint, nowPoint)));
        elements.add(createSizedColorElement(packet.F(), SMALLER_FONT_SIZE, ColorUtils.getCompareColor(openPoint, nowPoint)));
        elements.add(createSizedColorElement(packet.I(), SMALLER_FONT_SIZE, priceColor));
        elements.add(createSizedColorElement(packet.z(), SMALLER_FONT_SIZE, priceColor));
        elements.add(createSizedElement(packet.y(), SMALLER_FONT_SIZE));
        elements.add(createSizedElement(packet.v(), SMALLER_FONT_SIZE));
        elements.add(createSizedElement(packet.j(), SMALLER_FONT_SIZE));

        // The first two cells are left-aligned and all the rest right-aligned.
        for (int i = 0; i < 2; i++)
        {
            elements.get(i).setGravity(Gravity.LEFT);
        }
        for (int i = 2; i < elements.size(); i++)
        {
            elements.get(i).setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        return elements.toArray(new DataAdapter.DataElement[0]);
    }

    /**
     * Always returns two cells: a "--" placeholder, then the code at point, or "--" when point is
     * at or past the end of the list; a negative point makes list.get throw.
     */
    public static DataAdapter.DataElement[] buildCompareElements(ArrayList<CodeInfo> list, int point)
    {
        ArrayList<DataAdapter.DataElement> elements = new ArrayList<DataAdapter.DataElement>();
        //添加占位
        elements.add(createSizedElement("--", SMALLER_FONT_SIZE));
        if (point < list.size())
        {
            elements.add(createSizedElement(list.get(point).getCode(), SMALLER_FONT_SIZE));
        }
        else
        {
            elements.add(createSizedElement("--", SMALLER_FONT_SIZE));
        }
        return elements.toArray(new DataAdapter.DataElement[0]);
    }

    /**
     * A count of zero or less gives an empty array.
     */
    public static DataAdapter.DataElement[] createBlankElements(int count)
    {
        ArrayList<DataAdapter.DataElement> elements = new ArrayList<DataAdapter.DataElement>();
        for (int i = 0; i < count; i++)
        {
            elements.add(createSizedElement("--", SMALLER_FONT_SIZE));
        }
        return elements.toArray(new DataAdapter.DataElement[0]);
    }

    /**
     * Maps null to "0.0" so that Double.valueOf always gets a parseable string.
     */
    private static String nullToZero(String value)
    {
        if (value == null)
        {
            return "0.0";
        }
        else
        {
            return value;
        }
    }
}
