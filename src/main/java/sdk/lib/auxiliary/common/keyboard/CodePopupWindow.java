/*
 * Mirror keyboard window. The dialog sets targetInput and calls prepare before showing it; from
 * then on every edit in popupInput is copied into targetInput with the cursor at the end.
 */
package sdk.lib.auxiliary.common.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import net.jalvovia.HttpUtil;

/**
 * Popup keyboard: a window with its own input field. What is typed in popupInput is written into
 * targetInput, the field of the dialog that opened it. A tap outside closes it.
 */
public class CodePopupWindow extends PopupWindow {
    public EditText targetInput;
    public EditText popupInput;

    public CodePopupWindow(Activity activity) {
        // Inflated with no parent. The window is full width, as tall as its content and focusable,
        // which lets it take key input and closes it on an outside tap.
        super(LayoutInflater.from(activity).inflate(HttpUtil.getLayoutId(activity, "hykb_code_popup"), null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupInput = getContentView().findViewById(HttpUtil.getIdResId(activity, "hykb_popup_input"));
        popupInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until targetInput is set, edits stay in the popup only.
                if (targetInput != null) {
                    // setText replaces the whole field, so any filter on the target applies to the
                    // full copied text. Moving the selection afterwards keeps the cursor at the
                    // end.
                    targetInput.setText(s);
                    targetInput.setSelection(targetInput.length());
                }
            }
        });
    }

    /**
     * Gives the popup's input the focus and asks for the soft keyboard when the window shows.
     */
    public void prepare() {
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        popupInput.requestFocus();
    }
}
