/*
 * Dialog fragment base that inflates the subclass's layout, binds its views with ButterKnife and
 * then calls initEventAndData. It unbinds again when the view is destroyed. Subclasses supply only
 * the layout id and the setup hook.
 */
package com.bixolon.labelartist.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base dialog
 */
public abstract class BaseDialog extends DialogFragment {

    private Unbinder mUnBinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(getLayout(), null);
        // The title feature must be removed before the dialog's content is set, and onCreateView
        // runs before that happens.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
        initEventAndData();
    }

    @Override
    public void onDestroyView() {
        // mUnBinder is assigned in onViewCreated, so this relies on that method having run.
        mUnBinder.unbind();
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inside this anonymous Dialog, dismiss() resolves to the Dialog's own method, so a back
        // press closes the window directly.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Dismiss DialogFragment when back pressed
                dismiss();
            }
        };
    }


    protected abstract int getLayout();

    protected abstract void initEventAndData();
}
