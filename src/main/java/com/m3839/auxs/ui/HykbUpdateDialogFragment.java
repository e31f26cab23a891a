/*
 * Update prompt dialog built from an UpdateContent argument. The negative button either ends with
 * an exit notice to the SDK (mode 2) or goes on to the activation check. The positive button opens
 * the update URL when a fixed app package is installed above a version threshold; otherwise it
 * opens a web page through openUpdateUrl.
 */
package com.m3839.auxs.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.m3839.auxs.common.base.HykbBaseDialogFragment;

import net.jalvovia.HttpUtil;
import sdk.aux.AuxSdk;
import sdk.aux.api.model.UpdateContent;

/**
 * 更新提示页
 */
public class HykbUpdateDialogFragment extends HykbBaseDialogFragment {

    public TextView tipContentView;
    public Button negativeButton;
    public Button positiveButton;

    public UpdateContent updateContent;

    @Override
    public void readArguments() {
        updateContent = getArguments().getParcelable("update_content");
    }

    @Override
    public String getLayoutName() {
        return "hykb_update_tip";
    }

    @Override
    public void initViews(View v) {
        tipContentView = v.findViewById(HttpUtil.getIdResId(getActivity(), "tv_tip_content"));
        negativeButton = v.findViewById(HttpUtil.getIdResId(getActivity(), "dlg_btn_negative"));
        positiveButton = v.findViewById(HttpUtil.getIdResId(getActivity(), "dlg_btn_positive"));
    }

    @Override
    public void updateViews() {
        // Without content, the layout's default texts stay.
        if (updateContent != null) {
            tipContentView.setText(updateContent.tipText);
            negativeButton.setText(updateContent.negativeText);
            positiveButton.setText(updateContent.positiveText);
        }
    }

    @Override
    public void bindListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 dismisses first and then reports code 2001 through notifyInitFinish; any
                // other mode runs checkActivation on the stored activation info and then
                // dismisses.
                if (updateContent.mode == 2) {
                    dismiss();
                    AuxSdk.Holder.INSTANCE.notifyInitFinish(2001, "Exit Game");
                } else {
                    AuxSdk sdk = AuxSdk.Holder.INSTANCE;
                    sdk.checkActivation(sdk.activationInfo);
                    dismiss();
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(updateContent.url)) {
                    // 优先使用应用跳转更新
                    PackageManager pm = getActivity().getPackageManager();
                    // Stays 0 when the package is not installed, which fails the threshold check
                    // and leads to the web page.
                    long versionCode = 0;
                    try {
                        PackageInfo info = pm.getPackageInfo("com.xmcy.hykb", 0);
                        versionCode = info.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Example: an installed version code of 240 is not enough; 241 or higher tries
                    // the URL.
                    if (versionCode > 240) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateContent.url));
                            getActivity().startActivity(intent);
                            // The return skips the web fallback only after the activity has
                            // started; any exception falls through to openUpdateUrl.
                            return;
                        } catch (Exception e) {
                            // 跳转失败则改用网页更新
                        }
                    }
                }
                // 按需使用网页更新
                openUpdateUrl(HykbUpdateDialogFragment.this);
            }
        });
    }

    /**
     * Opens siteUrl with a view intent, using a fixed fallback address when siteUrl is empty or
     * lacks an http or https prefix.
     */
    public static void openUpdateUrl(HykbUpdateDialogFragment fragment) {
        String defaultUrl = "http://www.portal.example";
        String siteUrl = fragment.updateContent.siteUrl;
        if (TextUtils.isEmpty(siteUrl) || (!siteUrl.startsWith("http://") && !siteUrl.startsWith("https://"))) {
            siteUrl = defaultUrl;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(siteUrl);
        intent.setData(contentUrl);
        fragment.getActivity().startActivity(intent);
    }
}
