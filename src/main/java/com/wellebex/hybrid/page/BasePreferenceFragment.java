/*
 * A PreferenceFragment version of the hybrid page, with the same header delegation and PageManager
 * registration as BaseFragment but no cache flag from arguments and no first-run tracking. The
 * header changes only on hide and show: showing restores the titles and decides on the back arrow,
 * and hiding hides all five header buttons. isPage always returns false.
 */
package com.wellebex.hybrid.page;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;

public class BasePreferenceFragment extends PreferenceFragment implements IHybridPage
{
    /**
     * 页面ID
     */
    protected String      mPageId   = null;
    /**
     * 是否存储在PageManager
     */
    protected boolean     mIsCached = true;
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
            // Registers every time a view is created, and onDestroyView unregisters, so the
            // registration follows the view's lifetime.
            getPageLifecycleCallbacks().onPageCreated(this);
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        if(getPageLifecycleCallbacks() != null)
        {
            getPageLifecycleCallbacks().onPageDestroyed(this);
        }
        super.onDestroyView();

    }
    
    public void restoreBackButton()
    {
        PageManager pm = HybridCore.getInstance().getPageManager();
        if(pm == null)
        {
            return;
        }
    
        // Counts the pages that are not hidden fragments; activities and other non-fragment pages
        // always count. Example: three such pages show the arrow, and zero or one hide it. With
        // two, the arrow is hidden only when the pages at indices 0 and 1 share a container
        // activity and at least one of them is not a fragment.
        boolean bHaveBackFrag = true;
        
        // 统计未隐藏的页面数
        int nFragCount = 0;
        for (int i = 0; i < pm.getPageCount(); ++i)
        {
            Object obj = pm.getPageAt(i);
            if (obj instanceof Fragment)
            {
                Fragment frag = (Fragment) obj;
                if (frag.isHidden())
                {
                    continue;
                }
            }
            nFragCount += 1;
        }
        if (nFragCount <= 2)
        {
            if (nFragCount == 2)
            {
                Object pg1 = pm.getPageAt(0);
                Object pg2 = pm.getPageAt(1);
                // The check reads the pages at indices 0 and 1 directly, whichever pages those
                // are, and not necessarily the two that were counted.
                if (pm.getContainerActivity(pg1) == pm.getContainerActivity(pg2)
                        && (!(pg1 instanceof Fragment) || !(pg2 instanceof Fragment)))
                {
                    bHaveBackFrag = false;
                }
            }
            else
            {
                bHaveBackFrag = false;
                
            }
        }
        getHeader().getBackBtn().setVisibility(bHaveBackFrag ? View.VISIBLE : View.GONE);
    }

    public NavBarLayout getHeader()
    {
        // Casts the host directly, so every header and footer call here needs an attached
        // BaseActivity host.
        return ((BaseActivity) getActivity()).getHeader();
    }

    public LinearLayout getFooter()
    {
        return ((BaseActivity) getActivity()).getFooter();
    }

    public void setTitle(CharSequence title)
    {
        // mTitle is stored so onVisible can restore it when the fragment is shown again.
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
        // Only the flag changes; the manager is not notified.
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

        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();

    }

    @Override
    public boolean isPage()
    {
        return false;
    }

    @Override
    public void setIsPage(boolean isPage)
    {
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
        // Unlike BaseFragment, the side buttons are neither cleared nor hidden when the page is
        // shown.
        getHeader().setTitle(mTitle);
        getHeader().setSecondTitle(mSecondTitle);
        restoreBackButton();
    }

    public void onInVisible()
    {
        // Buttons are only hidden; their text stays for whichever page shows them next.
        getHeader().getBackBtn().setVisibility(View.GONE);
        getHeader().getLeftBtn1().setVisibility(View.GONE);
        getHeader().getLeftBtn2().setVisibility(View.GONE);
        getHeader().getRightBtn1().setVisibility(View.GONE);
        getHeader().getRightBtn2().setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // The manager is told before the header is updated in both cases, so restoreBackButton
        // counts pages with this fragment's new hidden state.
        if (hidden)
        {
            if(getPageLifecycleCallbacks() != null)
            {
                getPageLifecycleCallbacks().onPageHidden(this);
            }
            onInVisible();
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
        // Always true, so page transitions for this fragment are animated.
        return true;
    }
}
