/*
 * Shows the signed-in user's wealth account: total assets, balance and profit amounts, plus a list
 * of held fund products. On each resume, when MyUserInfoYA.i is non-null, a new thread starts two
 * HTTP requests to the CRM address from the param config. Their callbacks fill the amount fields
 * or build a FundProduct list, and then post messages 11, 22 or 33 to uiHandler, which updates the
 * views on the main thread. The list click handler and HoldAdapter both read fundProducts, and
 * that list is replaced only inside a Runnable posted to uiHandler. An eye icon toggles the stored
 * "open_or_close" preference, and "close" masks the three amounts with "****".
 */
package com.wellebex.winner.application.hsactivity.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.UserInfoView.MyUserInfoYA;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.friends.FriendListView;
import com.wellebex.winner.application.hsactivity.productstore.LicaiProductDetailActivity;
import com.wellebex.winner.application.hsactivity.productstore.LicaiProductListActivity;
import com.wellebex.winner.model.BindAccountModel;
import com.wellebex.winner.model.FundProduct;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.search.H5DataCenter;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The activity is the single click listener for every button and layout that onClick handles. The
 * stub buttons are registered again in onResume because the account stub may first be inflated
 * there.
 */
public class MyAssetAccountActivity extends AbstractActivity implements View.OnClickListener{

    /**
     * 总资产和余额金额的眼睛图标
     */
    private ImageView totalMoneyImage;
    /**
     * 总资产的金额
     */
    TextView totalMoneyText;
    /**
     * 点击总资产金额的头部模块布局
     */
    private LinearLayout totalMoneyLayout;
    /**
     * 余额金额
     */
    TextView enableMoneyText;
    /**
     * 当前收益
     */
    TextView currentProfitText;
    /**
     * 持仓列表
     */
    FriendListView holdListView;
    /**
     * 未开通财富账户显示的布局
     */
    private ViewStub noFutureAccountStub;
    /**
     * 未开通财富账户显示的图标
     */
    private ImageView viewsubImage;
    /**
     * 未开通财富账户显示的文本
     */
    private TextView viewsubText;
    /**
     * 未开通财富账户显示的绑定按钮
     */
    private Button bindButton;
    /**
     * 未开通财富账户显示的开通按钮
     */
    private Button openButton;
    /**
     *  没有持仓显示的布局
     */
    ViewStub noHoldAccountStub;
    /**
     *  没有持仓显示的imageview
     */
    ImageView assetImage;
    /**
     *  没有持仓显示的TextView
     */
    TextView assetText;
    /**
     *  没有持仓显示的Button
     */
    Button assetTradeButton;
    /**
     * 持仓标题
     */
    private LinearLayout holdTitleLayout;
    /**
     * 去交易模块布局
     */
    LinearLayout toTradeLayout;

    private List<String> holdCodes = new ArrayList<String>();
    /**
     * f_totalprofit 总收益
     */
    float totalProfit = 0;
    /**
     * f_totalvalue 总市值
     */
    float totalValue = 0;
    /**
     * 持仓列表适配器
     */
    HoldAdapter holdAdapter;

    private TablePacket tablePacket;

    private float balance = 0;
    /**
     * 基金数据
     */
    ArrayList<FundProduct> fundProducts = new ArrayList<FundProduct>();

    private ConcurrentHashMap<String, Double> priceMap = new ConcurrentHashMap<String, Double>();
    ArrayList<Stock> stocks = new ArrayList<Stock>();
    /**
     * 总资产
     */
    String totalShares;

    private boolean refreshEnabled = true;

    /**
     * holdAdapter is created here so it is non-null when postFundProducts calls
     * notifyDataSetChanged, even before message 22 has attached any adapter to the list.
     */
    public MyAssetAccountActivity() {
        super();
        holdAdapter = new HoldAdapter();
    }

    /**
     * Recolors the inherited title bar views after the base setup: a red gradient background, a
     * white title and a custom back icon.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleWidget.setBackgroundResource(R.drawable.head_red_gradient);
        mytitlelayout.setBackgroundResource(R.drawable.head_red_gradient);
        homeBtn.setImageResource(R.drawable.licai_product_back);
        titleTv.setTextColor(Color.WHITE);
    }

    /**
     * NewApi is suppressed because View.OnScrollChangeListener and setOnScrollChangeListener exist
     * only from API 23.
     */
    @SuppressLint("NewApi")
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myinfo_asset_account_layout);

        totalMoneyImage = (ImageView) findViewById(R.id.myinfo_future_total_money_image);
        totalMoneyText = (TextView) findViewById(R.id.myinfo_future_total_money_tv);
        totalMoneyLayout = (LinearLayout) findViewById(R.id.myinfo_future_total_money_layout);
        enableMoneyText = (TextView) findViewById(R.id.myinfo_future_enable_money_tv);
        currentProfitText = (TextView) findViewById(R.id.myinfo_future_current_profit_tv);
        holdListView = (FriendListView) findViewById(R.id.myinf_future_hold_listview);

        noFutureAccountStub = (ViewStub) findViewById(R.id.viewsub_no_future_account);
        noHoldAccountStub = (ViewStub) findViewById(R.id.viewsub_no_hold_account);

        holdTitleLayout = (LinearLayout) findViewById(R.id.asset_hold_title_layout);
        toTradeLayout = (LinearLayout) findViewById(R.id.myinfo_asset_to_trade_layout);

        findViewById(R.id.myinfo_future_trade).setOnClickListener(this);
        toTradeLayout.setOnClickListener(this);
        totalMoneyImage.setOnClickListener(this);
        // 没有账户信息时显示开户提示
        if (MyUserInfoYA.i == null) {
            // Each branch inflates the stub at most once. This branch keeps the bind button unless
            // Tool.isWealthAccountBound() holds, while the next one always hides it.
            noFutureAccountStub.inflate();
            // The stub's child views exist only after inflate() has run, so these lookups must
            // come after it. A ViewStub can be inflated once, and the two branches below are
            // exclusive, so at most one inflate happens here.
            viewsubImage = (ImageView) findViewById(R.id.viewsub_imageview);
            viewsubText = (TextView) findViewById(R.id.viewsub_text);
            bindButton = (Button) findViewById(R.id.viewsub_bind_btn);
            openButton = (Button) findViewById(R.id.viewsub_open_btn);
            openButton.setText("财富预约开户");
            //判断用户是否已绑定
            if (Tool.isWealthAccountBound()) {
                bindButton.setVisibility(View.GONE);
                viewsubText.setText("您尚未开通财富账户");
            }
            bindButton.setOnClickListener(this);
            openButton.setOnClickListener(this);
        } else if (MyUserInfoYA.i.a() == null) {
            //账户信息为空时同样显示开户提示
            noFutureAccountStub.inflate();
            // This branch is reached only when MyUserInfoYA.i is non-null but its a() returns
            // null. It also sets the not-opened image. When a() is non-null, neither branch runs
            // and the stub stays uninflated until onResume may show it.
            viewsubImage = (ImageView) findViewById(R.id.viewsub_imageview);
            viewsubText = (TextView) findViewById(R.id.viewsub_text);
            bindButton = (Button) findViewById(R.id.viewsub_bind_btn);
            openButton = (Button) findViewById(R.id.viewsub_open_btn);
            bindButton.setVisibility(View.GONE);
            viewsubText.setText("您尚未开通财富账户");
            openButton.setText("财富预约开户");
            viewsubImage.setImageResource(R.drawable.my_future_no_open);
            bindButton.setOnClickListener(this);
            openButton.setOnClickListener(this);
        }

        holdListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }
        });

        holdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This check debounces taps. With lastClickTime at 5000, a tap at 5800 gives 800
                // <= 1000 and is ignored, while a tap at 6200 goes through.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
                    return;
                }
                // Opening a product requires the runtime config value "selected_assistant" to be
                // exactly the string "true". A missing or different value shows a toast and stops
                // here.
                if (!"true".equals(WinnerApplication.getInstance().getRuntimeConfig().d("selected_assistant"))) {
                    Tool.showToast("您尚未选择财富专员!");
                    return;
                }
                // lastClickTime is updated only after both checks pass, so a tap rejected for a
                // missing assistant does not start a new one-second window.
                lastClickTime = currentTime;
                // The position is used directly as an index into fundProducts because HoldAdapter
                // renders the same list in the same order.
                FundProduct info = fundProducts.get(position);
                String fundCode = info.g();
                String fundName = info.c();
                String isFinish = info.h();
                Intent intent = new Intent(MyAssetAccountActivity.this, LicaiProductDetailActivity.class);
                intent.putExtra("product_name", fundName);
                intent.putExtra("is_show_netvalue", true);
                intent.putExtra("fund_code", fundCode);
                intent.putExtra("isFinish", isFinish);
                intent.putExtra("c_managercode",info.i());
                // The fund code goes both into the intent extras and into the runtime config under
                // "product_fund_code", so later screens can read it without the intent.
                WinnerApplication.getInstance().getRuntimeConfig().a("product_fund_code", fundCode);
                startActivity(intent);
            }
        });

        //读取保存的显示状态
        String isOpenEye = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getContext()).getString("open_or_close", "");
        // The stored eye state is applied on create. "open" sets the open icon. "close" sets the
        // closed icon and masks the amounts. An empty or other value leaves the layout's default
        // icon and the amounts unmasked.
        if ("open".equals(isOpenEye)) {
            totalMoneyImage.setImageResource(R.drawable.myinfo_eye_open);
        } else if ("close".equals(isOpenEye)) {
            totalMoneyImage.setImageResource(R.drawable.myinfo_eye_close);
            maskAmounts(isOpenEye);
        }
    }

    /**
     * The handler is created during activity construction, so it binds to that thread's looper.
     * Network events arrive as INetworkEvent objects in msg.obj. The HTTP callbacks send only
     * empty messages 11, 22 and 33.
     */
    Handler uiHandler = new Handler() {

        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {

            if (msg.obj != null && msg.obj instanceof INetworkEvent) {
                INetworkEvent networkEvent = (INetworkEvent) msg.obj;

                // Events are routed by the code from k(). 28380, 28004 and 911 match the function
                // numbers given to new TablePacket in queryFutureBalance, auditFutureAccount and
                // queryAccountPosition.
                switch (networkEvent.k()) {

                    case 911:
                        TablePacket buyTable = new TablePacket(networkEvent.l());
                        String strBuy = buyTable.b("responseStr");
                        break;

                    // Replaces the list adapter with a fresh HoldAdapter over the same
                    // fundProducts list. It then hands the stocks list and this handler to
                    // H5DataCenter.
                    case 28004:

                        TablePacket tablePacket = new TablePacket(networkEvent.l());
                        holdAdapter = new HoldAdapter();
                        holdListView.setAdapter(holdAdapter);
                        Tool.a(holdListView);
                        H5DataCenter.a().b(stocks, uiHandler, "");
                        break;
                    // The three response strings go into the amount views exactly as received.
                    // Unlike message 11, there is no division by 10000 and no check of the stored
                    // eye state.
                    case 28380:

                        tablePacket = new TablePacket(networkEvent.l());
                        String total_balance = tablePacket.b("total_balance");
                        totalMoneyText.setText(total_balance);
                        String enableMoney = tablePacket.b("enable_balance");
                        enableMoneyText.setText(enableMoney);
                        String currentProfit = tablePacket.b("hold_margin");
                        currentProfitText.setText(currentProfit);
                        break;

                    case 301:
                        TablePacket table = new TablePacket(networkEvent.l());
                        String str = table.b("responseStr");

                        try {
                            JSONObject jsonObject = JSONObject.parseObject(str);
                            JSONArray p_result = jsonObject.getJSONArray("p_result");
                            if (p_result == null || p_result.size() == 0) {
                                return;
                            }
                            int count = p_result.size();
                            for (int i = 0; i < count; i++) {
                                JSONObject jb = p_result.getJSONObject(i);
                                String c_fundvalue = jb.getString("f_totalasset");
                                float c_fundvalue1 = Tool.a(c_fundvalue, 0f);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        break;


                    default:
                        break;
                }

            } else {
                // Non-event messages come from the HTTP callbacks. loadAssetSummary sends 11, and
                // loadCustomShares sends 22 for a non-empty hold list or 33 for an empty list or
                // an error body.
                switch (msg.what) {
                    case 11:

                        // Amounts are filled in only when Tool.isWealthAccountBound() holds, and a stored "close"
                        // keeps them masked instead.
                        if (Tool.isWealthAccountBound()) {
                            //取出当前存储的显示模式
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getContext());
                            // The preference is read again on each message because the eye toggle
                            // in onClick may have changed it since create.
                            String isOpen = sp.getString("open_or_close", "");

                            if ("close".equals(isOpen)){
                                maskAmounts(isOpen);
                            }else {
                                // A blank totalShares shows "--". Any other value goes through
                                // Double.valueOf, so it must be numeric text such as "1234.5".
                                if (Tool.isTrimEmpty(totalShares)) {
                                    totalMoneyText.setText("--");
                                } else {
                                    totalMoneyText.setText(Tool.d(Double.valueOf(totalShares), 2));
                                }
                                // totalProfit and totalValue are divided by 10000 first, so
                                // 1234567 gives about 123.4567 before Tool.d. The value goes
                                // to the balance view and the profit to the profit view.
                                enableMoneyText.setText(Tool.d(totalValue / 10000, 2));
                                currentProfitText.setText(Tool.d(totalProfit / 10000, 2));
                            }

                        }

                        break;
                    // Shows the hold title and the trade entry. A new adapter is attached so the
                    // list redraws from the fundProducts list that postFundProducts filled just
                    // before.
                    case 22:

                        holdTitleLayout.setVisibility(View.VISIBLE);
                        toTradeLayout.setVisibility(View.VISIBLE);
                        holdAdapter = new HoldAdapter();
                        holdListView.setAdapter(holdAdapter);
                        Tool.a(holdListView);
                        break;
                    // Hides the hold title and the trade entry, and shows the no-holdings stub
                    // instead.
                    case 33:
                        holdTitleLayout.setVisibility(View.GONE);
                        toTradeLayout.setVisibility(View.GONE);
                        // A ViewStub removes itself from its parent when inflated, so a non-null
                        // parent means it has not been inflated yet. Without this check, a second
                        // message 33 would call inflate() again, and ViewStub throws
                        // IllegalStateException on that.
                        if (noHoldAccountStub.getParent() != null) {
                            noHoldAccountStub.inflate();
                            assetImage = (ImageView) findViewById(R.id.viewsub_asset_imageview);
                            assetText = (TextView) findViewById(R.id.viewsub_asset_text);
                            assetTradeButton = (Button) findViewById(R.id.viewsub_asset_trade_btn);
                            assetTradeButton.setOnClickListener(MyAssetAccountActivity.this);
                        }
                        break;

                }
            }

        }
    };




    /**
     * Minimum gap in milliseconds between accepted list item taps. It is compared with the
     * Calendar time in the item click handler.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    long lastClickTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // These flags let the layout extend under the status bar, which fits the custom status bar
        // that needCustomStarBar asks for.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The hold area is shown only when both the bound check and MyUserInfoYA.i hold. In every
        // other case, the account stub is shown and the hold list and its container are hidden.
        if (Tool.isWealthAccountBound() && MyUserInfoYA.i != null) {
            noFutureAccountStub.setVisibility(View.GONE);
            holdListView.setVisibility(View.VISIBLE);
            findViewById(R.id.my_future_hold_layout).setVisibility(View.VISIBLE);
            holdListView.setVisibility(View.VISIBLE);
        }else{
            // Setting VISIBLE on a ViewStub that onWellebexCreate did not inflate inflates it here.
            // After inflation the stub passes visibility changes on to the inflated layout.
            noFutureAccountStub.setVisibility(View.VISIBLE);
            // The buttons are looked up by id here rather than through the fields, because this
            // branch can be the first to inflate the stub, and then the fields set in
            // onWellebexCreate are still null.
            findViewById(R.id.viewsub_bind_btn).setOnClickListener(this);
            findViewById(R.id.viewsub_open_btn).setOnClickListener(this);
            holdListView.setVisibility(View.GONE);
            findViewById(R.id.my_future_hold_layout).setVisibility(View.GONE);
            holdListView.setVisibility(View.GONE);
        }

        // Loading runs only when MyUserInfoYA.i is non-null. Otherwise the amounts and list keep
        // what the layout or earlier runs set. Each resume starts a new thread and a new pair of
        // requests.
        if (MyUserInfoYA.i != null) {
            // 查询资产汇总和持仓
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both loaders only build and hand off their HTTP requests. Results reach the
                    // views solely through uiHandler messages and posts.
                    loadAssetSummary();
                    loadCustomShares();
                }
            }).start();
        }
        totalMoneyText.requestFocus();
        totalMoneyText.setFocusableInTouchMode(true);
    }

    final void loadCustomShares() {
        HashMap<String, String> reqHead = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();
        // The mobile number from the runtime config's l() is passed through Tool.encryptMobile
        // before it is sent as "mobile_tel". loadAssetSummary sends the same parameter.
        params.put("mobile_tel", Tool.encryptMobile(WinnerApplication.getInstance().getRuntimeConfig().l()));
        JSONObject jsonObject = new JSONObject();
        // The endpoint is the "yalc_crm_http_address" value from the param config followed by a
        // fixed controller path. loadAssetSummary shares the same base with a different path.
        String url = WinnerApplication.getInstance().getParamConfig().a("yalc_crm_http_address")
                + "/CustomerInfoController/selectCustomShares";
        // The failure callback is empty, so on a network error fundProducts and the hold views
        // keep their previous contents and no message is sent.
        OkHttpUtils.a(url, reqHead, params, jsonObject, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = response.body().string();

                    // Any non-blank body containing the text "errorCode" is treated as an error
                    // object. Its error_info is toasted and the no-holdings view is shown through
                    // message 33.
                    if (!Tool.isTrimEmpty(res) && res.contains("errorCode")) {
                        JSONObject object = JSONObject.parseObject(res);
                        String error_info = object.getString("error_info");
                        Tool.showToast(error_info);
                        uiHandler.sendEmptyMessage(33);
                        return;
                    }

                    // fastjson returns null for a blank body. A null result and an empty array
                    // both take the else branch below.
                    JSONArray data = JSONArray.parseArray(res);
                    final ArrayList<FundProduct> loaded = new ArrayList<FundProduct>();

                    // Each array element becomes one FundProduct. Its JSON fields are copied in
                    // with the single-letter setters, and the finished list is kept in a local
                    // list so fundProducts is never changed off the main thread.
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            FundProduct info = new FundProduct();
                            info.b(json.getString("c_fundname"));
                            info.c(json.getString("c_fundvalue"));
                            info.d(json.getString("f_netvalue"));
                            info.e(json.getString("f_realshares"));
                            info.a(json.getString("c_fundprofit"));
                            info.f(json.getString("c_fundcode"));
                            info.g(json.getString("is_finish"));
                            info.i(json.getString("f_lastshares"));
                            info.h(json.getString("c_managercode"));
                            info.a(json.getBoolean("is_show_netvalue"));
                            //将数据放入列表适配器中
                            loaded.add(info);
                        }
                        // The post is queued before message 22 on the same handler. Both are
                        // queued for the same moment and run in order, so the list is replaced
                        // before the adapter is attached.
                        postFundProducts(loaded);
                        uiHandler.sendEmptyMessage(22);
                    } else {
                        // An empty result still posts an empty list, so products from an earlier
                        // load are cleared before the no-holdings view appears.
                        postFundProducts(loaded);
                        uiHandler.sendEmptyMessage(33);
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Swaps the list contents on the main thread and then notifies the adapter. This keeps
     * getView, getCount and the item click handler from seeing a half-updated list.
     */
    private void postFundProducts(final List<FundProduct> loaded) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                fundProducts.clear();
                fundProducts.addAll(loaded);
                holdAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a paged request for page 1 with 22 rows. The account value from a() is concatenated
     * without quotes, so 12345 becomes "p_acco":12345. The reply comes back to uiHandler as event
     * 911.
     */
    private void queryAccountPosition(BindAccountModel mBindAccount) {
        TablePacket packet = new TablePacket(125, 911);
        packet.g(911);
        String requestStr = "{\"p_currpage\":\"1\",\"p_pagerow\":\"22\",\"p_accotype\":\"1\",\"p_acco\":"
                + mBindAccount.a() + "}";

        packet.a("requestStr", requestStr);
        MacsNetManager.a(packet, uiHandler, false);

    }
    /**
     * The "operator_no_password" config value is split on commas. The first part is sent as
     * operator_no and the second as op_password. The reply comes back as event 28380.
     */
    private void queryFutureBalance(BindAccountModel mBindAccount) {
        String strOP = WinnerApplication.getInstance().getParamConfig().a("operator_no_password");
        String[] op = strOP.split(",");
        String op_code = op[0];
        String op_pwd = op[1];
        TablePacket packet = new TablePacket(111,
                28380);
        packet.a("operator_no", op_code);
        packet.a("user_type", "1");
        packet.a("op_password", op_pwd);
        packet.a("op_station", WinnerApplication.getInstance().getRuntimeConfig().l());
        packet.a("fund_account",mBindAccount.b());
        // RequestAPI.a(packet) runs after the account fields and before the server and branch
        // fields are added. auditFutureAccount keeps the same order.
        RequestAPI.a(packet);
        packet.a("trade_server", Tool.getServerAddress("trade_futures_default"));
        packet.a("op_branch_no", "8888");
        packet.a("branch_no", "8888");
        MacsNetManager.a(packet, uiHandler);
    }

    /**
     * Sends the same operator header as queryFutureBalance, plus audit_action "0" and the account
     * from b(). The reply comes back as event 28004, which rebuilds the hold list adapter.
     */
    private void auditFutureAccount(BindAccountModel mBindAccount) {
        String strOP = WinnerApplication.getInstance().getParamConfig().a("operator_no_password");
        String[] op = strOP.split(",");
        String op_code = op[0];
        String op_pwd = op[1];
        TablePacket packet = new TablePacket(111,
                28004);

        packet.a("operator_no", op_code);
        packet.a("user_type", "1");
        packet.a("op_password", op_pwd);
        packet.a("audit_action", "0");
        packet.a("fund_account", mBindAccount.b());
        RequestAPI.a(packet);
        packet.a("trade_server", Tool.getServerAddress("trade_futures_default"));
        packet.a("op_branch_no", "8888");
        packet.a("branch_no", "8888");

        MacsNetManager.a(packet, uiHandler);

    }

    /**
     * This view holder is stored as the row's tag so recycled rows reuse their TextViews instead
     * of calling findViewById again.
     */
    static class ListItemView {
        public TextView nameText;
        public TextView realShareText;
        public TextView lastShareText;
        public TextView netValueText;
        public TextView profitText;
    }

    /**
     * The adapter keeps no data of its own. Every call reads the activity's fundProducts, so a new
     * instance over the same list shows the same rows.
     */
    class HoldAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fundProducts.size();
        }

        /**
         * getItem and getItemId return fixed values. The item click handler reads fundProducts by
         * position itself and does not use them.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ListItemView listItemView = null;
            // Rows are inflated only when no recycled view is given. Otherwise the holder is taken
            // from the tag set here.
            if (convertView == null) {
                listItemView = new ListItemView();
                convertView = LayoutInflater.from(MyAssetAccountActivity.this).inflate(R.layout.myinfo_asset_hold_listview_item, null);
                listItemView.nameText = (TextView) convertView.findViewById(R.id.asset_fund_name);
                listItemView.realShareText = (TextView) convertView.findViewById(R.id.fund_real_share);
                listItemView.netValueText = (TextView) convertView.findViewById(R.id.fund_net_value);
                listItemView.profitText = (TextView) convertView.findViewById(R.id.fund_profit);
                listItemView.lastShareText = (TextView) convertView.findViewById(R.id.fund_lastshare_value);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            FundProduct info = fundProducts.get(i);
            listItemView.nameText.setText(info.c());
            listItemView.realShareText.setText(info.e());
            listItemView.lastShareText.setText(info.j());
            // The net value and profit strings must parse as floats. Each is divided by 10000
            // before Tool.b gets it, so "25000" becomes "2.5".
            listItemView.netValueText.setText(Tool.b(2, "" + Float.parseFloat(info.d()) / 10000));
            listItemView.profitText.setText(Tool.b(2, "" + Float.parseFloat(info.b()) / 10000));

            // The profit sign picks the color: above zero is red, exactly zero is grey, and below
            // zero is green. For example, "-500" gives -0.05 and shows green.
            float profit = Float.parseFloat(info.b()) / 10000;
            if (profit > 0)
                listItemView.profitText.setTextColor(0xffeb3349);
            else if (profit == 0)
                listItemView.profitText.setTextColor(0xff898989);
            else
                listItemView.profitText.setTextColor(0xff02ae65);

            return convertView;
        }

    }

    /**
     * The ids here cover the stub buttons from both ViewStubs, the trade layout, the eye icon and
     * the trade entry view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewsub_bind_btn:
                ForwardUtils.a(MyAssetAccountActivity.this,"1-50-1-1-1");
                break;
            case R.id.viewsub_open_btn:
                //预约开户
                openFutureAccount();
                break;
            case R.id.viewsub_asset_trade_btn:
            case R.id.myinfo_asset_to_trade_layout:
                openLicai();
                break;
            case R.id.myinfo_future_total_money_image:

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getContext());
                //用户第一次打开总资产时候
                String firstOpenEye = sp.getString("open_or_close", "");
                // A blank stored state counts as open, so the first tap hides the amounts. After
                // that, each tap flips between "close" and "open". Any other stored value leaves
                // the state unchanged. commit() writes synchronously, so the next create reads the
                // new value.
                if (Tool.isTrimEmpty(firstOpenEye)) {
                    //闭眼的图标
                    totalMoneyImage.setImageResource(R.drawable.myinfo_eye_close);
                    //保存状态
                    sp.edit().putString("open_or_close", "close").commit();
                    //隐藏总账户，余额和收益的金额
                    maskAmounts("close");
                } else if ("open".equals(firstOpenEye)) {
                    //更换图标，闭眼
                    totalMoneyImage.setImageResource(R.drawable.myinfo_eye_close);
                    //保存状态
                    sp.edit().putString("open_or_close", "close").commit();
                    //隐藏总账户，余额和收益的金额
                    maskAmounts("close");
                } else if ("close".equals(firstOpenEye)) {
                    //更换图标，睁眼
                    totalMoneyImage.setImageResource(R.drawable.myinfo_eye_open);
                    //保存状态
                    sp.edit().putString("open_or_close", "open").commit();
                    // Revealing rebuilds the texts from the fields and does not restore earlier
                    // view contents. totalShares must be blank or numeric text, as in message 11.
                    if (Tool.isTrimEmpty(totalShares)) {
                        totalMoneyText.setText("--");
                    } else {
                        totalMoneyText.setText(Tool.d(Double.valueOf(totalShares), 2));
                    }
                    //没有账户信息时不显示余额和收益
                    if (MyUserInfoYA.i == null) {
                        // The reveal branch checks MyUserInfoYA.i, while message 11 checks
                        // Tool.isWealthAccountBound. The two can differ in which amounts they
                        // fill.
                        enableMoneyText.setText("--");
                        currentProfitText.setText("--");
                    } else {
                        enableMoneyText.setText(Tool.d(totalValue / 10000, 2));
                        currentProfitText.setText(Tool.d(totalProfit / 10000, 2));
                    }
                }
                break;
            // The trade entry and the bind button both hand a fixed route string to ForwardUtils
            // with this activity as the context.
            case R.id.myinfo_future_trade:
                ForwardUtils.a(MyAssetAccountActivity.this,"1-50-1-1-6");
                break;

        }
    }

    /**
     * 打开理财产品列表
     */
    private void openLicai(){
        // Opening the product list needs both the bound check and "selected_assistant" equal to
        // "true". Each failure shows its own toast, and the bound check comes first.
        if (!Tool.isWealthAccountBound()) {
            Tool.showToast("您尚未绑定!");
            return;
        }
        String riskStatus = WinnerApplication.getInstance().getRuntimeConfig().d("prof_flag");
        String corp_risk_level = WinnerApplication.getInstance().getRuntimeConfig().d("corp_risk_level");
        if (!"true".equals(WinnerApplication.getInstance().getRuntimeConfig().d("selected_assistant"))) {
            Tool.showToast("您尚未选择财富专员!");
            return;
        }

        startActivity(new Intent(this,LicaiProductListActivity.class));
    }
    /**
     * 打开财富账户预约开户页面
     */
    private void openFutureAccount(){
        // Opens the appointment screen for a wealth account from the no-account stub's open
        // button.
        Intent intent = new Intent(this,MyOrderWealthAccountActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean needCustomStarBar() {
        return true;
    }

    /**
     * Only the text "close" masks the amounts. Any other value leaves the views as they are, and
     * callers restore the real values themselves.
     */
    private void maskAmounts(String text) {

        if ("close".equals(text)) {
            totalMoneyText.setText("****");
            enableMoneyText.setText("****");
            currentProfitText.setText("****");
        }

    }

    /**
     * 查询资产汇总
     */
    final void loadAssetSummary() {

        // Sends the same encrypted "mobile_tel" parameter as loadCustomShares, but to the asset
        // summary path.
        HashMap<String, String> reqHead = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile_tel", Tool.encryptMobile(WinnerApplication.getInstance().getRuntimeConfig().l()));
        JSONObject jsonObject = new JSONObject();
        String url = WinnerApplication.getInstance().getParamConfig().a("yalc_crm_http_address")
                + "/CustomerInfoController/selectCustomerAssetsForApp";
        OkHttpUtils.a(url, reqHead, params, jsonObject, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {

                    String res = response.body().string();
                    // The body is parsed as a JSON object. A blank body gives null and returns
                    // without any message, so the amount views keep their last values.
                    JSONObject json = JSON.parseObject(res);

                    // A return_code of "errorCode" shows error_info as a toast and stops before
                    // the fields change.
                    if (null == json) {
                        return;
                    } else if ("errorCode".equals(json.getString("return_code"))) {
                        Tool.showToast(json.getString("error_info"));
                        return;
                    }

                    // The three fields are written before message 11 is sent, so the handler reads
                    // the new values. totalProfit and totalValue keep the raw numbers and are
                    // divided by 10000 only when displayed.
                    totalShares = json.getString("f_totalshares");
                    totalProfit = json.getFloat("f_totalprofit");
                    totalValue = json.getFloat("f_totalvalue");
                    // Message 11 is sent only after a successful parse. On an error body or a
                    // failed request, the amounts stay unchanged.
                    uiHandler.sendEmptyMessage(11);
                }
                response.close();
            }
        });
    }
}
