package com.bairuitech.anychat;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * Stands in for the AnyChat SDK's Java camera capture (capture driver 3) on a phone with a back
 * (0) and a front (1) camera: no pictures, only the camera chosen and the surface previewed on,
 * which is the one whose holder it was added to.
 */
public class AnyChatCameraHelper implements SurfaceHolder.Callback {

    private static final int CAMERAS = 2;

    int camera;
    SurfaceHolder preview;

    public void SetContext(Context context) {
    }

    public int GetCameraNumber() {
        return CAMERAS;
    }

    public void SelectVideoCapture(int facing) {
        SelectCamera(facing);
    }

    public void SelectCamera(int id) {
        if (id >= 0 && id < CAMERAS) {
            camera = id;
        }
    }

    public void SwitchCamera() {
        camera = (camera + 1) % CAMERAS;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        preview = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        preview = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (preview == holder) {
            preview = null;
        }
    }
}
