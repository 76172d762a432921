package com.wellebex.hybrid.api;

import android.app.Activity;
import android.view.View;

/**
 * A page of the hybrid framework: an activity or a fragment that the page manager tracks.
 */
public interface IHybridPage {

    IPageLifecycleCallbacks getPageLifecycleCallbacks();

    boolean isCached();

    void setCached(boolean isCached);

    String getPageId();

    void setPageId(String pageId);

    void close();

    Activity getActivity();

    Object onMessage(String messageType, Object messageData);

    void onBackButtonClicked(View view);

    void onLeft1ButtonClicked(View view);

    void onLeft2ButtonClicked(View view);

    void onRight1ButtonClicked(View view);

    void onRight2ButtonClicked(View view);

    boolean isPage();

    void setIsPage(boolean isPage);

    boolean isEnableAnimation();

    /**
     * Told of each page's creation, destruction, showing and hiding.
     */
    interface IPageLifecycleCallbacks {
        void onPageCreated(IHybridPage page);

        void onPageDestroyed(IHybridPage page);

        void onPageShow(IHybridPage page);

        void onPageHidden(IHybridPage page);
    }
}
