package com.bairuitech.anychat;

/**
 * Stands in for the AnyChat SDK's text message event.
 */
public interface AnyChatTextMsgEvent {

    void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid, boolean bSecret, String message);
}
