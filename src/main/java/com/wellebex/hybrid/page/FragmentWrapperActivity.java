package com.wellebex.hybrid.page;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.utils.LogUtils;

/**
 * The host of fragment pages (template "fragment_wrapper"): shows the android.app.Fragment named
 * by bundle_key_fragment_class in its content, with the intent's extras as its arguments. Opened
 * by template, the page's id is the template's name. Plugins find the fragment through the
 * intent's intent_key_fragment_container_id.
 */
public class FragmentWrapperActivity extends BaseActivity {

    private static final String TAG = FragmentWrapperActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("hl_key_template_name")) {
            setPageId(getIntent().getStringExtra("hl_key_template_name"));
        }
        int containerId = getBaseLayout().getContent().getId();
        getIntent().putExtra("intent_key_fragment_container_id", containerId);
        String fragmentClass = getIntent().getStringExtra("bundle_key_fragment_class");
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The content gets a new id on each creation, so a page restored from saved state has
            // no container here: it gives way to a new one rather than staying beside it.
            Fragment restored = getFragmentManager().findFragmentByTag(TAG);
            if (restored != null) {
                transaction.remove(restored);
            }
            Fragment fragment = (Fragment) Class.forName(fragmentClass).newInstance();
            fragment.setArguments(getIntent().getExtras());
            transaction.add(containerId, fragment, TAG).commit();
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.e(TAG, "cannot show fragment " + fragmentClass + ": " + e);
            finish();
        }
    }

    /**
     * The back button and key go to the fragment page shown here.
     */
    @Override
    public void onBackButtonClicked(View view) {
        Fragment page = getFragmentManager().findFragmentById(getIntent().getIntExtra("intent_key_fragment_container_id", 0));
        if (page instanceof IHybridPage) {
            ((IHybridPage) page).onBackButtonClicked(view);
        } else {
            super.onBackButtonClicked(view);
        }
    }
}
