package com.melmelia.sgl.cropimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;
import com.melmelia.sgl.utils.ImageUtil;
import com.melmelia.sgl.view.StoryCoverCropView;

/**
 * Crops the image at STR_MSG_IMAGE_PATH and writes the crop back over the same file. Started by
 * AppUtil.startCropImage with request 5. With BOOL_MSG_USE_SQUARE_IMAGE the crop area is a square
 * as wide as the screen, otherwise it has the story cover crop size. The user pans and zooms the
 * image in a StoryCoverCropView; confirm returns RESULT_OK, cancel or a failure RESULT_CANCELED.
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    private String imagePath = null;
    private Bitmap bitmap = null;
    private StoryCoverCropView cropView = null;
    private Button confirmButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsSplashRedirect()) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        imagePath = getIntent().getStringExtra("STR_MSG_IMAGE_PATH");
        boolean useSquare = getIntent().getBooleanExtra("BOOL_MSG_USE_SQUARE_IMAGE", false);
        bitmap = ImageUtil.decodeSampledBitmap(imagePath);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        int cropWidth = getResources().getDisplayMetrics().widthPixels;
        int cropHeight = cropWidth;
        if (!useSquare) {
            cropWidth = getResources().getDimensionPixelSize(R.dimen.story_cover_crop_width);
            cropHeight = getResources().getDimensionPixelSize(R.dimen.story_cover_crop_height);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        cropView = new StoryCoverCropView(this, null);
        cropView.setImageBitmap(bitmap);
        // The image starts centred and scaled so that it just covers the crop area.
        float scale = Math.max(cropWidth / (float) bitmap.getWidth(), cropHeight / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((cropWidth - bitmap.getWidth() * scale) / 2, (cropHeight - bitmap.getHeight() * scale) / 2);
        cropView.setImageMatrix(matrix);
        root.addView(cropView, new FrameLayout.LayoutParams(cropWidth, cropHeight, Gravity.CENTER));

        LinearLayout buttons = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setText(R.string.app_cancel);
        cancelButton.setOnClickListener(this);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirmButton = new Button(this);
        confirmButton.setText(R.string.app_confirm);
        confirmButton.setOnClickListener(this);
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The visible crop area is mapped back into bitmap coordinates and cut from the bitmap.
            Matrix inverse = new Matrix();
            cropView.getImageMatrix().invert(inverse);
            RectF area = new RectF(0, 0, cropView.getWidth(), cropView.getHeight());
            inverse.mapRect(area);
            if (area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                    && area.width() >= 1 && area.height() >= 1) {
                Bitmap cropped = Bitmap.createBitmap(bitmap, (int) area.left, (int) area.top,
                        (int) area.width(), (int) area.height());
                setResult(ImageUtil.saveBitmap(cropped, imagePath) ? RESULT_OK : RESULT_CANCELED);
            } else {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
