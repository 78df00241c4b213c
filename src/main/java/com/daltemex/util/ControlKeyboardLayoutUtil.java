/*
 * Scrolls an outer view so that a chosen child stays above the soft keyboard, re-checking on each
 * layout pass of the outer view's tree and scrolling back to the top once the keyboard is gone.
 */
package com.daltemex.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 解决软键盘挡住输入框的问题
 */
public class ControlKeyboardLayoutUtil
{

	/**
	 * 解决软键盘挡住输入框的问题
	 * 
	 * @param root
	 *        最外层的view
	 * @param scrollToView
	 *        要显示的view
	 * @param context
	 *        上下文
	 */
	public static void controlKeyboardLayout(final View root, final View scrollToView, final Context context)
	{

		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				//观察最外层view变化
				Rect rect = new Rect();
				//获取root在窗体的可视区域
				root.getWindowVisibleDisplayFrame(rect);
				//获取root在窗体不可视区域高度(被其他view遮挡的区域高度)
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
				//若不可视区域高度大于100，则键盘显示,其实相当于键盘的高度
				if (rootInvisibleHeight > 100)
				{
					// The qw flag is read, printed and reset to false each time the keyboard is
					// detected.
					boolean flag = PreferencesUtils.getPreferencesBoolean(context, "qw", "qw");
					System.out.println(flag);
					PreferencesUtils.saveBoolean(context, "qw", "qw", false);
					int[] location = new int[2];
					//获取scrollToView在窗体的坐标
					scrollToView.getLocationInWindow(location);
					//计算root滚动高度，使scrollToView在可见区域
					int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
					// Leaves a 70 px gap below the view; e.g. with rect.bottom 1100 and the view
					// spanning 1200 to 1350, 1350 − 1100 = 250, so the scroll is 180.
					root.scrollTo(0, srollHeight - 70);
				}
				else
				{
					//键盘隐藏
					root.scrollTo(0, 0);
				}
			}
		});
	}
}
