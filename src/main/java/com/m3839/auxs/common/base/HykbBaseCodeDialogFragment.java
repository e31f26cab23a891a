/*
 * Shared views and handlers for the code entry dialog. initViews finds views by resource name, and
 * when the global status is 0 it makes the input non-focusable, so taps open a popup keyboard.
 * Submit checks the network and empty input, then sends the code and code type to the subclass's
 * checkCodeApi, and the subclass callback receives the result. The handlers cast this to
 * HykbCheckCodeDialogFragment, so that is the only subclass they work with.
 */
package com.m3839.auxs.common.base;

import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.auxs.ui.HykbCheckCodeDialogFragment;

import sdk.lib.auxiliary.common.filter.CodeInputFilter;
import sdk.lib.auxiliary.common.keyboard.CodePopupHelper;
import sdk.lib.auxiliary.common.keyboard.CodePopupWindow;
import net.jalvovia.HttpUtil;

import org.json.JSONException;

public abstract class HykbBaseCodeDialogFragment extends HykbBaseDialogFragment {

    /* 悬浮键盘 */
    public View anchorView;
    /**
     * Created for every dialog, but its popupWindow can still be null, which the input click
     * handler checks.
     */
    public CodePopupHelper popupHelper;
    /* 关闭按钮 */
    public ImageView closeView;
    /* 标题 */
    public TextView titleView;
    /* 编辑输入框 */
    public EditText codeInput;
    /* 提示文字 */
    public TextView tipView;
    /* 提交按钮 */
    public TextView submitButton;
    /* 下方跳转 */
    public TextView linkView;

    @Override
    public String getLayoutName() {
        // Layout resource name given to the base dialog; its views must carry the IDs looked up in
        // initViews.
        return "hykb_activation_code";
    }

    @Override
    public void initViews(View v) {
        // IDs are resolved by name at runtime through HttpUtil.getIdResId, so renaming a view in
        // the layout breaks this lookup without a compile error.
        closeView = v.findViewById(HttpUtil.getIdResId(getActivity(), "hykb_iv_close"));
        titleView = v.findViewById(HttpUtil.getIdResId(getActivity(), "hykb_tv_title"));
        codeInput = v.findViewById(HttpUtil.getIdResId(getActivity(), "hykb_edit_code"));
        tipView = v.findViewById(HttpUtil.getIdResId(getActivity(), "hykb_tv_tip"));
        submitButton = v.findViewById(HttpUtil.getIdResId(getActivity(), "hykb_btn_submit"));
        linkView = v.findViewById(HttpUtil.getIdResId(getActivity(), "hykb_tv_link"));
        anchorView = v.findViewById(HttpUtil.getIdResId(getActivity(), "view_point"));
        popupHelper = new CodePopupHelper(getActivity());

        // status 为0时不弹出系统输入法，改用悬浮键盘
        if (HttpUtil.status == 0) {
            // A non-focusable EditText never takes focus, so the system keyboard stays hidden and
            // taps reach the click listener set in bindListeners.
            codeInput.setFocusable(false);
            codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            codeInput.setFocusable(true);
        }
        // Set in both modes; the popup copies these filters from the input each time it opens.
        codeInput.setFilters(new InputFilter[]{new CodeInputFilter()});
    }

    @Override
    public void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // status 为0时点击输入框弹出悬浮键盘
        if (HttpUtil.status == 0) {
            // 悬浮键盘
            codeInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the helper has no popup window, the tap does nothing.
                    CodePopupWindow popupWindow = popupHelper.popupWindow;
                    if (popupWindow != null) {
                        // 将输入框的内容与设置同步到悬浮键盘
                        popupWindow.targetInput = codeInput;
                        popupWindow.popupInput.setText(codeInput.getText());
                        popupWindow.popupInput.setSelection(popupWindow.targetInput.length());
                        popupWindow.popupInput.setInputType(popupWindow.targetInput.getInputType());
                        popupWindow.popupInput.setFilters(popupWindow.targetInput.getFilters());
                        popupWindow.popupInput.setKeyListener(popupWindow.targetInput.getKeyListener());
                        // prepare runs after the popup input is synced and before it is shown.
                        popupWindow.prepare();
                        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });
        } else {
            // With any other status the input is focusable and uses the system keyboard, so no
            // click handler is set.
            codeInput.setOnClickListener(null);
        }

        // 提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed; only a fully empty string is rejected below, so
                // whitespace passes through.
                String code = codeInput.getText().toString();
                HykbCheckCodeDialogFragment fragment = (HykbCheckCodeDialogFragment) HykbBaseCodeDialogFragment.this;
                // The network is checked first, so empty input while offline shows the network
                // message.
                if (!HttpUtil.isNetworkConnected(fragment.getActivity())) {
                    fragment.tipView.setVisibility(View.VISIBLE);
                    fragment.tipView.setText("网络异常，请检查网络");
                } else if (TextUtils.isEmpty(code) && fragment.codeType == 2) {
                    fragment.tipView.setVisibility(View.VISIBLE);
                    fragment.tipView.setText("礼包码不能为空");
                } else if (TextUtils.isEmpty(code) && fragment.codeType == 1) {
                    fragment.tipView.setVisibility(View.VISIBLE);
                    fragment.tipView.setText("激活码不能为空");
                } else {
                    try {
                        // The result arrives through checkCodeApi.callback, which the subclass
                        // sets to itself in updateViews.
                        fragment.checkCodeApi.checkCode(code, fragment.codeType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 网址链接
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HykbCheckCodeDialogFragment fragment = (HykbCheckCodeDialogFragment) HykbBaseCodeDialogFragment.this;
                if (!HttpUtil.isNetworkConnected(fragment.getActivity())) {
                    fragment.tipView.setVisibility(View.VISIBLE);
                    fragment.tipView.setText("网络异常，请检查网络");
                } else {
                    fragment.tipView.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // An empty or null giftCodeLink falls back to a fixed address; the same field
                    // is used for both code types.
                    intent.setData(Uri.parse(TextUtils.isEmpty(fragment.codeContent.giftCodeLink)
                            ? "http://www.portal.example" : fragment.codeContent.giftCodeLink));
                    fragment.getActivity().startActivity(intent);
                }
            }
        });
    }
}
