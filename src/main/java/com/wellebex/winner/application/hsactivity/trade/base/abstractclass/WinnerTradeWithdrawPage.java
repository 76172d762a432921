/*
 * Cancel-order page built on the option list base and driven by an ITradeWithdraw object made by
 * reflection. That object supplies the query packet, an optional adapter, the confirm message and
 * the cancel function id, and performs the submit; each use falls back to a default when it is
 * null. A non-main reply whose k() equals the cancel function id reloads the list so cancelled
 * orders drop out.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.TradeActivityStruct;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeWithdraw;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeOptionAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeWithdrawAdapter;

/**
 * 提供撤单交易页面
 */
public class WinnerTradeWithdrawPage extends AbstractTradeOptionActivity {
	private ITradeWithdraw withdrawBusiness;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	protected void initBusiness() {
		// Same reflective setup as the other pages; withdrawBusiness stays null unless the class
		// implements ITradeWithdraw and has an AbstractTradePage constructor.
		ActivityStruct struct = getActivityStruct();
		if (struct instanceof TradeActivityStruct) {
			Class<ITradeWithdraw> faceClass = ITradeWithdraw.class;
			Class<?> busiClass = ((TradeActivityStruct) struct).getBusinessClass();
			if (faceClass.isAssignableFrom(busiClass)) {
				try {
					withdrawBusiness = (ITradeWithdraw) busiClass.getConstructor(
							AbstractTradePage.class).newInstance(this);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected TablePacket onCreatePacket() {
		if (withdrawBusiness != null) {
			return withdrawBusiness.createPacket();
		}
		return null;
	}

	@Override
	protected TradeOptionAdapter onCreateOptionAdapter() {
		if (withdrawBusiness != null) {
			// A non-null adapter from the business object wins; otherwise the default withdraw
			// adapter is used.
			if (withdrawBusiness.getOptionAdapter() != null) {
				return withdrawBusiness.getOptionAdapter();
			}
		}
		return new TradeWithdrawAdapter(this);
	}

	@Override
	protected void onSubmit(int form, int position) {
		if (withdrawBusiness != null) {
			// Only form is passed on; the clicked position is not used here.
			withdrawBusiness.submitWithdraw(form);
		}
	}

	@Override
	protected void handleOtherEvent(INetworkEvent event) {

		// The business object sees every non-main reply before the reload check runs.
		if (withdrawBusiness != null) {
			withdrawBusiness.handleEvent(event);
		}

		// A matching cancel reply calls loadData, which sends the list query again.
		if (event.k() == getWithdrawFunctionId()) {
			loadData();
		}
	}

	@Override
	protected String getEntrustConfirmMsg(int form, int position) {
		String result = null;
		if (withdrawBusiness != null) {
			result = withdrawBusiness.getConfirmMsg();
		}

		// Falls back to the default prompt if there is no business object or it returns no
		// message.
		if (result == null) {
			result = "确认撤单?";
		}
		return result;
	}

	/** 撤单功能号 */
	protected int getWithdrawFunctionId() {
		if (withdrawBusiness != null) {
			return withdrawBusiness.getWithdrawFunctionId();
		}

		// -1 is returned when there is no business object, so handleOtherEvent only reloads for an
		// event whose k() is -1.
		return -1;
	}

}
