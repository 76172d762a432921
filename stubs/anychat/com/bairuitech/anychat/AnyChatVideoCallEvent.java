package com.bairuitech.anychat;

/**
 * Stands in for the AnyChat SDK's video call event: dwEventType 1 request (dwParam = room id),
 * 2 reply, 3 start, 4 finish (dwParam = the agent's verdict).
 */
public interface AnyChatVideoCallEvent {

    void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr);
}
