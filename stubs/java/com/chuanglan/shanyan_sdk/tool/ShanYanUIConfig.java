// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which is not served from Maven Central.
// The look of the carrier's authorization page; the stand-in only keeps what it is given.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;

/**
 * Each setter only stores its arguments in private fields that nothing here reads back, so no
 * authorization page is laid out from them, unlike the Shanyan SDK, whose page takes its look from
 * this config.
 */
public class ShanYanUIConfig {

    private boolean dialogTheme;
    private int dialogWidth, dialogHeight, dialogX, dialogY;
    private boolean dialogBottom;
    private String navText;
    private Drawable logoImgPath;
    private String logBtnText;
    private String privacyOneName, privacyOneUrl, privacyTwoName, privacyTwoUrl;

    private ShanYanUIConfig() {
    }

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setDialogTheme(boolean isDialogTheme, int dialogWidth, int dialogHeight, int dialogX,
                                      int dialogY, boolean isDialogBottom) {
            config.dialogTheme = isDialogTheme;
            config.dialogWidth = dialogWidth;
            config.dialogHeight = dialogHeight;
            config.dialogX = dialogX;
            config.dialogY = dialogY;
            config.dialogBottom = isDialogBottom;
            return this;
        }

        public Builder setNavText(String navText) {
            config.navText = navText;
            return this;
        }

        public Builder setLogoImgPath(Drawable logoImgPath) {
            config.logoImgPath = logoImgPath;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOneName = name;
            config.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwoName = name;
            config.privacyTwoUrl = url;
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
