package com.wellebex.webgmu;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.h5update.H5ResourceUpdateSessionManager;
import com.wellebex.hybrid.app.HybridView;
import com.wellebex.hybrid.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web GMU page (gmu://web?startPage=...): the start page in a Cordova HybridView, whose
 * plugins see the page's links (gmu:// pages, documents to download, other schemes, the offline
 * H5 package) and JS API calls. A "widgetId" parameter first starts the offline update of that
 * widget's H5 package.
 */
public class WebGMUFragment extends CommonWebFragment implements HybridView.IHybridViewListener {

    private static final String TAG = "WebGMUFragment";

    protected HybridView mHybridView;
    private boolean mListenScreenChange = true;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hlwg_activity, container, false);
        mHybridView = new HybridView(getActivity());
        mHybridView.setHybirdViewListener(this);
        mWebView = mHybridView.getWebView();
        // pages of the offline H5 package are files
        mWebView.getSettings().setAllowFileAccess(true);
        ((ViewGroup) view.findViewById(R.id.hlwg_activity_content)).addView(mHybridView);
        return view;
    }

    @Override
    protected void onInitPage() {
        String widgetId = getArguments() == null ? null : getArguments().getString("widgetId");
        if (!TextUtils.isEmpty(widgetId)) {
            H5ResourceUpdateSessionManager.getInstance().startUpdate(widgetId);
        }
        super.onInitPage();
    }

    public HybridView getHyBirdView() {
        return mHybridView;
    }

    @Override
    public void loadUrl(String url) {
        mHybridView.loadUrl(url);
    }

    /**
     * Reloads the page.
     */
    public void invlidate() {
        mHybridView.reload();
    }

    /**
     * Hands a document link to the system's download manager.
     */
    public void donwloadFile(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(getActivity(), "开始下载" + uri.getLastPathSegment(), Toast.LENGTH_SHORT).show();
    }

    /**
     * A link of a scheme the page does not show (tel:, mailto:, ...) goes to the app that handles it.
     */
    public void loadOtherScheme(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app for " + url);
        }
    }

    /**
     * Whether the page hears of screen rotations (the "screenchange" document event).
     */
    public void setWebViewListenScreenChange(boolean listen) {
        mListenScreenChange = listen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mListenScreenChange && mHybridView != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("orientation", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            } catch (JSONException e) {
                // the key is never null
            }
            mHybridView.fireHybridEvent("screenchange", data);
        }
    }

    /**
     * Hands a message to the page's receivers: its plugins, then this page's onMessage.
     */
    public void sendReceiver(String message, String data) {
        mHybridView.getWebView().postMessage(message, data);
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id)) {
            setLoading(true);
        } else if ("onPageFinished".equals(id)) {
            setLoading(false);
        } else if ("invokeFunction:close".equals(id)) {
            close();
        }
        return null;
    }
}
