/*
 * Sets up a dialog that ignores touches outside it, with 50 side margins, width 320, no minimum
 * and a maximum height of 380, each converted through CommonUtils.dp2px and truncated to int.
 */
package com.zenletia.login.provider;

import android.content.Context;
import android.os.Bundle;

import com.zenletia.sdk.base.util.CommonUtils;
import com.zenletia.sdk.base.widget.BaseDialog;

/**
 * 登录对话框
 */
public class LoginDialog extends BaseDialog {
    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        int horizontalMargin = (int) CommonUtils.dp2px(getContext(), 50);
        setContentMargin(horizontalMargin, 0, horizontalMargin, 0);
        setContentWidth((int) CommonUtils.dp2px(getContext(), 320));
        setContentMinHeight(0);
        setContentMaxHeight((int) CommonUtils.dp2px(getContext(), 380));
    }
}
