/*
 * Parses network replies for FenshiActivity on the handler's thread and pushes the results into
 * the activity's mStock and views. A message whose obj is not an INetworkEvent is dropped. An
 * event with a non-zero c() closes the dialog and shows its b() text as a toast. Otherwise k()
 * selects the reply kind: a combined reply is split into child packets, while two other kinds each
 * carry a single trend or lead trend packet. The last real-time packet seen is kept between
 * messages and applied to the head view after each combined reply.
 */
package com.wellebex.winner.application.hsactivity.quote.trend;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

class FenshiHandler extends Handler {

	final FenshiActivity activity;

	FenshiHandler(FenshiActivity activity){
		this.activity = activity;
	}
	/**
	 * Kept across messages, so a combined reply without a real-time child reuses the one from an
	 * earlier reply.
	 */
	private QuoteRealTimePacket realTimePacket;
	@Override
	public void handleMessage(Message msg) {
		if (msg.obj == null) {
			return;
		}
		if (msg.obj instanceof INetworkEvent) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if ((event.c() != 0)) {
				activity.dismissCustomDialog();
				String str = event.b();
				if (str != null && str.length() > 0)
					Tool.showToast(str);
				return;
			}
			switch (event.k()) {

			case 36862:
			{
				QuoteComboPacket packet = new QuoteComboPacket(event.l());
				byte[] buf = packet.b();
				// A combined reply with no buffer is skipped entirely, including the real-time
				// step below.
				if(buf == null) break;
				final int countChild = packet.a();
				for( int i = 0; i < countChild; i++ ){
					// Each child buffer becomes a typed packet through the factory and is handled
					// according to its class.
					final byte[] bufResponse = packet.a(i);
					QuotePacket result = QuoteReponsePacketFactory.a(bufResponse);
					if( result instanceof QuoteFieldsPacket ){
						final QuoteFieldsPacket fieldpacket = (QuoteFieldsPacket)result;

						if( fieldpacket.m() != null ){
                            // Name and previous close are taken only when the fields packet
                            // matches the current stock. onTrendPacket divides by the previous
                            // close, so a fields child must come before a trend child for the
                            // percent to use the new value.
                            if (fieldpacket.b(activity.mStock.getCodeInfo())) {
                                activity.mStock.setStockName(fieldpacket.n());
                                activity.mStock.setPrevClosePrice(fieldpacket.j());
                            }
							activity.loadTitle();
							activity.headView.a(activity.mStock, fieldpacket);
						}
					}else if( result instanceof QuoteTrendPacket ){
						final QuoteTrendPacket trendpacket = (QuoteTrendPacket)result;
						activity.onTrendPacket(trendpacket);
					} else if (result instanceof QuoteLeadTrendPacket) {
						final QuoteLeadTrendPacket trendpacket = (QuoteLeadTrendPacket)result;
						activity.onLeadTrendPacket(trendpacket);
					}

					// Checked apart from the chain above, so a packet matching an earlier branch
					// is still tested here.
					if( result instanceof QuoteRealTimePacket ){
						realTimePacket = (QuoteRealTimePacket)result;
					}
				}

				if(realTimePacket != null && realTimePacket.m() != null){	
					// Applied only when the packet matches the current stock, with the percent
					// cleared as for lead trend packets.
					if(realTimePacket.a(activity.mStock.getCodeInfo())){
						activity.mStock.setNewPrice(realTimePacket.ao());
						activity.mStock.setAnyPersent(null);
						activity.headView.a(activity.mStock, realTimePacket);
						HsLog.a("FenshiActivity", "realTimepacket != null");
					}
				}
				break;
			}
			case 1794:
			{
				QuoteLeadTrendPacket trendpacket = new QuoteLeadTrendPacket(
						event.l());
				activity.onLeadTrendPacket(trendpacket);
				break;
			}
			case 769:
			{
				QuoteTrendPacket trendpacket = new QuoteTrendPacket(event.l());
				activity.onTrendPacket(trendpacket);
				break;
			}
			default:
				break;
			}

		}
	}
}
