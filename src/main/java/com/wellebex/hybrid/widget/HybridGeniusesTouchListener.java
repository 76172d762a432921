/*
 * Replaces the system keyboard with HybridKeyBoard for an EditText. On finger-up, the touch is
 * handled with the input type briefly set to TYPE_NULL, so the field places its cursor without
 * bringing up the system keyboard. The custom keyboard is then shown in a PopupWindow at the
 * bottom of the window. owner.mIsShowing is shared with the keyboard callbacks: it stops a second
 * popup from opening and is cleared by the keyboard's close callbacks or when the field leaves its
 * window.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * HybridGeniuses点击事件的监听器
 * 处理点击文本输入框时弹出键盘的事件
 *
 */
class HybridGeniusesTouchListener implements View.OnTouchListener {

    final HybridGeniuses owner;
    final Context context;
    final EditText editText;

    HybridGeniusesTouchListener(HybridGeniuses owner, Context context, EditText editText) {
        this.owner = owner;
        this.context = context;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener must be set on an EditText; the cast throws otherwise.
        EditText edit = (EditText) v;

        if (event.getAction() == MotionEvent.ACTION_UP) {

            int inType = edit.getInputType(); // 保存编辑框当前的输入类型，方便在隐藏后回复键盘的原始类型

            edit.setInputType(InputType.TYPE_NULL); //设置为空

            edit.onTouchEvent(event); //调用系统方法响应屏幕触摸事件

            edit.setInputType(inType); //回复输入类型

            edit.setCursorVisible(true); //显示光标

            displayMySofKeyBoard();

            v.requestFocus();

            String s = edit.getText().toString();
            if (null != s && s.length() > 0) { //定位光标到文本末尾
                edit.setSelection(s.length());
            }

            return true;
        }

        // Other actions return false, so the view still handles them itself.
        return false;

    }

    /**
     * 弹出键盘
     */
    private void displayMySofKeyBoard() {

        if (owner.mIsShowing) { //如果键盘正在显示，则此次应忽略
            return;
        }

        owner.mIsShowing = true;

        HybridKeyBoard dialog = new HybridKeyBoard(context, false);

        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height; the popup is not focusable, so
        // the EditText keeps focus.
        final PopupWindow popWin = new PopupWindow(dialog, -1, -2, false);

        // 输入框离开窗口（界面关闭）时关闭键盘并清除显示标记
        final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (popWin.isShowing()) {
                    popWin.dismiss();
                }
                owner.mIsShowing = false;
            }
        };
        // Dismisses the popup and clears mIsShowing if the field leaves its window while the
        // keyboard is open; otherwise the flag would stay set and block later keyboards.
        editText.addOnAttachStateChangeListener(detachListener);
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Removing the listener on dismiss keeps at most one detach listener per open
                // popup, instead of one more piling up on the field each time the keyboard is
                // shown.
                editText.removeOnAttachStateChangeListener(detachListener);
            }
        });

        //键盘响应整个屏幕的监听
        dialog.setHybridKeyBoardInterface(new HybridKeyBoard.HybridKeyBoardInterface() {

            public void onlyShow() { // 只是显示键盘
                if (popWin != null) {
                    popWin.setOutsideTouchable(false);
                    // The content view consumes every touch, so taps on it go no further.
                    popWin.getContentView().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    popWin.showAtLocation(editText, Gravity.BOTTOM, 0, 0);
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB) {
                        popWin.update();
                    }
                }

            }

            public void isOutside() { // 键盘外
                if (popWin != null && popWin.isShowing()) {
                    popWin.setOutsideTouchable(true);
                    popWin.update();
                }
            }

            public void dismiss() { // 引起键盘消失动作
                if (popWin != null) {
                    popWin.dismiss();
                }
            }

            public void disappearing() {
                owner.mIsShowing = false;
            }

            // Both close paths dismiss the popup and clear mIsShowing, so the next tap opens a
            // fresh keyboard.
            public void onOk() {
                dismiss();
                disappearing();
            }

            public void onHide() {
                dismiss();
                disappearing();
            }
        });
        // 设置dialog里面的监听器，以获取输入框的内容
        dialog.addEditViewListener(editText);
        // 设置弹窗背景透明度（0-255）
        popWin.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // An alpha of 245 out of 255 leaves the white background almost opaque.
        popWin.getBackground().setAlpha(245);

        popWin.showAtLocation(editText, Gravity.BOTTOM, 0, 0);
    }

}
