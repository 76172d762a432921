/*
 * Builds an on-screen keyboard out of rows of Buttons inside this vertical layout. The keys are
 * either 26 letters or 10 digits, and each layout ends with a row of 切换, 删除, 隐藏 and 确定 keys.
 * generateKeyBoard picks the layout from mKeyBoardType and rebuilds every child view, reshuffling
 * the keys first when isShuffle is set. One shared click listener acts on the pressed button's
 * text: a function label changes mKeyBoardCase or mKeyBoardType and rebuilds, calls the
 * HybridKeyBoardInterface listener, or deletes. Any other label is inserted into the EditText
 * given to addEditViewListener, which must be set before a letter, digit or delete key is pressed.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class HybridKeyBoard extends LinearLayout {

	private Context mContext;
	/**
	 * When true, the key array is reshuffled on every rebuild, including each case or type switch,
	 * so key positions change each time.
	 */
	protected boolean isShuffle = true;
	EditText mEditText;
	
	HybridKeyBoardInterface mEventListener;

	KeyBoardType mKeyBoardType = KeyBoardType.EN;
	KeyBoardCase mKeyBoardCase = KeyBoardCase.LowerCase;

	// 随机产生的键值
	private String[] mEnKeys = new String[] { 
			"a", "b", "c", "d",
	        "e", "f", "g", "h", 
	        "i", "j", "k", "l", 
	        "m", "n", "o", "p", 
	        "q", "r", "s", "t", 
	        "u", "v", "w", "x", 
	        "y", "z"
	 };
	
	/**
	 * Shuffled in place, like mEnKeys, so the order left by one rebuild is the starting order of
	 * the next.
	 */
	private String[] mNumKeys =  new String[] { 
			"0", "1", "2", "3",
			  "4", "5", "6",
			  "7", "8", "9" 
			};
	
	private LinearLayout mNumKeyboardLayout;

	/**
	 * This one instance is shared by every row and button. MATCH_PARENT with weight 1 splits each
	 * row's width equally among its buttons and the layout's height equally among its rows.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
			1.0f);

	public HybridKeyBoard(Context context) {
		super(context);
		initKeyBoard(context);
	}

	public HybridKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initKeyBoard(context);
	}
	
	public HybridKeyBoard(Context context, boolean shuffle) {
		super(context);
		// isShuffle must be set before initKeyBoard, because the first layout is built and
		// shuffled there.
		isShuffle = shuffle;
		initKeyBoard(context);
		
	}


	private void initKeyBoard(Context context) {
		mContext = context;
		this.setOrientation(VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		generateKeyBoard();
	}
	
	public void setHybridKeyBoardInterface(HybridKeyBoardInterface listener) {
		mEventListener = listener;
	}
	
	public void addEditViewListener(EditText editText) {
		mEditText = editText;
	}
	
	/**
	 * Rebuilds from scratch: EN gives the letter layout, and NUM or any other value gives the
	 * digit layout.
	 */
	final void generateKeyBoard() {
		if (KeyBoardType.NUM == mKeyBoardType) {
			generateNumKeyBoard();
		} else if (KeyBoardType.EN == mKeyBoardType) {
			generateEnKeyBoard();
		} else {
			generateNumKeyBoard();
		}
	}
	
	final void generateEnKeyBoard() {
		// Clears the old keys, then lays out 9 + 9 + 8 = 26 letters in three rows, followed by the
		// function row.
		this.removeAllViews();
		mNumKeyboardLayout = this;
		mNumKeyboardLayout.setOrientation(LinearLayout.VERTICAL);
        
		if (isShuffle)
			ShuffleArrayFisherYates(mEnKeys, mEnKeys.length);
		
		// The case key shows the case it switches to: 小写 while upper case is active, 大写 while
		// lower case is.
		String kehyText = "小写";
		// The conversion overwrites mEnKeys in place, so letters stay in the chosen case until the
		// next toggle converts them back.
		if (KeyBoardCase.UpperCase == mKeyBoardCase) {
			for (int i = 0; i < mEnKeys.length; ++i) {
				mEnKeys[i] = mEnKeys[i].toUpperCase();
			}
		} else {
			for (int i = 0; i < mEnKeys.length; ++i) {
				mEnKeys[i] = mEnKeys[i].toLowerCase();
			}
			kehyText = "大写";
		}
		
		Row row1 = new Row();
		row1.Keys = new String[9];
		for (int i = 0; i < 9; ++i) {
			row1.Keys[i] = mEnKeys[i];
		}
		
		View row1View = generateRow(row1);
		mNumKeyboardLayout.addView(row1View);
		
		Row row2 = new Row();
		row2.Keys = new String[9];
		
		for (int i = 0; i < 9; ++i) {
			row2.Keys[i] = mEnKeys[i + 9];
		}
		
		View row2View = generateRow(row2);
		mNumKeyboardLayout.addView(row2View);
		
		Row row3 = new Row();
		row3.Keys = new String[9];
		row3.Keys[0] = kehyText;
		// Row 3 puts the case key in slot 0 and the last eight letters, indices 18 to 25, after
		// it.
		for (int i = 0; i < 8; ++i) {
			row3.Keys[i + 1] = mEnKeys[i + 18];
		}
		View row3View = generateRow(row3);
		mNumKeyboardLayout.addView(row3View);
		
		// 添加功能键
		addUtilBtn();
	}
	
	/**
	 * Adds the function row used by the letter layout; generateNumKeyBoard builds the same four
	 * keys inline.
	 */
	private void addUtilBtn() {
		Row row4 = new Row();
		row4.Keys = new String[4];
		row4.Keys[0] = "切换";
		row4.Keys[1] = "删除";
		row4.Keys[2] = "隐藏";
		row4.Keys[3] = "确定";
		View row4View = generateRow(row4);
		mNumKeyboardLayout.addView(row4View);
	}
	
	/**
	 * Lays out the shuffled digits as rows of 4, 3 and 3, then the function row.
	 */
	private void generateNumKeyBoard() {
		this.removeAllViews();
		mNumKeyboardLayout = this;
		mNumKeyboardLayout.setOrientation(LinearLayout.VERTICAL);
        
		if (isShuffle)
			ShuffleArrayFisherYates(mNumKeys, mNumKeys.length);
		
		Row row1 = new Row();
		row1.Keys = new String[4];
		for (int i = 0; i < 4; ++i) {
			row1.Keys[i] = mNumKeys[i];
		}
		
		View row1View = generateRow(row1);
		mNumKeyboardLayout.addView(row1View);
		
		Row row2 = new Row();
		row2.Keys = new String[3];
		
		for (int i = 0; i < 3; ++i) {
			row2.Keys[i] = mNumKeys[i + 4];
		}
		
		View row2View = generateRow(row2);
		mNumKeyboardLayout.addView(row2View);
		
		Row row3 = new Row();
		row3.Keys = new String[3];
		for (int i = 0; i < 3; ++i) {
			row3.Keys[i] = mNumKeys[i + 7];
		}
		
		View row3View = generateRow(row3);
		mNumKeyboardLayout.addView(row3View);
		
		Row row4 = new Row();
		row4.Keys = new String[4];
		row4.Keys[0] = "切换";
		row4.Keys[1] = "删除";
		row4.Keys[2] = "隐藏";
		row4.Keys[3] = "确定";
		View row4View = generateRow(row4);
		mNumKeyboardLayout.addView(row4View);
	}

	/**
	 * Creates a horizontal row with one Button per label, in array order, each wired to
	 * mOnClickListener.
	 */
	private View generateRow(Row row) {
		LinearLayout rowLayout = new LinearLayout(mContext);
		rowLayout.setLayoutParams(params);
		String keys[] = row.Keys;
		for (int ind = 0; ind < keys.length; ++ind) {
			Button keyBtn = new Button(mContext);
			keyBtn.setLayoutParams(params);
			keyBtn.setText(keys[ind]);
			rowLayout.addView(keyBtn);
			keyBtn.setOnClickListener(mOnClickListener);
		}

		return rowLayout;
	}

	/**
	 * Holds the labels for one row; generateRow reads Keys and no other field.
	 */
	class Row {
		public String Keys[];
		public int marginTop;
		public int marginBottom;
		public int marginRight;
		public int marginLeft;
	}

	class Key {
		public String key;
		public int marginTop;
		public int marginBottom;
		public int marginRight;
		public int marginLeft;
	}

	/**
	 * onOk is fired by the 确定 key and onHide by the 隐藏 key; neither fires while no listener is
	 * set.
	 */
	public interface HybridKeyBoardInterface {
		void onOk();
		void onHide();
	}

	public enum KeyBoardType {
		NUM, EN
	}
	
	public enum KeyBoardCase {
		LowerCase, UpperCase
	}

	/**
	 * In-place Fisher–Yates shuffle: walking from the last index down to 1, each slot swaps with a
	 * random index from 0 up to itself. With 10 digits, the first pass has count 9 and picks 0..9,
	 * and the last pass has count 1 and picks 0 or 1.
	 */
	private void ShuffleArrayFisherYates(String[] array, int count) {
		if (count == 0)
			return;

		while (--count > 0) // count is now the last element's index
		{
			int replacePos  = (int) (Math.random() * (count + 1));
			  // Swap array elements.
            String tmp      = array[count];
            array[count]      = array[replacePos];
            array[replacePos]       = tmp;
		}
	}
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button)v;
			String text = btn.getText().toString();
			
			// Matching uses contains, in this order, so a key counts as a function key whenever
			// its label includes one of these words; single letters and digits never do.
			if (text.contains("确定")) {
				// 点击确定
				if (mEventListener != null) {
					mEventListener.onOk();
				}
			} else if (text.contains("隐藏")) {
				// 点击隐藏
				if (mEventListener != null) {
					mEventListener.onHide();
				}
			} else if (text.contains("删除")) {
				// 点击删除
				deleteText();
			} else if (text.contains("大写")) {
				// 点击大写
				mKeyBoardCase = KeyBoardCase.UpperCase;
				generateKeyBoard();
			} else if (text.contains("小写")) {
				// 点击小写
				mKeyBoardCase = KeyBoardCase.LowerCase;
				generateKeyBoard();
			} else if (text.contains("切换")) {
				// Toggles between the two types and rebuilds, which also reshuffles when isShuffle
				// is set.
				if (mKeyBoardType == KeyBoardType.EN)
					mKeyBoardType = KeyBoardType.NUM;
				else 
					mKeyBoardType = KeyBoardType.EN;
				
				generateKeyBoard();
			} else {
				// 字符键
				append(text);
			}
		}

		// Removes the character before the caret and moves the caret back by one, so "abc" with
		// caret 2 becomes "ac" with caret 1. With the caret at 0 the text stays as it is, and an
		// empty field is left untouched.
		private void deleteText() {
			if (!mEditText.getText().equals("")
					&& (!mEditText.getText().toString().isEmpty())) {

				int index = mEditText.getSelectionStart();
				String str = mEditText.getText().toString();
				if (index != 0) {
					String newText = str.substring(0, index - 1)
							+ str.substring(index);
					mEditText.setText(newText);
					mEditText.setSelection(index - 1);
				} else {
					mEditText.setSelection(index);
				}
			}
		}

		// Inserts at the caret and moves the caret past it, e.g. "ac" with caret 1 plus "b"
		// becomes "abc" with caret 2. An empty field is simply replaced, with the caret at its end.
		private void append(Object text) {
			if (!mEditText.getText().equals("")
	                && (!mEditText.getText().toString().isEmpty())) {

	            int index       = mEditText.getSelectionStart();
	            String str      = mEditText.getText().toString();
	            String text1    = text.toString();
	            String newText  = str.substring(0, index) + text1 + str.substring(index);
	            mEditText.setText(newText);
	            mEditText.setSelection(index + text1.length());
			} else {
				mEditText.setText(text.toString());
				mEditText.setSelection(mEditText.getText().length());
			}
		}
	};
}
