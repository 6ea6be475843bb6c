/*
 * Confirmation popup with a single OK button; it reports the click to the listener given to
 * setOnClickPopup and then closes.
 */
package com.bixolon.labelartist.dialog;

import android.view.View;

import butterknife.OnClick;

import com.bixolon.labelartist.R;

public class DisConnectPrintPopup extends BaseDialog {

    @OnClick(R.id.ok_btn)
    void onClickListener(View view){

        switch ((view.getId())){
            case R.id.ok_btn:

                // The listener must be set before the click arrives, and it runs before the popup
                // is dismissed.
                onClickPopup.onClickOK();
                dismiss();
                break;
        }
    }

    private onClickPopup onClickPopup;
    public interface onClickPopup{
        void onClickOK();
    }
    public void setOnClickPopup(onClickPopup onClickPopup){
        this.onClickPopup = onClickPopup;
    }
    @Override
    protected int getLayout() {
        return R.layout.popup_disconnect_print;
    }

    @Override
    protected void initEventAndData() {

    }
}
