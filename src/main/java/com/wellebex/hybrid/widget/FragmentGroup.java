/*
 * A LinearLayout whose child Buttons act as tabs, with each tab shown by swapping a Fragment into
 * a container. onFinishInflate gives every child the shared click listener, addSpec binds a child
 * view to a FragmentSpec, and setup stores the FragmentManager and container id and then clicks
 * the default child. Each accepted click updates the selection and calls onCheckedChanged. That
 * method detaches the previous tab's fragment and puts the new one into the container, creating it
 * once by reflection and caching it in its spec. Before setup no transaction runs; show replays
 * the current switch once, which covers specs added after setup.
 */
package com.wellebex.hybrid.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * 统一管理Fragment的容器，提供Fragment的添加，移除，切换等操作
 * 
 */

public abstract class FragmentGroup extends LinearLayout {

	public static final int TAG_KEY_CURRENT_SPEC = 2;
	public static final int TAG_KEY_FRAGMENTGROUP_ID = 3;

	/** 容器切换时的动画-进入 */
	protected int mAnimIn;
	/** 容器切换时的动画-退出 */
	protected int mAnimOut;
	/**
	 * Index of the child that setup clicks; it must name an existing child, because getChildAt
	 * returns null otherwise.
	 */
	private int mDefaultSelectedIndex;
	private Fragment mCurrentFragment;

	/** 上次点击对应的View */
	private Button lastCheckedView = null;
	/** 当前点击对应的View */
	private Button currentCheckedView = null;
	/** Fragment管理器 */
	private FragmentManager fragmentManager = null;
	/** 要替换的Fragment容器ID */
	private int containerId = 0;
	/** TAB对应的父View */
	private View parentTabView = null;
	/** TAB初始化完成后同步状态 */
	private boolean shown = false;
	/** FragmentGroup容器是否开启动画效果 */
	private boolean mEnableSwitchAnimation = true;
	/** 默认接口 */
	private final DefaultOnCheckedChangeListener listener = new DefaultOnCheckedChangeListener();
	/** View与Fragment的对应关系 */
	private HashMap<Object, FragmentSpec> mFragmentSpecMap = new HashMap<Object, FragmentSpec>();
	/** 上次点击时间 */
	private long mLastClickTime = 0l;

	public boolean isEnableSwitchAnimation() {
		return mEnableSwitchAnimation;
	}

	public void setEnableSwitchAnimation(boolean enableSwitchAnimation) {
		this.mEnableSwitchAnimation = enableSwitchAnimation;
	}

	public void setDefaultSelectedIndex(int index) {
		this.mDefaultSelectedIndex = index;
	}

	public void setOnCheckedChangeListener(ITabBarCallback l) {
		listener.setListener(l);
	}

	public FragmentGroup(Context context) {
		super(context);
	}

	public FragmentGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(FragmentManager fm, int id) {
		this.fragmentManager = fm;
		this.containerId = id;
		// Goes through the click listener, so the debounce, the callback veto and the selection
		// state all apply to the default tab.
		getChildAt(mDefaultSelectedIndex).performClick();
	}

	public void setup(FragmentManager fm, int id, int parentID) {
		setup(fm, id);
		if (0 != parentID && Activity.class.isInstance(getContext())) {
			// The parent view is later mapped to whichever spec is current, so getSpec on it
			// returns the shown tab.
			parentTabView = ((Activity) getContext()).findViewById(parentID);
		}
	}

	/**
	 * 添加Fragment的标签
	 * 
	 * @param viewId
	 *            view控件对应的ID
	 * 
	 * @param fragment
	 *            fragment对应的Class
	 * 
	 * @param args
	 *            fragment对应传递的参数
	 */
	public void addSpec(int viewId, Class<? extends Fragment> fragment,
			Bundle args) {
		addSpec(viewId, fragment, (String) null, args);
	}

	public void addSpec(int viewId, Class<? extends Fragment> fragment,
			String url, Bundle args) {
		Bundle bundle = null;
		if (args == null) {
			bundle = new Bundle();
		} else {
			// Works on a copy, so putting hl_key_url does not change the caller's Bundle.
			bundle = (Bundle) args.clone();
		}
		// 模板外包的url
		if (url != null) {
			bundle.putString("hl_key_url", url);
		}
		addSpec(new FragmentSpec(viewId, fragment, bundle));
	}

	/**
	 * 添加FragmentSpec，子类可以重写
	 * 
	 * @param spec
	 *            Fragment标签
	 */
	public void addSpec(FragmentSpec spec) {
		if (spec == null) {
			return;
		}

		// A spec with view id 0, or with an id not found among this group's views, is ignored;
		// specs are keyed by the View, so a second spec for the same view replaces the first.
		if (spec.getViewId() != 0) {
			View view = findViewById(spec.getViewId());
			if (view != null) {
				mFragmentSpecMap.put(view, spec);
			}
		}
	}

	public synchronized void show() {
		if (shown) {
			return;
		}
		shown = true;

		// Nothing is replayed if no tab has been clicked yet, and later calls return at once.
		if (currentCheckedView != null) {
			onCheckedChanged(lastCheckedView, currentCheckedView);
		}
	}

	public void onBackPressed(Object extra) {
		if (!Activity.class.isInstance(getContext())) {
			return;
		}

		Activity activity = Activity.class.cast(getContext());
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	public void onCreateFragment(Bundle savedInstanceState, Object extra) {
	}

	/*
	 * 初始化容器View
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	/**
	 * 点击TabItem时触发操作
	 * 
	 * @param lastCheckedBtn
	 *            上次点击的view
	 * @param curCheckedBtn
	 *            当前点击的view
	 */
	protected void onCheckedChanged(Button lastCheckedBtn, Button curCheckedBtn) {
		if (fragmentManager == null) {
			return;
		}

		Fragment lastFragment = null;
		FragmentSpec lastSpec = getSpec(lastCheckedBtn);
		if (lastSpec != null) {
			lastFragment = lastSpec.getFragment();
		}

		FragmentSpec spec = getSpec(curCheckedBtn);
		// A tab without a spec only detaches the previous fragment, which leaves the container
		// empty.
		if (spec == null) {
			if (lastFragment != null) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.detach(lastFragment).commit();
			}
			return;
		}

		if (parentTabView != null) {
			mFragmentSpecMap.put(parentTabView, spec);
		}
		
		Fragment nextFragment = spec.getFragment();
		if (nextFragment == null) {
			nextFragment = newFragment(spec);
			if (nextFragment == null) {
				return;
			}
			// Arguments are set only when the fragment is first created; a cached fragment keeps
			// the ones it already has.
			nextFragment.setArguments(spec.getArguments());
		}
		
		FragmentTransaction ft = fragmentManager.beginTransaction();
		mAnimIn = 0;
		mAnimOut= 0;
		
		// The old fragment stays cached in its spec and is reused when its tab is clicked again.
		if (lastFragment != null) {
			ft.detach(lastFragment);
		}
		
		mCurrentFragment = nextFragment;
		ft.replace(containerId, nextFragment);
		ft.attach(nextFragment);
		ft.commit();
	}

	public Fragment getmCurrentFragment() {
		return mCurrentFragment;
	}

	/**
	 * 根据View获取对应Fragment的信息
	 * 
	 * @param view
	 *            View 底部导航中的某一个Button
	 * 
	 * @return FragmentSpec
	 */
	protected FragmentSpec getSpec(View view) {
		if (view == null) {
			return null;
		}
		Object spec;
		spec = mFragmentSpecMap.get(view);

		return (spec == null || !FragmentSpec.class.isInstance(spec)) ? null
				: FragmentSpec.class.cast(spec);
	}

	/**
	 * 根据tag获取Fragment
	 * 
	 * @return Fragment
	 */
	protected Fragment findFragmentByTag(String tag) {
		// Requires setup to have run first, since fragmentManager is null until then.
		return fragmentManager.findFragmentByTag(tag);
	}
	
	/**
	 * 根据ｓｐｅｃ新建一个Fragment
	 * 
	 * @return Fragment
	 */
	protected Fragment newFragment(FragmentSpec spec) {
		if (spec == null) {
			return null;
		}

		Class<? extends Fragment> clazz = spec.getClazz();
		if (clazz == null) {
			return null;
		}

		// Needs a public no-argument constructor; any failure is printed and null is returned,
		// which makes onCheckedChanged return without a transaction.
		try {
			Fragment fragment = Fragment.class
					.cast(clazz.newInstance());
			spec.fragment = fragment;
			return fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private class DefaultOnCheckedChangeListener implements View.OnClickListener {

		private ITabBarCallback listener;

		public void setListener(ITabBarCallback listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// Ignored clicks also restart the 250 ms window: with taps at 0, 200 and 400 ms only
			// the first runs, because each gap to the previous tap is under 250 ms.
			if (System.currentTimeMillis() - mLastClickTime < 250) {
				mLastClickTime = System.currentTimeMillis();
				return;
			}
			mLastClickTime = System.currentTimeMillis();

			// Every child must be a Button, or this cast throws.
			Button btn = (Button) v;
			if (currentCheckedView == btn || btn.isSelected()) {
				return;
			}

			int oldId = currentCheckedView == null ? 0 : currentCheckedView.getId();
			int newId = v.getId();
			
			// A false from beforeTabChange vetoes the switch and leaves the selection as it was;
			// when there is no current tab, fromId is 0.
			if (listener != null && !listener.beforeTabChange(oldId, newId)) {
				return;
			}
			
			lastCheckedView = currentCheckedView;
			currentCheckedView = btn;

			FragmentGroup.this.onCheckedChanged(lastCheckedView, currentCheckedView);

			// Selection flags change only after the fragment switch, so afterTabChanged sees the
			// new state.
			if (lastCheckedView != null) {
				lastCheckedView.setSelected(false);
			}

			if (currentCheckedView != null) {
				currentCheckedView.setSelected(true);
			}
			
			if (listener != null) {
				listener.afterTabChanged(FragmentGroup.this);
			}
		}
	}

	public interface ITabBarCallback {
		public boolean beforeTabChange(int fromId, int toId);

		public void afterTabChanged(FragmentGroup group);
	}

	public View getRadioButtonAt(int index) {
		return getChildAt(index);
	}
	
	@Override
	public void addView(View child) {
		super.addView(child);
	}

	public static final class FragmentSpec {
		private final int viewId;
		private final Class<? extends Fragment> clazz;
		private final Bundle arguments;
		/**
		 * Set by newFragment on first creation and reused by later switches to this tab.
		 */
		private Fragment fragment;
		private String fragmentTag = null;

		public FragmentSpec(int vid, Class<? extends Fragment> clazz,
				Bundle args) {
			this.viewId = vid;
			this.clazz = clazz;
			this.arguments = args;
		}

		public int getViewId() {
			return viewId;
		}

		public Class<? extends Fragment> getClazz() {
			return clazz;
		}

		public Bundle getArguments() {
			return arguments;
		}

		public Fragment getFragment() {
			return fragment;
		}

		public String getFragmentTag() {
			return fragmentTag;
		}

		public void setFragmentTag(String fragmentTag) {
			this.fragmentTag = fragmentTag;
		}
	}
}
