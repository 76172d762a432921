/*
 * Remembers the text before each edit. After the edit, it passes the old and new text to the
 * owner's mTextListener, provided a listener is set and the two differ.
 */
package com.wellebex.hybrid.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本变化时的监听器
 * 负责检测文本是否发生了改变
 *
 */
class HybridGeniusesTextWatcher implements TextWatcher {

	private int editStart;
	private int editEnd;
	private String temp;

	private HybridGeniuses owner;

	HybridGeniusesTextWatcher(HybridGeniuses owner) {
		this.owner = owner;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (null != s) {
			temp = s.toString();
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		String now = s.toString();
		if (null != owner.mTextListener) {
			// No call is made for edits that leave the text equal, e.g. replacing a character with
			// itself.
			if (null != temp && !temp.equals(now)) {
				owner.mTextListener.onTextChanged(temp, now);
			}
		}

	}

}
