package com.bixolon.labelartist.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.LabelEditorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditLabelActivityTest {

    private EditLabelActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Common.getInstance().setCurrentEditLabelKind(Common.getInstance().BASIC_LABEL);
        EditLabelActivity activity = Robolectric.buildActivity(EditLabelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditLabelActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void explore() {
        EditLabelActivity a = start();
        LabelEditorView v = a.findViewById(R.id.labelEditor);
        System.out.println("view " + v.getWidth() + "x" + v.getHeight() + " page " + v.getPageEntity());
        a.findViewById(R.id.ibt_edit_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("frag " + a.getFragmentManager().findFragmentByTag("EditLabelActivity"));
    }
}
