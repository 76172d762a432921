/*
 * Tests the rules behind the quote lists without any screen: sort rows are built as
 * QuoteMacsSortPacket objects from JSON, after QuoteSimpleInitPacket is loaded with each code
 * type's unit and decimals, and SortListFactory turns a row's numbered fields into cell texts or a
 * sort order. The sector list test instead hosts a StockBlockHList in a bare activity and lets it
 * page through the server's sectors and then one sector's members. Texts depend on the loaded
 * types, so packet loads them before every packet it builds.
 */
package com.wellebex.winner.application.hsactivity.quote;

import android.app.Activity;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.hsactivity.base.adapter.DataAdapter;
import com.wellebex.winner.application.hsactivity.quote.stockblock.StockBlockHList;
import com.wellebex.winner.tools.SortListFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the quote lists rest on: how SortListFactory turns a sort row's fields into cells,
 * and how the sector list pages and counts its pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class QuoteListRulesTest {

    /**
     * Loads two code types: 4353 with unit 1000 and 2 decimals, and 17153 with unit 1000 and 0
     * decimals; a raw price of 11000 under 4353 then shows as 11.00.
     */
    private static QuoteMacsSortPacket packet(String... rows) {
        QuoteSimpleInitPacket.load(("{\"types\":[{\"codeType\":4353,\"count\":3,\"unit\":1000,\"decimals\":2},"
                + "{\"codeType\":17153,\"count\":1,\"unit\":1000,\"decimals\":0}]}").getBytes(StandardCharsets.UTF_8));
        JSONArray list = new JSONArray();
        for (String row : rows) {
            list.add(JSON.parseObject(row));
        }
        JSONObject body = new JSONObject();
        body.put("rows", list);
        // The rows array goes under "rows" and the whole body is handed to the packet as UTF-8
        // bytes.
        return new QuoteMacsSortPacket(body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each column byte yields one cell for the packet's current row, in the order the columns are
     * given.
     */
    private static List<String> texts(QuoteMacsSortPacket packet, byte... columns) {
        List<String> texts = new ArrayList<>();
        for (DataAdapter.DataElement cell : SortListFactory.buildElements(packet, columns)) {
            texts.add(cell.getText());
        }
        return texts;
    }

    @Test
    public void aStockRowBecomesItsCellsScaledAndComputed() {
        QuoteMacsSortPacket packet = packet("{\"code\":\"600000\",\"codeType\":4353,\"1\":\"浦发 银行\",\"2\":\"10000\",\"49\":\"11000\","
                + "\"47\":\"11500\",\"48\":\"9800\",\"50\":\"123400\",\"72\":\"100\",\"51\":\"1357400\",\"14\":\"1000\",\"3\":\"5\","
                + "\"93\":\"120\",\"40\":\"0.5\",\"7\":\"6\",\"41\":\"2.5\"}");
        // setIndex(0) picks the single row before its cells are read.
        packet.setIndex(0);
        // name, code, last, change, change %, previous close, hands, amount, amplitude, turnover,
        // volume ratio, PE, PB, high, low
        assertEquals(Arrays.asList("浦发银行", "600000", "11.00", "1.00", "10.00%", "10.00", "1234.00", "1357400.00", "17.00%",
                "1.23%", "2.06", "11.00", "4.40", "11.50", "9.80"),
                texts(packet, (byte) 0, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 10, (byte) 12,
                        (byte) 13, (byte) 15, (byte) 16, (byte) 22, (byte) 23));
        // 229231300 shares are 2292313 hands to the last one
        assertEquals(Arrays.asList("2292313.00"),
                texts(packet("{\"code\":\"600036\",\"codeType\":4353,\"50\":\"229231300\",\"72\":\"100\"}"), (byte) 6));
    }

    @Test
    public void anIndexsAmountComesInHundredsOfYuanAndShowsInYuan() throws Exception {
        StubServer server = TestServer.start();
        try {
            // The server's answer to function 5009 is asked for directly with one market row and
            // fields 1 and 51, then parsed as a sort packet.
            JSONObject reply = server.function(5009).answer(JSON.parseObject("{\"market\":4352,\"count\":1,\"fields\":[1,51]}"));
            // 上证指数 traded 234038746198 yuan, 2340.39亿 on its detail
            assertEquals(Arrays.asList("上证指数", "234038746200.00"),
                    texts(new QuoteMacsSortPacket(reply.toJSONString().getBytes(StandardCharsets.UTF_8)), (byte) 0, (byte) 7));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFuturesRowComparesWithTheSettlementPrice() {
        QuoteMacsSortPacket packet = packet("{\"code\":\"ag2712\",\"codeType\":17153,\"1\":\"沪银2712\",\"2\":\"7300000\","
                + "\"77\":\"7400000\",\"49\":\"7289000\",\"98\":\"873281\",\"84\":\"881313\",\"78\":\"7330000\",\"46\":\"7383000\","
                + "\"50\":\"411485\",\"72\":\"1\"}");
        packet.setIndex(0);
        // change % against 昨结算, 日增仓, 总手, 持仓, 均价, 开盘, 昨结算, 昨收
        assertEquals(Arrays.asList("-1.50%", "-8032.00", "411485", "873281", "7330", "7383", "7400", "7300"),
                texts(packet, (byte) 4, (byte) 17, (byte) 18, (byte) 19, (byte) 20, (byte) 21, (byte) 24, (byte) 5));
    }

    @Test
    public void rowsSortByTheirShownValueWithMissingPricesLast() {
        QuoteMacsSortPacket packet = packet("{\"code\":\"A\",\"codeType\":4353,\"2\":\"10000\",\"49\":\"10500\"}",
                "{\"code\":\"B\",\"codeType\":4353,\"2\":\"10000\",\"49\":\"9000\"}",
                "{\"code\":\"C\",\"codeType\":4353,\"2\":\"10000\",\"49\":\"0\"}");
        // Rows A, B and C change +5%, -10% and no price; with the flag false the order is B, C, A,
        // and with true it is A, C, B, so C sorts as if its change were zero.
        assertArrayEquals(new int[] {1, 2, 0}, SortListFactory.sortIndexes(packet, (byte) 4, false));
        assertArrayEquals(new int[] {0, 2, 1}, SortListFactory.sortIndexes(packet, (byte) 4, true));
        // Column 0 gives null instead of an order.
        assertEquals(null, SortListFactory.sortIndexes(packet, (byte) 0, true));
    }

    @Test
    public void theSectorListPagesWithTheCountOfItsMarketAndOpensASectorsMembers() throws Exception {
        StubServer server = TestServer.start();
        try {
            // A bare activity is enough to host the list; it is wrapped in a vertical layout so it
            // gets laid out before data comes.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            StockBlockHList list = new StockBlockHList(host);
            LinearLayout layout = new LinearLayout(host);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(list);
            host.setContentView(layout);
            list.configure(new String[] {"板块名称", "加权涨跌", "领涨股", "领涨涨幅", "领跌股", "领跌跌幅"}, new int[] {-1, -1, -1, -1, -1, -1},
                    new byte[] {36, -1, 35, 42, 38, 48, 39}, new byte[] {113, 112, 116, 108, 110, 119, 109, 111, 115, 114}, -1, 1,
                    (short) 0x1101);
            // The market is set and a code reported, which starts the first page request; the
            // await waits for the adapter to fill.
            list.setMarket(0x1101);
            list.onCodeInfoUpdated(new CodeInfo("600000", 0x1101));
            TestServer.await(() -> list.getAdapter().getCount() > 0);
            // 24 securities of 上证A股 make two pages of 20
            assertEquals("第1页,总共2页", ShadowToast.getTextOfLatestToast());
            assertEquals(4, list.getAdapter().getCount());
            QuoteMacsSortPacket sectors = (QuoteMacsSortPacket) list.getAdapter().getItem(0);
            // The first sector row carries the name 金融 in field 113 and 1 in field 115, and its
            // field 110 is never below field 111.
            assertEquals(Arrays.asList("金融", "1"), Arrays.asList(sectors.getFieldValue((byte) 113), sectors.getFieldValue((byte) 115)));
            assertTrue(Integer.parseInt(sectors.getFieldValue((byte) 110)) >= Integer.parseInt(sectors.getFieldValue((byte) 111)));

            list.onStockSelected(new CodeInfo("BK0001", 0x0F01));
            // Selecting a sector code reloads the list with 3 rows, and reconfiguring with the
            // member columns before onBlockSelected makes the next reply list that sector's 9
            // members.
            TestServer.await(() -> list.getAdapter().getCount() == 3);
            list.configure(new String[] {"证券名称", "最新", "涨跌", "涨幅"}, new int[] {-1, 10049, 10050, 10057},
                    new byte[] {0, 1, 2, 3, 4}, new byte[] {1, 49, 2}, 10057, 3, (short) 0x0F00);
            list.onBlockSelected(new CodeInfo("BK0001", 0x0F01));
            TestServer.await(() -> list.getAdapter().getCount() == 9);
            List<Float> changes = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                QuoteMacsSortPacket member = (QuoteMacsSortPacket) list.getAdapter().getItem(i);
                // Field 49 over field 2 orders the same way as the change percent, since the
                // percent is this ratio less one.
                changes.add(Float.parseFloat(member.getFieldValue((byte) 49)) / Float.parseFloat(member.getFieldValue((byte) 2)));
            }
            for (int i = 1; i < 9; i++) {
                assertTrue(changes.toString(), changes.get(i - 1) >= changes.get(i));
            }
        } finally {
            server.stop();
        }
    }
}
