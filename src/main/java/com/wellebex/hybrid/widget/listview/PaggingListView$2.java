package com.wellebex.hybrid.widget.listview;

import android.view.KeyEvent;
import android.view.View;

class PaggingListView$2
  implements View.OnKeyListener
{
  PaggingListView$2(PaggingListView pagingListView)
  {
  }

  /**
   * Never consumes a key: every path returns false, so the list handles all keys itself.
   */
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
	  if (event.getRepeatCount() != 0)
		  return false;
	  if (event.getAction() == 1)
		  return false;
    return false;
  }
}
