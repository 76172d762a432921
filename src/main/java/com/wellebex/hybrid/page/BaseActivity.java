/*
 * Hosts a hybrid page as an Activity whose content is a BaseLayout, with a navigation header and a
 * footer, and reports its lifecycle to the application's PageManager through
 * IPageLifecycleCallbacks. onCreate reads the cache flag from the intent extras, registers the
 * page when it is cached, then builds the layout and wires the five header buttons to overridable
 * handlers. On each resume the back button is shown only if the PageManager can go back, and both
 * the header back button and the system back key go to PageManager.back(). finish reports this
 * activity as destroyed, and also every IHybridPage fragment attached to it.
 */
package com.wellebex.hybrid.page;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.layout.BaseLayout;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.utils.ResUtil;

public class BaseActivity extends Activity implements IHybridPage
{
    /**
     * Created in onCreate, so getHeader, getFooter and setTitle need onCreate to have run; the
     * system bar setters check it for null instead.
     */
    private BaseLayout layout;

    /**
     * 页面id
     */
    protected String mPageId = null;

    /**
     * 界面是否需要缓存，默认需要
     */
    protected boolean mIsCached = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The id joins the class name with ResUtil.getID for that name; setPageId can replace it
        // later.
        mPageId = this.getClass().getName() + ResUtil.getID(this, this.getClass().getName());
        Bundle intent = getIntent().getExtras();
        // Missing extras and a missing "bundle_key_need_cache" key both leave caching on. Only an
        // explicit false turns it off.
        if (intent != null)
        {
            if (intent.containsKey("bundle_key_need_cache"))
            {
                mIsCached = intent.getBoolean("bundle_key_need_cache");
            }
            else
            {
                mIsCached = true;
            }
        }
        else
        {
            mIsCached = true;
        }
        // Registration happens before the layout exists and only for cached pages, so an uncached
        // activity is never announced to the manager here.
        if (getPageLifecycleCallbacks() != null && mIsCached)
        {
            getPageLifecycleCallbacks().onPageCreated(this);
        }

        // Android accepts window features only before content is set, so this must stay ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        layout = new BaseLayout(this, null);

        // The listeners are attached to the header of the layout built on the previous line, so
        // this call must follow it.
        setTitleButtonClickListener();
        setContentView(layout);
    }

    protected void setTitleButtonClickListener()
    {

        // Listener wiring looks up the PageManager through HybridCore, while the lifecycle
        // callbacks use HybridApplication. When HybridCore has no manager, the header buttons get
        // no click listeners at all.
        PageManager pm = HybridCore.getInstance().getPageManager();
        if (pm == null)
        {
            return;
        }
        getHeader().getBackBtn().setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackButtonClicked(v);

            }
        });
        getHeader().getLeftBtn1().setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onLeft1ButtonClicked(v);
            }
        });
        getHeader().getLeftBtn2().setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onLeft2ButtonClicked(v);
            }
        });
        getHeader().getRightBtn1().setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onRight1ButtonClicked(v);
            }
        });
        getHeader().getRightBtn2().setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onRight2ButtonClicked(v);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The back arrow is checked again on every resume because the page stack may have changed
        // while this activity was in the background.
        restoreBackButton();
    }

    public void restoreBackButton()
    {
        PageManager pm = HybridCore.getInstance().getPageManager();
        if (pm != null)
        {
            boolean bShowBack = pm.canGoBack();
            getHeader().getBackBtn().setVisibility(bShowBack ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPause()
    {

        super.onPause();

    }

    public BaseLayout getBaseLayout()
    {
        return layout;
    }

    public void setSystemBarTint(boolean enable)
    {
        if (layout != null)
        {
            layout.setSystemBarTint(enable);
        }
    }

    public void setImmersiveMode(boolean immersive)
    {
        if (layout != null)
        {
            layout.setImmersiveMode(immersive);
        }
    }

    public void setStausBarColor(int color)
    {
        if (layout != null)
        {
            layout.setStausBarColor(color);
        }
    }

    public NavBarLayout getHeader()
    {
        return layout.getHeader();

    }

    public LinearLayout getFooter()
    {
        return layout.getFooter();
    }

    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        getHeader().setTitle(title);
    }

    @Override
    public IPageLifecycleCallbacks getPageLifecycleCallbacks()
    {
        if (null == HybridApplication.getInstance())
        {
            return null;
        }
        return HybridApplication.getInstance().getPageManager();
    }

    @Override
    public boolean isCached()
    {
        return mIsCached;
    }

    @Override
    public void setCached(boolean isCached)
    {
        // Toggling the flag registers or unregisters the page right away. Setting true on a page
        // that is already registered calls onPageCreated again.
        mIsCached = isCached;
        if (mIsCached)
        {
            if (getPageLifecycleCallbacks() != null)
            {
                getPageLifecycleCallbacks().onPageCreated(this);
            }
        }
        else
        {
            if (getPageLifecycleCallbacks() != null)
            {
                getPageLifecycleCallbacks().onPageDestroyed(this);
            }
        }

    }

    @Override
    public String getPageId()
    {
        return mPageId;
    }

    @Override
    public void setPageId(String pageId)
    {
        mPageId = pageId;

    }

    @Override
    public void close()
    {
        this.finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        getPageLifecycleCallbacks().onPageDestroyed(this);
    }

    @Override
    public void finish()
    {
        super.finish();
        getPageLifecycleCallbacks().onPageDestroyed(this);
        /*
         * 同时通知属于该activity的fragment页面已销毁
         */
        PageManager pm = HybridCore.getInstance().getPageManager();
        if (pm == null)
        {
            return;
        }
        // Walking from the top index down means that if onPageDestroyed removes an entry, the
        // indices still to visit do not shift.
        for (int i = (pm.getPageCount() - 1); i >= 0; --i)
        {
            Object page = pm.getPageAt(i);
            if (page instanceof Fragment)
            {
                if (page instanceof IHybridPage)
                {
                    Activity activity = ((Fragment) page).getActivity();
                    // Only fragments whose host is this activity are reported. Activity pages and
                    // fragments hosted elsewhere are skipped.
                    if (activity == this)
                    {
                        getPageLifecycleCallbacks().onPageDestroyed((IHybridPage) page);
                    }
                }
            }
        }
    }

    @Override
    public void onBackButtonClicked(View view)
    {
        HybridApplication ha = HybridApplication.getInstance();
        PageManager pm = ha.getPageManager();
        if (pm != null)
        {
            pm.back();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The system back key goes through the same handler as the header back button, so
        // navigation is decided by PageManager and not by the default Activity behaviour.
        onBackButtonClicked(getHeader().getBackBtn());
    }

    @Override
    public Object onMessage(String messageType, Object messageData)
    {
        return null;
    }

    /**
     * The four side-button handlers do nothing here. Subclasses override them to react to the
     * clicks wired in setTitleButtonClickListener.
     */
    @Override
    public void onLeft1ButtonClicked(View view)
    {

    }

    @Override
    public void onLeft2ButtonClicked(View view)
    {

    }

    @Override
    public void onRight1ButtonClicked(View view)
    {

    }

    @Override
    public void onRight2ButtonClicked(View view)
    {

    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public boolean isPage()
    {
        // This activity never reports itself as a page, and setIsPage ignores its argument.
        return false;
    }

    @Override
    public void setIsPage(boolean isPage)
    {
        
    }

    @Override
    public boolean isEnableAnimation()
    {
        return true;
    }

}
