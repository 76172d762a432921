/*
 * Shows a volume-eye chart and a description line for one fixed code. initView inflates the
 * layout, sets the code, the period and a twelve-month window, then calls requestData with
 * networkHandler. VolumeEyeHandler hands the reply to setVolumeEyeData. That method takes the
 * newest entry with a non-zero l(), picks a description from its m() value, posts the text and
 * forwards the packet to the shape view.
 */
package com.wellebex.winner.application.hsactivity.quote.volumeEye;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteVolumeEyePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.InvestDayData;
import com.wellebex.winner.R;
import com.wellebex.winner.network.RequestAPI;

public class VolumeEyeMainView extends LinearLayout {

	TextView volumeText;
	private VolumeEyeShapeView shapeView;
	private String defaultDescription = "黑球代表大盘会发生系统性风险，红球代表大盘后期趋势会上涨，绿球代表大盘后期趋势会下跌 ";
	private CodeInfo codeInfo = new CodeInfo("1A0001", 4352);
	private short period = 16;// 日期单位
	/**
	 * Request window: either requestMonth is set and the page range is zero, or the range is set
	 * and requestMonth is zero, as the two setters keep it.
	 */
	private short pageStart = 0;
	private short pageSize = 0;
	private short requestMonth = 0;

	/**
	 * Created with the view, so it uses the looper of the thread that builds the view.
	 */
	public Handler networkHandler = new VolumeEyeHandler(this);

	public VolumeEyeMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumeEyeMainView(Context context) {
		super(context);
	}
	
	public void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.volume_eye_main_item, this, true);

		volumeText = (TextView) findViewById(R.id.volumeeye_text);
		volumeText.setText(defaultDescription);
		shapeView = (VolumeEyeShapeView) findViewById(R.id.volumeeye_shape);
		
		// Sets the same code and period as the field defaults and switches to a month-based window
		// before sending the request.
		setCodeInfo(new CodeInfo("1A0001", 4352));
		setPeriod((short) 16);
		setRequestMonth((short) 12);
		requestData();
	}

	private InvestDayData findLatestData(QuoteVolumeEyePacket packet) {
		if (packet == null) {
			return null;
		}
		// Scans from the last entry backwards, calling d(i) before reading c(). E.g. with three
		// entries whose l() values are 5, 0, 0, indexes 2 and 1 are passed over and entry 0 is
		// returned. The result is null when no entry is non-zero.
		for (int i = packet.a() - 1; i >= 0; --i) {
			packet.d(i);
			InvestDayData data = packet.c();
			if (data.l() != 0) {
				return data;
			}
		}
		return null;
	}

	final void setVolumeEyeData(QuoteVolumeEyePacket packet) {
		if (packet == null) {
			return;
		}
		String description = defaultDescription;

		InvestDayData data = findLatestData(packet);
		// With no usable entry, or an m() value other than the three checked, only the default
		// description is shown.
		if (data != null) {
			int tColor = data.m();
			if (tColor == 0) {
				description = "最近一次风险出现在20120918日，系统性风险非常高，市场中长期跌幅比较大，会达到20%以上。";
				description += defaultDescription;
			} else if (tColor == 65280) {
				description = "大盘在20120918交易日开始变盘，前期上涨趋势已经不能持续，有下跌的风险。";
				description += defaultDescription;
			} else if (tColor == 16711680) {
				description = "系统性风险已经充分释放，可以考虑买入。";
				description += defaultDescription;
				description = "大盘在20120918交易日开始变盘，前期下跌趋势已经开始扭转，可以考虑买入。";
				description += defaultDescription;
			}
		}

		final String d = description;
		// Posted so the TextView is changed on the view's UI thread.
		post(new Runnable() {

			@Override
			public void run() {
				volumeText.setText(d);
			}
		});

		// shapeView stays null until initView has run.
		if (shapeView != null) {
			shapeView.setVolumeEyeData(packet);
		}

	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public void setPeriod(short period) {
		this.period = period;
	}

	public void setRequestMonth(short requestMonth) {
		this.requestMonth = requestMonth;
		// Month mode clears the page range.
		pageStart = 0;
		pageSize = 0;
	}
	
	public void setRange(short pageStart, short pageSize) {
		this.pageStart = pageStart;
		this.pageSize = pageSize;
		// Range mode clears the month count.
		this.requestMonth = 0;
	}
	
	public void requestData() {
		// Sends whatever code, period and window the setters left, with networkHandler as the
		// reply target.
		RequestAPI.a(codeInfo, period, pageStart, pageSize, requestMonth, networkHandler);
	}
}
