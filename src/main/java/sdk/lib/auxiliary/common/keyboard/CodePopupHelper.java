/*
 * Builds one CodePopupWindow for the given activity up front and keeps it for the dialog to show.
 */
package sdk.lib.auxiliary.common.keyboard;

import android.app.Activity;

/**
 * Holds the popup keyboard of a code dialog.
 */
public class CodePopupHelper {
    public CodePopupWindow popupWindow;

    public CodePopupHelper(Activity activity) {
        popupWindow = new CodePopupWindow(activity);
    }
}
