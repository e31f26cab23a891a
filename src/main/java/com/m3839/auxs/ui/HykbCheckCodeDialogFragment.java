package com.m3839.auxs.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.m3839.auxs.common.base.HykbBaseCodeDialogFragment;

import net.jalvovia.HttpUtil;
import sdk.aux.AuxSdk;
import sdk.aux.api.CheckCodeApi;
import sdk.aux.api.model.ActivationInfo;

public class HykbCheckCodeDialogFragment extends HykbBaseCodeDialogFragment
        implements CheckCodeApi.CheckCodeCallback {

    public CheckCodeApi checkCodeApi;

    public int codeType;
    public ActivationInfo codeContent;

    @Override
    public void onResult(int code, String msg, String giftBagName) {
        // Code 100 is the success path. Only an activation success is recorded, in a preference
        // file named per game ID. Only an activation dialog closes; a gift dialog stays open.
        if (code == 100) {
            if (codeType == 1) {
                // 本地记录激活成功
                if (getActivity() != null) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("hykb_aux" + HttpUtil.gameId, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("activation", true);
                    // commit writes before returning, so the flag is stored before the result is
                    // dispatched.
                    editor.commit();
                }
            }
            tipView.setVisibility(View.INVISIBLE);
            AuxSdk.Holder.INSTANCE.dispatchResult(codeType, code, msg, giftBagName);
            if (codeType == 1) {
                dismiss();
            }
        } else if (code == 117) {
            // Code 117 shows the returned text. For activation the dialog closes and the result
            // is dispatched with an empty gift bag name. A gift dialog only shows the text.
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(msg);
            if (codeType == 1) {
                dismiss();
                AuxSdk.Holder.INSTANCE.dispatchResult(codeType, code, msg, "");
            }
        } else {
            // Any other code only shows the text and dispatches nothing.
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(msg);
        }
    }

    @Override
    public void readArguments() {
        // The caller must set both arguments. updateViews reads codeContent without a null check.
        codeContent = getArguments().getParcelable("code_content");
        codeType = getArguments().getInt("code_type");
    }

    @Override
    public void updateViews() {
        titleView.setText(codeContent.popContent);
        linkView.setText(codeContent.linkText);

        if (codeType == 2) {
            closeView.setVisibility(View.VISIBLE);
            submitButton.setText("兑换");
            codeInput.setHint("请输入礼包码");
        } else {
            closeView.setVisibility(View.GONE);
            submitButton.setText("激活");
            codeInput.setHint("请输入激活码");
        }
        // A new CheckCodeApi is made on every view update, with this fragment as its callback.
        checkCodeApi = new CheckCodeApi();
        checkCodeApi.callback = this;
    }
}
