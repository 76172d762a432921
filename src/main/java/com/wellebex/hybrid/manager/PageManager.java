/*
 * Tracks the app's open pages (Activities, Fragments and IHybridPage objects) as a stack in
 * mHybridPageList, and parks hidden pages in mHiddenPageList. Pages enter through pushPage or the
 * lifecycle callbacks, move between the two lists through showPage and hidePage, and leave through
 * back, removePage or onPageDestroyed. Each back variant works out a target index and hands it to
 * back(int), which closes every entry from that index to the top. mAppStatusList holds stack
 * boundaries pushed by entryNewAppStatus: back() will not cross the latest one, exitNewAppStatus
 * pops it and trims to it, and canGoBack measures from it.
 */
package com.wellebex.hybrid.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.utils.LogUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 *
 *混合容器的管理器
 */
public class PageManager implements IHybridPage.IPageLifecycleCallbacks {

	private static final String TAG = PageManager.class.getName();

	/**
	 * Set by the constructor rather than lazily, so getInstance returns null until some
	 * PageManager or subclass has been constructed, and the most recently constructed one wins.
	 */
	private static PageManager mInstance = null;
	/**
	 * When true, back() pops only the top entry even if it is a Fragment, instead of the top two.
	 */
	private boolean hasCustomPageManager = false;

	/**
	 * Visible page stack, where index 0 is the bottom and the last element is the current page.
	 * Several methods lock on this list while scanning it.
	 */
	private ArrayList<PageObject> mHybridPageList;
	/**
	 * Pages taken off the visible stack by hidePage, kept so that showPage can put them back on
	 * top.
	 */
	private ArrayList<PageObject> mHiddenPageList;
	/**
	 * Created lazily. It holds Integer stack indexes, and each one marks the lowest index that
	 * back() may trim to for the current flow.
	 */
	private ArrayList mAppStatusList;

	protected PageManager() {
		mInstance = this;
		mHybridPageList = new ArrayList<PageObject>();
		mHiddenPageList = new ArrayList<PageObject>();
	}

	/**
	 * 获取当前的pagemanager实例，现在这个地方是可能返回为空的
	 * @return
	 */
	@Deprecated
	public static PageManager getInstance() {
		if (mInstance == null) {
			LogUtils.d(TAG, "PageManager hasn't been created, please first create it by new PageManager().");
		}
		return mInstance;
	}

    /**
     * 返回上一级
     */
	public void back() {
        // Works out the index back() would trim to, and does nothing if that reaches the latest
        // boundary. Example: three pages, a Fragment on top, no custom manager and boundary 1 give
        // a target of 1, and 1 <= 1, so nothing is popped.
        if(mAppStatusList != null && mAppStatusList.size() > 0) {
            int targetIndex = 0;

            // A Fragment on top normally pops two entries (size - 2) unless a custom PageManager
            // is set; anything else pops one.
            if(hasCustomPageManager && getCurrentPage() instanceof Fragment) {
                targetIndex = (mHybridPageList.size() - 1);
            } else if(getCurrentPage() instanceof Fragment) {
                targetIndex = (mHybridPageList.size() - 2);
            } else {
                targetIndex = (mHybridPageList.size() - 1);
            }

            if(targetIndex <= (Integer)mAppStatusList.get(mAppStatusList.size() - 1)) {
                return;
            }
        }

		// Uses the same index choice as the guard. With one Activity left this becomes back(0),
		// the exit path. With an empty stack it becomes back(-1), which finds nothing to remove.
		if(hasCustomPageManager && getCurrentPage() instanceof Fragment) {
			back(mHybridPageList.size() - 1);
		} else if(getCurrentPage() instanceof Fragment) {
			back(mHybridPageList.size() - 2);
		} else {
			back(mHybridPageList.size() - 1);
		}
	}

	/**
	 * When set, reaching index 0 calls this listener instead of showing the exit toast.
	 */
	public PageBackIndex0Interface pageBackIndex0Listener = null;

	/**
	 *页面回退到0 是否做退出处理
	 *
	 * @param listener
	 */
	public void setPageBackIndex0Listener(PageBackIndex0Interface listener) {
		pageBackIndex0Listener = listener;
	}

    /**
     * 回退到指定层，这个操作慎用呀
     * @param index 回退到的位置
     */
	public void back(int index) {
		// Index 0 would empty the whole stack, so it is treated as leaving the app. The first call
		// shows a toast, and a second call within 3000 ms clears every page and ends the process.
		if (index == 0) {
			if (pageBackIndex0Listener != null) {
				pageBackIndex0Listener.onReceivePageBackIndex0();
			} else {
				if (count == 0) {
					Toast toast = Toast.makeText(HybridCore.getInstance().getContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 20);
					toast.show();
					count = count + 1;
					// new Handler() binds to the calling thread's Looper, so this path must run on
					// a thread that has one, such as the main thread. The posted Runnable re-arms
					// the toast after 3 seconds.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							count = 0;
						}
					}, 3000);
				} else if (count == 1) {
					// clearAllPages goes through back(-1), which closes every visible entry before
					// System.exit.
					PageManager.getInstance().clearAllPages();
					System.exit(0);
				}
			}
		} else {
			// Any other index, including -1 from clearAllPages, removes entries from the top down
			// to and including that index.
			int i = 0;
			int j = 0;
			ArrayList<Activity> finishList = new ArrayList<Activity>();
			synchronized (mHybridPageList) {
				// Walking down from the top means remove(i) never shifts an entry that has not
				// been visited yet. The i > -1 test stops at the bottom when index is negative.
				for (i = mHybridPageList.size() - 1; i >= index && i > -1; i--) {
					PageObject obj = mHybridPageList.remove(i);
					if (obj.isActivity()) {
						Activity a = (Activity) obj.getObject();
						if (!a.isFinishing()) {
							a.finish();
						}
					} else if (obj.isFragment()) {
						Fragment f = (Fragment) obj.getObject();
						Activity a = f.getActivity();
						// A Fragment with no host Activity gives nothing to act on, so only its
						// entry is dropped.
						if (a == null) {
							continue;
						}
						FragmentManager m = a.getFragmentManager();
						FragmentTransaction ft = m.beginTransaction();
						// When the host has no back stack entries, the Fragment is treated as the
						// Activity's root and is not removed alone. Its whole Activity is finished
						// in the second pass instead.
						if (m.getBackStackEntryCount() == 0 && a != null) {    // 栈底的Fragment不能删除
							finishList.add(a);
						} else {
							ft.remove(f);
							ft.commit();
						}
					}
				}
			}
			if (finishList.size() == 0) {
				return;
			}
			// Second pass: finish each collected Activity and drop its own entry, which may sit
			// below index and so survived the first pass. Only the first matching entry for each
			// Activity is removed.
			synchronized (mHybridPageList) {
				for (i = 0; i < finishList.size(); i++) {
					for (j = 0; j < mHybridPageList.size(); j++) {
						Object container = finishList.get(i);
						if (container == mHybridPageList.get(j).getObject()) {
							mHybridPageList.remove(j);
							((Activity) container).finish();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Double-press state for the index-0 exit path: 0 means armed, 1 means the toast is showing.
	 */
	int count = 0;

    /**
     * 回退到指定的页面
     * @param pageId 页面唯一标识符
     */
	public void back(String pageId) {
		// The matched page is removed too, so the stack ends just below it. A null id pops the top
		// two entries (size - 2), and an unknown id does nothing. Example: ids [a, b, c] and
		// back("b") call back(1), which leaves [a]. A match at index 0 reaches the exit path.
		int i = mHybridPageList.size() - 1;
		boolean has = true;
		if (pageId != null) {
			has = false;
			synchronized (mHybridPageList) {
				for (; i > -1; i--) {
					if (pageId.equals(mHybridPageList.get(i).getPageId())) {
						has = true;
						break;
					}
				}
			}
		} else {
			i = i - 1;
		}
		if (has) {
			back(i);
		}
	}

    /**
     * 通过类型获得相应的页面
     * @param c  目标页面的类型
     * @return 目标页面的对象，有可能会是空
     */
	public Object getPageInstance(Class<?> c) {
		// Returns null when no tracked page is assignable to c. The hidden-list lock is taken
		// while the visible-list lock is still held.
		synchronized (mHybridPageList) {
			for (int i = mHybridPageList.size() - 1; i > -1; i--) {
				PageObject obj = mHybridPageList.get(i);
				if (obj != null) {
					Object object = obj.getObject();
					if (object != null) {
						// Matches when the object is an instance of c. Visible pages are searched
						// top-down before hidden ones.
						if (c.isInstance(object)) {
							return object;
						}
					}
				}
			}

			synchronized (mHiddenPageList) {
				for (int i = mHiddenPageList.size() - 1; i > -1; i--) {
					PageObject obj = mHiddenPageList.get(i);
					if (obj != null) {
						Object object = obj.getObject();
						if (object != null) {
							if (c.isInstance(object)) {
								return object;
							}
						}
					}
				}
				return null;
			}
		}
	}

    /**
     * 回退到制定的页面处
     * @param pageId 页面唯一标识符
     */
	public void backTo(String pageId) {
		// Unlike back(String), the matched page stays and becomes the top, because back(i + 1)
		// removes only what lies above it. Example: ids [a, b, c] and backTo("a") call back(1),
		// which leaves [a]. A match already on top removes nothing, a null id pops only the top
		// entry, and an unknown id does nothing.
		int i = mHybridPageList.size() - 1;
		boolean has = false;
		if (pageId != null) {
			synchronized (mHybridPageList) {
				for (; i > -1; i--) {
					if (pageId.equals(mHybridPageList.get(i).getPageId())) {
						has = true;
						break;
					}
				}
			}
		} else {
			i = i - 1;
			has = true;
		}
		if (has) {
			back(i + 1);
		}
	}

	/**
	 * 获得目前最上层的page对象
	 */
	public Object getCurrentPage() {
		// Returns the raw page object, which may be an Activity, Fragment or IHybridPage, or null
		// on an empty stack.
		if (mHybridPageList.size() > 0) {
			PageObject obj = mHybridPageList.get(mHybridPageList.size() - 1);
			if (obj != null) {
				return obj.getObject();
			}
		}
		return null;
	}

	/**
	 * 最上层的Activity，因为可能最上层的是Fragment
	 *
	 * @return
	 */
	public Activity getCurrentActivity() {
		// When a Fragment or IHybridPage is on top, returns the Activity that page reports as its
		// host; a detached Fragment reports null.
		if (mHybridPageList.size() <= 0)
			return null;

		PageObject obj = mHybridPageList.get(mHybridPageList.size() - 1);

		if (obj == null)
			return null;

		if (obj.isActivity()) {
			return (Activity) obj.getObject();
		} else if (obj.isFragment()) {
			return ((Fragment) obj.getObject()).getActivity();
		} else if (obj.isHybridPage()) {
			return ((IHybridPage) obj.getObject()).getActivity();
		} else {
			return null;
		}
	}

    /**
     * 获取制定序号的page实例
     * @param i
     * @return
     */
	public Object getPageAt(int i) {
		// Index 0 is the bottom of the stack. An out-of-range index gives null rather than an
		// exception.
		if (mHybridPageList.size() > i && i >= 0) {
			PageObject obj = mHybridPageList.get(i);
			if (obj != null) {
				return obj.getObject();
			}
		}
		return null;
	}

    /**
     * 获得制定唯一标识符的位置信息
     * @param pageId 页面唯一标识符
     * @return 返回相应的位置，如果没有找到的话，返回-1
     */
	public int getPageIndex(String pageId) {
		// Scans from the top, so with duplicate ids the highest index wins.
		int i = mHybridPageList.size() - 1;
		if (pageId != null) {
			synchronized (mHybridPageList) {
				for (; i > -1; i--) {
					if (pageId.equals(mHybridPageList.get(i).getPageId())) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * 获得管理container里面的object对象的总数目
	 * 
	 * @return
	 */
	public int getPageCount() {
		return mHybridPageList.size();
	}

	/**
	 * 判断page对象是否存在
	 * 
	 * @param object
	 * @return
	 */
	public boolean containPage(Object object) {
		// Compares by reference, not equals, and does not search hidden pages.
		int i = mHybridPageList.size() - 1;
		synchronized (mHybridPageList) {
			for (; i > -1; i--) {
				PageObject obj = mHybridPageList.get(i);
				if (obj != null && obj.getObject() == object) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 通过页面ID获得一个页面对象
	 * 
	 * @param pageId
	 * @return
	 */
	public Object getPage(String pageId) {
		// Returns the topmost visible page with this id. Unlike pageIsCreated, it does not search
		// hidden pages.
		if (pageId == null || TextUtils.isEmpty(pageId)) {
			return null;
		}
		int i = mHybridPageList.size() - 1;
		Object o = null;
		synchronized (mHybridPageList) {
			for (; i > -1; i--) {
				PageObject obj = mHybridPageList.get(i);
				if (obj != null) {
					if (pageId.equals(obj.getPageId())) {
						o = obj.getObject();
						break;
					}
				}
			}
			if (o != null) {
				return o;
			}
		}

		return null;
	}

	/**
	 * 通过页面ID和类型获得一个已创建的页面对象，包括隐藏的页面
	 * 
	 * @param pageId, class
	 * @return
	 */
	public Object pageIsCreated(String pageId, Class<?> cls) {
		// Both the id and the type must match, and visible pages are searched top-down before
		// hidden ones. A null or empty id or a null class gives null.
		if (pageId == null || TextUtils.isEmpty(pageId) || cls == null) {
			return null;
		}
		int i = mHybridPageList.size() - 1;
		synchronized (mHybridPageList) {
			for (; i > -1; i--) {
				PageObject obj = mHybridPageList.get(i);
				if (obj != null) {
					Object o = obj.getObject();
					if (pageId.equals(obj.getPageId()) && cls.isInstance(o)) {
						return o;
					}
				}
			}
		}

		i = mHiddenPageList.size() - 1;
		synchronized (mHiddenPageList) {
			for (; i > -1; i--) {
				PageObject obj = mHiddenPageList.get(i);
				if (obj != null) {
					Object o = obj.getObject();
					if (pageId.equals(obj.getPageId()) && cls.isInstance(o)) {
						return o;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 判断page是否是隐藏状态
	 * 
	 * @param object
	 * @return
	 */
	public boolean isHiddenPage(Object object) {
		// Compares by reference and takes no lock.
		for (PageObject obj : mHiddenPageList) {
			if (obj.getObject() == object) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得page对象的容器
	 * 
	 * @param object
	 * @return
	 */
	public Activity getContainerActivity(Object object) {
		// Maps a page to its host Activity: an IHybridPage or Fragment reports its own, an
		// Activity is its own container, and anything else gives null.
		Activity activity = null;
		if (object == null) {
			return null;
		}
		if (object instanceof IHybridPage) {
			activity = ((IHybridPage) object).getActivity();
		} else if (object instanceof Fragment) {
			activity = ((Fragment) object).getActivity();
		} else if (object instanceof Activity) {
			activity = (Activity) object;
		}
		return activity;
	}

	/**
	 * 清空容器管理的所有page对象
	 */
	public void clearAllPages() {
		// With -1, back(int) takes its trimming branch with a bound below every index, so every
		// visible entry is closed. Hidden pages are left alone.
		back(-1);
	};

	/**
	 * 清空所有被缓存的page对象
	 */
	public void clearCachePages() {
		// Drops every hidden entry, from the end backwards, without closing the pages themselves.
		for (int i = mHiddenPageList.size(); i > 0; i--) {
			mHiddenPageList.remove(i - 1);
		}
	}

	/**
	 * object 是否是被缓存的对象.
	 * 
	 * @param object 能够为空
	 */
	public boolean isCachedPage(Object object) {
		// Looks in the visible stack first and then the hidden list. The flag comes from the
		// matching PageObject, which defers to the page itself for an IHybridPage.
		if (object == null) {
			return false;
		}
		for (PageObject obj : mHybridPageList) {
			if (obj.getObject() == object) {
				return obj.isCached();
			}
		}

		for (PageObject obj : mHiddenPageList) {
			if (obj.getObject() == object) {
				return obj.isCached();
			}
		}

		return false;
	}

	/**
	 * 关闭容器管理的被缓存的page对象，@param object所在的容器除外
	 * 
	 * @param object
	 *            可以是IHybridPage,Activity,Fragment对象.
	 */
	private void clearNotCachePages(Object object) {
		ArrayList<PageObject> pages = new ArrayList<PageObject>();

		// 从PageObject中获得容器
		Activity container = null;
		if (object != null) {
			if (object instanceof IHybridPage) {
				container = ((IHybridPage) object).getActivity();
			} else if (object instanceof Activity) {
				container = (Activity) object;
			} else if (object instanceof Fragment) {
				container = ((Fragment) object).getActivity();
			}
		}
		for (PageObject obj : mHybridPageList) {
			if (obj.getObject() != container) {
				if (obj.isCached()) {
					pages.add(obj);
				}
			}
		}
		for (PageObject obj : pages) {
			obj.close();
		}
	}

	/**
	 * IHybridPage Created
	 * 
	 * @param page
	 */
	@Override
	public void onPageCreated(IHybridPage page) {
		// Registers the page on top of the stack with its own id and cache flag. pushPage ignores
		// a page that is already tracked.
		if (page == null) {
			return;
		}
		pushPage(page, page.getPageId(), page.isCached());
	}

	/**
	 * IHybridPage Destroyed
	 * 
	 * @param page
	 */
	@Override
	public void onPageDestroyed(IHybridPage page) {
		// Removes the page only from the visible stack, so a hidden page keeps its entry in
		// mHiddenPageList. The break right after remove is needed: going on with the for-each over
		// a changed ArrayList throws ConcurrentModificationException.
		for (PageObject obj : mHybridPageList) {
			if (obj.getObject() == page) {
				mHybridPageList.remove(obj);
				break;
			}
		}
	}

	/**
	 * IHybridPage Show
	 * 
	 * @param page
	 */
	@Override
	public void onPageShow(IHybridPage page) {
		showPage(page);
	}

	/**
	 * IHybridPage Hidden
	 * 
	 * @param page
	 */
	@Override
	public void onPageHidden(IHybridPage page) {
		hidePage(page);
	}

	/**
	 * Appends the page to the top of the visible stack. It accepts only IHybridPage, Activity and
	 * Fragment objects, ignores a page already in the stack by reference, and replaces a null or
	 * empty id with "page_id_" plus a random UUID.
	 */
	public void pushPage(Object page, String id, boolean isCache) {
		if (page == null) {
			return;
		}
		if (!(page instanceof IHybridPage) && !(page instanceof Activity) && !(page instanceof Fragment)) {
			return;
		}
		for (PageObject obj : mHybridPageList) {
			if (obj.getObject() == page) {
				return;
			}
		}

		String pageId = null;
		if (id == null || TextUtils.isEmpty(id)) {
			pageId = "page_id_" + UUID.randomUUID().toString();
		} else {
			pageId = id;
		}
		mHybridPageList.add(new PageObject(page, pageId, isCache));
	}

	public void removePage(Object object) {
		// Matches with object.equals, so object must not be null. The removed page is closed after
		// the lock is released.
		int i = mHybridPageList.size() - 1;
		PageObject obj = null;
		synchronized (mHybridPageList) {
			for (; i > -1; i--) {
				obj = mHybridPageList.get(i);
				if (obj != null) {
					if (object.equals(obj.getObject())) {
						mHybridPageList.remove(i);
						break;
					}
				}
			}
			// If the loop ran to the end without a match, obj still holds the bottom entry.
			// Clearing it here keeps an unrelated page from being closed.
			if (i <= -1) {
				obj = null;
			}
		}
		if (obj != null) {
			obj.close();
		}
	}

	/**
	 * Works like removePage(Object) but matches the topmost entry by page id. A null id does
	 * nothing.
	 */
	public void removePage(String pageId) {
		int i = mHybridPageList.size() - 1;
		PageObject obj = null;
		if (pageId == null)
			return;
		synchronized (mHybridPageList) {
			for (; i > -1; i--) {
				obj = mHybridPageList.get(i);
				if (obj != null) {
					if (pageId.equals(obj.getPageId())) {
						mHybridPageList.remove(i);
						break;
					}
				}
			}
			if (i <= -1) {
				obj = null;
			}
		}
		if (obj != null) {
			obj.close();
		}
	}

	/**
	 * Moves a hidden page back to the top of the visible stack. If the same object is already
	 * visible, it is only dropped from the hidden list. Only the lists change; the page's
	 * on-screen state is not touched. The break after remove keeps the for-each from running on a
	 * changed list.
	 */
	public void showPage(Object object) {
		boolean has = false;
		for (PageObject obj : mHiddenPageList) {
			if (obj.getObject() == object) {
				mHiddenPageList.remove(obj);
				for (PageObject objHybrid : mHybridPageList) {
					if (objHybrid.getObject() == object) {
						has = true;
					}
				}
				if (!has) {
					mHybridPageList.add(obj);
				}
				break;
			}
		}
	}

	/**
	 * Works like showPage(Object) but matches by page id with TextUtils.equals, so a null id
	 * matches an entry whose id is null.
	 */
	public void showPage(String pageId) {
		boolean has = false;
		for (PageObject obj : mHiddenPageList) {
			if (TextUtils.equals(obj.getPageId(), pageId)) {
				mHiddenPageList.remove(obj);
				for (PageObject objHybrid : mHybridPageList) {
					if (TextUtils.equals(objHybrid.getPageId(), pageId)) {
						has = true;
					}
				}
				if (!has) {
					mHybridPageList.add(obj);
				}
				break;
			}
		}
	}

	/**
	 * Mirror of showPage: moves the first visible entry for object to the end of the hidden list.
	 * If the object is already hidden, the entry is dropped without being added again.
	 */
	public void hidePage(Object object) {
		boolean has = false;
		for (PageObject obj : mHybridPageList) {
			if (obj.getObject() == object) {
				mHybridPageList.remove(obj);
				for (PageObject objHyr : mHiddenPageList) {
					if (objHyr.getObject() == object) {
						has = true;
					}
				}
				if (!has) {
					mHiddenPageList.add(obj);
				}
				break;
			}
		}
	}

	/**
	 * Id-matching form of hidePage(Object), with the same null handling as showPage(String).
	 */
	public void hidePage(String pageId) {
		boolean has = false;
		for (PageObject obj : mHybridPageList) {
			if (TextUtils.equals(obj.getPageId(), pageId)) {
				mHybridPageList.remove(obj);
				for (PageObject objHyr : mHiddenPageList) {
					if (TextUtils.equals(objHyr.getPageId(), pageId)) {
						has = true;
					}
				}
				if (!has) {
					mHiddenPageList.add(obj);
				}
				break;
			}
		}
	}

	/**
	 * Wraps one tracked page with the id and cache flag given at push time. For an IHybridPage,
	 * the page's own live values take the place of the stored ones.
	 */
	private class PageObject {

		private Object mObject = null;
		String mPageId = null;
		boolean mIsCached = false;

		public PageObject() {
			mObject = null;
			mPageId = null;
			mIsCached = false;
		}

		public PageObject(Object object, String pageId, boolean isCache) {
			mObject = object;
			mPageId = pageId;
			mIsCached = isCache;
		}

		public String getPageId() {
			// With no wrapped object this gives an empty string rather than null.
			if (mObject == null) {
				return "";
			}
			if (mObject instanceof IHybridPage) {
				return ((IHybridPage) mObject).getPageId();
			} else {
				return mPageId;
			}
		}

		public Object getObject() {
			return mObject;
		}

		public boolean isCached() {
			if (isHybridPage()) {
				return ((IHybridPage) mObject).isCached();
			} else {
				return mIsCached;
			}
		}

		public boolean isActivity() {
			if (mObject == null) {
				return false;
			}
			return mObject instanceof Activity ? true : false;
		}

		public boolean isFragment() {
			if (mObject == null) {
				return false;
			}
			return mObject instanceof Fragment ? true : false;
		}

		public boolean isHybridPage() {
			if (mObject == null) {
				return false;
			}
			return mObject instanceof IHybridPage ? true : false;
		}

		/**
		 * Closes by type: an IHybridPage closes itself, an Activity finishes, and a Fragment is
		 * removed through its host's FragmentManager, which needs the Fragment to still be
		 * attached.
		 */
		public void close() {
			if (isHybridPage()) {
				((IHybridPage) mObject).close();
			} else if (isActivity()) {
				((Activity) mObject).finish();
			} else if (isFragment()) {
				Fragment f = (Fragment) mObject;
				FragmentManager m = f.getActivity().getFragmentManager();
				FragmentTransaction ft = m.beginTransaction();
				ft.remove(f);
				ft.commit();
			}
		}

		/**
		 * An already-visible Fragment is skipped. A cached Fragment is shown and keeps its view;
		 * an uncached one is re-attached, which rebuilds its view.
		 */
		public void showPage() {
			if (isActivity()) {
				((Activity) mObject).setVisible(true);
			} else if (isFragment()) {
				Fragment f = (Fragment) mObject;
				if (f.isVisible()) {
					return;
				}
				FragmentTransaction ft = f.getActivity().getFragmentManager().beginTransaction();
				boolean isCache = isCached();
				if (isCache) {
					ft.show(f);
				} else {
					ft.attach(f);
				}
				ft.commit();
			}
		}

		/**
		 * A cached Fragment is hidden and keeps its view. An uncached one is detached, which tears
		 * down its view but keeps the Fragment instance.
		 */
		public void hidePage() {
			if (isActivity()) {
				((Activity) mObject).setVisible(false);
			} else if (isFragment()) {
				Fragment f = (Fragment) mObject;
				if (!f.isVisible()) {
					return;
				}
				FragmentTransaction ft = f.getActivity().getFragmentManager().beginTransaction();
				boolean isCache = isCached();
				if (isCache) {
					ft.hide(f);
				} else {
					ft.detach(f);
				}
				ft.commit();
			}
		}
	}

	/**
	 * 设置是否存在自定义的PageManager
	 * @param hasCustomPageManager
	 */
	public void setHasCustomPageManager(boolean hasCustomPageManager) {
		// Read by back() to decide whether a Fragment on top pops one entry or two.
		this.hasCustomPageManager = hasCustomPageManager;
	}

	/**
	 * Called by back(int) in place of the exit toast when it is asked to go to index 0.
	 */
	public interface PageBackIndex0Interface {
		void onReceivePageBackIndex0();
	}

	/**
	 * Example: with 5 pages and i = 1 the boundary is 4, so back() keeps the current top page
	 * (index 4), and exitNewAppStatus later removes it and everything above it.
	 */
	public void entryNewAppStatus(int i) {
		if(mAppStatusList == null) {
			mAppStatusList = new ArrayList();
		}
		mAppStatusList.add(getPageCount() - i);
	}

	public void exitNewAppStatus() {
		if(mAppStatusList != null && mAppStatusList.size() > 0) {
			// Pops the latest boundary and removes every page from that index upward. A boundary
			// of 0 leads to the exit path, and nothing happens when there are no boundaries.
			int targetIndex = (Integer)mAppStatusList.get(mAppStatusList.size() - 1);

			mAppStatusList.remove(mAppStatusList.size() - 1);

			back(targetIndex);
		}
	}

    /**
     * 是否可以回到当前所在业务的上一页
     * @return
     */
	public boolean canGoBack() {
        // Measures from the latest boundary, or from 0 when there is none.
        int totalPageNum = getPageCount();
        int targetPageNum = 0;

        if(mAppStatusList != null && mAppStatusList.size() > 0) {
            targetPageNum = (Integer)mAppStatusList.get(mAppStatusList.size() - 1);
        }

        // More than two pages above the boundary always allow going back, and one or none never
        // do.
        if(totalPageNum <= (targetPageNum + 2)) {
            if(totalPageNum > targetPageNum + 1) {
                Object currPage = getPageAt(targetPageNum);
                Object nextPage = getPageAt(targetPageNum + 1);
                // With exactly two pages, going back is allowed if they live in different
                // Activities or are two Fragments of one Activity. An Activity and a Fragment it
                // hosts count as one page. Example: boundary 0, Activity A at index 0 and a
                // Fragment of A at index 1 give false.
                Activity currPageContainer = getContainerActivity(currPage);
                Activity nextPageContainer = getContainerActivity(nextPage);
                // 第一个和第二个Page属于一个Activity
                if(currPageContainer == nextPageContainer) {
                    if(currPage instanceof Fragment && nextPage instanceof Fragment) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                // 当堆栈上的业务只有一个页面时
                return false;
            }
        } else {
            return true;
        }
    }
}
