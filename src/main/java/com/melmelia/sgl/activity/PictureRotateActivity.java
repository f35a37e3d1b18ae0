/*
 * Shows the temporary image full screen with cancel, rotate and confirm buttons, and hands off to
 * ShareActivity through openShare. onCreate decodes the file at AppUtil.getTmpImagePath(). If that
 * yields no bitmap, including after an OutOfMemoryError, the preview is skipped and the share
 * screen opens at once.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.soldalor.common.data.GeoPoint;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;

public class PictureRotateActivity extends BaseActivity {
	public GeoPoint notAdjustedGeo = null;
	
	int rotation = 0;
	private boolean shareStarted = false;
	
	/**
	 * shareStarted lets this run at most once per instance, so repeated calls start only one
	 * ShareActivity. The unadjusted geo point read from the launch intent is passed along, and
	 * then this screen is finished.
	 */
	final void openShare() {
		if (! shareStarted) {
			shareStarted = true;
	    	Intent intent = new Intent(this, ShareActivity.class);
	    	intent.putExtra("BOOL_MSG_USE_TEMP_ICON", true);
	    	intent.putExtra("OBJ_MSG_NOT_ADJUSTED_GEO", notAdjustedGeo);
	        startActivity(intent);
	        finishActivity();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.layout_picture_rotate);
        View v = null;
        Bitmap bitmap = null;
        try {
	    	bitmap = BitmapFactory.decodeFile(AppUtil.getTmpImagePath());
        } catch (OutOfMemoryError e) {
        	YouquApplication.getInstance().releaseBitmaps();
        }
        
        Intent intent = getIntent();
        notAdjustedGeo = (GeoPoint) intent.getSerializableExtra("OBJ_MSG_NOT_ADJUSTED_GEO");

        if (bitmap != null) {
	        ImageView imageView = (ImageView) findViewById(R.id.image);
	        
	        imageView.setImageBitmap(bitmap);
	        
	        v = (Button) findViewById(R.id.cancel);
	        v.setOnClickListener(new PictureRotateCloseClickListener(this));
	        
	        v = (Button) findViewById(R.id.rotate);
	        v.setOnClickListener(new PictureRotateClickListener(this, imageView));
	        
	        v = (Button) findViewById(R.id.ok);
	        v.setOnClickListener(new PictureRotateConfirmClickListener(this));
	        
	        // Once the preview is loaded, a file at the temp path with the _ORIGIN suffix added is
	        // deleted if it exists.
	        String tmp = AppUtil.getTmpImagePath();
            tmp  = tmp + "_ORIGIN";
            
            File file = new File(tmp);
            if (file.exists()) {
            	file.delete();
            }
        } else {
        	openShare();
        }
    }

}
