/*
 * A Fragment-based hybrid page that draws into the header and footer of its host BaseActivity and
 * reports created, shown, hidden and destroyed events to the PageManager. It is registered in
 * onCreateView and unregistered in onDestroyView, so the manager tracks it only while its view
 * exists. For cached pages, onVisible restores the saved titles and the back arrow and clears the
 * four side buttons. onVisible runs on the first resume after the view is created, on later
 * resumes while the fragment is visible, and when the fragment is unhidden.
 */
package com.wellebex.hybrid.page;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;

public class BaseFragment extends Fragment implements IHybridPage
{
    /**
     * 页面ID
     */
    protected String      mPageId       = null;
    /**
     * 是否存储在PageManager
     */
    protected boolean     mIsCached     = true;
    /**
     * 是否继承自该类
     */
    protected boolean     mIsPage       = true;
    /**
     * 是否是第一次执行
     */
    private boolean       mIsFirstRun   = true;
    /**
     * 设置为退至PageManager中时，显示的标题
     */
    protected CharSequence mTitle;
    /**
     * 设置为退至PageManager中时，显示的第二标题
     */
    protected CharSequence mSecondTitle;
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getPageLifecycleCallbacks() != null)
        {
            // onPageCreated runs before the arguments are read, so at that moment the manager
            // still sees the default mIsCached of true.
            getPageLifecycleCallbacks().onPageCreated(this);
        }
        Bundle intent = getArguments();
        if (intent != null)
        {
            if (intent.containsKey("bundle_key_need_cache"))
            {
                mIsCached = intent.getBoolean("bundle_key_need_cache");
            }
        }
        // Reset each time the view is created, so the next onResume runs onVisible even if
        // isVisible() is still false then.
        this.mIsFirstRun = true;
        return view;
    }

    @Override
    public void onDestroyView()
    {
        if(getPageLifecycleCallbacks() != null)
        {
            // Unregisters before super tears down the view, while the page is still fully present.
            getPageLifecycleCallbacks().onPageDestroyed(this);
        }
        super.onDestroyView();

    }
    
    public void restoreBackButton()
    {
        PageManager pm = HybridApplication.getInstance().getPageManager();
        if (pm != null)
        {
            boolean bShowBack = pm.canGoBack();
            getHeader().getBackBtn().setVisibility(bShowBack ? View.VISIBLE : View.GONE);
        }
    }

    public NavBarLayout getHeader()
    {
        // Returns null when the host is not a BaseActivity. onVisible checks the host type before
        // it touches the header.
        if(getActivity() instanceof BaseActivity)
        {
            return ((BaseActivity)getActivity()).getHeader();
        }
        return null;
    }
    
    /**
     * These delegators cast the host directly, so they need an attached fragment inside a
     * BaseActivity.
     */
    public void setSystemBarTint(boolean enable)
    {
        ((BaseActivity) getActivity()).setSystemBarTint(enable);
    }
    
    public void setImmersiveMode(boolean immersive)
    {
        ((BaseActivity)getActivity()).setImmersiveMode(immersive);
    }
    
    public void setStausBarColor(int color)
    {
        ((BaseActivity)getActivity()).setStausBarColor(color);
    }
    
    
    public LinearLayout getFooter()
    {
        return ((BaseActivity) getActivity()).getFooter();
    }

    public void setTitle(CharSequence title)
    {
        // The title is kept so onVisible can put it back when the page returns from the manager's
        // cache.
        mTitle = title;
        this.getHeader().setTitle(title);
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
        // Unlike BaseActivity, only the flag changes here, with no callback to the manager.
        mIsCached = isCached;
    }

    @Override
    public String getPageId()
    {
        return mPageId;
    }

    @Override
    public void setPageId(String pageId)
    {
        this.mPageId = pageId;
    }

    @Override
    public void close()
    {

        // The removal is committed asynchronously; unregistering happens later, when onDestroyView
        // runs.
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();

    }

    @Override
    public boolean isPage()
    {
        return mIsPage;
    }

    @Override
    public void setIsPage(boolean isPage)
    {
        mIsPage = isPage;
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

    public void onVisible()
    {
        if(getActivity() instanceof BaseActivity)
        {
            //如果页面已缓存，需要设置title
            if(getPageLifecycleCallbacks() != null && PageManager.getInstance().isCachedPage(this))
            {
                // Reached only when a callbacks object exists and PageManager.getInstance() lists
                // this fragment as cached. mTitle and mSecondTitle stay null if they were never
                // set.
                getHeader().setTitle(mTitle);
                getHeader().setSecondTitle(mSecondTitle);
                
                //设置箭头
                restoreBackButton();
                //清空并隐藏
                getHeader().getLeftBtn1().setVisibility(View.GONE);
                getHeader().getLeftBtn2().setVisibility(View.GONE);
                getHeader().getRightBtn1().setVisibility(View.GONE);
                getHeader().getRightBtn2().setVisibility(View.GONE);
                
                // Text is cleared as well as visibility because the header belongs to the host
                // activity and is shared by every page in it, so labels from another page would
                // otherwise come back when a button is next shown.
                getHeader().getLeftBtn1().setText("");
                getHeader().getLeftBtn2().setText("");
                getHeader().getRightBtn1().setText("");
                getHeader().getRightBtn2().setText("");
            }
        }
 
    }

    public void onInVisible()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Example: the first resume after onCreateView always calls onVisible; a later resume of a
        // hidden fragment does not, because isVisible() is false for hidden fragments.
        if (mIsFirstRun || this.isVisible())
        {
            onVisible();
            mIsFirstRun = false;
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // onInVisible also runs for uncached pages even when they are not visible. Here it is an
        // empty hook for subclasses.
        if (this.isVisible() || mIsCached == false)
        {
            onInVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // When hiding, the page is made invisible before the manager is told. When showing, the
        // manager is told first, so it already knows the page is shown when onVisible queries it.
        if (hidden)
        {
            onInVisible();
            if(getPageLifecycleCallbacks() != null)
            {
                getPageLifecycleCallbacks().onPageHidden(this);
            }
        }
        else
        {
            if(getPageLifecycleCallbacks() != null)
            {
                getPageLifecycleCallbacks().onPageShow(this);
            }
            onVisible();
        }
    }

    @Override
    public Object onMessage(String messageType, Object messageData)
    {   
        return null;
    }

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
    public boolean isEnableAnimation()
    {
        return true;
    }
}
