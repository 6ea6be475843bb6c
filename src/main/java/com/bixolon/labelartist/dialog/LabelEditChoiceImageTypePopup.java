/*
 * Shows a two-row menu (camera, photo album) in a dialog and runs a chain of activity results. The
 * chosen row starts a capture or picker activity, and the image URI it returns is handed to
 * CropActivity. The URI that comes back from cropping is passed to the listener set with
 * setOnClickPopup, and then the dialog closes itself. The camera path first inserts an empty
 * media-store row and keeps its URI in the static mImageUri. onActivityResult later reads that URI
 * as a fallback, or deletes the row on cancel, so doPicture must run before the matching result
 * arrives.
 */
package com.bixolon.labelartist.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.activities.CropActivity;
import com.bixolon.labelartist.adapter.MenuRecyclerviewAdapter;
import com.bixolon.labelartist.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class LabelEditChoiceImageTypePopup extends BaseDialog {

    /**
     * Each code goes to startActivityForResult as requestCode, and onActivityResult switches on it
     * to tell the camera, gallery and crop results apart.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_IMAGE_CROP = 3;

    private OnClickPopup onClickPopup;

    /**
     * Static, so the URIs survive a recreated dialog instance and are shared by all instances.
     * mImageUri is the camera's output row; mUriCamera is the URI actually sent on to cropping.
     */
    private static Uri mImageUri;
    private static Uri mUriCamera;


    @BindView(R.id.add_item_list)
    RecyclerView addItemList;

    private MenuRecyclerviewAdapter menuRecyclerviewAdapter;

    @Override
    protected void initEventAndData() {

        // The row order here fixes the adapter positions the switch below relies on: position 0 is
        // the camera and position 1 is the album.
        ArrayList<HashMap<String, Object>> list = menuSetData();
        menuRecyclerviewAdapter = new MenuRecyclerviewAdapter(getActivity(), list, new MenuRecyclerviewAdapter.RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position, String text) {
                // Any position other than 0 or 1 falls to default and does nothing.
                switch (position) {

                    case 0:
                        //start camera
                        doPicture(REQUEST_CAMERA);
                        break;

                    case 1:
                        //start album
                        doPicture(REQUEST_GALLERY);
                        break;

                    default:
                        break;
                }

            }

        });
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        addItemList.setLayoutManager(recyclerViewLayoutManager);
        addItemList.setItemAnimator(new DefaultItemAnimator());
        addItemList.setAdapter(menuRecyclerviewAdapter);
    }


    @OnClick(R.id.btn_add_cancel)
    void onClickEventListener(View view) {
        switch (view.getId()) {
            case R.id.btn_add_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Starts the capture or picker activity for the given code. Any code other than REQUEST_CAMERA
     * or REQUEST_GALLERY does nothing.
     */
    private void doPicture(final int requestCode) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                final String state = Environment.getExternalStorageState();
                // If external storage is not mounted, no media row is created and no camera is
                // started, so the tap has no visible effect.
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "" + System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // The destination row is created before capture, and EXTRA_OUTPUT tells the
                    // camera to write the full image into it rather than return only a thumbnail.
                    mImageUri = BixolonApplication.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    startActivityForResult(intent, requestCode);
                }
                break;
            case REQUEST_GALLERY:
                // Above API level 19 the document picker is used, wrapped in a chooser. For
                // example, SDK 21 gets ACTION_OPEN_DOCUMENT, while SDK 19 falls back to
                // ACTION_PICK.
                if (Build.VERSION.SDK_INT > 19) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Choose an image"), requestCode);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(intent, requestCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each successful result moves the flow one step: a camera or gallery result opens
     * CropActivity with REQUEST_IMAGE_CROP, and the crop result reaches the listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled or failed results leave the dialog open. A cancelled camera's empty media
        // entry is deleted.
        if (resultCode == Activity.RESULT_OK) {
            // Built up front but only started by the camera and gallery branches.
            Intent cropIntent = new Intent(getActivity(), CropActivity.class);
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // A camera that honours EXTRA_OUTPUT may return no intent or no data URI, so
                    // the pre-inserted mImageUri is used in both cases.
                    if (intent == null) mUriCamera = mImageUri;
                    else if (intent.getData() == null) mUriCamera = mImageUri;
                    else mUriCamera = intent.getData();
                    cropIntent.setData(mUriCamera);
                    startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
                    break;
                case REQUEST_GALLERY:
                    // When the picker returns no URI, the bitmap in the "data" extra is turned
                    // into a URI by Utils.getImageUri so that cropping still gets a URI.
                    if (intent.getData() == null) {
                        Bundle extras = intent.getExtras();
                        Bitmap imageBitmap = (Bitmap) extras.get("data");
                        cropIntent.setData(Utils.getInstance().getImageUri(getActivity(), imageBitmap));
                    } else {
                        cropIntent.setData(intent.getData());
                    }
                    startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
                    break;

                case REQUEST_IMAGE_CROP:
                    // Receives the URI of the cropped image; the dialog closes only after the
                    // listener has it.
                    onClickPopup.onData(intent.getData());
                    dismiss();
                    break;
                default:
                    break;
            }


        } else if (requestCode == REQUEST_CAMERA && mImageUri != null) {
            BixolonApplication.getAppContext().getContentResolver().delete(mImageUri, null, null);
        }
    }

    /**
     * Each map holds a "text" label and a null "image". The explicit indices 0 and 1 set the row
     * positions used by the click switch.
     */
    private ArrayList<HashMap<String, Object>> menuSetData() {
        ArrayList<HashMap<String, Object>> menu_items = new ArrayList<>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("text", getResources().getString(R.string.button_text_photo_camera_start));
        map.put("image", null);
        menu_items.add(0, map);

        map = new HashMap<String, Object>();
        map.put("text", getResources().getString(R.string.button_text_photo_album));
        map.put("image", null);
        menu_items.add(1, map);

        return menu_items;
    }

    public void setOnClickPopup(OnClickPopup onClickPopup) {
        this.onClickPopup = onClickPopup;
    }

    @Override
    protected int getLayout() {
        return R.layout.popup_choice_field_image_type;
    }


    /**
     * Callback for the final cropped-image URI, called once per successful crop.
     */
    public  interface OnClickPopup {
        void onData(Uri data);
    }

}
