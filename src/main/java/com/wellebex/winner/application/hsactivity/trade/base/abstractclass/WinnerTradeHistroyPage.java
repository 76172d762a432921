/*
 * Builds a date-range history query on top of the table page. Two read-only date fields open a
 * date picker and hold eight-digit yyyyMMdd text, and the search button reloads the list.
 * initBusiness builds an ITradeHistroy object by reflection from the activity struct's business
 * class. The inherited loadData calls onCreatePacket here, which checks the range against today
 * before asking that object for a packet. The same object supplies the grouping field for the
 * grouped list adapter, so without it no packet is built and the adapter gets a null group.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.TradeActivityStruct;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeHistroy;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeGroupListAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeListAdapter;
import com.wellebex.winner.tools.Tool;

import java.util.Calendar;

/**
 * 该类实现历史查询
 */
public class WinnerTradeHistroyPage extends WinnerTradeTablePage {
    /**
     * Stays null if the struct is not a TradeActivityStruct, if the business class does not
     * implement ITradeHistroy, or if construction fails; every user checks for null first.
     */
    private ITradeHistroy histroyBusiness;

    /**
     * Both fields hold yyyyMMdd text and are filled by the picker or by Tool.setDefaultDateRange
     * rather than by typing.
     */
    protected EditText mStartEdit, mEndEdit;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        // The parent sets the content view from getContentView, which this class overrides, so the
        // date fields can only be looked up after this call.
        super.onWellebexCreate(savedInstanceState);

        mStartEdit = (EditText) findViewById(R.id.trade_histroy_start);
        mEndEdit = (EditText) findViewById(R.id.trade_histroy_end);
        // A null input type plus no focus keeps the soft keyboard away, so a tap only reaches
        // clickListener and opens the picker.
        mStartEdit.setInputType(InputType.TYPE_NULL);
        mStartEdit.setOnClickListener(clickListener);
        mStartEdit.setFocusable(false);
        mEndEdit.setInputType(InputType.TYPE_NULL);
        mEndEdit.setOnClickListener(clickListener);
        mEndEdit.setFocusable(false);

        findViewById(R.id.trade_histroy_search).setOnClickListener(clickListener);
        Tool.setDefaultDateRange(mStartEdit, mEndEdit);
    }

    @Override
    protected void initBusiness() {
        ActivityStruct struct = getActivityStruct();
        if (struct instanceof TradeActivityStruct) {
            Class<ITradeHistroy> faceClass = ITradeHistroy.class;
            Class<?> busiClass = ((TradeActivityStruct) struct).getBusinessClass();
            // The business class must have a public constructor taking AbstractTradePage; any
            // reflective failure is only logged and leaves histroyBusiness null.
            if (faceClass.isAssignableFrom(busiClass)) {
                try {
                    histroyBusiness = (ITradeHistroy) busiClass.getConstructor(
                            AbstractTradePage.class).newInstance(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示日期选择对话框
     */
    final void showDatePicker(EditText dateView) {
        // A year of 0 means the field held no usable date, which triggers the fallback to today
        // below.
        int year = 0, monthOfYear = 0, dayOfMonth = 0;

        if (dateView != null) {
            String date = dateView.getText().toString();
            // Only text of exactly eight characters is parsed; a yyyyMMdd value with MM of 03
            // gives monthOfYear 2, because the picker counts months from 0.
            if (date.length() == 8) {
                try {
                    year = Integer.parseInt(date.substring(0, 4));
                    monthOfYear = Integer.parseInt(date.substring(4, 6)) - 1;
                    dayOfMonth = Integer.parseInt(date.substring(6));
                } catch (Exception e) {
                    year = 0;
                }
            }
        }

        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }
        new DatePickerDialog(this, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear,
                    int dayOfMonth) {
                // The month goes back to 1-based and is zero-padded, so month index 2 and day 5
                // end in 0305, the same eight-digit form parsed above and in onCreatePacket.
                String strDate = String.format("%04d%02d%02d", year,
                        monthOfYear + 1, dayOfMonth);
                if (dateView != null) {
                    dateView.setText(strDate);
                }
            }
        }, year, monthOfYear, dayOfMonth).show();
    }

    @Override
    protected TablePacket onCreatePacket() {
        // Returning null makes the inherited loadData skip the request and leave the list as it
        // is.
        if (mStartEdit == null || mEndEdit == null) {
            return null;
        }

        String start = mStartEdit.getText().toString();
        String end = mEndEdit.getText().toString();
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return null;
        }

        // Eight-digit yyyyMMdd values compare correctly as integers because the year digits
        // outrank the month and day digits; the checks rely on Tool.formatDate using the same
        // layout.
        int startDate = Integer.parseInt(start);
        int endDate = Integer.parseInt(end);
        int nowDate = Integer.parseInt(Tool.formatDate(Calendar.getInstance()));
        // Checks run in order: a reversed range, then a start after today, then an end after
        // today; equal dates pass all three.
        if (endDate < startDate) {
            showToast("截止时间不能早于起始时间！");
            return null;
        } else if (nowDate < startDate) {
            showToast("起始时间不能晚于当前时间！");
            return null;
        } else if (nowDate < endDate) {
            showToast("截止时间不能晚于当前时间！");
            return null;
        }

        // Empties mIndexList before the new request; with a null query fillList changes nothing
        // else.
        fillList(null);
        return loadHistroy(start, end);
    }

    protected TablePacket loadHistroy(String start, String end) {
        if (histroyBusiness != null) {
            return histroyBusiness.createPacket(start, end);
        }

        return null;
    }

    @Override
    protected TradeListAdapter onCreateAdapter() {
        // Grouped adapter keyed by the business object's grouping field, or by null when there is
        // no business object.
        return new TradeGroupListAdapter(this, getGroup());
    }

    /**
     * 获取分组字段
     */
    protected String getGroup() {
        if (histroyBusiness != null) {
            return histroyBusiness.getGroup();
        }
        return null;
    }

    /**
     * 按钮点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every view other than the search button that uses this listener is one of the two
            // date fields, which is why the cast holds.
            if (v.getId() == R.id.trade_histroy_search) {
                loadData();
            } else {
                showDatePicker((EditText) v);
            }
        }
    };

    @Override
    protected int getContentView() {
        // This layout must also carry the three title views and trade_list that the parent looks
        // up.
        return R.layout.winner_trade_histroy_activity;
    }
}
