/*
 * Static helpers: a dp-to-px pass-through to CommonUtils, and a builder for the one-tap login
 * authorization page shown as a dialog, whose logo depends on SharedUtil.getIsCommonVersion.
 */
package com.mitevia.jzsq.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SharedUtil;
import com.lanvezo.activity.R;

/**
 * 一键登录授权页的样式
 */
public class Utils {

	/**
	 * dp 转 px（车牌键盘用）
	 */
	public static int dp2px(Context context, int dp) {
		return CommonUtils.dip2px(context, dp);
	}

	/**
	 * 弹窗样式的授权页：居中，宽 300dp、高 400dp，显示本应用的图标和用户协议、隐私协议
	 */
	public static ShanYanUIConfig getDialogUiConfig(Context context) {
		Drawable logo;
		// getIsCommonVersion is read with true as its default, so the polylogo drawable is used
		// when nothing is stored.
		if (SharedUtil.getIsCommonVersion(context, true)) {
			logo = context.getResources().getDrawable(R.drawable.polylogo);
		} else {
			logo = context.getResources().getDrawable(R.drawable.polylogo_standard);
		}
		// Both agreement entries below point at the same YSurl string and differ only in their
		// labels.
		return new ShanYanUIConfig.Builder()
				.setDialogTheme(true, 300, 400, 0, 0, false)
				.setNavText(context.getString(R.string.app_name))
				.setLogoImgPath(logo)
				.setLogBtnText("本机号码一键登录")
				.setAppPrivacyOne("用户协议", context.getString(R.string.YSurl))
				.setAppPrivacyTwo("隐私协议", context.getString(R.string.YSurl))
				.build();
	}
}
