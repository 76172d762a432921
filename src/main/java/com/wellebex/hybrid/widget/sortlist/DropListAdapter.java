/*
 * Builds the rows of a reorderable string list and keeps that list's edit state. getView draws
 * each row from mDatas and the position-keyed showDelBtn flags: a toggle icon on the left, the
 * text in the middle, and on the right either a drag handle or a delete label. ListViewInterceptor
 * finds each handle by the id it passes in through setDragId, calls insert while a row is dragged,
 * and hides the slot under the drag image through setInvisiable. Moves and delete clicks reach the
 * outside through EditInterface. Until setData is called, getCount is 0 and no rows are drawn.
 */
package com.wellebex.hybrid.widget.sortlist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class DropListAdapter extends BaseAdapter
{
  protected static final int TIME = 300;
  protected Context mContext;
  /**
   * Items shown, in display order; a null or empty array gives an empty list.
   */
  protected String[] mDatas;
  /**
   * Position of the row drawn INVISIBLE, so its space stays empty under the drag image; -1 matches
   * no position.
   */
  protected int inVisiable = -1;
  /**
   * Delete-mode flag per row, keyed by the position written as a decimal string; a missing key
   * means drag mode.
   */
  protected Map<String, Boolean> showDelBtn = new HashMap();
  EditInterface mEditInterface;
  /**
   * Row height handed straight to the row's layout params, so it is in pixels.
   */
  protected int mItemHeight = 56;
  protected int mDeleteTextBackgroundRes;
  protected int mDeleteTextWidth = 56;
  /**
   * Id given to every drag handle; ListViewInterceptor sets it through setDragId and looks the
   * handle up by it.
   */
  protected int mDragId = 0;

  protected int mDragIconRes;
  protected int mDeleteIconRes;
  protected int mDeleteIconRes2;

  public DropListAdapter(Context context)
  {
    this.mContext = context;
  }

  public EditInterface getEditInterface()
  {
    return this.mEditInterface;
  }

  public void setEditInterface(EditInterface editInterface)
  {
    this.mEditInterface = editInterface;
  }

  public void setDragId(int dragId) {
    this.mDragId = dragId;
  }

  public void setDeleteTextBackgroundRes(int deleteTextBackgroundRes) {
    this.mDeleteTextBackgroundRes = deleteTextBackgroundRes;
  }

  public void setDeleteIconRes(int deleteIconRes) {
    this.mDeleteIconRes = deleteIconRes;
  }

  public void setDeleteIconRes2(int deleteIconRes2) {
    this.mDeleteIconRes2 = deleteIconRes2;
  }

  public void setDragIconRes(int dragIconRes) {
    this.mDragIconRes = dragIconRes;
  }

  /**
   * Fills the content container between the two icons; a subclass can return a richer view for
   * mDatas[pos].
   */
  protected View getContentView(int pos) {
    TextView textView = new TextView(this.mContext);
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setText(this.mDatas[pos]);
    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    textView.setPadding(3, 3, 3, 3);
    return textView;
  }

  /**
   * Builds a new row on every call and ignores convertView, so no row carries views from another
   * position; all per-row state comes from mDatas, showDelBtn and inVisiable.
   */
  public View getView(int pos, View convertView, ViewGroup parent)
  {
    RelativeLayout itemLayout = new RelativeLayout(this.mContext);
    // The position tag lets DeleteToggleListener find this row's flag in showDelBtn.
    itemLayout.setTag(""+pos);
    AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(-1, this.mItemHeight);
    itemLayout.setLayoutParams(itemParams);

    ImageView deleteIcon = new ImageView(this.mContext);
    // A generated id lets the content layout be placed against this icon.
    deleteIcon.setId(View.generateViewId());
    RelativeLayout.LayoutParams deleteIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    deleteIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    deleteIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    deleteIconParams.leftMargin = 6;
    deleteIcon.setLayoutParams(deleteIconParams);
    deleteIcon.setImageResource(this.mDeleteIconRes);
    itemLayout.addView(deleteIcon);

    ImageView dragIcon = new ImageView(this.mContext);
    // The interceptor finds the handle by this id and starts a drag only for presses within its
    // horizontal span.
    dragIcon.setId(this.mDragId);
    RelativeLayout.LayoutParams dragIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    dragIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    dragIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    dragIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    dragIcon.setLayoutParams(dragIconParams);
    dragIcon.setImageResource(this.mDragIconRes);
    itemLayout.addView(dragIcon);

    LinearLayout contentLayout = new LinearLayout(this.mContext);
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // Rules keyed by the two icon ids keep the content between the toggle icon and the drag
    // handle.
    contentParams.addRule(0, dragIcon.getId());
    contentParams.addRule(1, deleteIcon.getId());
    contentParams.rightMargin = 5;
    contentLayout.setLayoutParams(contentParams);
    contentLayout.addView(getContentView(pos));
    itemLayout.addView(contentLayout);

    TextView deleteText = new TextView(this.mContext);
    // DeleteClickListener parses this tag back into the position it reports.
    deleteText.setTag(""+pos);
    deleteText.setText("删除");
    deleteText.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams deleteTextParams = new RelativeLayout.LayoutParams(this.mDeleteTextWidth, -2);
    // Shares the right edge with the drag handle; the branch below shows only one of the two.
    deleteTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    deleteTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
    deleteTextParams.rightMargin = 5;
    deleteText.setPadding(3, 3, 3, 3);
    deleteText.setLayoutParams(deleteTextParams);

    itemLayout.addView(deleteText);

    deleteText.setBackgroundResource(this.mDeleteTextBackgroundRes);
    deleteText.setTextSize(12);
    deleteText.setOnClickListener(new DeleteClickListener(this));
    deleteIcon.setOnClickListener(new DeleteToggleListener(this,deleteText,dragIcon,itemLayout));
    // showDelBtn is keyed by the item position as a string
    if ((this.showDelBtn.get(""+pos) == null) || (!this.showDelBtn.get(""+pos).booleanValue())) {
      deleteIcon.setImageResource(this.mDeleteIconRes);
      deleteText.setVisibility(View.GONE);
      dragIcon.setVisibility(View.VISIBLE);
    } else {
      deleteIcon.setImageResource(this.mDeleteIconRes2);
      deleteText.setVisibility(View.VISIBLE);
      dragIcon.setVisibility(View.GONE);
    }

    // Hides the row but keeps its height, so the slot stays open under the floating drag image.
    if (pos == this.inVisiable) itemLayout.setVisibility(View.INVISIBLE);
    return itemLayout;
  }

  public void setInvisiable(int inVisiable)
  {
    this.inVisiable = inVisiable;
  }

  public int getCount()
  {
    // A null array and an empty one both give 0 rows.
    if ((this.mDatas != null) && (this.mDatas.length > 0)) return this.mDatas.length;
    return 0;
  }

  public String getItem(int position)
  {
    // Positions at or past the end give null.
    if ((this.mDatas != null) && (this.mDatas.length > 0) && (this.mDatas.length > position))
      return this.mDatas[position];
    return null;
  }

  // moves the item and reports the move to the edit listener
  protected void insert(int from, int to)
  {
    // Example: moving from 1 to 3 puts item 1 at 3 and shifts items 2 and 3 up by one. Both
    // indices must lie inside mDatas.
    String temp = this.mDatas[from];
    // The moved item's flag is taken out first so the shifting loop cannot overwrite it: if row 1
    // is in delete mode and moves to 3, keys "2" and "3" shift to "1" and "2", and the flag ends
    // at key "3".
    Boolean tempDel = this.showDelBtn.remove(""+from);
    for (int step = from < to ? 1 : -1, i = from; i != to; i += step) {
      this.mDatas[i] = this.mDatas[i + step];
      Boolean del = this.showDelBtn.remove(""+(i + step));
      if (del != null) this.showDelBtn.put(""+i, del);
    }
    this.mDatas[to] = temp;
    if (tempDel != null) this.showDelBtn.put(""+to, tempDel);
    // Called after the array and flags are changed, so the listener already sees the new order.
    if (this.mEditInterface != null)
      this.mEditInterface.onMove(from, to);
  }

  public void setData(String[] datas)
  {
    // The array is kept, not copied, so insert moves items inside the caller's array. Delete flags are
    // cleared because their position keys would point at other items.
    this.mDatas = datas;
    this.showDelBtn.clear();
  }

  /**
   * Ids equal positions, so after a move an id follows the slot, not the item.
   */
  public long getItemId(int position)
  {
    return position;
  }

  public static abstract interface EditInterface
  {
    /**
     * from and to are the positions passed to insert.
     */
    public abstract void onMove(int from, int to);

    /**
     * Only reports the position; the adapter removes nothing itself, so the listener has to supply
     * the new data, for example through setData.
     */
    public abstract void onDelete(int position);
  }

    /**
     * The delete label of a row: tells the edit listener which item to delete (the label's tag holds
     * the row's position).
     */
    static class DeleteClickListener implements View.OnClickListener {

        private final DropListAdapter adapter;

        DeleteClickListener(DropListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            if (adapter.mEditInterface != null) {
                adapter.mEditInterface.onDelete(Integer.parseInt((String) v.getTag()));
            }
        }
    }

    /**
     * The delete toggle of a row: switches the row between delete mode (delete label shown, drag
     * handle hidden) and drag mode, and keeps the choice by the row's position.
     */
    static class DeleteToggleListener implements View.OnClickListener {

        private final DropListAdapter adapter;
        private final TextView deleteText;
        private final ImageView dragIcon;
        private final RelativeLayout itemLayout;

        DeleteToggleListener(DropListAdapter adapter, TextView deleteText, ImageView dragIcon, RelativeLayout itemLayout) {
            this.adapter = adapter;
            this.deleteText = deleteText;
            this.dragIcon = dragIcon;
            this.itemLayout = itemLayout;
        }

        @Override
        public void onClick(View v) {
            String pos = (String) itemLayout.getTag();
            // A missing or false flag turns delete mode on, a true one turns it off: with key "2"
            // absent, true is stored, the label shows and the handle hides.
            boolean delete = !Boolean.TRUE.equals(adapter.showDelBtn.get(pos));
            adapter.showDelBtn.put(pos, delete);
            ((ImageView) v).setImageResource(delete ? adapter.mDeleteIconRes2 : adapter.mDeleteIconRes);
            deleteText.setVisibility(delete ? View.VISIBLE : View.GONE);
            dragIcon.setVisibility(delete ? View.GONE : View.VISIBLE);
        }
    }
}
