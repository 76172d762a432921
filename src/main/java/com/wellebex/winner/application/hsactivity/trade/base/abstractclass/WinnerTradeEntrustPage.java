/*
 * Runs an order-entry screen whose behaviour comes mostly from an ITradeEntrust strategy built by
 * reflection in initBusiness from the TradeActivityStruct's class. On create it takes the entry
 * view from the strategy or a default, wires the soft keyboard and both submit buttons, and may
 * send a list query. The reply fills up to three title cells and a list, and a list tap copies one
 * column into the code field. Submitting runs validation, an optional confirm dialog, then the
 * strategy's submit. Every hook falls back to a default while tradeEntrust is null, and the
 * Label-based accessors all go through entrustMainView.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.TradeActivityStruct;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeEntrust;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeEntrustEx;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeEntrustOTC;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeListAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.model.Action;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.OptionEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WinnerTradeEntrustPage extends AbstractTradePage {
	/**
	 * Assigned once in onWellebexCreate; every Label getter and setter below dereferences it, so
	 * they can only run after creation.
	 */
	TradeEntrustMainView entrustMainView;
	/**
	 * Stays null when the activity struct is not a TradeActivityStruct or reflection fails, so
	 * every hook checks it before use.
	 */
	protected ITradeEntrust tradeEntrust;
	/**
	 * Same object as tradeEntrust when it also implements ITradeEntrustEx; it is only consulted
	 * for error events.
	 */
	private ITradeEntrustEx entrustEx;

	protected TextView[] mTitleTextViews;
	/**
	 * Query column indexes shown in the list, at most six, in the same order as the titles built
	 * in fillList.
	 */
	protected List<Integer> mIndexList;
	protected ListView mListView;
	/**
	 * Latest list result; null until the first reply, and item clicks are ignored while it is
	 * null.
	 */
	protected TradeQuery mTradeQuery;

	/**
	 * Remembered by showDateDialog because the date listener has no other way to know which field
	 * to write.
	 */
	Label dateLabel;

	String optionCode;
	@SuppressWarnings("deprecation")
	@Override
	public void onWellebexCreate(Bundle icicle) {
		// The layout must be set first; every findViewById below depends on it.
		this.setContentView(getLayoutResource());

		entrustMainView = onCreateEntrustMain();
		// The soft keyboard is only created when the main view returns editable fields; each
		// non-null one is registered and a ScrollView from the layout is handed to the keyboard.
		List<EditText> list = entrustMainView.g();
		if (list != null && list.size() > 0) {
			ScrollView sv = (ScrollView) findViewById(R.id.trade_entrust_main_scroll);
			mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
			mSoftKeyBoardForEditText.a(sv);
			for (EditText et : list) {
				if (et == null)
					continue;
				mSoftKeyBoardForEditText.b(et);
			}
		}
		entrustMainView.setOnEntrustViewActionListener(entrustViewActionListener);
		LinearLayout ll = (LinearLayout) findViewById(R.id.trade_entrust_main);
		ll.addView(entrustMainView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		findViewById(R.id.trade_submit).setOnClickListener(clickListener2);
		findViewById(R.id.trade_submit_ex).setOnClickListener(clickListener2);

		// The list request goes out before the intent extras are applied to the fields.
		listQuery();
		Intent intent = getIntent();
		String code = intent.getStringExtra("code");
		optionCode = intent.getStringExtra("option_code");
		String opthold_type = intent.getStringExtra("opthold_type");
		// The code and opthold_type extras only apply to an OptionEntrustView, and null or empty
		// extras are skipped.
		if (entrustMainView instanceof OptionEntrustView) {
			if (code != null && !"".equals(code)) {
				setValue(Label.code, code);
			}

			if (opthold_type != null && !"".equals(opthold_type)) {
				((OptionEntrustView)entrustMainView).setCheckBox(opthold_type);
			}
		}



	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



	protected int getLayoutResource() {
		return R.layout.winner_trade_entrust_activity;
	}

	public TradeEntrustMainView getEntrustMainView() {
		return entrustMainView;
	}

	/**
	 * A null packet hides the whole list area; otherwise the three title views and the list are
	 * bound before sending, and the reply comes back through queryHandler.
	 */
	public void listQuery() {
		TablePacket package2 = onListQuery();
		if (package2 == null) {
			findViewById(R.id.trade_list_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.trade_list_layout).setVisibility(View.VISIBLE);
			mTitleTextViews = new TextView[3];
			mTitleTextViews[0] = (TextView) findViewById(R.id.trade_list_title1);
			mTitleTextViews[1] = (TextView) findViewById(R.id.trade_list_title2);
			mTitleTextViews[2] = (TextView) findViewById(R.id.trade_list_title3);
			mListView = (ListView) findViewById(R.id.trade_list);
			mListView.setOnItemClickListener(itemClickListener);
			sendQueryPacket(package2);
		}
	}

	protected void sendQueryPacket(TablePacket package2) {
		RequestAPI.a(package2, queryHandler, true);
	}

	private View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.trade_submit:
					// Disables the button for two seconds to block repeated taps, even when
					// validation then fails.
					protectedView(v);
					// If the main view's c() returns false, nothing is submitted.
					boolean check = entrustMainView.c();
					if (!check) return;
					// When the strategy's g() returns true, the confirmation dialog is skipped.
					boolean isChecked = isEtcContractChecked();
					if(isChecked){
						submitWithoutConfirm();
					}else{
						confirmAndSubmit();
					}
					break;
				case R.id.trade_submit_ex:
					onSubmitEx();
					break;
				default:
					break;
			}
		}
	};


	final void submitWithoutConfirm() {
		onSubmit();
	}

	/**
	 * A null or empty confirmation message submits at once; otherwise OK submits through
	 * confirmListener and Cancel only closes the dialog.
	 */
	final void confirmAndSubmit() {
		String msg = getEntrustConfirmMsg();
		if(TextUtils.isEmpty(msg)){
			onSubmit();
		}else{
			new AlertDialog.Builder(this).setTitle(getCustomeTitle()).setMessage(msg).setPositiveButton(android.R.string.ok, confirmListener).setNegativeButton(android.R.string.cancel, null).show();
		}
	}

	protected boolean checkEtcContract(){
		if(tradeEntrust == null){
			return false;
		}
		return tradeEntrust.g();
	}

	final boolean isEtcContractChecked(){
		if(checkEtcContract()){
			return true;
		}
		return false;
	}

	private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			onSubmit();
		}
	};

	/**
	 * Without a strategy nothing happens, not even the progress dialog.
	 */
	protected void onSubmit() {
		if (tradeEntrust != null) {
			showProgressDialog();
			tradeEntrust.f();
		}
	}

	public void onSubmitEx() {
		entrustMainView.d();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		// Passes the tapped row position to mTradeQuery.a, then reads the column named by
		// getListParam and forwards that value; a null column name stops here.
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
			if (mTradeQuery == null)
				return;
			mTradeQuery.a(arg2);
			String param = getListParam();
			if (param == null)
				return;
			String value = mTradeQuery.b(param);
			onListClicked(value);
		}
	};

	protected void onListClicked(String value) {
		setValue(Label.code, value);
	}

	/**
	 * Without a strategy, the stock_code column is used.
	 */
	protected String getListParam() {
		if (tradeEntrust != null) {
			return tradeEntrust.d();
		}
		return "stock_code";
	}

	private TradeEntrustMainView.OnEntrustViewActionListener entrustViewActionListener = new TradeEntrustMainView.OnEntrustViewActionListener() {

		public void a(Action action) {
			onEntrustViewAction(action);
		}
	};

	protected void onEntrustViewAction(Action action) {
		if (tradeEntrust != null) {
			tradeEntrust.a(action);
		}
	}

	/**
	 * Uses the strategy's view or a default TradeEntrustMainView, then appends any extra views
	 * from onCreateEntrustViews at full width and wrap-content height.
	 */
	protected TradeEntrustMainView onCreateEntrustMain() {
		TradeEntrustMainView main = null;
		if (tradeEntrust != null) {

			main = tradeEntrust.a();
		}
		if (main == null) {
			main = new TradeEntrustMainView(this);
		}
		View view = onCreateEntrustViews();
		if (view != null) {
			main.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return main;
	}

	protected View onCreateEntrustViews() {
		if (tradeEntrust != null) {
			return tradeEntrust.b();
		}
		return null;
	}

	private Handler queryHandler = new Handler() {

		// Every message sent here must carry an INetworkEvent in obj, or the cast fails.
		public void handleMessage(android.os.Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			handleListEvent(event);
		};
	};

	@Override
	protected void initBusiness() {
		// The strategy class needs a public constructor taking exactly a WinnerTradeEntrustPage; a
		// class that is not an ITradeEntrust is ignored, and any reflection error is printed,
		// leaving tradeEntrust null so the page runs on defaults.
		ActivityStruct activityStruct = this.getActivityStruct();
		if (activityStruct instanceof TradeActivityStruct) {
			Class<?> type = ITradeEntrust.class;
			Class<?> sub = ((TradeActivityStruct) activityStruct).d();
			if (type.isAssignableFrom(sub)) {
				try {
					tradeEntrust = (ITradeEntrust) sub.getConstructor(new Class[] { WinnerTradeEntrustPage.class }).newInstance(
							new Object[] { this });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (tradeEntrust != null && tradeEntrust instanceof ITradeEntrustEx) {
				try {
					entrustEx = (ITradeEntrustEx) tradeEntrust;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public TradeQuery getListTradeQuery() {
		return mTradeQuery;
	}

	@Override
	protected void handleEvent(INetworkEvent event) {
		if (tradeEntrust != null) {
			tradeEntrust.a(event);
		}
	}

	/**
	 * When entrustEx exists, its answer is returned and the superclass handler is never consulted.
	 */
	@Override
	protected boolean handleErrorEvent(INetworkEvent event) {
		if (entrustEx != null) {
			return entrustEx.a(event);
		}
		return super.handleErrorEvent(event);
	}

	protected void handleListEvent(INetworkEvent event) {
		// OTC strategies may swap the parsed query for their own before display.
		if (tradeEntrust instanceof ITradeEntrustOTC) {
			TradeQuery tradeQuery = ((ITradeEntrustOTC) tradeEntrust)
					.a(new TradeQuery(event.l()));
			fillList(tradeQuery);
		} else {
			fillList(new TradeQuery(event.l()));
		}
	}

	/**
	 * Replaces the current result, resets the index list, and redraws titles and rows; it relies
	 * on listQuery having bound mTitleTextViews and mListView.
	 */
	protected final void fillList(TradeQuery query) {
		mTradeQuery = query;
		if (mIndexList == null)
			mIndexList = new ArrayList<Integer>(6);
		else
			mIndexList.clear();
		if (query != null) {
			// A negative b() shows a toast and returns early, leaving the old adapter in place
			// while mIndexList is already empty.
			if (query.b() < 0) {
				showToast("无标题");
				return;
			}
			int[] indexs = query.l();
			if (indexs != null) {
				List<String> list = new ArrayList<String>(6);
				// Null titles are skipped, and collection stops at six because the three title
				// views each hold two names.
				for (int i = 0; i < indexs.length; i++) {
					String str = query.d(indexs[i]);
					if (str != null) {
						list.add(str.trim());
						mIndexList.add(indexs[i]);
						if (list.size() >= 6)
							break;
					}
				}
				int size = list.size();
				// Titles are paired into the cells: five titles A to E give "A/B", "C/D" and "E",
				// and (5+1)/2 = 3 means no cell is hidden. With two titles only the first cell is
				// used, and cells 1 and 2 are hidden.
				for (int i = 0; i < size; i += 2) {
					String str = list.get(i);
					int n = i + 1;
					if (n < size) {
						str = str + "/" + list.get(i + 1);
					}
					mTitleTextViews[i / 2].setVisibility(View.VISIBLE);
					mTitleTextViews[i / 2].setText(str);
				}
				size = (list.size() + 1) / 2;
				for (int i = size; i < mTitleTextViews.length; i++) {
					mTitleTextViews[i].setVisibility(View.GONE);
				}
			} else {
				showToast("标题信息返回异常");
			}
			// A fresh adapter is created for every reply and given the query plus the chosen
			// column indexes.
			TradeListAdapter adapter = new TradeListAdapter(this);
			mListView.setAdapter(adapter);
			adapter.a(query, mIndexList);
			adapter.notifyDataSetChanged();
		}
	}




	public final String getLabel(Label label) {
		return entrustMainView.g(label);
	}

	public final Spinner getSpinner(Label label) {
		return entrustMainView.b(label);
	}

	public Button getButton(Label label) {
		return entrustMainView.h(label);
	}

	public final TableRow getTableRow(Label label) {
		return entrustMainView.c(label);
	}
	
	public final LinearLayout getLinearLayout(Label label) {
		return entrustMainView.f(label);
	}

	public final CheckBox getCheckBox(Label label) {
		return entrustMainView.e(label);

	}


	public final TextView getView(Label label) {
		return entrustMainView.a(label);
	}

	public final String getSpinnerValue(Label label) {
		// Requires a selected spinner item for the label; the item's toString is returned.
		return entrustMainView.b(label).getSelectedItem().toString();
	}

	public final String getSpinnerSelection(Label label) {
		return String
				.valueOf(entrustMainView.b(label).getSelectedItemPosition());
	}

	public final RadioGroup getRadioGroup(Label label) {
		return entrustMainView.i(label);
	}

	public void setSubmitButtonStyle(int direction, String entrustName) {
		// Direction 0 uses the buy background; any other value uses the sell background.
		Button button = (Button) findViewById(R.id.trade_submit);
		button.setBackgroundResource(direction == 0 ? R.drawable.btn_buy
				: R.drawable.btn_sell);
		button.setText(entrustName);
		button.setTextColor(getResources().getColor(R.color.white));
	}

	public final void setSubmitText(CharSequence text) {
		Button button = (Button) findViewById(R.id.trade_submit);
		button.setText(text);
	}

	public final void setSubmitExText(CharSequence text) {
		Button button = (Button) findViewById(R.id.trade_submit_ex);
		button.setText(text);
	}
	
	public final void hideSubmit(){
		Button button = (Button) findViewById(R.id.trade_submit);
		button.setVisibility(View.GONE);
	}
	
	public final void hideSubmitEx(){
		Button button = (Button) findViewById(R.id.trade_submit_ex);
		button.setVisibility(View.GONE);
	}
	
	public final void showSubmitEx(){
		Button button = (Button) findViewById(R.id.trade_submit_ex);
		button.setVisibility(View.VISIBLE);
	}

	public final String getValue(Label label) {
		return entrustMainView.j(label);
	}

	public final void setValue(final Label label, final String value) {
		// Posted to the UI thread so network callbacks can call it; from the UI thread the change
		// applies immediately.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				entrustMainView.a(label, value);
			}
		});
	}

	protected String getEntrustConfirmMsg() {
		if (tradeEntrust != null) {
			return tradeEntrust.e();
		}
		return null;
	}

	/**
	 * Builds one "title:value\r\n" line per label with a non-empty title, using the spinner's
	 * selected item when the label has a spinner. With no qualifying labels it returns "", which
	 * confirmAndSubmit treats as no confirmation.
	 */
	public final String getEntrustConfirmMsg(Label[] list) {
		StringBuffer sb = null;
		if (list != null) {
			for (Label l : list) {
				String str = getLabel(l);
				if (!TextUtils.isEmpty(str)) {
					if (sb == null)
						sb = new StringBuffer();
					sb.append(str);
					sb.append(":");
					if (getSpinner(l) != null) {
						sb.append(getSpinnerValue(l));
					} else {
						sb.append(getValue(l));
					}
					sb.append("\r\n");
				}
			}
		}
		return sb == null ? "" : sb.toString();
	}

	protected TablePacket onListQuery() {
		if (tradeEntrust != null) {
			return tradeEntrust.c();
		}
		return null;
	}


	public final void setSpinnerSelection(final Label label, final int position) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				entrustMainView.b(label).setSelection(position);
			}
		});
	}

	public final void setSpinnerAdapter(Label label, SpinnerAdapter adapter) {
		entrustMainView.a(label, adapter);
	}
	
	public void showDateDialog(Label label){
		
		// Defaults to today; a current value of exactly eight characters is read as year,
		// two-digit month and day, with fallbacks 2012, 1 and 1, and the month is shifted to the
		// picker's zero-based form.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		String value = getValue(label);
		if(value.length()==8){
			year = Tool.a(value.substring(0,4), 2012);
			month = Tool.a(value.substring(4,6), 1)-1;
			day = Tool.a(value.substring(6), 1);
		}
		dateLabel = label;
		new DatePickerDialog(this,getDateSetListener(),year,month,day).show();
	}

	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener() {
		return new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Turns the picked day back into an eight-digit yyyyMMdd number: year×10000 plus
				// (zero-based month + 1)×100 plus day, so month and day each take two digits.
				int date = year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth;
				setValue(dateLabel, String.valueOf(date));

			}
		};
	}

	public void setTradeEntrust(ITradeEntrust tradeEntrust) {
		this.tradeEntrust = tradeEntrust;
	}


	/**
	 * Re-enables the view 2000 ms later through getHandler, whatever the outcome of the action the
	 * tap started.
	 */
	public final void protectedView(final View view) {

		view.setEnabled(false);
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 2000);
	}

	public MySoftKeyBoard getMySoftKeyBoard() {
		return mSoftKeyBoardForEditText;
	}

}
