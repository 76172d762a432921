package com.cloudroom.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stands in for the CloudRoom SDK's video view: a dark plate that keeps whose video it shows.
 */
public class VideoUIView extends View {

    private String usrVideoId;

    public VideoUIView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setUsrVideoId(String userID) {
        usrVideoId = userID;
    }

    public String getUsrVideoId() {
        return usrVideoId;
    }
}
