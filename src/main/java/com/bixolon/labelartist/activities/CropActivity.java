/*
 * Shows the image whose Uri comes in the starting Intent, lets the user rotate and crop it, and
 * returns the crop as a Uri in the result Intent. Loading and cropping run asynchronously inside
 * CropImageView, which reports back through the two listener methods that onCreate registers and
 * onDestroy removes.
 */
package com.bixolon.labelartist.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.util.Utils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class CropActivity extends BaseActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    private Bitmap resultBitmap;
    private static final int rotateValue = 90;
    private String TAG = CropActivity.class.getSimpleName();
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);

        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);

        try {
            MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Loads asynchronously; the outcome arrives in onSetImageUriComplete.
        cropImageView.setImageUriAsync(getIntent().getData());

    }

    @OnClick({R.id.rotate_btn, R.id.crop_image_view_btn_ok, R.id.crop_image_view_btn_cancel})
    public void onClickListener(View nView) {

        switch (nView.getId()) {
            case R.id.rotate_btn:
                cropImageView.rotateImage(rotateValue);
                break;
            case R.id.crop_image_view_btn_ok:
                // Returns at once; the cropped bitmap arrives later in onCropImageComplete, which
                // ends the activity.
                cropImageView.getCroppedImageAsync();
                break;
            case R.id.crop_image_view_btn_cancel:
                // Leaving this way sets no result, so the caller gets the default RESULT_CANCELED
                // with no data.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // A null bitmap reports RESULT_CANCELED with an empty Intent; any other bitmap is turned
        // into a Uri by Utils and returned with RESULT_OK. finish() follows in both cases, so each
        // crop ends the activity with one result.
        resultBitmap = result.getBitmap();
        Intent cropData = new Intent();
        if (resultBitmap != null) {
            cropData.setData(Utils.getInstance().getImageUri(this, resultBitmap));

            setResult(RESULT_OK, cropData);
        } else {
            setResult(RESULT_CANCELED, cropData);
        }
        finish();


    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        LogService.LogD(2, TAG, "++ onSetImageUriComplete() ++");

        // Only reports the outcome in a toast; on failure the activity stays open.
        if (error == null) {
            LogService.LogD(2, TAG, "Image load successful");
            Toast.makeText(this,"Image load successful", Toast.LENGTH_SHORT).show();
        } else {
            LogService.LogD(2, TAG, "Failed to load image by URI : " + error);
            Toast.makeText(this, "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the listeners keeps load or crop results that finish late from calling into a
        // destroyed activity.
        if(cropImageView != null){
            cropImageView.setOnSetImageUriCompleteListener(null);
            cropImageView.setOnCropImageCompleteListener(null);
        }

        // The cropped bitmap is recycled here, so nothing that still holds resultBitmap may draw
        // it afterwards.
        if(resultBitmap != null && !resultBitmap.isRecycled()){
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }
}
