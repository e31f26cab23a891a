/*
 * Base for the SDK's dialog fragments: it inflates a layout looked up by name through HttpUtil,
 * then calls the subclass hooks. Each subclass only supplies a layout name and fills in those
 * steps.
 */
package com.m3839.auxs.common.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.jalvovia.HttpUtil;

/**
 * Base of the SDK's dialogs. The layout is found by name, then the subclass reads its arguments,
 * finds its views, fills them and binds its listeners, in that order. The dialogs close only
 * through their own buttons: back and taps outside do not close them.
 */
public abstract class HykbBaseDialogFragment extends DialogFragment {

    public abstract String getLayoutName();

    public abstract void readArguments();

    public abstract void initViews(View v);

    public abstract void updateViews();

    public abstract void bindListeners();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the back key and outside taps never
        // cancel it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself. getActivity()
        // must be non-null here for the name lookup.
        View view = inflater.inflate(HttpUtil.getLayoutId(getActivity(), getLayoutName()), container, false);
        readArguments();
        initViews(view);
        updateViews();
        bindListeners();
        return view;
    }
}
