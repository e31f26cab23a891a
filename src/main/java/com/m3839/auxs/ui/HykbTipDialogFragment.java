/*
 * A tip dialog whose text comes fixed from its layout: it reads no arguments and sets no text, so
 * its only work is wiring the confirm button to dismiss.
 */
package com.m3839.auxs.ui;

import android.view.View;

import com.m3839.auxs.common.base.HykbBaseDialogFragment;

import net.jalvovia.HttpUtil;

/**
 * 网络异常提示框: its layout says the network is unavailable, and its one button closes it.
 */
public class HykbTipDialogFragment extends HykbBaseDialogFragment {

    /**
     * Public so tests can click it. It is set in initViews, which the base class always runs
     * before bindListeners.
     */
    public View confirmButton;

    @Override
    public String getLayoutName() {
        return "hykb_network_tip";
    }

    @Override
    public void readArguments() {
    }

    @Override
    public void initViews(View v) {
        confirmButton = v.findViewById(HttpUtil.getIdResId(getActivity(), "hykb_btn_confirm"));
    }

    @Override
    public void updateViews() {
    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
