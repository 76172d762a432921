package com.wellebex.winner.application.items;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drives the search from the input field on every edit.
 */
class MySoftKeyBoard$8 implements TextWatcher
{
  final MySoftKeyBoard this$0;

  MySoftKeyBoard$8(MySoftKeyBoard paramMySoftKeyBoard)
  {
    this.this$0 = paramMySoftKeyBoard;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    String str = this.this$0.inputEdit.getText().toString().trim();
    if (str.length() > 0)
      this.this$0.clearButton.setVisibility(0);
    else
      this.this$0.clearButton.setVisibility(4);
    // Input starting with "." goes to access$5600 and never triggers a search. The field is
    // cleared when that call returns true.
    if (str.startsWith("."))
    {
      if (MySoftKeyBoard.access$5600(this.this$0, str))
        this.this$0.inputEdit.setText("");
      return;
    }
    // Searches only for non-empty input while searching is enabled and the text differs from
    // lastInput.
    if ((!"".equals(str)) && (this.this$0.searchEnabled) && (!str.equals(this.this$0.lastInput)))
    {
      this.this$0.hintView.setVisibility(8);
      this.this$0.footerShown = false;
      this.this$0.listView.removeFooterView(this.this$0.footerView);
      this.this$0.lastInput = this.this$0.inputEdit.getText().toString();
      this.this$0.search(this.this$0.lastInput);
    }
    else if (("".equals(str)) && (this.this$0.listView != null))
    {
      this.this$0.lastInput = this.this$0.inputEdit.getText().toString();
      this.this$0.listView.setAdapter(null);
    }
    else
    {
      // Reached when searching is disabled or the text is unchanged. It shows the hint and drops
      // the previous result.
      this.this$0.lastInput = this.this$0.inputEdit.getText().toString();
      this.this$0.hintView.setVisibility(0);
      this.this$0.lastResult = null;
      this.this$0.listView.removeFooterView(this.this$0.footerView);
      this.this$0.listView.setAdapter(null);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
