/*
 * Turns the SDK's enter-meeting result into a relay message that VideoActivity, registered through
 * a(), reads.
 */
package com.wellebex.cloudroom.common;

import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

/**
 * The SDK's meeting callbacks as messages: MSG_ENTER_MEETING_RSLT (obj = error, arg1 = meeting id).
 */
public class VideoCallback extends CallbackRelay implements CloudroomVideoMeeting.CloudroomVideoMeetingCallback {

    public static final int MSG_ENTER_MEETING_RSLT = 2001;

    private static VideoCallback instance;

    public static synchronized VideoCallback a() {
        if (instance == null) {
            instance = new VideoCallback();
        }
        return instance;
    }

    @Override
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err, int meetID) {
        // Unlike QueueCallback, arg1 holds the meeting id, and the error enum itself rides in obj.
        send(MSG_ENTER_MEETING_RSLT, meetID, err, null);
    }
}
