/*
 * Shows one image full screen and lets the user pan it, pinch-zoom it, tap to close it and save it
 * to the gallery. The image is a local file, one of five bundled cover drawables, or a remote
 * image that RemoteImageView downloads. onCreate reads the image source from the intent extras. It
 * enables the save button at once for bundled covers, or later when onBooleanChanged reports a
 * successful download. onTouch runs a gesture state machine over three matrices, and saving goes
 * through a confirmation dialog whose answer arrives in onActivityResult under request code 13.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.BooleanChangeListener;
import com.melmelia.sgl.view.RemoteImageView;

public class ImageDetailActivity extends BaseRequestActivity implements
		OnClickListener, OnTouchListener, BooleanChangeListener {

	private ImageView saveButton;
	private String imageUrl;
	private RemoteImageView bigImageView;
	private ProgressBar progressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this check reports true, the activity closes before inflating any view, so none of
		// the setup below runs.
		if(needsSplashRedirect()) {
			finish();
			return;
		}
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_image_detail);
		
		saveButton = (ImageView)findViewById(R.id.btn_save_photo);
		saveButton.setOnClickListener(this);
		// Save stays disabled until an image is available; for remote images it is enabled in
		// onBooleanChanged.
		saveButton.setEnabled(false);
		
		progressBar = (ProgressBar)findViewById(R.id.process_bar);
		progressBar.setVisibility(View.GONE);
		
		// getExtras returns null when the intent carries no extras, and the next line would then
		// throw.
		Bundle bundle = getIntent().getExtras();
		imageUrl = bundle.getString("STR_MSG_IMAGE_URL");
		String chatItemId = bundle.getString("STR_MSG_CHAT_ID");
		boolean isLocalImage = bundle.getBoolean("BOOL_MSG_LOCAL_FILE");
		
		bigImageView = (RemoteImageView)findViewById(R.id.big_image);
		if(isLocalImage) {
			bigImageView.loadLocalImage(imageUrl);
		} else {
			// A URL ending in ndnn_user_cover_1 through ndnn_user_cover_5 is drawn from a bundled
			// drawable with no download, so save can be enabled immediately.
			if(isBuiltinCover(imageUrl)) {
				saveButton.setEnabled(true);
				progressBar.setVisibility(View.GONE);
				int resId = getCoverResId(imageUrl);
				if(resId != -1) {
					bigImageView.setImageResource(resId);
				}
			} else {
				progressBar.setVisibility(View.VISIBLE);
				bigImageView.loadImage(
						imageUrl,
						chatItemId);
				
				// Registering this activity routes the load result to onBooleanChanged, which
				// hides the progress bar.
				bigImageView.setLoadListener(this);
				
				bigImageView.loadImage(imageUrl,
						chatItemId);
			}
		}
		
		bigImageView.setOnTouchListener(this);
		
		// baseMatrix is captured from the view's own image matrix on the first handled touch
		// rather than here, while the view has not yet been laid out.
		matrixPending = true;
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// 0 as the enter animation and fade_out as the exit make the viewer fade away instead of
		// using the default transition.
		overridePendingTransition(0, android.R.anim.fade_out);
	}

	/**
	 * A null URL returns false; for example ".../ndnn_user_cover_3" matches, while
	 * "ndnn_user_cover_6" or "ndnn_user_cover_10" do not.
	 */
	private static boolean isBuiltinCover(String url) {
		if(url != null) {
			for(int i = 1; i <= 5; i++) {
				if(url.endsWith("ndnn_user_cover_" + String.valueOf(i))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * isBuiltinCover guarantees the URL ends in a digit from 1 to 5, so the last character picks
	 * the drawable; -1 means no match and every caller tests for it.
	 */
	private static int getCoverResId(String coverUrl) {
		if(isBuiltinCover(coverUrl)) {
			if(coverUrl.endsWith("1")) {
				return R.drawable.cover01;
			} else if(coverUrl.endsWith("2")) {
				return R.drawable.cover02;
			} else if(coverUrl.endsWith("3")) {
				return R.drawable.cover03;
			}  else if(coverUrl.endsWith("4")) {
				return R.drawable.cover04;
			}  else if(coverUrl.endsWith("5")) {
				return R.drawable.cover05;
			}
		}
		return -1;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_save_photo:
			Intent intent = new Intent(this, DialogActivity.class);
			intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.save_image_content);
			// Request code 13 is the one onActivityResult matches to perform the save.
			startActivityForResult(intent, 13);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case 13: {
			// Only result code 102 from the dialog proceeds to save; any other code does nothing.
			if(resultCode == 102) {
				Toast.makeText(this,
						R.string.save_image_ing,
						Toast.LENGTH_SHORT).show();
				
				if(isBuiltinCover(imageUrl)) {
					int resId = getCoverResId(imageUrl);
					if(resId != -1) {
						try {
							Bitmap b = BitmapFactory.decodeResource(
									getResources(), resId);
							saveBitmapToGallery(b);
						} catch (OutOfMemoryError e) {
							YouquApplication app = YouquApplication.getInstance();
							app.releaseBitmaps();
						}
					}
				} else {
					Bitmap bm = bigImageView.getBitmap();
					if(bm != null) {
						saveBitmapToGallery(bm);
					}
				}
			}}
			break;
		}
	}
	
	private void saveBitmapToGallery(Bitmap b) {
		String pathName = AppUtil.saveBitmapToGallery(getContentResolver(), b);
		// A null path means AppUtil could not store the image. On success, the scan broadcast asks
		// the media scanner to index the new file so it shows up in the gallery.
		if(pathName != null) {
			Uri uri = Uri.parse("file://" + pathName);
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			Toast.makeText(this, R.string.save_image_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.save_image_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * currentMatrix is applied to the view, savedMatrix is the snapshot at gesture start, and
	 * baseMatrix is the starting matrix used as the zoom-out floor.
	 */
	Matrix currentMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	Matrix baseMatrix = new Matrix();
	
	// 不同状态的表示：Normal
    private static final int NORMAL = 0;
    // 不同状态的表示：拖动
    private static final int DRAG = 1;
    // 不同状态的表示：缩放
    private static final int ZOOM = 2;
    
    private boolean matrixPending;
    
    /**
     * The number of pixels of the image that must stay inside the view while dragging.
     */
    private final float edgeMargin = 50;

    // 用于记录开始时候的坐标位置
    int touchMode = NORMAL;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * The finger distance when the second finger goes down; the zoom scale is the current distance
     * divided by this value.
     */
    float startSpacing = 1f;
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Events are consumed only when something is drawn; otherwise false is returned.
		if(bigImageView.getBitmap() != null || isBuiltinCover(imageUrl)) {
			// MATRIX scale type is required for setImageMatrix to have any effect.
			bigImageView.setScaleType(ScaleType.MATRIX);
			
			ImageView view = bigImageView;
			
			Rect r = new Rect();
			Drawable d = view.getDrawable();
			r = d.getBounds();
			
			if(matrixPending) {
				baseMatrix.set(view.getImageMatrix());
				matrixPending = false;
			}
			
			switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				startSpacing = spacing(event);
				// Distances of 10 px or less are ignored, because near-touching fingers would give
				// an unstable scale ratio.
				if(startSpacing > 10f) {
					savedMatrix.set(currentMatrix);
					midPoint.set((event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
					touchMode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release within 300 ms of the down event and within 20 px of the down point on
				// each axis counts as a tap and closes the viewer.
				if(downTime != 0 &&
						System.currentTimeMillis() - downTime < clickTimeoutMs &&
						Math.abs(event.getX() - startPoint.x) < 20f &&
						Math.abs(event.getY() - startPoint.y) < 20f) {
					downTime = 0;
					
					onBackPressed();
					break;
				}
				
				downTime = 0;
				// a release that is not a tap also ends the gesture below
			case MotionEvent.ACTION_POINTER_UP: {
				float[] m = new float[9];
				float[] bm = new float[9];
				currentMatrix.getValues(m);
				baseMatrix.getValues(bm);
				// A zoom that ends below the base scale snaps back to baseMatrix, which also drops
				// any pan; for example, a base scale of 0.5 pinched to 0.3 resets.
				if(touchMode == ZOOM) {
					if(m[Matrix.MSCALE_X] < bm[Matrix.MSCALE_X]) {
						currentMatrix.set(baseMatrix);
					}
				}
				touchMode = NORMAL;
				break;}
			case MotionEvent.ACTION_DOWN: {
				// Starting from the view's current matrix keeps the result of earlier gestures.
				currentMatrix.set(view.getImageMatrix());
				savedMatrix.set(currentMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = DRAG;
				
				downTime = System.currentTimeMillis();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchMode == DRAG) {
					// The translation is re-applied to the gesture-start snapshot each move, so
					// the offset equals the total finger displacement and does not add up
					// per-event deltas.
					currentMatrix.set(savedMatrix);
					currentMatrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);
					
					float[] m = new float[9];
					currentMatrix.getValues(m);
					
					// Left clamp: for example, with scale 1, width 400 and transX -380, only 20 px
					// remain visible; xChange is -350, so the image is shifted by 30 to keep
					// exactly 50 px.
					if(m[Matrix.MTRANS_X] < 0 &&
						m[Matrix.MSCALE_X] * r.width() - Math.abs(m[Matrix.MTRANS_X]) < edgeMargin) {
						float xChange = edgeMargin - m[Matrix.MSCALE_X] * r.width();
						currentMatrix.postTranslate(xChange - m[Matrix.MTRANS_X], 0);
						currentMatrix.getValues(m);
					}
					
					// Right clamp: for example, with view width 480 and transX 450, only 30 px
					// remain; the left edge is moved back to 430.
					if(m[Matrix.MTRANS_X] > 0 &&
						view.getWidth() - Math.abs(m[Matrix.MTRANS_X]) < edgeMargin) {
						float xChange = view.getWidth() - edgeMargin;
						currentMatrix.postTranslate(xChange - m[Matrix.MTRANS_X], 0);
						currentMatrix.getValues(m);
					}
					
					// The same clamp is applied vertically, using the scaled drawable height and
					// then the view height.
					if(m[Matrix.MTRANS_Y] < 0 && 
						m[Matrix.MSCALE_Y] * r.height() - Math.abs(m[Matrix.MTRANS_Y]) < edgeMargin) {
						float yChange = edgeMargin - m[Matrix.MSCALE_Y] * r.height();
						currentMatrix.postTranslate(0, yChange - m[Matrix.MTRANS_Y]);
						currentMatrix.getValues(m);
					}
					
					if(m[Matrix.MTRANS_Y] > 0 && 
						view.getHeight() - Math.abs(m[Matrix.MTRANS_Y]) < edgeMargin) {
						float yChange = view.getHeight() - edgeMargin;
						currentMatrix.postTranslate(0, yChange - m[Matrix.MTRANS_Y]);
						currentMatrix.getValues(m);
					}
				} else if(touchMode == ZOOM) {
					float newSpacing = spacing(event);
					if(newSpacing > 10f) {
						currentMatrix.set(savedMatrix);
						// For example, fingers 100 px apart at the start and 150 px now give a
						// scale of 1.5 around the starting midpoint.
						float scale = newSpacing / startSpacing;
						currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			}
			
			// The matrix is applied after every handled event, including down and up.
			view.setImageMatrix(currentMatrix);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 0 means no tap is pending; it is reset on every release.
	 */
	private long downTime = 0;
	
	private final long clickTimeoutMs = 300;
	
	/** 计算两点之间的距离 */
    private static float spacing(MotionEvent event) {
        // This reads pointer indices 0 and 1, so it is only called with two pointers down: on
        // pointer-down, and on moves in ZOOM mode, which pointer-up leaves.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

	@Override
	public final void onBooleanChanged(boolean result) {
		// result false shows a failure toast and leaves save disabled.
		progressBar.setVisibility(View.GONE);
		if(!result) {
			Toast.makeText(this, R.string.str_download_image_failed,
					Toast.LENGTH_SHORT).show();
		} else {
			saveButton.setEnabled(true);
		}
	}
}
