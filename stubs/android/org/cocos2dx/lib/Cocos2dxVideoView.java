// Stand-in for the Cocos2d-x video view: only the dialog and loop settings the game sets are kept.
package org.cocos2dx.lib;

public class Cocos2dxVideoView {
    public static String alertTitleStr;
    public static String cancelStr;
    public static String okStr;
    public static String isLoop;
    public static String isShowDialog;

    public static void setAlertTitleStr(String value) {
        alertTitleStr = value;
    }

    public static void setCancelStr(String value) {
        cancelStr = value;
    }

    public static void setOkStr(String value) {
        okStr = value;
    }

    public static void setIsLoop(String value) {
        isLoop = value;
    }

    public static void setIsShowDialog(String value) {
        isShowDialog = value;
    }
}
