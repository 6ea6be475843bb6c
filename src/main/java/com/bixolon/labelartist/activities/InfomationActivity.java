/*
 * Shows an information screen that displays the app version and a link. onCreate binds the link
 * text and sets the version text from MainActivity.appVersion. Taps open the link in a viewer, go
 * back, or open TipsActivity.
 */
package com.bixolon.labelartist.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.labelartist.R;

public class InfomationActivity extends BaseActivity {

    @BindView(R.id.text_url_info)
    TextView textUrlInfo;
    TextView textVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infomation);
        ButterKnife.bind(this);
        textVersion = findViewById(R.id.text_version);
        textVersion.setText("V" + MainActivity.appVersion);
    }

    @OnClick(R.id.text_url_info)
    void textUrlInfo() {
        // The link's displayed text is used as the URL, so the text in the layout must be a full
        // URI for the view intent to resolve.
        String url = textUrlInfo.getText().toString();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @OnClick(R.id.bt_back)
    void btBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_help)
    void btnHelp() {
        startActivity(new Intent(this,TipsActivity.class));
    }
}
