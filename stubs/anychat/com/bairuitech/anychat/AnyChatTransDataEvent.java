package com.bairuitech.anychat;

/**
 * Stands in for the AnyChat SDK's transparent data events; the stand-in raises only
 * OnAnyChatTransBuffer.
 */
public interface AnyChatTransDataEvent {

    void OnAnyChatTransBuffer(int dwUserid, byte[] buf, int len);

    void OnAnyChatTransBufferEx(int dwUserid, byte[] buf, int len, int wParam, int lParam, int taskid);

    void OnAnyChatTransFile(int dwUserid, String fileName, String tempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId);

    void OnAnyChatSDKFilterData(byte[] buf, int len);
}
