/*
 * Lists the templates stored on the connected label printer and lets the user print or delete one.
 * getData checks the connection and the firmware, then sends a list request through the printer
 * object held by Common. Replies come back to this activity's handler, which getData installs as
 * Common.currentHandler, and the handler reads a reply according to pendingRequest. A list reply
 * fills the RecyclerView through setData, and a template reply opens TemplateInputAndPrintPopup.
 * getData shows the progress dialog and the handler dismisses it, so the two share the dialog as
 * well as the pending-request state.
 */
package com.bixolon.labelartist.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.dialog.DisConnectPrintPopup;
import com.bixolon.labelartist.util.Utils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 설명	: 저장된 템플릿을 수신하여 보여주는 Activity
 * <p>
 */
public class TemplatesActivity extends BaseActivity {
    /**
     * Replies from the printer arrive through the shared handler; `pendingRequest` records which request is
     * outstanding, so its reply is read the right way. 0 means none.
     */
    private static final Logger L = LoggerFactory.getLogger(TemplatesActivity.class);
    private String TAG = TemplatesActivity.class.getSimpleName();
    private Context mContext;
    private int pendingRequest = 0;
    /**
     * Name of the template last tapped for printing. The handler passes it as "tName" when the
     * template reply arrives, so the popup knows which template the reply belongs to.
     */
    private String selectedTemplateName = "";

    @BindView(R.id.tvActionBarTitle)
    TextView tvActionBarTitle;
    @BindView(R.id.ivHistoryBack)
    ImageView ivHistoryBack;
    @BindView(R.id.edit_menu)
    ImageView editMenu;

    @BindView(R.id.rvLabelList)
    RecyclerView rvLabelList;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipe_layout;

    /**
     * Created in init before the first getData call. getData shows it while a list request runs,
     * and the handler dismisses it after either kind of reply.
     */
    private ProgressDialog pd;

    /**
     * Bound to the looper of the thread that creates the activity, so replies are handled on that
     * thread. getData installs this handler as Common.currentHandler before each list request.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Dispatches on the `pendingRequest` field, not on `msg.what`. Each case resets it to 0, so a
            // later reply with no matching request falls through unhandled.
            switch(pendingRequest){
                case 1:
                    try {
                        // A null reply becomes an empty array, so the first-byte check below is
                        // skipped instead of failing.
                        byte buf[] = msg.obj == null ? new byte[0] : msg.obj.toString().getBytes(StandardCharsets.UTF_8);
                        // A reply whose first byte formats as "0x00" through Utils.toHexString is
                        // treated as an empty store.
                        if(buf.length > 0 && Utils.toHexString(buf[0]).equals("0x00")){
                            Toast.makeText(TemplatesActivity.this, "저장된 템플릿이 없습니다.(1)", Toast.LENGTH_SHORT).show();
                            LogService.LogD(2, TAG, "저장된 템플릿이 없습니다.");
                        } else if(msg.obj != null && msg.obj.toString().length() != 0){
                            List<String> dataList = new ArrayList<String>();
                            // Names are separated by commas, so a reply "A,B,C" gives three rows.
                            // String.split drops trailing empty pieces, so "A,B," gives two rows.
                            String[] data = msg.obj.toString().split(",");
                            for(String item : data){
                                dataList.add(item);
                            }
                            setData(dataList);
                        } else {
                            LogService.LogD(2, TAG, "저장된 템플릿이 없습니다.(2)");
                            Toast.makeText(TemplatesActivity.this, "저장된 템플릿이 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after all three branches, so the dialog closes whether or not
                        // templates were found.
                        if(pd.isShowing()) {
                            pd.dismiss();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Reset even when an exception was caught, because this line sits outside the
                    // try.
                    pendingRequest = 0;
                    break;
                case 2:
                    try {
                        // A null or empty reply shows a toast and opens nothing.
                        if(msg.obj != null && msg.obj.toString().length() != 0){
                            byte buf[] = msg.obj.toString().getBytes(StandardCharsets.UTF_8);
                            Intent intent = new Intent(TemplatesActivity.this, TemplateInputAndPrintPopup.class);
                            Log.e("TAG", msg.obj.toString());
                            // indexOf returns something other than 0 when the reply does not start
                            // with "LCR", including when "LCR" does not appear at all. Only in
                            // that case is template data passed on.
                            if(msg.obj.toString().indexOf("LCR") != 0) {
                                // The last three bytes are dropped before the rest is passed as
                                // "dataList". For example, a 20-byte reply passes on its first 17
                                // bytes, decoded back as UTF-8.
                                byte[] saveData= new byte[buf.length - 3];
                                System.arraycopy(buf, 0, saveData, 0, buf.length - 3 );
                                String printData = new String(saveData, StandardCharsets.UTF_8);
                                intent.putExtra("dataList",printData);
                            }
                            // tName is sent in both cases, so a reply starting with "LCR" gives
                            // the popup no dataList extra.
                            intent.putExtra("tName", selectedTemplateName);
                            startActivity(intent);
                        } else {
                            LogService.LogD(2, TAG, "템플릿 내용이 없습니다.");
                            Toast.makeText(TemplatesActivity.this, "템플릿 내용이 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                        if(pd.isShowing()) {
                            pd.dismiss();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    pendingRequest = 0;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templets_list);
        // Binding must happen before init, because init reads the bound views.
        ButterKnife.bind(TemplatesActivity.this);
        mContext = TemplatesActivity.this;
        init();
    }

    private void init(){
        LogService.LogD(2, TAG, "++ init() ++");
        // pd must exist before getData runs, because getData shows it.
        pd = new ProgressDialog(TemplatesActivity.this);
        editMenu.setVisibility(View.GONE);
        tvActionBarTitle.setText(Common.getInstance().getCurrentEditLabelKind());

        rvLabelList.setLayoutManager(new LinearLayoutManager(TemplatesActivity.this));
        rvLabelList.setHasFixedSize(true);
        rvLabelList.addItemDecoration(new DividerItemDecoration(TemplatesActivity.this, DividerItemDecoration.VERTICAL));
        rvLabelList.setItemAnimator(new DefaultItemAnimator());

        // Pull-to-refresh resends the list request. The spinner is cleared right after the request
        // is sent, not when the reply arrives.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                swipe_layout.setRefreshing(false);
            }
        });
        getData();
    }

    /**
     * Does nothing when no printer is connected, because checkPrintConnect then shows its own
     * popup.
     */
    private void getData(){
        LogService.LogD(2, TAG, "++ getData() ++");
        if(checkPrintConnect()) {

            // The third space-separated token of the firmware version is parsed as an MMddyy stamp
            // and reformatted to yyyyMMdd, so it can be compared as an integer below.
            String[] versionTokens = Common.getInstance().getFirmWareVersion().split(" ");
            String strVersion = "";

            try {
                Date date = new SimpleDateFormat("MMddyy").parse(versionTokens[2]);
                strVersion = new SimpleDateFormat("yyyyMMdd").format(date);

                LogService.LogD(2, TAG, "strVersion : " + strVersion);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure ends the call with no request and no message. So does a version
                // string with fewer than three tokens, since that index error is caught here too.
                return;
            }

            // Printers whose connection name contains "SPP" need a later firmware build than the
            // others before the template commands are sent. Older firmware gets the unsupported
            // notice instead.
            if((Common.getInstance().getCurrentConnectPrintName().contains("SPP") && Integer.parseInt(strVersion) >= 20190101)
                    || (!Common.getInstance().getCurrentConnectPrintName().contains("SPP") && Integer.parseInt(strVersion) >= 20181101)) {

                if (pd != null){
                    if(!pd.isShowing()){
                        pd.show();
                    }
                }
                // The old list is emptied and its adapter removed before the new request, so an
                // empty or failed reply leaves no stale rows.
                if(rvLabelList.getChildCount() > 0){
                    ((TemplateListAdapter) rvLabelList.getAdapter()).clear();
                    rvLabelList.setAdapter(null);
                }
                // The handler and `pendingRequest` are set before the command is sent, so the reply cannot
                // arrive while they are unset.
                Common.currentHandler = handler;
                pendingRequest = 1;
                // Case 1 of the handler splits the reply to this command into template names.
                Common.getInstance().getBixolonLabelPrinter().executeDirectIo("TN", true, 1000);
            }else{
                // The notice cannot be dismissed by back or by an outside touch, and its confirm
                // button closes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(TemplatesActivity.this);

                builder.setTitle(getResources().getString(R.string.notice));

                builder.setMessage(getResources().getString(R.string.printer_unsupported));

                builder.setCancelable(false);

                builder.setPositiveButton(getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                        finish();

                    }

                });

                builder.show();

            }
        }
    }



    /**
     * Replaces the list's adapter with a new one over the given names. A normal tap requests that
     * template's contents for printing, and a delete tap asks for confirmation first.
     */
    private void setData(List<String> dataList){
        TemplateListAdapter adapter = new TemplateListAdapter(TemplatesActivity.this, dataList,
                new TemplateListAdapter.ItemClickListener() {
                    @Override
                    public void onClickedItem(View v, int position, String templateName, boolean isDelete) {
                        if(!isDelete) {
                            selectedTemplateName = templateName;
                            pendingRequest = 2;
                            // The template name is wrapped in single quotes inside the command.
                            // `pendingRequest` is set to 2 just before, so the reply opens the print popup.
                            Common.getInstance().getBixolonLabelPrinter().executeDirectIo("TT'" + templateName + "'", true, 1000);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TemplatesActivity.this);
                            builder.setTitle("Delete this template?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The delete command passes false as its second
                                            // argument, unlike the list and template requests, and
                                            // it leaves pendingRequest unchanged. getData then
                                            // reloads the list, going through its usual checks.
                                            Common.getInstance().getBixolonLabelPrinter().executeDirectIo("TD'" + templateName + "'", false, 1000);
                                            dialog.dismiss();
                                            getData();
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });


        rvLabelList.setAdapter(adapter);
    }

    /**
     * Returns false when no printer is connected and shows a non-cancelable popup. Its OK button
     * opens PrintInitActivity with "moveTemplatesActivity" set.
     */
    private boolean checkPrintConnect(){
        LogService.LogD(2, TAG, "++ checkPrintConnect() ++");

        // The null check comes first, so isConnected is never called on a missing printer object.
        if (Common.getInstance().getBixolonLabelPrinter() == null || !Common.getInstance().getBixolonLabelPrinter().isConnected()) {
            DisConnectPrintPopup dialog = new DisConnectPrintPopup();
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), TemplatesActivity.class.getSimpleName());
            dialog.setOnClickPopup(new DisConnectPrintPopup.onClickPopup() {
                @Override
                public void onClickOK() {
                    Intent intent = new Intent(getApplicationContext(), PrintInitActivity.class);
                    intent.putExtra("moveTemplatesActivity", true);
                    startActivity(intent);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Bound to both the back button and edit_menu, but only the back id has a case. A click on
     * edit_menu, which init hides, does nothing here.
     */
    @OnClick({R.id.edit_title_back, R.id.edit_menu})
    void onClickLabelInputPopupEventListener(View v){
        switch(v.getId()){
            case R.id.edit_title_back:
                onBackPressed();
                break;
        }
    }
}
