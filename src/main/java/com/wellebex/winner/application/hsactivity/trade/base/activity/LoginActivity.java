package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.customer.CustomerUserLoginPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsClientBillConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsClientBillQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.TradeLoginSmsGeneratePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.TradeSpecialUserVerifyPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.TradeUserMobileNoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.base.HsSysInfoUtils;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.TopManager;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.FutureTradeBottomView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.FutureTradeView;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.application.hsactivity.appropriateness.RiskRequset;
import com.wellebex.winner.application.hsactivity.home.components.CenterControlData;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.MyStockDetail53Activity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.ImageAffix;
import com.wellebex.winner.application.hsactivity.trade.items.BottomDialog;
import com.wellebex.winner.application.hsactivity.trade.items.CustomDialog;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.data.tradeconfig.TradeInfoConfig;
import com.wellebex.winner.model.BindAccountModel;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.network.http.INetworkCallback;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.tools.DBUtils;
import com.wellebex.winner.tools.Des3Filter;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.hybrid.utils.LogUtils;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.utils.MobclickAgentUtils;
import com.kingstar.info.infomanager;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Both loginHandler and messageHandler are anonymous Handler subclasses that hold a reference to
 * this activity; the annotation silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends TradeAbstractActivity {
    /**
     * DBUtils keys. KEY_BRANCH_NO, KEY_REMEMBER, KEY_ACCOUNT and KEY_ACCTYPE are also written with
     * a trade type position appended, so position 1 gives keys such as "remember1" and "acctype1".
     * KEY_TRADETYPE stores the last used position under its own name.
     */
    private static final String KEY_BRANCH_NO = "branchno";
    public static final String KEY_TRADETYPE = "tradetype";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ACCTYPE = "acctype";
    public static final String KEY_REMEMBER = "remember";
    /**
     * Holds the comma-joined list of TradeAccount strings, newest first. saveTradeAccount writes
     * it, and loadSavedAccounts and initTradeTypes read it back.
     */
    public static final String KEY_TRADE_ACCOUNT = "winner_trade_account";
    /**
     * Request code that onActivityResult checks before it reads a picked account from the returned
     * intent.
     */
    public static final int GET_ACCOUNT = 0;
    public static boolean isNeedPassWordType = false;
    // 是否保存密码
    ImageView savePasswordImage;
    Spinner accountTypeSpinner;
    TextView counterTypeText;
    Spinner salesDepartmentSpinner;
    AutoCompleteTextView accountEdit;
    EditText safetyPasswordEdit;
    EditText passwordEdit;
    private Button loginButton;
    private Button cancelButton;
    private Button newAccountButton;
    CheckBox rememberCheck;
    TextView tradeTypeText;
    TextView accountTypeText;

    private TableRow tradeTypeRow;
    private TableRow counterTypeRow;
    private Spinner tradeTypeSpinner;
    private Spinner safetyTypeSpinner; //安全认证方式
    TableRow safetyTypeRow;
    private TextView safetyPwdLabel;
    TableRow safetyPwdRow;
    TableRow verifyRow;
    ImageAffix captchaImage;
    private TextView captchaReloadText;
    View captchaView;
    private TextView bindAccountText;
    private Button getCodeButton;

    BottomDialog tradeTypeDialog;
    BottomDialog accountTypeDialog;
    BottomDialog serverDialog;
    /**
     * Extra account-type entry that initBranchAndAccountType appends for hybrid logins when the
     * trade type has no input with the same name. It is compared by name, not by reference.
     */
    static final TradeType.LoginInput userAccountInput = new TradeType.LoginInput("用户账号", "1", "0");
    private ScrollView scrollView;

    /**
     * Position in the configured trade types. initTradeTypes sets it once, from the saved
     * KEY_TRADETYPE value or the intent's tradeType. It is the suffix for the remembered keys that
     * initBranchAndAccountType reads and handleLoginResult writes.
     */
    int tradeTypeIndex;
    /**
     * Blocks a second login send while one is in flight. It is set just before a packet is sent
     * and cleared by loginHandler when any reply arrives.
     */
    boolean isLoggingIn = false;
    Dialog loginProgressDialog;
    TradeType currentTradeType;
    ArrayList<String> accountTypeNames = new ArrayList<String>();
    /**
     * serverCodes and serverNames are filled in step from trade_servers_list, so index i in one
     * matches index i in the other and in the server dialog. serverAddresses and
     * serverSubsystemNos are keyed by the shown server name, so when two entries share a name only
     * the later values are kept.
     */
    ArrayList<String> serverNames = new ArrayList<String>();
    private ArrayList<String> serverCodes = new ArrayList<String>();
    Map<String, String> serverAddresses = new HashMap<String, String>();
    private Map<String, String> serverSubsystemNos = new HashMap<String, String>();

    ArrayList<String> tradeTypeNames = new ArrayList<String>();
    /**
     * loginRequestId takes the id returned for each trade send. customerLoginRequestId is the
     * value handleLoginResult compares against to drop replies to other requests.
     */
    int loginRequestId = 0;
    private int customerLoginRequestId = 0;
    private boolean isMarginLogin = false;
    private boolean isOptionLogin = false;
    boolean isHybridLogin = false;

    // 混合dt
    boolean isHybridDt = false;
    // 混合ir
    boolean isHybridIr = false;
    // 混合data
    boolean isHybridData = false;
    //混合pc
    boolean isHybridPc = false;
    //混合mi
    boolean isHybridMi = false;
    boolean isCustomerLogin = false;

    private boolean isSimulationLogin;// 模拟交易标志

    private String pendingRemark;
    private boolean isAccountEnable = false;
    Timer timer;
    private CustomerUserLoginPacket customerLoginPacket;
    private String thinkivePackageName = "com.thinkive.android.gd_ytz";
    private String thinkiveGuideActivity = "com.thinkive.android.invest_sd.activities.GuideActivity";
    SecuLoginPacket secuLoginPacket;
    private OptionLoginPacket optionLoginPacket;
    FutsLoginPacket futsLoginPacket;
    MarginLoginPacket marginLoginPacket;
    /**
     * Safety options parsed from the current trade type. The safety spinner's adapter is built
     * over this list, so a spinner position indexes it directly.
     */
    List<Safety> safetyList = new ArrayList<LoginActivity.Safety>(4);

    String pendingAccountType;
    String pendingBranchNo;
    /**
     * One slot per trade server entry. initTradeTypes writes serverIds[i] for each entry in
     * trade_servers_list, so the length chosen in onWellebexCreate (6 or 15) caps how many entries
     * can be read.
     */
    private int[] serverIds;
    String pendingAccount;
    // 当前交易服务器在配置中的序号
    int serverIndex;
    /**
     * Maps each server's position in trade_servers_list to the entry's fifth field. buildSession
     * only checks whether the map is empty before it sets the trade mode and server type.
     */
    Map<Integer, String> serverTypes = new HashMap<Integer, String>();
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);

    private static boolean isBackHome;
    /**
     * Runtime accounts whose category matches the one picked in onActivityResult. When it holds
     * more than one, changing the account type clears the password.
     */
    private List<AccountDetail> accountDetails; // 多账户信息登录
    private String openAccountUrl = null;
    Boolean isActive = true;
    INetworkEvent pendingEvent;
    AlertDialog bindResultDialog;
    public boolean isPalmHall = false;
    boolean supportRiskTest = false;
    /**
     * Defaults for the risk test state. With "1" and "-1", the redirect checks in forward (which
     * need status "-1" or expiry "1") are both false, so the normal route is taken.
     */
    String riskTestStatus = "1";
    String riskTestExpireStatus = "-1";
    private boolean isOpenYaAccount = false;
    public String IS_ONE = "1";
    /**
     * Parallel lists filled by loadSavedAccounts: accountNumbers[i] was saved with server position
     * accountIndexes[i]. accountNumbers also backs the account field's drop-down adapter.
     */
    List<String> accountNumbers = new ArrayList<String>();
    List<Integer> accountIndexes = new ArrayList<Integer>();
    private Handler uiHandler = new Handler();
    /**
     * Shows the inputs for the safety option at the picked position; see refreshSafetyOption.
     */
    private AdapterView.OnItemSelectedListener safetyItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            refreshSafetyOption(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    com.wellebex.winner.receiver.AlertDialog customAlertDialog;

    /**
     * A single listener for every clickable view, told apart by identity, plus the title reset
     * button, told apart by id. The login branch is skipped while isLoggingIn is true.
     * getCodeButton sends a mobile-number query for the typed account, and its reply comes back
     * through loginHandler.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelButton) {
                finish();
            } else if (v == loginButton) {
                if (!isLoggingIn) {
                    doLogin();
                }
            } else if (v == captchaReloadText) {
                captchaImage.reload();
            } else if (v == newAccountButton) {
                FutureTradeDialog.getInstance().init(LoginActivity.this, 8, "请选择营业部");
                FutureTradeDialog.getInstance().show();
            } else if (v == savePasswordImage) {
                savePasswordImage.setSelected(!savePasswordImage.isSelected());
            } else if (v == tradeTypeText) {
                tradeTypeDialog.show();
            } else if (v == accountTypeText) {
                accountTypeDialog.show();
            } else if (v == counterTypeText) {
                serverDialog.show();
            } else if (v == getCodeButton) {
                TradeUserMobileNoQuery query = new TradeUserMobileNoQuery();
                query.a("account_content", accountEdit.getText().toString());
                RequestAPI.sendRequest(query, loginHandler);
            } else if (v == captchaView) {
                captchaImage.reload();
            } else if (v.getId() == R.id.text_button) { //重置
                accountEdit.setText("");
                passwordEdit.setText("");
                safetyPasswordEdit.setText("");
            }
        }
    };

    private int selectedAccountIndex = 0;
    private boolean isFirstInit = true;

    /**
     * Reuses the title bar: hides the search button and shows the right text button as a reset
     * button. Its click clears the account, password and safety fields through clickListener.
     */
    @Override
    protected void createTitleView() {
        super.createTitleView();
        // 隐藏搜索按钮
        searchBtn.setVisibility(View.GONE);
        Button rightBtn = (Button) findViewById(R.id.text_button);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("重置");
        rightBtn.setTextColor(Color.BLACK);
        rightBtn.setOnClickListener(clickListener);
    }

    /**
     * Builds a focusable PopupWindow around a WebView with DOM storage and wide viewport. The
     * width comes from index 0 of one Tool.getScreenSize call and the height from index 1 of
     * another. The SDK checks enable overview mode from API 7 and zoom from API 3, and they hide
     * the on-screen zoom buttons only above API 11.
     */
    @SuppressLint("NewApi")
    protected PopupWindow initPopuptWindow() {
        View popupWindowView = LayoutInflater.from(this)
                .inflate(R.layout.ya_webview_layout, null);

        PopupWindow window = new PopupWindow(popupWindowView, Integer.parseInt(Tool.getScreenSize(LoginActivity.this, 1.0, 0.0).get(0).toString()),
                Integer.parseInt(Tool.getScreenSize(LoginActivity.this, 1.0, 1.0).get(1).toString()), true);
        window.setBackgroundDrawable(new BitmapDrawable());
        WebView yawebView = (WebView) popupWindowView.findViewById(R.id.yawebview);
        WebSettings settings = yawebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 7) {
            settings.setLoadWithOverviewMode(true);
        }
        if (Build.VERSION.SDK_INT >= 3) {
            settings.setBuiltInZoomControls(true);
        }
        if (Build.VERSION.SDK_INT > 11) {
            settings.setDisplayZoomControls(false);
        }
        return window;
    }

    /**
     * Shows the progress dialog only when it exists and is not already up, and posts a dismiss for
     * ten seconds later, so the dialog clears even when no reply arrives. The trade path in
     * doLogin calls loginProgressDialog.show() directly and gets no such timeout.
     */
    public void showLoginProcessdialog() {
        if (null != loginProgressDialog && !loginProgressDialog.isShowing()) {
            loginProgressDialog.show();
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dismissLoginProcessdialog();
                }
            }, 10 * 1000);
        }
    }

    public void dismissLoginProcessdialog() {
        if (null != loginProgressDialog && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }
    }

    /**
     * Setup order matters here. The layout (chosen by app_theme_style) must be set before
     * initViews looks up views. loginIntent and the hybrid flags must be set before initTradeTypes
     * and loadSavedAccounts read them, and serverIds must be sized before initTradeTypes writes
     * into it. The launching intent has to carry extras, because getExtras() is read without a
     * null check at the start.
     */
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        String theme = WinnerApplication.getInstance().getParamConfig().getConfig("app_theme_style");
        if ("1".equals(theme)) {
            setContentView(R.layout.future1_trade_login_activity_blue);
        } else {
            setContentView(R.layout.future1_trade_login_activity);
        }

        Bundle extras = getIntent().getExtras();
        isSimulationLogin = extras.getBoolean("login");

        MacsNetManager.init();

        isHybridDt = getIntent().getExtras().getBoolean("isHybridDt");
        isHybridIr = getIntent().getExtras().getBoolean("isHybridIr");
        isHybridData = getIntent().getExtras().getBoolean("isHybridData");
        isHybridMi = getIntent().getExtras().getBoolean("isHybridMi");
        isHybridPc = getIntent().getExtras().getBoolean("isHybridPc");

        // Any of the five hybrid flags makes this a hybrid login, and isCustomerLogin follows it.
        // doLogin and loginHandler then take the customer path instead of sending a trade packet.
        isHybridLogin = isHybridDt || isHybridIr || isHybridData || isHybridPc || isHybridMi;
        isCustomerLogin = isHybridLogin;

        isAccountEnable = getIntent().getBooleanExtra("isAccountEnable", false);

        loginIntent = getIntent();

        hybridTitle = loginIntent.getExtras().getString("HybridDtTitle");
        // Only the presence of the extra matters: any value, even "false", sets isPalmHall, which
        // later makes forward finish instead of opening the trade view.
        if (getIntent().getStringExtra("isPalmHall") != null) {//掌证入口
            isPalmHall = true;
        }
        if (getIntent().getStringExtra("isOpenYAAccount") != null && "true".equals(getIntent().getStringExtra("isOpenYAAccount"))) {
            isOpenYaAccount = true;
        }

        initViews();
        // serverIds is sized here, before initTradeTypes fills it from the server list.
        if ("tzyjwkqh".equals(Tool.getProductCode())) {
            serverIds = new int[6];
        } else {
            serverIds = new int[15];
        }
        initTradeTypes();

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            boolean needShowDialog = bd.getBoolean("ifshowdialog");
            boolean showTokenErrorDialog = bd.getBoolean("SHOW_TOKEN_ERROR");

            // Exactly one of the three branches runs: the timeout tip, the token-error tip, or
            // applying the preset account, type and server values from the intent.
            if (needShowDialog) {
                FutureTradeDialog.getInstance().init(this, 8, getResources().getString(R.string.tip_trade_outtime));
                FutureTradeDialog.getInstance().show();
            } else if (showTokenErrorDialog) {
                FutureTradeDialog.getInstance().init(this, 8, getResources().getString(R.string.tip_trade_token_error));
                FutureTradeDialog.getInstance().show();
            } else {
                String account = bd.getString("login_account");
                String accountType = bd.getString("login_account_type");
                String tradeType = bd.getString("login_trade_type");
                String counterType = bd.getString("login_countertype");
                applyLoginDefaults(account, accountType, tradeType, counterType);
            }
        }
        // Saved accounts are loaded after the presets, so the list is filtered by the trade type,
        // account type, branch and server just chosen. An explicit login_account extra then
        // overrides the field.
        loadSavedAccounts();
        String account = bd.getString("login_account");
        if (!Tool.isBlank(account)) {
            accountEdit.setText(account);
        }

        if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig("support_risk_test"))) {
            supportRiskTest = true;
        } else {
            supportRiskTest = false;
        }
        // With more than one linked account, moving to an account type position other than
        // selectedAccountIndex empties the password, so it is not sent with another account.
        accountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (accountDetails != null && accountDetails.size() > 1) {
                    if (id != selectedAccountIndex) {
                        passwordEdit.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //风险条款下载地址未配置，则隐藏风险确认框和说明
        if (Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getConfig("trade_risk_term_download_url"))) {
            // With no download URL, the risk box is hidden and pre-checked, so the risk check in
            // doLogin passes without user action.
            riskConfirmCheck.setVisibility(View.GONE);
            riskWarnText.setVisibility(View.GONE);
            riskConfirmCheck.setChecked(true);
        }
        handleIntent(loginIntent);

    }

    @Override
    protected boolean isNeedTopJiange() {
        return true;
    }

    @Override
    public CharSequence getCustomeTitle() {
        String title = isHybridLogin ? "用户登录" : "交易登录";
        return title;
    }

    /**
     * tradeType may be a numeric type code or a display name. For "2", a configured type with
     * getType() == 2 turns it into that type's name, which is then looked up in the spinner. A
     * non-numeric value leaves typeCode at -1 and is looked up as a name as it is. accountType is
     * matched against LoginInput.name and counterType against serverCodes. The first server match
     * updates the shown server text and returns, but serverIndex is not changed here.
     */
    private void applyLoginDefaults(String account, String accountType, String tradeType, String counterType) {
        if (!Tool.isEmpty(tradeType)) {
            List<TradeType> tradeTypes = WinnerApplication.getInstance().getTradeConfig().getTradeTypes();
            int typeCode = -1;
            try {
                typeCode = Integer.parseInt(tradeType);
            } catch (Exception e) {
                // 非数字时按名称匹配
            }
            for (int i = 0; i < tradeTypes.size(); i++) {
                if (tradeTypes.get(i).getType() == typeCode) {
                    tradeType = tradeTypes.get(i).getName();
                    break;
                }
            }
            ArrayAdapter adapter = (ArrayAdapter) tradeTypeSpinner.getAdapter();
            int position = adapter.getPosition(tradeType);
            if (position >= 0 && position < adapter.getCount()) {
                tradeTypeSpinner.setSelection(position);
            }
        }
        if (!Tool.isEmpty(accountType)) {
            ArrayAdapter adapter = (ArrayAdapter) accountTypeSpinner.getAdapter();
            int position = -1;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (accountType.equals(((TradeType.LoginInput) adapter.getItem(i)).name)) {
                    position = i;
                    break;
                }
            }
            if (position >= 0 && position < adapter.getCount()) {
                accountTypeSpinner.setSelection(position);
            }
        }
        if (!Tool.isEmpty(counterType)) {
            for (int i = 0; i < serverCodes.size(); i++) {
                if (counterType.equals(serverCodes.get(i))) {
                    counterTypeText.setText(serverNames.get(i));
                    setQhysb(serverNames.get(i));
                    return;
                }
            }
        }
    }

    /**
     * Looks up and wires the form's views, creates the progress dialog and the three bottom
     * dialogs, and sets visibility from config. It must run after setContentView and before
     * initTradeTypes, which fills the dialogs and spinners created here.
     */
    private void initViews() {
        loginProgressDialog = CustomDialog.create(this, "");
        loginProgressDialog.setCancelable(false);
        loginProgressDialog.setCanceledOnTouchOutside(false);
        tradeTypeRow = (TableRow) findViewById(R.id.tradeTypeRow);
        counterTypeRow = (TableRow) findViewById(R.id.counterTypeRow);
        counterTypeText = (TextView) findViewById(R.id.countertypetext1);
        counterTypeText.setOnClickListener(clickListener);
        tradeTypeSpinner = (Spinner) findViewById(R.id.tradetypespinner);
        tradeTypeText = (TextView) findViewById(R.id.tradetypetext1);

        tradeTypeDialog = new BottomDialog(this, false);
        accountTypeDialog = new BottomDialog(this, false);
        serverDialog = new BottomDialog(this, false);
        // Picking a server updates the shown name and serverIndex, then reloads the saved
        // accounts, because that list is filtered by server.
        serverDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                counterTypeText.setText(serverNames.get(position));
                serverIndex = position;
                loadSavedAccounts();
            }
        });

        tradeTypeText.setOnClickListener(clickListener);

        safetyTypeRow = (TableRow) findViewById(R.id.safety_type_row);
        safetyTypeSpinner = (Spinner) findViewById(R.id.safety_type);
        safetyTypeSpinner.setOnItemSelectedListener(safetyItemSelectedListener);
        safetyPwdLabel = (TextView) findViewById(R.id.safety_pwd_label);
        verifyRow = (TableRow) findViewById(R.id.verify_row);
        getCodeButton = (Button) findViewById(R.id.getCode);
        getCodeButton.setOnClickListener(clickListener);

        safetyPwdRow = (TableRow) findViewById(R.id.safety_pwd_row);
        salesDepartmentSpinner = (Spinner) findViewById(R.id.sales_department);
        accountTypeSpinner = (Spinner) findViewById(R.id.account_type);
        accountTypeText = (TextView) findViewById(R.id.account_typetext1);
        accountTypeText.setOnClickListener(clickListener);
        bindAccountText = (TextView) findViewById(R.id.yaqh_bind_account);

        setupBindAccountLink(bindAccountText);

        accountEdit = (AutoCompleteTextView) findViewById(R.id.accountedit);
        // Suggestions show after one typed character.
        accountEdit.setThreshold(1);
        accountEdit.setText("");
        //资产查询Tab根据账号来结束转菊花
        if (WinnerApplication.getInstance().getParamConfig().getBoolean("asset_view")) {
            String number = WinnerApplication.getInstance().getRuntimeConfig().getValue("fund_account");
            accountEdit.setText(number);
        }

        // Emptying the account field also empties the password. The null check covers the window
        // before passwordEdit is looked up further down.
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 清空账号时同时清空密码
                if (s.length() == 0 && passwordEdit != null) {
                    passwordEdit.setText("");
                }
            }
        });

        passwordEdit = (EditText) findViewById(R.id.password);

        captchaView = findViewById(R.id.captcha_view);
        captchaView.setOnClickListener(clickListener);
        safetyPasswordEdit = (EditText) findViewById(R.id.safety_password);

        captchaReloadText = (TextView) findViewById(R.id.captcha_reload);
        rememberCheck = (CheckBox) findViewById(R.id.remember);
        loginButton = (Button) findViewById(R.id.login_btn);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        // captchaImage and captchaView are the same view (R.id.captcha_view); tapping it reloads
        // the captcha through clickListener.
        captchaImage = (ImageAffix) findViewById(R.id.captcha_view);
        cancelButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        captchaReloadText.setOnClickListener(clickListener);
        newAccountButton = (Button) findViewById(R.id.new_account);
        newAccountButton.setOnClickListener(clickListener);
        savePasswordImage = (ImageView) findViewById(R.id.save_password);
        savePasswordImage.setSelected(true);
        savePasswordImage.setOnClickListener(clickListener);

        // The open-account URL depends on whether the UI entry type is "trade". The visibility set
        // from that URL is then overridden three times: by the unconditional VISIBLE, by
        // is_login_show_register in applyConfigVisibility, and by the product-code check. Only the
        // last two decide what is shown.
        boolean isThird = WinnerApplication.getInstance().getUiConfig().getEntryType().equals("trade");
        if (isThird) {
            openAccountUrl = WinnerApplication.getInstance().getParamConfig().getConfig("trade_open_account_url_third");
        } else {
            openAccountUrl = WinnerApplication.getInstance().getParamConfig().getConfig("trade_open_account_url_normal");
        }

        if (Tool.isEmpty(openAccountUrl)) {
            newAccountButton.setVisibility(View.GONE);
        } else {
            newAccountButton.setVisibility(View.VISIBLE);
        }

        newAccountButton.setVisibility(View.VISIBLE);

        applyConfigVisibility();
        if ("tzyjlzqh".equals(Tool.getProductCode())) {
            newAccountButton.setVisibility(View.GONE);
        }

        if ("1".equals(
                WinnerApplication.getInstance().getParamConfig().getConfig("app_theme_style"))) {
            savePasswordImage.setImageResource(R.drawable.save_password_blue);
            rememberCheck.setButtonDrawable(R.drawable.future_btn_checkbox_bg_blue);
        }
    }

    /**
     * Only for the "yaqhhq" product: shows a sentence whose quoted tail is drawn as a yellow
     * underlined link. The prefix is 15 characters and the click text is 4, so the span covers
     * [15, 19), the end of the 19-character message.
     */
    private void setupBindAccountLink(TextView tvBindAccountLink) {
        if ("yaqhhq".equals(Tool.getProductCode())) {
            tvBindAccountLink.setVisibility(View.VISIBLE);

            String clickText = "“绑定”";

            String messageStr = "如您尚未绑定统一账户，可以点击" + clickText;

            SpannableString spanText = new SpannableString(messageStr);
            spanText.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.yellow));
                            ds.setUnderlineText(true);
                        }
                    },
                    "如您尚未绑定统一账户，可以点击".length(),
                    "如您尚未绑定统一账户，可以点击".length() + clickText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            tvBindAccountLink.setText(spanText);

            clearTextHighlight(tvBindAccountLink);
            tvBindAccountLink.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * A transparent highlight keeps a tapped link from being painted with the selection color.
     */
    private void clearTextHighlight(View textView) {
        if (textView instanceof TextView)
            ((TextView) textView).setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Builds the bind-result dialog with no padding and a transparent window, so the inflated
     * layout supplies the whole look. The button in createBindSuccessView dismisses it through
     * bindResultDialog, which is assigned before that view is built.
     */
    final void showBindSuccessDialog() {
        bindResultDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).create();
        LinearLayout rootView = createBindSuccessView();
        bindResultDialog.setView(rootView, 0, 0, 0, 0);
        bindResultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindResultDialog.setCanceledOnTouchOutside(true);
        bindResultDialog.show();
    }

    //绑定成功弹出框
    private LinearLayout createBindSuccessView() {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.myinfo_bind_result_success, null);
        ImageView ivBindIcon = (ImageView) rootView.findViewById(R.id.bind_icon);
        TextView tvBindResult = (TextView) rootView.findViewById(R.id.bind_result_text);
        Button btnBit = (Button) rootView.findViewById(R.id.bind_btn);

        ivBindIcon.setImageResource(R.drawable.myinfo_bind_success);
        tvBindResult.setText("您已成功绑定");
        btnBit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindResultDialog.dismiss();
            }
        });

        return rootView;
    }

    /**
     * Four boolean params switch the trade type row, the branch row, the account type row and the
     * open-account button between VISIBLE and GONE.
     */
    private void applyConfigVisibility() {
        ParamConfig params = WinnerApplication.getInstance().getParamConfig();
        tradeTypeRow.setVisibility(params.getBoolean("trade_type_num_limit") ? View.VISIBLE : View.GONE);
        findViewById(R.id.stock_branchs).
                setVisibility(params.getBoolean("is_login_show_branchs") ? View.VISIBLE : View.GONE);
        findViewById(R.id.inputtyperow).
                setVisibility(params.getBoolean("account_type_num_limit") ? View.VISIBLE : View.GONE);
        newAccountButton.setVisibility(params.getBoolean("is_login_show_register") ? View.VISIBLE : View.GONE);

    }

    /**
     * Adjusts the safety input for safetyList[position], which must be in range. An empty code
     * hides the safety inputs and returns. "1" shows the verify row with plain text, because
     * doLogin compares it to the captcha. "2" and "3" mask the input, and "6" also shows the
     * get-code button. Other codes keep the current visibility but still update the label.
     */
    private void refreshSafetyOption(int position) {
        Safety safety = safetyList.get(position);
        if (safety == null) {
            return;
        }
        String code = safety.getCode2();
        String label = safety.getLabel();
        //如果没有认证方式
        if (TextUtils.isEmpty(code)) {
            safetyPwdRow.setVisibility(View.GONE);
            verifyRow.setVisibility(View.GONE);
            getCodeButton.setVisibility(View.GONE);
            safetyPasswordEdit.setVisibility(View.GONE);
            return;
        }
        if (code.equals("1")) {
            verifyRow.setVisibility(View.VISIBLE);
            getCodeButton.setVisibility(View.GONE);
            safetyPasswordEdit.setHint(R.string.login_safety_verify_hint);
            safetyPasswordEdit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        } else if (code.equals("2")) {
            verifyRow.setVisibility(View.GONE);
            getCodeButton.setVisibility(View.GONE);
            safetyPasswordEdit.setHint(R.string.login_safety_comm_hint);
            safetyPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (code.equals("3")) {
            verifyRow.setVisibility(View.GONE);
            getCodeButton.setVisibility(View.GONE);
            safetyPasswordEdit.setHint(R.string.login_safety_dyn_hint);
            safetyPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (code.equals("6")) {
            verifyRow.setVisibility(View.GONE);
            getCodeButton.setVisibility(View.VISIBLE);
            safetyPasswordEdit.setHint(R.string.login_safety_sms_hint);
            safetyPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        safetyPwdLabel.setText(label);
    }

    /**
     * 登录之前检查该账号是否已在当前交易服务器登录，然后按交易类型组装登录包并发送。
     */
    final void doLogin() {
        // First looks for an existing session on the same account and server. Then it takes the
        // customer path for hybrid entry, or the trade path: build one packet for type 1 to 4,
        // validate the fields, and send it with loginHandler as the callback. branchNo stays
        // "1001" unless a branch is selected and the trade type has a branch table.
        MobclickAgentUtils.onEvent(this, "trade_login");
        String branchNo = "1001";
        String counterCode = findServerCode(counterTypeText.getText().toString());
        // A session that matches both the typed account and the selected server's code blocks the
        // login: the tip is shown and the three inputs are cleared.
        for (Session session : WinnerApplication.getInstance().getTradeConfig().getSessions()) {
            if (session != null) {
                String account = accountEdit.getText().toString();
                String accountNumber = session.getAccount().toString();
                String counterCodes = session.getServerCode();
                if (account.equals(accountNumber) && TextUtils.equals(counterCode, counterCodes)) {
                    FutureTradeDialog.getInstance().init(this, 8, "当前账号已登录");
                    FutureTradeDialog.getInstance().show();
                    accountEdit.setText("");
                    passwordEdit.setText("");
                    safetyPasswordEdit.setText("");
                    return;
                }
            }
        }
        if (isCustomerLogin) {
            customerLoginPacket = new CustomerUserLoginPacket();
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String safetyPassword = safetyPasswordEdit.getText().toString();

            // A risk text is present and the box is unchecked, so the login stops before sending.
            if (riskTermText.length() > 0 && !riskConfirmCheck.isChecked()) {
                FutureTradeDialog.getInstance().init(this, 8, getResources().getString(R.string.trade_risk_term_check));
                FutureTradeDialog.getInstance().show();
                return;
            }
            // The safety password is required only while its row is shown.
            if (account.length() == 0 || password.length() == 0
                    || (safetyPwdRow.getVisibility() == View.VISIBLE && safetyPassword.length() == 0)) {
                FutureTradeDialog.getInstance().init(this, 8, getResources().getString(R.string.longin_invalid_dialog_text));
                FutureTradeDialog.getInstance().show();
            } else {
                showLoginProcessdialog();
                isLoggingIn = true;
                customerLoginPacket.e(account);
                customerLoginPacket.d(password);
                customerLoginPacket.f("10000");//格式化类型 必传
                customerLoginRequestId = MacsNetManager.send(customerLoginPacket, loginHandler, false);
            }
            // Cleared whichever way validation went; handleLoginResult sets it to true on success.
            loginSucceeded = false;
            return;
        } else {
            // Only the packet for the current type is recreated. The type code selects the same
            // branch again in each step below.
            if (1 == currentTradeType.getType()) {
                secuLoginPacket = new SecuLoginPacket();
            } else if (2 == currentTradeType.getType()) {
                futsLoginPacket = new FutsLoginPacket();
            } else if (3 == currentTradeType.getType()) {
                marginLoginPacket = new MarginLoginPacket();
            } else if (4 == currentTradeType.getType()) {
                optionLoginPacket = new OptionLoginPacket();
            }

            // Defaults to "0" when the trade type has no safety options; otherwise it is the code
            // of the spinner's selection.
            String safetyCode = "0";
            if (safetyList.size() > 0) {
                safetyCode = safetyList
                        .get(safetyTypeSpinner.getSelectedItemPosition()).getCode2();
            }
            // Holds the account field's text.
            String branchNoText = accountEdit.getText().toString();

            int branch_position = salesDepartmentSpinner.getSelectedItemPosition();

            // getBranches()[0] holds the names shown in the branch spinner, and getBranches()[1]
            // holds the branch numbers at the same positions, so a selected position indexes row
            // 1.
            if (branch_position != -1 && currentTradeType.getBranches() != null) {
                branchNo = currentTradeType.getBranches()[1][branch_position];
            }

            if (1 == currentTradeType.getType()) {
                secuLoginPacket.u(safetyCode);
                secuLoginPacket.j(currentTradeType.getEntrustWay());
                secuLoginPacket.s(branchNo);
            } else if (2 == currentTradeType.getType()) {
                futsLoginPacket.m(safetyCode);
                futsLoginPacket.n(currentTradeType.getEntrustWay());
                futsLoginPacket.v(branchNo);
            } else if (3 == currentTradeType.getType()) {
                marginLoginPacket.u(safetyCode);
                marginLoginPacket.j(currentTradeType.getEntrustWay());
                marginLoginPacket.s(branchNo);
            } else if (4 == currentTradeType.getType()) {
                optionLoginPacket.u(safetyCode);
                optionLoginPacket.j(currentTradeType.getEntrustWay());
                optionLoginPacket.s(branchNo);
            }

            String password = passwordEdit.getText().toString();

            String safetyPassword = safetyPasswordEdit.getText().toString();

            if (!Tool.isEmpty(riskTermText) && !riskConfirmCheck.isChecked()) {
                FutureTradeDialog.getInstance().init(this, 8, getResources().getString(R.string.trade_risk_term_check));
                FutureTradeDialog.getInstance().show();
                return;
            }
            // Only safety code "1" makes the safety field required here.
            if (branchNoText.length() == 0
                    || password.length() == 0
                    || (safetyCode.equals("1") && safetyPassword.length() == 0)) {
                FutureTradeDialog.getInstance().init(this, 8, "账号，密码或验证码不能为空！");
                FutureTradeDialog.getInstance().show();
            } else {
                // Code "1" is checked locally against captchaImage's string before anything is
                // sent. A mismatch moves focus to the password field and shows the invalid-captcha
                // tip.
                if (safetyCode.equals("1")
                        && !safetyPassword.equals(captchaImage.getVertyStr())) {
                    passwordEdit.requestFocus();
                    FutureTradeDialog.getInstance().init(this, 8, getResources().getString(R.string.longin_invalid_captcha_text));
                    FutureTradeDialog.getInstance().show();
                } else {
                    loginProgressDialog.show();
                    isLoggingIn = true;

                    // On this path isCustomerLogin is false, so isHybridLogin is false too, and
                    // the account type adapter was built without userAccountInput. Its positions
                    // therefore match getLoginInputs().
                    int index = accountTypeSpinner.getSelectedItemPosition();
                    isMarginLogin = false;
                    // buildSession reads isOptionLogin when the reply's asset_type is "0".
                    isOptionLogin = 4 == currentTradeType.getType();
                    if (1 == currentTradeType.getType()) {// 登录
                        secuLoginPacket
                                .L((currentTradeType.getLoginInputs()
                                        .get(index)).inputType);
                        secuLoginPacket
                                .G((currentTradeType.getLoginInputs()
                                        .get(index)).contentType);
                        secuLoginPacket.A(branchNoText);
                        secuLoginPacket.L_(password);
                        secuLoginPacket.r_(getWinnerApplication().getRuntimeConfig()
                                .getMobile());
                        if (safetyCode.equals("2")) {
                            secuLoginPacket.F(safetyPassword);
                            secuLoginPacket.E(safetyPassword);
                        } else if (safetyCode.equals("3")) {
                            secuLoginPacket.H(safetyPassword);
                        } else if (safetyCode.equals("6")) {
                            secuLoginPacket.N(safetyPassword);
                        }
                        loginRequestId = RequestAPI.sendRequest(secuLoginPacket, loginHandler);
                    } else if (2 == currentTradeType.getType()) {//期货
                        futsLoginPacket
                                .o((currentTradeType.getLoginInputs()
                                        .get(index)).inputType);
                        futsLoginPacket.c(branchNoText);
                        futsLoginPacket.s(password);
                        futsLoginPacket.r(getWinnerApplication().getRuntimeConfig().getMobile());
                        // The futures packet also gets the selected server's address (passed
                        // through Tool.formatServerAddress) and its subsystem number, both looked
                        // up by the shown server name.
                        futsLoginPacket.a("trade_server", Tool.formatServerAddress(serverAddresses.get(counterTypeText.getText())));
                        futsLoginPacket.a("subsystem_no", serverSubsystemNos.get(counterTypeText.getText()));

                        if (safetyCode.equals("2")) {
                            futsLoginPacket.i(safetyPassword);
                        } else if (safetyCode.equals("3")) {
                            futsLoginPacket.l(safetyPassword);
                        }

                        // 穿透式监管信息
                        String currentServer = serverAddresses.get(counterTypeText.getText());
                        // penetrating_regulation_message is a comma list of entries split on ":".
                        // For an entry like "srvA:idX:codeY" where "srvA" equals the current
                        // server address, fields 1 and 2 go into app_id and auth_code. The system
                        // info source depends on getServerType: "1" uses infomanager, "3" uses the
                        // stored ctp_app_sys_info value, and any other value uses HsSysInfoUtils.
                        // Later matching entries overwrite earlier ones.
                        String put_message = WinnerApplication.getInstance().getParamConfig().getConfig("penetrating_regulation_message");
                        if (!Tool.isEmpty(put_message)) {
                            String[] ids = put_message.split(",");
                            for (int i = 0; i < ids.length; i++) {
                                String[] data = ids[i].split(":");
                                if (data[0].equals(currentServer)) {
                                    String server_type = getServerType(serverAddresses.get(counterTypeText.getText().toString()));
                                    futsLoginPacket.a("app_id", data[1]);
                                    futsLoginPacket.a("auth_code", data[2]);
                                    if ("1".equals(server_type)) {
                                        futsLoginPacket.a("app_sys_info", infomanager.a(WinnerApplication.getInstance().getApplicationContext()));
                                    } else if ("3".equals(server_type)) {
                                        futsLoginPacket.a("app_sys_info", WinnerApplication.getInstance().getRuntimeConfig().getValue("ctp_app_sys_info"));
                                    } else {
                                        HsSysInfoUtils.a().a(WinnerApplication.getContext());
                                        futsLoginPacket.a("app_sys_info", HsSysInfoUtils.a().b());
                                        futsLoginPacket.a("app_sys_info_integrity", HsSysInfoUtils.a().c());
                                        futsLoginPacket.a("app_abnormal_type", HsSysInfoUtils.a().d());
                                    }
                                }
                            }
                        }

                        loginRequestId = RequestAPI.sendRequest(futsLoginPacket, loginHandler);
                    } else if (3 == currentTradeType.getType()) {

                        marginLoginPacket
                                .F((currentTradeType.getLoginInputs()
                                        .get(index)).inputType);
                        marginLoginPacket
                                .K((currentTradeType.getLoginInputs()
                                        .get(index)).contentType);
                        marginLoginPacket.J(branchNoText);
                        marginLoginPacket.L_(password);
                        marginLoginPacket.r_(getWinnerApplication()
                                .getRuntimeConfig().getMobile());
                        if (safetyCode.equals("2")) {
                            marginLoginPacket.v(safetyPassword);
                            marginLoginPacket.A(safetyPassword);

                        } else if (safetyCode.equals("3")) {
                            marginLoginPacket.D(safetyPassword);
                        } else if (safetyCode.equals("6")) {
                            marginLoginPacket.H(safetyPassword);
                        }
                        loginRequestId = RequestAPI.sendRequest(marginLoginPacket, loginHandler);
                        // Set after sending; buildSession may change it again from asset_type.
                        isMarginLogin = true;

                    } else if (4 == currentTradeType.getType()) {
                        optionLoginPacket
                                .K((currentTradeType.getLoginInputs()
                                        .get(index)).inputType);
                        optionLoginPacket
                                .G((currentTradeType.getLoginInputs()
                                        .get(index)).contentType);
                        optionLoginPacket.A(branchNoText);
                        optionLoginPacket.L_(password);
                        optionLoginPacket.r_(getWinnerApplication()
                                .getRuntimeConfig().getMobile());

                        if (safetyCode.equals("2")) {
                            optionLoginPacket.F(safetyPassword);
                        } else if (safetyCode.equals("3")) {
                            optionLoginPacket.H(safetyPassword);
                        } else if (safetyCode.equals("6")) {
                            optionLoginPacket.M(safetyPassword);
                        }
                        loginRequestId = RequestAPI.sendRequest(optionLoginPacket, loginHandler);
                    }
                    // Reset before the reply; buildSession sets it to true once the reply is
                    // parsed.
                    loginSucceeded = false;
                }
            }
        }
    }

    /**
     * True after a reply has been accepted as a successful login. It is reset on each new send and
     * by forward before routing.
     */
    boolean loginSucceeded = false;

    /**
     * Reply dispatcher for every request sent from this screen. A message without an INetworkEvent
     * is ignored; otherwise the progress dialog is closed and sending is unlocked. Hybrid logins
     * go to handleLoginResult. For the rest, k() picks the branch: 20063 goes to sendLoginSms,
     * 20062 to showMobileQueryDialog, 1532 to requestFuturePage, and any other value is tried as a
     * login reply.
     */
    Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            INetworkEvent event = (INetworkEvent) message.obj;
            if (event == null) {
                return;
            }
            dismissLoginProcessdialog();
            isLoggingIn = false;
            if (isCustomerLogin) {
                handleLoginResult(event);
                return;
            }

            if (event.k() == 20063) {
                sendLoginSms(event);
            } else if (event.k() == 20062) {
                showMobileQueryDialog(event);
            } else if (event.k() == 1532) {
                requestFuturePage(event);
            } else {
                // buildSession returns null for replies it does not take as login replies, so
                // those stop here. A valid session is added and saved before requestFuturePage,
                // which reads the trade config's current session.
                Session session = buildSession(event);
                if (session != null) {
                    isLoggingIn = false;
                    WinnerApplication.getInstance().getTradeConfig().addSession(session);
                    saveSessionState(DBUtils.getInstance(getApplicationContext()), rememberCheck.isChecked(), session);
                    requestFuturePage(event);
                }
            }
        }
    };

    /**
     * riskTestAddress receives the risk test server reply, and openTradePage passes it to the
     * "2-70" page.
     */
    String riskTestAddress = "";
    String riskTestUrl = "";

    /**
     * Only closes the progress dialog.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            dismissLoginProcessdialog();
        }
    };

    /**
     * Posts the remember check-box update to the UI thread.
     */
    private void updateRememberState(DBUtils dbUtils, final boolean isRemember) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rememberCheck.setChecked(isRemember);
            }
        });
    }

    /**
     * Runs on the UI thread. It stores the password state and the trade account first, then the
     * spinner positions under keys suffixed with the trade type position. With trade type position
     * 1 and remember on, it writes tradetype=1 and remember1=true, plus branchno1 and acctype1
     * holding the branch and account type positions; initTradeTypes and initBranchAndAccountType
     * read these back.
     */
    private void saveSessionState(DBUtils dbUtils, final boolean isRemember, final Session session) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                savePasswordState(isRemember, session);
                saveTradeAccount(isRemember);
                dbUtils.save(KEY_TRADETYPE, "" + tradeTypeSpinner.getSelectedItemPosition(), null);
                dbUtils.save(KEY_REMEMBER + tradeTypeSpinner.getSelectedItemPosition(), "" + isRemember, null);
                dbUtils.save(KEY_BRANCH_NO + tradeTypeSpinner.getSelectedItemPosition(), "" + salesDepartmentSpinner.getSelectedItemPosition(), null);
                dbUtils.save(KEY_ACCTYPE + tradeTypeSpinner.getSelectedItemPosition(), "" + accountTypeSpinner.getSelectedItemPosition(), null);
            }
        });
    }

    /**
     * Handles customer (hybrid) login replies. A reply is processed when j() equals
     * customerLoginRequestId or is 0, and a non-zero c() shows b() as a toast and stops. On
     * success, the first set flag in the order Dt, Ir, Data, Pc, Mi chooses the page, and the
     * activity finishes. The remember state is still written afterwards, because finish() does not
     * end this method.
     */
    private void handleLoginResult(INetworkEvent event) {
        customerLoginPacket = new CustomerUserLoginPacket(event.l());
        if (event.j() != customerLoginRequestId && event.j() != 0) {
            return;
        }
        if (event.c() != 0) {
            showToast(event.b());
            return;
        }
        loginSucceeded = true;
        // For k() 20056, the typed account is kept in TradeInfoConfig.
        if (20056 == event.k()) {
            TradeInfoConfig.customerAccount = accountEdit.getText().toString();
        }

        Intent intent = new Intent();

        // web_url and the hybrid title are passed on to the next page when present.
        String url = getIntent().getStringExtra("web_url");
        if (url != null) {
            intent.putExtra("web_url", url);
        }

        if (hybridTitle != null) {
            intent.putExtra("title", hybridTitle);
        }
        if (!isFinishing()) {// 登录成功后跳转
            if (isHybridDt) {
                ForwardUtils.forwardWithIntent(LoginActivity.this, "1-24", intent);
            } else if (isHybridIr) {
                ForwardUtils.forwardWithIntent(LoginActivity.this, "1-25", intent);
            } else if (isHybridData) {
                ForwardUtils.forwardWithIntent(LoginActivity.this, "1-93", intent);
            } else if (isHybridPc) {
                ForwardUtils.forwardWithIntent(LoginActivity.this, "1-34", intent);
            } else if (isHybridMi) {
                ForwardUtils.forwardWithIntent(LoginActivity.this, "1-33", intent);
            }

            showToast("登陆成功");
            TradeInfoConfig.customerLoggedIn = true;
            finish();
        }
        DBUtils dbUtils = DBUtils.getInstance(getApplicationContext());

        updateRememberState(dbUtils, rememberCheck.isChecked());
        // 在交易服务器成功登陆后，保存这次登陆
        synchronized (dbUtils) {

            // The writes run in one transaction under the dbUtils lock: KEY_REMEMBER and
            // KEY_ACCOUNT without a suffix, and the remember flag with the tradeTypeIndex suffix.
            // The suffixed account is written only when remember is on; otherwise an empty value
            // is stored, so nothing is restored.
            dbUtils.getDatabase().beginTransaction();
            dbUtils.save(KEY_REMEMBER, "" + rememberCheck.isChecked(), null);
            dbUtils.save(KEY_ACCOUNT, accountEdit.getText().toString(), null);
            dbUtils.save(KEY_REMEMBER + tradeTypeIndex, "" + rememberCheck.isChecked(), null);
            if (rememberCheck.isChecked()) {
                dbUtils.save(KEY_ACCOUNT + tradeTypeIndex, accountEdit.getText().toString(), null);
            } else {
                dbUtils.save(KEY_ACCOUNT + tradeTypeIndex, "", null);
            }
            dbUtils.getDatabase().setTransactionSuccessful();
            dbUtils.getDatabase().endTransaction();
        }
    }

    /**
     * Returns the selected input's inputType. Any failure, such as a missing adapter or an invalid
     * position, returns "1".
     */
    private String getSelectedAccountType() {
        try {
            int position = accountTypeSpinner.getSelectedItemPosition();
            ArrayAdapter adapter = (ArrayAdapter) accountTypeSpinner.getAdapter();
            TradeType.LoginInput input = (TradeType.LoginInput) adapter.getItem(position);
            return String.valueOf(input.inputType);
        } catch (Exception e) {
            e.printStackTrace();
            return "1";
        }
    }

    /**
     * Same lookup for the display name, falling back to the literal account label.
     */
    private String getSelectedAccountName() {
        try {
            int position = accountTypeSpinner.getSelectedItemPosition();
            ArrayAdapter adapter = (ArrayAdapter) accountTypeSpinner.getAdapter();
            TradeType.LoginInput input = (TradeType.LoginInput) adapter.getItem(position);
            return String.valueOf(input.name);
        } catch (Exception e) {
            e.printStackTrace();
            return "账号";
        }
    }

    /**
     * 保存使用过的账号，用以后续使用对应券商的账号。
     */
    private void saveTradeAccount(boolean needSave) {
        // Builds the entry with TradeAccount.build and uses its first six ":" fields as the
        // identity prefix. Stored entries that contain that prefix are blanked, then the new entry
        // is put at the front. For stored "E1,E2" where E2 contains the prefix, the value becomes
        // "NEW,E1,". An absent or blank store is replaced by the new entry alone. When needSave is
        // false, the account field is emptied afterwards.
        int tradeType = currentTradeType.getType();
        String accountType = (currentTradeType.getLoginInputs()
                .get(accountTypeSpinner.getSelectedItemPosition())).inputType;
        int branchPos = salesDepartmentSpinner.getSelectedItemPosition();
        String branchNo = branchPos != -1 && currentTradeType.getBranches() != null
                ? currentTradeType.getBranches()[1][branchPos] : "";
        String account = accountEdit.getText().toString();
        String serverCode = findServerCode(counterTypeText.getText().toString());
        String newTradeAccountStr = TradeAccount.build(
                tradeType, accountType, branchNo, account, serverIndex, serverCode, rememberCheck.isChecked());
        String[] tradeAccountStrArry = newTradeAccountStr.split(":");
        String newTradeAccountStrPre = "";
        if (tradeAccountStrArry.length >= 6) {
            newTradeAccountStrPre = tradeAccountStrArry[0] + ":" + tradeAccountStrArry[1] + ":" + tradeAccountStrArry[2] + ":" + tradeAccountStrArry[3] + ":" + tradeAccountStrArry[4] + ":" + tradeAccountStrArry[5];
        }
        String tradeAcountstr = DBUtils.getInstance(this).getValue(KEY_TRADE_ACCOUNT);
        if (tradeAcountstr == null ||
                Tool.isBlank(tradeAcountstr)) {
            DBUtils.getInstance(this).insert(KEY_TRADE_ACCOUNT, newTradeAccountStr, null);
        } else {
            String[] ids = tradeAcountstr.split(",");
            //本地存的登录账号已存在则先移除
            for (String id : ids) {
                if (id.contains(newTradeAccountStrPre)) {
                    tradeAcountstr = tradeAcountstr.replace(id, "");
                }
            }
            newTradeAccountStr = newTradeAccountStr + "," + tradeAcountstr;
            DBUtils.getInstance(this).update(KEY_TRADE_ACCOUNT, newTradeAccountStr, null);
        }
        if (!needSave) {
            accountEdit.setText("");
        }
    }

    public static boolean getIsBackHome() {
        return isBackHome;
    }

    public static void setIsBackHome(boolean isBackHome) {
        LoginActivity.isBackHome = isBackHome;
    }

    /**
     * 加载保存过的交易账号列表;
     */
    final void loadSavedAccounts() {
        // Rebuilds the account suggestions. A stored entry is offered only when four things hold:
        // its trade type, account type and branch match the current selection; its server code
        // equals the selected server's code; and it was saved with remember on. While
        // currentTradeType is null, the filter uses type 0 and an empty account type. The account
        // type spinner must already have an adapter, because its selected item is cast.
        String tradeAcountstr = DBUtils.getInstance(this).getValue(KEY_TRADE_ACCOUNT);
        if (tradeAcountstr == null) return;
        int tradeType = 0;
        String accountType = "";
        String branchNo = "";
        if (currentTradeType != null) {
            tradeType = currentTradeType.getType();
            accountType = ((TradeType.LoginInput) accountTypeSpinner.getSelectedItem()).inputType;
        }
        int pos = salesDepartmentSpinner.getSelectedItemPosition();
        if (pos != -1 && currentTradeType != null && currentTradeType.getBranches() != null) {
            branchNo = currentTradeType.getBranches()[1][pos];
        }
        String[] ids = tradeAcountstr.split(",");

        if (!accountNumbers.isEmpty() && accountNumbers.size() != 0) {
            accountNumbers.clear();
            accountIndexes.clear();
        }
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                TradeAccount ta = TradeAccount.parse(id);
                if (ta != null
                        && ta.getTradeType() == tradeType
                        && ta.getAccountType().equals(accountType)
                        && ta.getBranchNo().equals(branchNo)) {
                    //如果当前券中存在该账号，才加入该账号；
                    String server_code = ta.getServerCode();
                    String current_server_code = findServerCode(counterTypeText.getText().toString());
                    if (current_server_code != null && current_server_code.equals(server_code)) {
                        if (ta.isRemembered()) {
                            accountNumbers.add(ta.getAccount());
                            accountIndexes.add(ta.getServerIndex());
                        } else {
                            ta.getServerIndex();
                        }
                    }
                }
            }
        }
        // The adapter wraps accountNumbers, so it is rebuilt on each refresh.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.trade_login_account_dropdown_item, accountNumbers);
        accountEdit.setAdapter(adapter);
        // loginIntent must be set before this runs; onWellebexCreate assigns it before initViews.
        Intent intent = loginIntent;
        boolean isMyInfoLogin = intent.getBooleanExtra("add_stock_account_login", false);
        // When there are suggestions, an empty field takes the newest match, a login_account extra
        // replaces it, and for add_stock_account_login the cursor moves to the end.
        if (0 != accountNumbers.size()) {
            if (Tool.isBlank(accountEdit.getText().toString())) {
                accountEdit.setText(accountNumbers.get(0));
            }
            if (getIntent().getStringExtra("login_account") != null) {
                accountEdit.setText(getIntent().getStringExtra("login_account"));
            }
            if (isMyInfoLogin) {
                accountEdit.setSelection(accountEdit.getText().length());
            }
        }
        // If the field's text equals a saved account, the server switches to that account's saved
        // position when it is in range. For accountNumbers ["A1","A2"], accountIndexes [0,2], text
        // "A2" and three serverNames, the name at 2 is shown and serverIndex becomes 2. If several
        // entries are equal, the last one wins.
        for (int i = 0; i < accountNumbers.size() && accountNumbers.size() != 0; i++) {
            if (accountNumbers.get(i).equals(accountEdit.getText().toString())) {
                if (serverNames.size() != 0 && serverNames.size() > accountIndexes.get(i)) {
                    counterTypeText.setText(serverNames.get(accountIndexes.get(i)));
                    setQhysb(serverNames.get(accountIndexes.get(i)));
                }
                if (serverNames.size() > accountIndexes.get(i)) {
                    serverIndex = accountIndexes.get(i);
                }
            }
        }
    }

    /**
     * 通过交易服务器名称，去获取对应的交易服务器地址;
     * @param counterName
     * @return
     */
    private String findServerCode(String counterName) {
        // Each trade_servers_list entry is split on ":", and field 2 is what this returns. The
        // first entry whose whole text contains the name wins, so a name that is a substring of an
        // earlier entry's text returns that entry's field. For "s1:x:codeA:NameA:1",
        // findServerCode("NameA") gives "codeA". Returns null when the list is blank or nothing
        // matches.
        String tradeServerStr = WinnerApplication.getInstance().getParamConfig().getConfig("trade_servers_list");
        if (!Tool.isBlank(tradeServerStr)) {
            String[] tradeServerArr = tradeServerStr.split(",");
            for (String element : tradeServerArr) {
                if (element.contains(counterName)) {
                    return element.split(":")[2];
                }
            }
        }
        return null;
    }

    /**
     * 通过交易服务器地址，获取对应的服务器类型;
     */
    private String getServerType(String serverCode) {
        // An exact match on field 2 returns field 4, the same field initTradeTypes puts in
        // serverTypes. No match, or a blank list, gives "". Entries need at least five fields.
        String tradeServerStr = WinnerApplication.getInstance().getParamConfig().getConfig("trade_servers_list");
        if (!Tool.isBlank(tradeServerStr)) {
            for (String element : tradeServerStr.split(",")) {
                if (element.split(":")[2].equals(serverCode)) {
                    return element.split(":")[4];
                }
            }
        }
        return "";
    }

    /**
     * Acts only for GET_ACCOUNT with a non-cancelled result, which must carry an intent. The
     * intent's action is "tradeType&category"; any other shape leaves both values empty. Runtime
     * accounts whose sixth field equals the category are kept, and selectedAccountIndex points at
     * the last kept one whose tradeTypeId matches. The first configured trade type whose code
     * equals the category is then selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GET_ACCOUNT && resultCode != RESULT_CANCELED) { // 选中营业部
            String actionString = data.getAction();
            String[] dataStrings = actionString.split("&");
            String tradeType = "";
            String tradeAccountType = "";
            if (dataStrings != null && 2 == dataStrings.length) {
                tradeType = dataStrings[0];
                tradeAccountType = dataStrings[1];
            }
            String[] accountArrays = getWinnerApplication().getRuntimeConfig().getAccounts();
            if (null == accountArrays || 0 == accountArrays.length) {
                return;
            }
            accountDetails = new ArrayList<AccountDetail>();
            for (int i = 0; i < accountArrays.length; i++) {
                AccountDetail account = new AccountDetail();
                account.parseFields(accountArrays[i]);
                if (account.accountCategory.equals(tradeAccountType)) {
                    accountDetails.add(account);
                    if (account.tradeTypeId.equals(tradeType)) {
                        selectedAccountIndex = accountDetails.size() - 1;
                    }
                }
            }
            // 要保证登录页上的交易类型中有这个账户
            if (null != WinnerApplication.getInstance().getTradeConfig().getTradeTypes()) {
                for (int j = 0; j < WinnerApplication.getInstance().getTradeConfig()
                        .getTradeTypes().size(); j++) {
                    String tradeTypeCode = "" + WinnerApplication.getInstance().getTradeConfig()
                            .getTradeTypes().get(j).getType();
                    if (tradeAccountType.equals(tradeTypeCode)) {
                        try {
                            tradeTypeSpinner.setSelection(j);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    final boolean isCenterTradeEnabled() {
        return WinnerApplication.getInstance().getParamConfig().getBoolean("trade_secu_centertrade");
    }

    /**
     * Sets up the risk confirmation, then the trade type spinner, the server list and default
     * server, the starting trade type, the dialogs, and finally the branch and account type rows
     * for currentTradeType. It ends by clearing isFirstInit, which initBranchAndAccountType reads.
     */
    private void initTradeTypes() {

        riskTermText = WinnerApplication.getInstance().getParamConfig().getConfig("trade_risk_term_url_str");
        // 用后台配置的风险说明代替原来默认的
        if (Tool.isEmpty(riskTermText)) {
            riskTermText = getResources().getString(R.string.risk_warnings);
        }
        riskConfirmCheck = (CheckBox) findViewById(R.id.confirm_risk);
        String theme = WinnerApplication.getInstance().getParamConfig().getConfig("app_theme_style");
        if ("1".equals(theme)) {
            riskConfirmCheck.setButtonDrawable(R.drawable.future_btn_checkbox_bg_blue);
        }
        riskWarnText = (TextView) findViewById(R.id.warn_text);
        riskConfirmCheck.setVisibility(View.VISIBLE);
        riskWarnText.setVisibility(View.VISIBLE);

        setRiskText(riskWarnText);
        // 登陆的时候，是否勾中风险控制
        String is_fengxian_show = PreferenceManager
                .getDefaultSharedPreferences(WinnerApplication.getInstance()).getString("is_fengxian_show", "");
        // A saved "1" under is_fengxian_show starts the risk box checked.
        if ("1".equals(is_fengxian_show)) {
            riskConfirmCheck.setChecked(true);
        }

        // Checking the box opens the risk dialog, whose buttons decide the final state; unchecking
        // opens nothing.
        riskConfirmCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (riskConfirmCheck.isChecked()) {
                    showRiskDialog(v);
                }
            }
        });

        // With no trade types configured, the screen shows a tip and finishes.
        if (WinnerApplication.getInstance().getTradeConfig().getTradeTypes().size() == 0) {
            showToast("未配置交易！");
            finish();
            return;
        }
        currentTradeType = WinnerApplication.getInstance().getTradeConfig().getTradeTypes().get(0);
        if (WinnerApplication.getInstance().getTradeConfig().getTradeTypes().size() > 0) {
            // Names are de-duplicated here, but the selection listener below indexes
            // getTradeTypes() by spinner position, so positions line up only while the names are
            // unique.
            ArrayList<CharSequence> allTradeTypeName = new ArrayList<CharSequence>();
            for (int i = 0; i < WinnerApplication.getInstance().getTradeConfig().getTradeTypes().size(); i++) {
                String name1 = WinnerApplication.getInstance().getTradeConfig().getTradeTypes().get(i).getName();
                if (!allTradeTypeName.contains(name1))
                    allTradeTypeName.add(name1);
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                    R.layout.custom_simple_spinner_item,
                    allTradeTypeName.toArray(new CharSequence[]{}));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tradeTypeSpinner.setAdapter(adapter);


            String server_config = WinnerApplication.getInstance().getParamConfig().getConfig("trade_servers_list");

            if (Tool.isBlank(server_config)) {
                counterTypeRow.setVisibility(View.GONE);
            } else {
                // Each entry has five fields, field0 to field4. Field 2 becomes the server code
                // and address, field 3 the shown name, field 0 the subsystem number and field 4
                // the server type. For "s1:x:codeA:NameA:1", the lists get "codeA" and "NameA",
                // and the maps get NameA→codeA and NameA→s1.
                String[] servers = server_config.split(",");
                for (int i = 0; i < servers.length; i++) {
                    String[] split_data = servers[i].split(":");
                    if (split_data[1] != null) {
                        serverCodes.add(split_data[2]);
                        serverNames.add(split_data[3]);
                        serverAddresses.put(split_data[3], split_data[2]);
                        serverSubsystemNos.put(split_data[3], split_data[0]);
                        serverIds[i] = i;
                        serverTypes.put(serverIds[i], split_data[4]);
                    }
                }
                serverDialog.setItems(serverNames);

                // Picks the starting server. Simulation login takes the last entry. With no saved
                // accounts, the first entry is used. Otherwise the server position stored in the
                // newest saved account is used, or the first entry when that position is out of
                // range.
                if (serverNames.get(0) != null || serverNames.get(1) != null) {
                    if (isSimulationLogin) {
                        counterTypeText.setText(serverNames.get(serverNames.size() - 1));
                        setQhysb(serverNames.get(serverNames.size() - 1));
                    } else if (!isSimulationLogin) {
                        String tradeAcountstr = DBUtils.getInstance(this).getValue(KEY_TRADE_ACCOUNT);
                        if (Tool.isBlank(tradeAcountstr)) {
                            counterTypeText.setText(serverNames.get(0));
                            setQhysb(serverNames.get(0));
                            // When bound accounts are enabled, each bound account with status "1"
                            // and a non-blank account fills the field in turn, so the last one
                            // stays, and focus moves to the password.
                            if (Tool.isBindAccountEnabled()) {
                                for (int j = 0; j < WinnerApplication.bindAccounts.size(); j++) {
                                    BindAccountModel model = WinnerApplication.bindAccounts.get(j);
                                    if ("1".equals(model.getStatus()) && !Tool.isBlank(model.getAccount())) {
                                        accountEdit.setText(model.getAccount());
                                        passwordEdit.requestFocus();
                                    }
                                }
                            }
                        } else {
                            // Only the newest saved entry is parsed to pick the server.
                            String[] ids = tradeAcountstr.split(",");
                            if (ids != null && ids.length > 0) {
                                TradeAccount ta = TradeAccount.parse(ids[0]);
                                if (ta != null) {
                                    if (serverNames.size() > ta.getServerIndex()) {
                                        counterTypeText.setText(serverNames.get(ta.getServerIndex()));
                                        setQhysb(serverNames.get(ta.getServerIndex()));
                                    } else {
                                        counterTypeText.setText(serverNames.get(0));
                                        setQhysb(serverNames.get(0));
                                    }
                                }
                            } else {
                                counterTypeText.setText(serverNames.get(0));
                                setQhysb(serverNames.get(0));
                            }
                        }
                    }
                }
            }

            String Rstr = DBUtils.getInstance(getApplicationContext()).getValue(KEY_TRADETYPE);
            // 最近指定的交易类型
            int theTradeType = getIntent().getIntExtra("tradeType", 1);
            // An intent tradeType of 1, which is also the default, means the saved position is
            // used. Any other value selects the first configured type with that code: for
            // tradeType 2 and configured types [1, 2, 3], tradeTypeIndex is 1.
            if (theTradeType == 1) {
                if (Rstr != null) {
                    try {
                        tradeTypeIndex = Integer.parseInt(Rstr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                List<TradeType> types = WinnerApplication.getInstance().getTradeConfig().getTradeTypes();
                for (int i = 0; i < types.size(); i++) {
                    if (types.get(i).getType() == theTradeType) {
                        tradeTypeIndex = i;
                        break;
                    }
                }
            }
            // A saved position beyond the spinner's range falls back to 0.
            if (tradeTypeSpinner.getCount() > tradeTypeIndex) {
                tradeTypeSpinner.setSelection(tradeTypeIndex);
                currentTradeType = WinnerApplication.getInstance().getTradeConfig()
                        .getTradeTypes().get(tradeTypeIndex);
            } else {
                tradeTypeSpinner.setSelection(0);
                currentTradeType = WinnerApplication.getInstance().getTradeConfig()
                        .getTradeTypes().get(0);
            }

            //初始化对话框数据
            for (int i = 0; WinnerApplication.getInstance().getTradeConfig().getTradeTypes().size() > i; i++) {
                tradeTypeNames.add(WinnerApplication.getInstance().getTradeConfig().getTradeTypes().get(i).getName());
            }


            tradeTypeDialog.setItems(tradeTypeNames);
            // The text shows the name of type 2 regardless of the spinner's selection.
            tradeTypeText.setText(TradeType.getTypeName(2));
            setQhysb(TradeType.getTypeName(2).toString());
            // Selecting a trade type replaces currentTradeType and rebuilds the branch, account
            // type and safety rows; tradeTypeIndex is not changed here.
            tradeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    currentTradeType = WinnerApplication.getInstance().getTradeConfig()
                            .getTradeTypes().get(position);
                    initBranchAndAccountType();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // A tradeType extra with any value selects the spinner entry with that type's name.
            int child_win_position = loginIntent.getIntExtra("tradeType", -1);
            ArrayAdapter adapter_tradetype = (ArrayAdapter) tradeTypeSpinner
                    .getAdapter();
            if (-1 != child_win_position) {
                int sel_position = adapter_tradetype.getPosition(TradeType.getTypeName(child_win_position));
                tradeTypeSpinner.setSelection(sel_position);
            }
        } else {
            tradeTypeRow.setVisibility(View.GONE);
        }
        initBranchAndAccountType();
        isFirstInit = false;
    }

    /**
     * Shows the branch spinner only when center trading is off and the trade type has at least one
     * branch name, using row 0 of getBranches() as the names; otherwise the row is hidden. It then
     * rebuilds the account type list, restores remembered choices and reparses the safety options.
     */
    final void initBranchAndAccountType() {
        if (!isCenterTradeEnabled() && currentTradeType.getBranches() != null
                && (currentTradeType.getBranches() == null
                || (currentTradeType.getBranches().length > 0 && currentTradeType.getBranches()[0].length >= 1))) {
            findViewById(R.id.stock_branchs).setVisibility(View.VISIBLE);

            ArrayAdapter<String> adapter_branch = new ArrayAdapter<String>(this,
                    R.layout.custom_simple_spinner_item,
                    currentTradeType.getBranches()[0]);
            adapter_branch
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            salesDepartmentSpinner.setAdapter(adapter_branch);
        } else {
            ((TableRow) findViewById(R.id.stock_branchs)).setVisibility(View.GONE);
        }

        // The config list is cloned, so appending userAccountInput for a hybrid login leaves the
        // trade type's own list unchanged.
        ArrayList<TradeType.LoginInput> inputTypes = currentTradeType.getLoginInputs();
        if (null == inputTypes) {
            inputTypes = new ArrayList<TradeType.LoginInput>();
        } else {
            inputTypes = (ArrayList<TradeType.LoginInput>) inputTypes.clone();
        }

        boolean has_user_account = false;
        for (int i = 0; i < inputTypes.size(); i++) {
            if (userAccountInput.name.equals(inputTypes.get(i).name)) {
                has_user_account = true;
            }
        }
        // Stays 0 unless userAccountInput is appended here. That includes the case where an input
        // with that name already sits at another position.
        int user_account_type_index = 0;

        if (!has_user_account && isHybridLogin) {
            inputTypes.add(userAccountInput);
            user_account_type_index = inputTypes.size() - 1;
        }

        ArrayAdapter<TradeType.LoginInput> adapter_acctype = new ArrayAdapter<TradeType.LoginInput>(this,
                R.layout.custom_simple_spinner_item,
                inputTypes.toArray(new TradeType.LoginInput[]{}));
        adapter_acctype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountTypeSpinner.setAdapter(adapter_acctype);
        TradeType.LoginInput[] mInputTypes = inputTypes.toArray(new TradeType.LoginInput[]{});
        accountTypeNames.clear();
        for (int j = 0; mInputTypes.length > j; j++) {
            TradeType.LoginInput input = mInputTypes[j];
            accountTypeNames.add(input.toString());
        }
        accountTypeDialog.setItems(accountTypeNames);
        // The list needs at least one entry, because the first name is shown.
        accountTypeText.setText(accountTypeNames.get(0));

        // Remembered state is read with tradeTypeIndex, which is fixed at creation, not with the
        // spinner's current position.
        DBUtils dbUtils = DBUtils.getInstance(getApplicationContext());
        Boolean remember = Boolean.valueOf("true".equals(dbUtils
                .getValue(KEY_REMEMBER + tradeTypeIndex)));
        //如果登录页是模拟登陆不需要初始化历史输入数据,
        if (remember && !isSimulationLogin) {
            // A login_account extra takes priority over the remembered account.
            if (getIntent().getStringExtra("login_account") == null) {
                String account = dbUtils.getValue(KEY_ACCOUNT + tradeTypeIndex);
                if (!Tool.isBlank(account)) {
                    accountEdit.setText(account);
                }
            }

            // Saved positions default to 0 when missing or not numeric.
            String branchno = dbUtils.getValue(KEY_BRANCH_NO + tradeTypeIndex);
            String accountType = dbUtils.getValue(KEY_ACCTYPE + tradeTypeIndex);
            int pos = 0;
            int ipt = 0;
            if (branchno != null) {
                try {
                    pos = Integer.parseInt(branchno);
                } catch (NumberFormatException e) {
                    pos = 0;
                }
            }
            if (accountType != null) {
                try {
                    ipt = Integer.parseInt(accountType);
                } catch (NumberFormatException e) {
                    ipt = 0;
                }
            }

            salesDepartmentSpinner.setSelection(pos);

            // Hybrid logins select the user account entry instead of the saved position.
            if (isHybridLogin)
                accountTypeSpinner.setSelection(user_account_type_index);
            else
                accountTypeSpinner.setSelection(ipt);
            passwordEdit.requestFocus();
        } else {
            salesDepartmentSpinner.setSelection(0);
            // The user account entry is preselected for hybrid logins only on the first build;
            // later trade type changes select position 0.
            if (isHybridLogin && isFirstInit) {
                accountTypeSpinner.setSelection(user_account_type_index);
            } else {
                accountTypeSpinner.setSelection(0);
            }
            if (!"tzyjqhysb".equals(Tool.getProductCode())) {
                passwordEdit.setText("");
            }
        }
        Intent intent = loginIntent;
        // Adding a stock account starts with an empty, focused account field.
        if (intent.getBooleanExtra("add_stock_account_login", false)) {
            accountEdit.setText("");
            accountEdit.requestFocus();
        }
        // The list is emptied first, so only the current trade type's options remain.
        if (safetyList.size() > 0) {
            safetyList.clear();
        }
        parseSafetyTypes(currentTradeType.getSafetyTypes());
    }

    /**
     * 解析交易类型配置的安全认证方式，多个以“|”分隔
     */
    private void parseSafetyTypes(String safetyTypes) {
        // Codes are separated by "|". A whole value of "0", or a "0" token anywhere, ends with an
        // empty list, clearing tokens already added. For "1|3" the list holds the captcha and
        // dynamic-password options; for "2|0|3" it ends empty. Unknown codes are skipped. The
        // spinner adapter is replaced only when the list is non-empty.
        if (!TextUtils.isEmpty(safetyTypes) && !safetyTypes.equals("0")) {
            for (String code : safetyTypes.split("\\|")) {
                Safety safety = null;
                if (!TextUtils.isEmpty(code)) {
                    if (code.equals("0")) {
                        if (safetyList.size() > 0) {
                            safetyList.clear();
                        }
                        break;
                    }
                    if (code.equals("1")) {
                        safety = new Safety("验  证  码", code);
                    } else if (code.equals("2")) {
                        safety = new Safety("通讯密码", code);
                    } else if (code.equals("3")) {
                        safety = new Safety("动态口令", code);
                    } else if (code.equals("6")) {
                        safety = new Safety("短信密码", code);
                    }
                    if (safety != null) {
                        safetyList.add(safety);
                    }
                }
            }
        } else if (safetyList.size() > 0) {
            safetyList.clear();
        }
        if (safetyList.size() > 0) {
            ArrayAdapter<Safety> adapter = new ArrayAdapter<Safety>(this, R.layout.custom_simple_spinner_item, safetyList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            safetyTypeSpinner.setAdapter(adapter);
        }
        // A single captcha option needs no picker: the type row is hidden and its inputs are shown
        // directly. A single option of another code leaves the row as it is. An empty list hides
        // all three safety rows.
        if (safetyList.size() == 1) {
            Safety safety = safetyList.get(0);
            if (safety == null) {
                return;
            }
            String code = safety.getCode2();
            if (!TextUtils.isEmpty(code) && code.equals("1")) {
                safetyTypeRow.setVisibility(View.GONE);
                refreshSafetyOption(0);
            }
        } else if (safetyList.size() == 0) {
            safetyTypeRow.setVisibility(View.GONE);
            verifyRow.setVisibility(View.GONE);
            safetyPwdRow.setVisibility(View.GONE);
        }
    }

    /**
     * Links the book title in the warning sentence to the risk dialog. The prefix before 《 is 28
     * characters and the title is 11, so the span is [28, 39). The offsets come from separate
     * literal copies of the pieces, so editing the sentence means editing them too.
     */
    private void setRiskText(TextView tvRiskText) {
        String riskTipsText = "注意： 您对“" +
                "电子交易风险" +
                "”的确认表明您已经理解并将遵守" +
                "《电子交易风险揭示书》" +
                "的各项条款进行交易操作，同时承担相应的风险并根据相应的服务内容承担对应的收费标准。";
        SpannableString spanText = new SpannableString(riskTipsText);

        spanText.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showRiskDialog(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.yellow));
                        ds.setUnderlineText(true);
                    }
                },
                "注意： 您对“电子交易风险”的确认表明您已经理解并将遵守".length(),
                "注意： 您对“电子交易风险”的确认表明您已经理解并将遵守".length()
                        + "《电子交易风险揭示书》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvRiskText.setText(spanText);
        tvRiskText.setHighlightColor(getResources().getColor(R.color.transparent));
        tvRiskText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills the shared FutureTradeDialog with riskTermText or the default warnings. It records the
     * confirmation against the runtime mobile number as soon as the dialog is shown, before either
     * button is pressed. It also replaces both button listeners: confirm keeps the box checked,
     * and cancel unchecks it.
     */
    private void showRiskDialog(View v) {
        if (!Tool.isBlank(riskTermText)) {
            FutureTradeDialog.getInstance().init(LoginActivity.this, 4, riskTermText);
        } else {
            FutureTradeDialog.getInstance().init(LoginActivity.this, 4, getResources().getString(R.string.risk_warnings));
        }

        Tool.saveRiskConfirm(WinnerApplication.getInstance().getRuntimeConfig().getMobile());

        FutureTradeDialog.getInstance().getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FutureTradeDialog.getInstance().dismiss();
                riskConfirmCheck.setChecked(true);
            }
        });

        FutureTradeDialog.getInstance().getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FutureTradeDialog.getInstance().dismiss();
                riskConfirmCheck.setChecked(false);
            }
        });

        FutureTradeDialog.getInstance().show();
    }

    /**
     * A safety option. The spinner shows label through toString. The code, read via getCode2,
     * decides the inputs in refreshSafetyOption and the packet fields in doLogin.
     */
    static class Safety {
        private String label;

        private String code;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getCode2() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Safety(String label, String code) {
            this.label = label;
            this.code = code;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Set at the start of onWellebexCreate and read later by initTradeTypes, loadSavedAccounts and
     * initBranchAndAccountType, which rely on it being assigned first.
     */
    private Intent loginIntent;
    String hybridTitle;
    private TextView riskWarnText;
    CheckBox riskConfirmCheck;
    /**
     * Set in initTradeTypes from trade_risk_term_url_str, falling back to the risk_warnings
     * resource; doLogin and showRiskDialog read it.
     */
    String riskTermText;

    /**
     * Sends a futures bill query for the typed account, with loginHandler as the callback. For a
     * current session with server type "1", two more fields are set to "". The progress dialog is
     * shown without the ten-second timeout.
     */
    final void queryFuturesBill() {
        FutsClientBillQuery futsClientBillQuery = new FutsClientBillQuery();
        futsClientBillQuery.l(accountEdit.getText().toString());
        if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getServerType().equals("1")) {
            futsClientBillQuery.c("");
            futsClientBillQuery.i("");
        }
        loginRequestId = RequestAPI.sendRequest(futsClientBillQuery, loginHandler);
        loginProgressDialog.show();
        loginSucceeded = false;
    }

    /**
     * Sends a bill confirmation for the typed account, with the same reply path and progress
     * handling as queryFuturesBill.
     */
    final void confirmFuturesBill() {
        FutsClientBillConfirmPacket futsClientBillConfirmPacket = new FutsClientBillConfirmPacket();
        futsClientBillConfirmPacket.j(accountEdit.getText().toString());
        loginRequestId = RequestAPI.sendRequest(futsClientBillConfirmPacket, loginHandler);
        loginProgressDialog.show();
        loginSucceeded = false;
    }

    /**
     * Reconnects if needed, then, while serverIndex is still 0, sets it to the first server entry
     * whose text contains the shown name. In simulation mode the title changes, and the first
     * entry mentioning "simnow" in any letter case becomes the selected server, with saved
     * accounts reloaded. Otherwise the title depends on whether the shown server name starts with
     * "simnow". Finally it starts the server list poll.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!MacsNetManager.isConnected()) {
            MacsNetManager.connect();
        }
        String tradeServerStr = WinnerApplication.getInstance().getParamConfig().getConfig("trade_servers_list");
        String[] tradeServerArray = new String[0];
        if (!Tool.isBlank(tradeServerStr)) {
            tradeServerArray = tradeServerStr.split(",");
        }
        if (serverIndex == 0) {
            for (int i = 0; i < tradeServerArray.length; i++) {
                if (tradeServerArray[i].contains(counterTypeText.getText().toString())) {
                    serverIndex = i;
                    break;
                }
            }
        }
        TextView main_title = (TextView) findViewById(R.id.title_text);
        if (isSimulationLogin) {
            if (main_title != null) {
                main_title.setText("模拟交易登录");
            }
            for (int i = 0; i < tradeServerArray.length; i++) {
                if (tradeServerArray[i].contains("simnow") ||
                        tradeServerArray[i].toLowerCase().contains("simnow")) {
                    String[] serverFields = tradeServerArray[i].split(":");
                    if (serverFields.length > 3) {
                        counterTypeText.setText(serverFields[3]);
                        serverIndex = i;
                        loadSavedAccounts();
                    }
                    break;
                }
            }
        } else {
            if (counterTypeText.getText().toString().startsWith("simnow")) {
                main_title.setText("模拟交易登录");
            } else {
                main_title.setText("交易登录");
            }
        }

        if ("tzyjqhysb".equals(Tool.getProductCode())) {
            if (accountEdit.getText().toString().equals("087649")) {
                passwordEdit.setText("<password-1>");
            }
            if (accountEdit.getText().toString().equals("100000045")) {
                passwordEdit.setText("<password-2>");
            }
        }
        requestServerList();
    }

    /**
     * Polls trade_servers_list on a background thread up to three times, two seconds apart, and
     * stops as soon as the value is not null.
     */
    private void requestServerList() {
        new Thread(new Runnable() {
            final int REQUEST_TIMES = 3;

            @Override
            public void run() {
                int currentTime = 0;
                while (currentTime < REQUEST_TIMES) {
                    try {
                        String serverList = WinnerApplication.getInstance().getParamConfig().getConfig("trade_servers_list");
                        if (serverList != null) {
                            currentTime = REQUEST_TIMES;
                            continue;
                        }
                        currentTime++;
                        Thread.sleep(2 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * With the "1-31" shortcut configured, the search button gets one of two icons depending on
     * the SDK level; otherwise the right home button is hidden.
     */
    @Override
    public void setRightHomeButtonText(ImageButton homeRightBtn) {
        Map<String, String> shortCutMenus = getWinnerApplication().getUiConfig().getShortcutMenus();
        if (shortCutMenus.containsKey("1-31")) {
            if (null != searchBtn) {
                if (Tool.getSdkVersion() > 30) {
                    searchBtn.setImageResource(R.drawable.home_title_btn_anquanshengji);
                } else {
                    searchBtn.setImageResource(R.drawable.home_title_btn_anquan);
                }
            }

        } else {
            homeRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * In trade-only mode, the left button closes an open soft keyboard and exits the app;
     * otherwise the base behaviour applies.
     */
    @Override
    public void handleLeftHomeButton() {
        if (WinnerApplication.getInstance().getUiConfig().isTradeOnlyMode()) {
            if (mSoftKeyBoard != null && mSoftKeyBoard.isShowing() || mSoftKeyBoardForEditText != null
                    && mSoftKeyBoardForEditText.isShowing()) {
                closeMySoftKeyBoard();
            }
            WinnerApplication.getInstance().exit(this);
        } else {
            super.handleLeftHomeButton();
        }
    }

    @Override
    public void handleRightHomeButton() {
        Map<String, String> shortCutMenus = getWinnerApplication().getUiConfig().getShortcutMenus();
        if (shortCutMenus.containsKey("1-31")) {
            ForwardUtils.forward(this, "1-31");
        } else {
            super.handleRightHomeButton();
        }
    }

    /**
     * In trade-only mode, Back while a keyboard is showing only closes the keyboard, and the next
     * Back exits the app. Other keys and modes go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (WinnerApplication.getInstance().getUiConfig().isTradeOnlyMode() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSoftKeyBoard != null && mSoftKeyBoard.isShowing() || mSoftKeyBoardForEditText != null
                    && mSoftKeyBoardForEditText.isShowing()) {
                closeMySoftKeyBoard();
                return true;
            }
            WinnerApplication.getInstance().exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One linked account, stored as six fields joined by "&" in the order toKeyString writes them.
     */
    static class AccountDetail {
        public String accountName;
        public String accountCode;
        public String branchNo;
        public String serverCode;
        public String tradeTypeId;
        public String accountCategory;

        public String toKeyString() {
            return new StringBuffer().append(accountName).append("&")
                    .append(accountCode).append("&").append(branchNo).append("&")
                    .append(serverCode).append("&").append(tradeTypeId)
                    .append("&").append(accountCategory).toString();

        }

        /**
         * Fewer than six fields leave every field null, and onActivityResult calls equals on
         * accountCategory, so runtime account strings need all six.
         */
        public void parseFields(String str) {
            if (null != str) {
                String[] fields = str.split("&");
                if (fields.length >= 6) {
                    accountName = fields[0];
                    accountCode = fields[1];
                    branchNo = fields[2];
                    serverCode = fields[3];
                    tradeTypeId = fields[4];
                    accountCategory = fields[5];
                }
            }
        }
    }

    public void setQhysb(String position) {
        if ("tzyjqhysb".equals(Tool.getProductCode())) {
            if (position.contains("恒生") || position.contains("UF")) {
                safetyPasswordEdit.setText(captchaImage.getVertyStr());
                accountEdit.setText("100000047");
                passwordEdit.setText("<password-2>");
            }
        }
    }

    /**
     * The key is the server code and fund account joined without a separator, so "codeA" and "123"
     * give "codeA123". With remember on, the session password is stored; otherwise an empty value
     * is stored. Whether it inserts or updates depends on whether the key already has a value.
     */
    private void savePasswordState(boolean isRemember, Session session) {
        String key = session.getServerCode() + session.getFundAccount();
        String password = session.getPassword();
        DBUtils dbUtils = DBUtils.getInstance(getApplicationContext());
        if (isRemember) {
            if (dbUtils.getValue(key) == null) {
                dbUtils.insert(key, password, "");
            } else {
                dbUtils.update(key, password, "");
            }
        } else if (dbUtils.getValue(key) == null) {
            dbUtils.insert(key, "", "");
        } else {
            dbUtils.update(key, "", "");
        }
    }

    /**
     * Turns a login reply into a Session. Only k() 200 and 28017 are considered, and 200 is
     * dropped for futures (type 2). The reply must carry a non-blank fund_account; otherwise N_()
     * is shown and null is returned. The map gathers reply fields, type-specific session fields,
     * the typed inputs and the selected server, and asset_type adjusts the copy of the trade type.
     */
    private Session buildSession(INetworkEvent event) {
        Session session;
        if (event.k() != 200 && event.k() != 28017) {
            session = null;
        } else {
            if (event.k() == 200 && currentTradeType.getType() == 2) {
                return null;
            }
            TablePacket packet = new TablePacket(event.l());
            String fundAccount = packet.b("fund_account");
            if (fundAccount == null || fundAccount.trim().length() <= 0) {
                showToast(packet.N_());
                loginProgressDialog.dismiss();
                return null;
            }
            Map<String, String> map = new HashMap<String, String>(10);
            map.put("fund_account", fundAccount);
            String branchNo = packet.b("branch_no");
            // branch_no from the reply wins. Without it, the selected branch number from the trade
            // type's table is used, when there is one.
            if (branchNo != null && branchNo.trim().length() > 0) {
                map.put("branch_no", branchNo);
                map.put("op_branch_no", branchNo);
            } else {
                int branchPos = salesDepartmentSpinner.getSelectedItemPosition();
                if (branchPos != -1 && currentTradeType.getBranches() != null) {
                    map.put("branch_no", currentTradeType.getBranches()[1][branchPos]);
                    map.put("op_branch_no", currentTradeType.getBranches()[1][branchPos]);
                }
            }
            map.put("client_id", packet.b("client_id"));
            map.put("init_date", packet.b("init_date"));
            map.put("client_name", packet.b("client_name"));
            map.put("client_rights", packet.b("client_rights"));
            // Types 1 and 4 are both read with SecuLoginPacket, and type 2 reads named fields. Any
            // other type adds no session fields and leaves loginSucceeded unchanged.
            switch (currentTradeType.getType()) {
                case 1:
                case 4:
                    secuLoginPacket = new SecuLoginPacket(event.l());
                    loginSucceeded = true;
                    map.put("SessionNo", secuLoginPacket.w_());
                    map.put("UserCode", secuLoginPacket.v_());
                    map.put("UserParam1", secuLoginPacket.x_());
                    map.put("UserParam2", secuLoginPacket.y_());
                    map.put("UserParam3", secuLoginPacket.z_());
                    map.put("corp_end_date", secuLoginPacket.L());
                    map.put("corp_risk_level", secuLoginPacket.M());
                    map.put("corp_risklevel_name", secuLoginPacket.N());
                    map.put("corp_valid_flag", secuLoginPacket.at());
                    break;
                case 2:
                    futsLoginPacket = new FutsLoginPacket(event.l());
                    loginSucceeded = true;
                    map.put("SessionNo", futsLoginPacket.b("SessionNo"));
                    map.put("UserCode", futsLoginPacket.b("UserCode"));
                    map.put("UserParam1", futsLoginPacket.b("UserParam1"));
                    map.put("UserParam2", futsLoginPacket.b("UserParam2"));
                    map.put("UserParam3", futsLoginPacket.b("UserParam3"));
                    break;
                case 3:
                    marginLoginPacket = new MarginLoginPacket(event.l());
                    loginSucceeded = true;
                    map.put("SessionNo", marginLoginPacket.w_());
                    map.put("UserCode", marginLoginPacket.v_());
                    map.put("UserParam1", marginLoginPacket.x_());
                    map.put("UserParam2", marginLoginPacket.y_());
                    map.put("UserParam3", marginLoginPacket.z_());
                    break;
                default:
                    break;
            }
            // The account type position indexes getLoginInputs(), which matches the adapter on
            // this non-hybrid path. trade_server stores the unformatted address from
            // serverAddresses.
            int index = accountTypeSpinner.getSelectedItemPosition();
            map.put("input_content", currentTradeType.getLoginInputs().get(index).inputType);
            map.put("content_type", currentTradeType.getLoginInputs().get(index).contentType);
            map.put("account_content", accountEdit.getText().toString());
            map.put("password", passwordEdit.getText().toString());
            map.put("trade_server", serverAddresses.get(counterTypeText.getText().toString()));
            map.put("subsystem_no", serverSubsystemNos.get(counterTypeText.getText().toString()));
            // Same safety code choice as in doLogin: "0" when there are no options.
            map.put("entrust_safety", safetyList.size() > 0 ? safetyList.get(safetyTypeSpinner.getSelectedItemPosition()).getCode2() : "0");
            session = new Session();
            session.setData(map);
            TradeType type = currentTradeType.copy();
            // asset_type rewrites the copied type. "0" becomes stock option trading (4) when the
            // login was for options, and normal trading (1) otherwise; "1" becomes margin trading
            // (3). Other values keep the configured type.
            String assetType = packet.b("asset_type");
            if (!Tool.isEmpty(assetType)) {
                if ("0".equals(assetType) && isOptionLogin) {
                    isMarginLogin = false;
                    type.setName("股票期权");
                    type.setType(4);
                } else if ("0".equals(assetType)) {
                    isMarginLogin = false;
                    type.setName("普通交易");
                    type.setType(1);
                } else if ("1".equals(assetType)) {
                    isMarginLogin = true;
                    type.setName("融资融券");
                    type.setType(3);
                }
            }
            session.setTradeType(type);
            session.setAccountType(getSelectedAccountType());
            session.setAccountTypeName(getSelectedAccountName());
            session.setLoginTime(getCurrentTime());
            // Trade mode and server type are set only when the server list was parsed. The mode
            // comes from the title text: "0" for the simulation title and "1" for the normal one.
            if (serverTypes.size() != 0) {
                if ("模拟交易登录".equals(titleTv.getText())) {
                    session.setTradeMode("0");
                } else if ("交易登录".equals(titleTv.getText())) {
                    session.setTradeMode("1");
                }
                session.setServerType(getServerType(serverAddresses.get(counterTypeText.getText().toString())));
            }
        }
        return session;
    }

    /**
     * Routes after login. For the "tzyjgtjaqh" product without risk test support, or with risk
     * test support on a server whose type is not "3", it queries the risk test server and lets
     * openTradePage show "2-70" instead. Otherwise the first matching rule picks the target: the
     * fast-trade flags, then from_activity_id, then next_activity_id, and finally the reply's k()
     * together with the trade type.
     */
    public void forward(INetworkEvent event) {
        if (Tool.getProductCode().equals("tzyjgtjaqh") && !supportRiskTest) {
            String client_id = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getClientId();
            pendingEvent = event;
            if (loginProgressDialog.isShowing()) {
                loginProgressDialog.dismiss();
            }
            queryRiskTestServer(client_id);
            return;
        }
        // The home-icon broadcast is sent only on paths past the first risk check.
        sendLoginBroadcast();
        if (supportRiskTest && !WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getServerType().equals("3")) {
            String client_id = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getClientId();
            pendingEvent = event;
            queryRiskTestServer(client_id);
        } else {
            int tabIndex = 0;
            loginSucceeded = false;
            Intent intent = getIntent();
            intent.getStringExtra("title");
            // The two static flags on MyStockDetail53Activity route to "1-6"; onPause clears them
            // when no session exists.
            if (MyStockDetail53Activity.isFastTrade || MyStockDetail53Activity.isHuaXian) {
                if ("yaqhhq".equals(Tool.getProductCode())) {
                    ForwardUtils.forwardWithIntent(this, "1-6", getIntent());
                } else {
                    ForwardUtils.forwardWithIntent(this, "1-6", getIntent());
                }
                finish();
                return;
            }
            // Returns without calling finish(), unlike most other routes.
            if (!Tool.isEmpty(getIntent().getStringExtra("from_activity_id"))) {
                if ("yaqhhq".equals(Tool.getProductCode())) {
                    ForwardUtils.forwardWithIntent(this, getIntent().getStringExtra("from_activity_id"), getIntent());
                } else {
                    ForwardUtils.forwardWithIntent(this, getIntent().getStringExtra("from_activity_id"), getIntent());
                }
                return;
            }
            // A curPosition of -1 means the extra is absent. "my_info_login_return", or
            // my_info_switch_account, only requests account info; other ids are routed case by
            // case below.
            String nextActivityId = intent.getStringExtra("next_activity_id");
            int curPosition = intent.getExtras().getInt("curPosition", -1);
            if (nextActivityId != null) {
                if (nextActivityId.equals("1-21-31")) {
                    UiManager.getInstance().switchTo("1-21-31", null);
                    finish();
                } else if (!nextActivityId.equals("my_info_login_return")
                        && !intent.getBooleanExtra("my_info_switch_account", false)) {
                    if (nextActivityId.equals("my_info_login")) {
                        RequestAPI.requestAccountInfo(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getClientId(),
                                WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount(), loginHandler);
                        ForwardUtils.forwardWithIntent(this, "1-33", new Intent());
                    } else if (nextActivityId.equals("2-8-16")) {
                        // If risk testing is on, the server type is not "3", and the test is
                        // missing ("-1") or expired ("1"), the fast path is turned off and "1-6"
                        // opens instead.
                        if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig("support_risk_test"))
                                && !WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getServerType().equals("3")
                                && (riskTestStatus.equals("-1") || riskTestExpireStatus.equals("1"))) {
                            intent.putExtra("isNeedFast", false);
                            WinnerApplication.needFastTrade = false;
                            if (curPosition != -1) {
                                intent.putExtra("curPosition", curPosition);
                            }
                            ForwardUtils.forwardWithIntent(this, "1-6", intent);
                            return;
                        }
                        if (curPosition != -1) {
                            intent.putExtra("curPosition", curPosition);
                        }
                        // For type 1, the URL extra is replaced with the stock page URL of the
                        // stock passed in stock_key.
                        if (intent.getIntExtra("type", -1) == 1) {
                            intent.removeExtra("URL");
                            intent.putExtra("URL",
                                    Tool.getStockUrl(((Stock) intent.getSerializableExtra("stock_key")).getCode()));
                        }
                        if ("yaqhhq".equals(Tool.getProductCode())) {
                            ForwardUtils.forwardWithIntent(this, nextActivityId, intent);
                        } else {
                            ForwardUtils.forwardWithIntent(this, nextActivityId, intent);
                        }
                    } else if (nextActivityId.equals("1-6")) {
                        if ("yaqhhq".equals(Tool.getProductCode())) {
                            forwardWithPosition(intent, nextActivityId, curPosition);
                        } else {
                            forwardWithPosition(intent, nextActivityId, curPosition);
                        }
                    } else if (nextActivityId.equals("trade")) {
                        if ("yaqhhq".equals(Tool.getProductCode())) {
                            openTradePage(intent, nextActivityId);
                        } else {
                            openTradePage(intent, nextActivityId);
                        }
                    } else if (nextActivityId.equals("2-59")) {
                        TopManager.getInstance().reset();
                        ForwardUtils.forward(this, "2-59");
                    } else if (nextActivityId.equals("bank")) {
                        if ("yaqhhq".equals(Tool.getProductCode())) {
                            ForwardUtils.forwardWithIntent(this, "bank", intent);
                        } else {
                            ForwardUtils.forwardWithIntent(this, "bank", intent);
                        }
                    } else if ("2-8-18".equals(nextActivityId)) {
                        ForwardUtils.forwardWithIntent(this, nextActivityId, intent);
                    } else if (curPosition != -1) {
                        intent.putExtra("curPosition", curPosition);
                        loginSucceeded = false;
                        if (!Tool.isEmpty(getIntent().getStringExtra("from_activity_id"))) {
                            if (getIntent().getStringExtra("from_activity_id").equals("1-6")
                                    && "1".equals(WinnerApplication.getInstance().getParamConfig().getConfig("support_risk_test"))
                                    && !WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getServerType().equals("3")
                                    && (riskTestStatus.equals("-1") || riskTestExpireStatus.equals("1"))) {
                                intent.putExtra("isNeedFast", false);
                                MyStockDetail53Activity.idNeedFsat = false;
                            }
                            ForwardUtils.forwardWithIntent(this, getIntent().getStringExtra("from_activity_id"), getIntent());
                            return;
                        }
                        ForwardUtils.forwardWithIntent(this, nextActivityId, intent);
                    }
                } else {
                    RequestAPI.requestAccountInfo(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getClientId(),
                            WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount(), loginHandler);
                }
            } else if (event.k() != 200 && event.k() != 1008 && event.k() != 1510 && event.k() != 1532) {
                // Reached for any k() other than 200, 1008, 1510 and 1532; of those values, only
                // 28017 opens the trade view.
                if (event.k() == 28017) {
                    UiManager.getInstance().switchTo("trade", null);
                }
            } else {
                // Maps the trade type to a home tab: 1 → 0, 3 → 1, 4 → 2. Any other type gives -1,
                // which opens the trade view instead of switching tabs.
                if (currentTradeType.getType() != 1) {
                    if (currentTradeType.getType() == 3) {
                        tabIndex = 1;
                    } else if (currentTradeType.getType() == 4) {
                        tabIndex = 2;
                    } else {
                        tabIndex = -1;
                    }
                }
                if (tabIndex != -1) {
                    ((TradeHomeView) UiManager.getInstance().getCurrentView()).switchTab(tabIndex);
                } else {
                    // With isOpenYaAccount set and "1-21" not yet opened, that view opens first.
                    // The account is encrypted with Des3Filter and stripped of newlines before it
                    // is used as the analytics profile id.
                    if (isOpenYaAccount && !UiManager.getInstance().getOpenedIds().contains("1-21")) {
                        UiManager.getInstance().switchTo("1-21", null);
                    }
                    MobclickAgent.onProfileSignIn(Des3Filter.INSTANCE.encrypt(
                            WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getAccount()).replace("\n", ""));
                    MobclickAgent.onEvent(this, "login_ID");
                    // Palm hall entries only finish. Others open the trade view and either pass on
                    // stock_key or refresh the view.
                    if (isPalmHall) {
                        finish();
                    } else {
                        UiManager.getInstance().switchTo("trade", null);
                        if (UiManager.getInstance().getCurrentView() instanceof FutureTradeView) {
                            Stock stock = (Stock) intent.getSerializableExtra("stock_key");
                            if (stock != null) {
                                ((FutureTradeView) UiManager.getInstance().getCurrentView()).setStock(stock);
                            } else {
                                ((FutureTradeView) UiManager.getInstance().getCurrentView()).refresh();
                            }
                        }
                    }
                }
            }
            // Reached by every route in this else branch that did not return early.
            finish();
        }
    }

    /**
     * Opens activityId with the fast path turned off, carrying curPosition when it is set.
     */
    private void forwardWithPosition(Intent intent, String activityId, int curPosition) {
        intent.putExtra("isNeedFast", false);
        if (curPosition != -1) {
            intent.putExtra("curPosition", curPosition);
        }
        ForwardUtils.forwardWithIntent(this, activityId, intent);
    }

    /**
     * Switches to the trade view. If that view is a FutureTradeView, the stock from stock_key is
     * set or the view is refreshed. Otherwise, for "2-70", it needs corp_valid_flag in the session
     * data and opens the page with riskTestAddress; when the flag is blank it shows a tip that
     * finishes the activity.
     */
    private void openTradePage(Intent intent, String activityId) {
        UiManager.getInstance().switchTo("trade", null);
        if (UiManager.getInstance().getCurrentView() instanceof FutureTradeView) {
            Stock stock = (Stock) intent.getSerializableExtra("stock_key");
            if (stock != null) {
                ((FutureTradeView) UiManager.getInstance().getCurrentView()).setStock(stock);
            } else {
                ((FutureTradeView) UiManager.getInstance().getCurrentView()).refresh();
            }
        } else if (activityId.equals("2-70")) {
            if (Tool.isBlank(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getData().get("corp_valid_flag"))) {
                FutureTradeDialog.getInstance().init(this, 8, "信息查询失败，请联系公司客服");
                FutureTradeDialog.getInstance().show();
                FutureTradeDialog.getInstance().getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return;
            }
            intent.putExtra("key_url", riskTestAddress);
            intent.putExtra("activity_title_key", "适当性评测");
            ForwardUtils.forwardWithIntent(this, activityId, intent);
        }
    }

    /**
     * Re-broadcasts the launching intent's icon_home_data locally under "trade_login_success";
     * nothing is sent without it.
     */
    private void sendLoginBroadcast() {
        Bundle extras = getIntent().getExtras();
        CenterControlData data;
        if (extras != null) {
            data = (CenterControlData) extras.get("icon_home_data");
        } else {
            data = null;
        }
        if (data != null) {
            Intent intent = new Intent("trade_login_success");
            intent.putExtra("icon_home_data", data);
            LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Posts client_id with fixed organ_flag "0" and paper_type "1". Both callbacks hop to the UI
     * thread. On success, the reply (null becomes "") is stored as riskTestAddress and "2-70"
     * opens; on failure, the message is shown.
     */
    private void queryRiskTestServer(String client_id) {
        Map<String, String> param = new HashMap<>();
        param.put("client_id", client_id);
        param.put("organ_flag", "0");
        param.put("paper_type", "1");
        OkHttpUtils.post(RiskRequset.test_search_server, param, new INetworkCallback() {
            @Override
            public void onSuccess(Map<String, String> headerMsg, final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        riskTestAddress = result == null ? "" : result;
                        openTradePage(getIntent(), "2-70");
                    }
                });
            }

            @Override
            public void onError(int errorNo, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Posts the fund account as JSON to the CRM path under yalc_crm_http_address, with the
     * encrypted mobile number as a parameter. On model_code 200, the reply's fund account and
     * branch go into the current session via setData. After success, a parse failure or a network
     * error alike, it stores event and queries the risk test server.
     */
    private void queryCustomerInfo(final String client_id, final INetworkEvent event) {
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        final String url = WinnerApplication.getInstance().getParamConfig().getConfig("yalc_crm_http_address");

        params.put("mobile_tel", Tool.encryptMobile(WinnerApplication.getInstance().getRuntimeConfig().getMobile()));
        params.put("special_type", "type1");

        JSONObject requestParams = new JSONObject();
        requestParams.put("c_fundacco", client_id);

        OkHttpUtils.postJson(url + "/CustomerInfoController/selectCustomerByFundacco", headers, params, requestParams, new INetworkCallback() {
            @Override
            public void onSuccess(Map<String, String> headerMsg, String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    if (json.getInteger("model_code") == 200) {
                        JSONObject customer = json.getJSONObject("result");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fund_account", customer.getString("c_fundacco"));
                        map.put("branch_no", customer.getString("c_branch"));
                        WinnerApplication.getInstance().getTradeConfig().getCurrentSession().setData(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                pendingEvent = event;
                queryRiskTestServer(client_id);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                pendingEvent = event;
                queryRiskTestServer(client_id);
            }
        });
    }

    /**
     * Builds the SMS password dialog from the reply's mobile number and id number. Characters 4 to
     * 7 are masked when the number is longer than 8 characters, so "12345678901" shows
     * "123****8901". The text typed into the dialog is kept in smsCode and sent with the account.
     */
    private void showMobileQueryDialog(INetworkEvent event) {
        TradeUserMobileNoQuery query = new TradeUserMobileNoQuery(event.l());
        AlertDialog.Builder mobileQueryDialog = new AlertDialog.Builder(LoginActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.trade_user_mobile_query, null);
        TextView phone = (TextView) dialogView.findViewById(R.id.phone);
        final EditText id_num = (EditText) dialogView.findViewById(R.id.id_num);
        TextView id_type = (TextView) dialogView.findViewById(R.id.id_type);
        mobileNo = query.B();
        idNo = query.A();
        //手机号中间加*处理
        char[] phoneNum = mobileNo.toCharArray();
        if (phoneNum.length > 8) {
            phoneNum[6] = '*';
            phoneNum[5] = '*';
            phoneNum[4] = '*';
            phoneNum[3] = '*';
        }
        phone.setText(new String(phoneNum));
        id_type.setText(Tool.getIdTypeName(idNo));
        mobileQueryDialog.setTitle("获取短信密码");
        mobileQueryDialog.setView(dialogView);
        mobileQueryDialog.setNegativeButton("取消", null);
        mobileQueryDialog.setPositiveButton("获取验证码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                smsCode = id_num.getText().toString();
                TradeSpecialUserVerifyPacket packet = new TradeSpecialUserVerifyPacket();
                packet.a("account_content", accountEdit.getText().toString());
                packet.a("id_no", smsCode);
                RequestAPI.sendRequest(packet, loginHandler);
                LoginActivity.this.showLoginProcessdialog();
            }
        }).create().show();
    }

    /**
     * Kept between showMobileQueryDialog and sendLoginSms, which reads all three.
     */
    String mobileNo;
    String idNo;
    String smsCode;

    /**
     * Needs showMobileQueryDialog to have run first, because it reads smsCode, idNo and mobileNo
     * from that dialog. The packet also gets the fixed "H1" and the current safety code, and its
     * reply returns to loginHandler.
     */
    private void sendLoginSms(INetworkEvent event) {
        // 用校验返回的信息和弹窗中输入的客户信息生成短信密码请求
        TradeSpecialUserVerifyPacket tradeSpecialUserVerifyPacket = new TradeSpecialUserVerifyPacket(event.l());
        String safetyCode = safetyList.size() > 0
                ? safetyList.get(safetyTypeSpinner.getSelectedItemPosition()).getCode2() : "0";
        TradeLoginSmsGeneratePacket tradeLoginSmsGeneratePacket = new TradeLoginSmsGeneratePacket();
        tradeLoginSmsGeneratePacket.G(smsCode);
        tradeLoginSmsGeneratePacket.F(idNo);
        tradeLoginSmsGeneratePacket.L(mobileNo);
        tradeLoginSmsGeneratePacket.A("H1");
        tradeLoginSmsGeneratePacket.u(safetyCode);
        tradeLoginSmsGeneratePacket.h(tradeSpecialUserVerifyPacket.D_());
        tradeLoginSmsGeneratePacket.e(tradeSpecialUserVerifyPacket.u_());

        RequestAPI.sendRequest(tradeLoginSmsGeneratePacket, loginHandler);
    }

    /**
     * When no session exists, the fast-trade flags are cleared so a later login does not take
     * forward's "1-6" route. The progress dialog is closed so it does not outlive the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (WinnerApplication.getInstance().getTradeConfig().getSessions().size() == 0) {
            MyStockDetail53Activity.isHuaXian = false;
            MyStockDetail53Activity.isFastTrade = false;
        }
        if (null != loginProgressDialog) {
            loginProgressDialog.dismiss();
        }
    }

    /**
     * Formats the current time as an eight-digit date, a space, the time and a trailing space. A
     * new formatter per call keeps SimpleDateFormat unshared.
     */
    public String getCurrentTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss ");
        Date data = new Date(time);
        String times = sdf.format(data);
        return times;
    }

    CompoundButton.OnCheckedChangeListener riskCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };

    /**
     * Creates the custom dialog once and reuses it. The positive button opens "1-4" with an empty
     * bundle, and the negative button does nothing.
     */
    private void showSwitchDialog() {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        if (customAlertDialog == null) {
            customAlertDialog = new com.wellebex.winner.receiver.AlertDialog(this).builder();
        }
        customAlertDialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtras(bundle);
                ForwardUtils.forwardWithIntent(LoginActivity.this, "1-4", intent);
            }
        });
        customAlertDialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        customAlertDialog.show();
    }

    /**
     * Sends the extra 1532 request once per day, fund account and server type. The runtime value
     * account_couner_type tracks this as ":"-joined "today-fundAccount-serverType" entries. With
     * no record, it sends the request and stores the entry. Otherwise it blanks older entries for
     * the same account and server. If today's entry is absent, it sends the request and saves the
     * trimmed list plus the new entry; if present, it marks the login state, resets the bottom tab
     * and calls forward.
     */
    public void requestFuturePage(INetworkEvent event) {
        Date date = new Date();
        // today uses the default locale's date format, so stored entries depend on the device
        // locale.
        String today = DateFormat.getDateInstance().format(date);
        String record = WinnerApplication.getInstance().getRuntimeConfig().getValue("account_couner_type");
        String fundAccount = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount();
        String serverType = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getServerType();
        if (Tool.isBlank(record)) {
            RequestAPI.sendRequest(new TablePacket(111, 1532), loginHandler);
            LogUtils.log("=====" + Tool.formatTime(System.currentTimeMillis() / 1000L));
            WinnerApplication.getInstance().getRuntimeConfig().setValue("account_couner_type", today + "-" + fundAccount + "-" + serverType);
        } else {
            String[] records = record.split(":");
            boolean notFound = true;
            for (String item : records) {
                if ((today + "-" + fundAccount + "-" + serverType).equals(item)) {
                    notFound = false;
                    break;
                }
            }
            // 去掉该账号其他日期的记录
            String merged = "";
            // Take record "D1-123-1:D2-456-1" with today D2, account 123 and server type 1. The
            // first entry contains "123-1" but not D2, so it is blanked, giving ":D2-456-1".
            // Today's entry is not found, so the request is sent and ":D2-456-1:D2-123-1" is
            // stored. The trimmed list is saved only when a request is sent.
            for (int i = 0; i < records.length; i++) {
                if (records[i].contains(fundAccount + "-" + serverType) && !records[i].contains(today)) {
                    records[i] = "";
                }
                if (i == records.length - 1) {
                    merged = merged + records[i];
                } else {
                    merged = merged + records[i] + ":";
                }
            }
            if (notFound) {
                RequestAPI.sendRequest(new TablePacket(111, 1532), loginHandler);
                String updated = merged + ":" + today + "-" + fundAccount + "-" + serverType;
                WinnerApplication.getInstance().getRuntimeConfig().setValue("account_couner_type", updated);
                return;
            }
            // Reached when today's entry exists, as on the second pass after a 1532 reply.
            WinnerApplication.getInstance().getTradeConfig().setLoginState(true);
            FutureTradeBottomView.selectedIndex = 0;
            if ("trade".equals(getIntent().getStringExtra("click_bottom_position"))) {
                TopManager.getInstance().reset();
            }
            forward(event);
        }
    }

    private void handleIntent(Intent intent) {
    }

    private void initData() {
    }
}
