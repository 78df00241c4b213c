/*
 * Builds the loading dialog from the loading_dialog style and layout. It returns the dialog
 * without showing it.
 */
package com.daltemex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.daltemex.R;

public class DialogUtils {

	/**
	 * 创建加载中对话框，调用者负责 show 和 dismiss
	 */
	public static Dialog createLoadingDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// The back key cannot close it, so only the caller's dismiss removes it.
		dialog.setCancelable(false);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.loading_dialog, null));
		return dialog;
	}
}
