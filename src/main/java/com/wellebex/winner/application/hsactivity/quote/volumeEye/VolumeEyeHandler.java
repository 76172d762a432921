/*
 * Routes network replies to VolumeEyeMainView: an error event becomes a toast, and one reply kind
 * becomes a QuoteVolumeEyePacket passed to the view.
 */
package com.wellebex.winner.application.hsactivity.quote.volumeEye;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.quote.QuoteVolumeEyePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.tools.Tool;

class VolumeEyeHandler extends Handler {

	final VolumeEyeMainView view;

	VolumeEyeHandler(VolumeEyeMainView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj == null) {
			return;
		}
		if (msg.obj instanceof INetworkEvent) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			// A non-zero c() marks an error; its b() text is shown only when non-empty, and no
			// data reaches the view.
			if ((event.c() != 0)) {
				
				String str = event.b();
				if (str != null && str.length() > 0)
					Tool.showToast(str);
				return;
			}
			
			int functionId = event.k();
			switch (functionId) {
			case 0x1392:
				QuoteVolumeEyePacket packet = new QuoteVolumeEyePacket(event.l());
				// setVolumeEyeData posts its text change, so the label update goes through the
				// view's message queue.
				view.setVolumeEyeData(packet);
				break;
			default:
				break;
			}

		}
	}
}
