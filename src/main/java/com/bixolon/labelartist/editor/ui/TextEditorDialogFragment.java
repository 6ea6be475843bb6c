/*
 * Shows a text entity's current text for editing and reports each edit to the host activity
 * through OnTextLayerCallback. The starting text travels in the argument bundle, but the entity is
 * a plain field set only by getInstance, so a fragment the system recreates keeps the text but has
 * a null entity, and onDismiss then skips it.
 */
package com.bixolon.labelartist.editor.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;

/**
 * Edits the text of a text entity in place: every change is handed to the activity through
 * OnTextLayerCallback, and closing the dialog ends the entity's editing state.
 */
public class TextEditorDialogFragment extends DialogFragment {

    private static final String ARG_TEXT = "editor_text_arg";

    private TextEntity textEntity;
    private OnTextLayerCallback callback;

    public static TextEditorDialogFragment getInstance(String text, TextEntity textEntity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        fragment.textEntity = textEntity;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnTextLayerCallback, or this cast throws
        // ClassCastException when the fragment attaches.
        callback = (OnTextLayerCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_editor_dialog, container, false);
        EditText editText = view.findViewById(R.id.edit_text_view);
        editText.setText(getArguments().getString(ARG_TEXT));
        // Puts the cursor after the last character, so typing appends to the existing text.
        editText.setSelection(editText.length());
        // The listener is added after setText, so loading the starting text does not report a
        // change; only later edits reach the callback.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The callback is set only in onAttach, so this check skips reporting if no host
                // has attached.
                if (callback != null) {
                    callback.textChanged(s.toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the entity's editing state on every dismissal, whether the user typed or not.
        if (textEntity != null) {
            textEntity.setEditting(false);
        }
        super.onDismiss(dialog);
    }

    public interface OnTextLayerCallback {
        void textChanged(@NonNull String text);
    }
}
