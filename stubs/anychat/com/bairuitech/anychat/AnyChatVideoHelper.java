package com.bairuitech.anychat;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the AnyChat SDK's Java video renderer (show driver 5): keeps which user's video
 * each bound surface shows; draws nothing.
 */
public class AnyChatVideoHelper {

    private final List<SurfaceHolder> holders = new ArrayList<>();
    private final List<Integer> users = new ArrayList<>();

    public int bindVideo(SurfaceHolder holder) {
        holders.add(holder);
        users.add(0);
        return holders.size() - 1;
    }

    public void SetVideoUser(int index, int userId) {
        if (index >= 0 && index < users.size()) {
            users.set(index, userId);
        }
    }

    /**
     * The users whose video the surface of this holder shows (for tests and the start command).
     */
    public List<Integer> usersOf(SurfaceHolder holder) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i) == holder) {
                shown.add(users.get(i));
            }
        }
        return shown;
    }
}
