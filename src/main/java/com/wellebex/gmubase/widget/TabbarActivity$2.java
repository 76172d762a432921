package com.wellebex.gmubase.widget;

import com.wellebex.hybrid.widget.TabBarButton;
import com.wellebex.hybrid.widget.TabBarGroup;

class TabbarActivity$2
  implements Runnable
{
  final TabbarActivity activity;
  final TabBarGroup tabBarGroup;

  TabbarActivity$2(TabbarActivity activity, TabBarGroup tabBarGroup)
  {
    this.activity = activity;
    this.tabBarGroup = tabBarGroup;
  }

  public void run()
  {
    // Reads tabCount at run time and enables each tab button again after the 300 ms lock set in
    // refreshTabState.
    for (int i = 0; i < this.activity.tabCount; i++)
    {
      TabBarButton tabBarButton = (TabBarButton)this.tabBarGroup.getChildAt(i);
      tabBarButton.setEnabled(true);
      tabBarButton.setClickable(true);
    }
  }
}
