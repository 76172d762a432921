package com.wellebex.gmubase.widget;

class TabbarActivity$1
  implements Runnable
{
  final TabbarActivity activity;

  TabbarActivity$1(TabbarActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // Posted with the 3 s delay from onInitPage; it removes the splash.
    this.activity.hideSplashView();
  }
}
