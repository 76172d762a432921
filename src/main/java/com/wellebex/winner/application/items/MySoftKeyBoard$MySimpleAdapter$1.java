package com.wellebex.winner.application.items;

import android.view.View;

import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.viewImpl.MyStockView.MyStockView;
import com.wellebex.winner.application.hsactivity.newmarket.MainMarketView;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.tools.MyStockTool;
import com.wellebex.winner.tools.Tool;

/**
 * Click handler for a row's add button in the search list.
 */
class MySoftKeyBoard$MySimpleAdapter$1 implements View.OnClickListener
{
  final MySoftKeyBoard.MySimpleAdapter this$0;
  final String val$existFlag;
  final String val$stockInfo;
  final int val$position;
  final StockInfoNew val$stock;
  final MySoftKeyBoard.ViewHolder val$holder;
  final int val$row;

  MySoftKeyBoard$MySimpleAdapter$1(MySoftKeyBoard.MySimpleAdapter paramMySimpleAdapter, String paramString1, String paramString2, int paramInt1, StockInfoNew paramStockInfoNew, MySoftKeyBoard.ViewHolder paramViewHolder, int paramInt2)
  {
    this.this$0 = paramMySimpleAdapter;
    this.val$existFlag = paramString1;
    this.val$stockInfo = paramString2;
    this.val$position = paramInt1;
    this.val$stock = paramStockInfoNew;
    this.val$holder = paramViewHolder;
    this.val$row = paramInt2;
  }

  @Override
  public void onClick(View paramView)
  {
    // Only a flag ending in "false" adds the stock. Any other flag just resumes the current
    // MyStockView.
    if (this.val$existFlag.endsWith("false"))
    {
      String[] arrayOfString = this.val$stockInfo.split(",");
      // a futures contract without a name has expired
      if ((Tool.isFuture(this.this$0.this$0.datas[this.val$position].stock.getStockTypeCode())) && (("--".equals(this.this$0.this$0.datas[this.val$position].stock.getStockName())) || (Tool.isEmpty(this.this$0.this$0.datas[this.val$position].stock.getStockName()))))
      {
        this.this$0.this$0.handler.sendEmptyMessage(this.this$0.this$0.contractExpiredWhat);
        return;
      }
      // The row text needs at least code and name fields. Otherwise nothing is added, but the
      // market view is still paused.
      if ((arrayOfString != null) && (arrayOfString.length >= 2))
      {
        MyStockTool.addMyStock(this.val$stock);
        if (this.this$0.this$0.context instanceof StockDetailActivity)
          ((StockDetailActivity)this.this$0.this$0.context).reFreshBottom();
        this.val$holder.addButton.setVisibility(8);
        // Marks the row as existing so that a redrawn row shows the label instead of the add
        // button.
        this.this$0.dataList.get(this.val$row).put("exist", "true");
        this.val$holder.existText.setText(this.this$0.existLabel);
        this.val$holder.existText.setVisibility(0);
      }
      // Guards the lookup so that an empty views list is never indexed.
      if (MainMarketView.views.size() > 0)
        MainMarketView.views.get(MainMarketView.currentIndex).onMyPause();
      return;
    }
    if (UiManager.getInstance().getCurrentView() instanceof MyStockView)
      ((MyStockView)UiManager.getInstance().getCurrentView()).onResume();
  }
}
