/*
 * Counts resumed activities across all subclasses in the static foregroundCount, raising it in
 * onResume and lowering it in onPause, so a value above zero means one of them is resumed.
 */
package com.bixolon.labelartist.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public static int foregroundCount = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ++foregroundCount;
    }

    @Override
    protected void onPause() {
        super.onPause();
        --foregroundCount;
    }
}
