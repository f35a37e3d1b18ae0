/*
 * Decodes a temporary image from AppUtil's path and shows it in an OpenGL LomoView with seven
 * selectable filter rows. Cancel, rotate, save, strip-toggle and effect-select listeners handle
 * the rest. If no bitmap can be decoded, the activity goes straight to ShareActivity instead. The
 * geo point read from the intent is forwarded to sharing unchanged, and openShare launches sharing
 * only once per instance.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldalor.common.data.GeoPoint;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.HorizontalScrollView;
import com.melmelia.sgl.view.opengl.GLES20BitmapRenderer.LomoEffect;
import com.melmelia.sgl.view.opengl.LomoView;

public class LomoActivity extends BaseActivity {
	FrameLayout container = null;
	LomoView lomoView = null;

	public GeoPoint geoPoint = null;

	/**
	 * This is passed to setImage as the initial effect, but onCreate then sets Diana.
	 */
	int effectIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Full screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_lomo);

		// Initialize view elements
		container = (FrameLayout) findViewById(R.id.lomo_view_container);

		Bitmap bmp = null;

		try {
			// decodeFile returns null for a missing or undecodable file, which leads to the same
			// share-only path as out-of-memory.
			bmp = BitmapFactory.decodeFile(AppUtil.getTmpImagePath());
		} catch (OutOfMemoryError oom) {
			YouquApplication app = YouquApplication.getInstance();
			bmp = null;
			// After out-of-memory, bmp is left null so the screen skips the filters and opens
			// sharing.
			app.releaseBitmaps();
		}

		// The extra may be absent, giving null, which openShare forwards as is.
		geoPoint = (GeoPoint) getIntent().getSerializableExtra(
				"OBJ_MSG_NOT_ADJUSTED_GEO");

		if (bmp == null) {
			openShare();
		} else {
			lomoView = new LomoView(this);
			lomoView.setImage(bmp, effectIndex, new LomoToastListener(this));
			container.addView(lomoView);

			// Set button listeners
			((Button) findViewById(R.id.cancel))
					.setOnClickListener(new LomoCloseListener(this));
			((Button) findViewById(R.id.rotate))
					.setOnClickListener(new LomoRotateListener(this, bmp));
			((Button) findViewById(R.id.ok))
					.setOnClickListener(new LomoSaveListener(this));
			HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.lomo_scroll_view);
			((Button) findViewById(R.id.lomo_button))
					.setOnClickListener(new LomoToggleListener(this, scroll));

			// Button for effect select listeners
			LinearLayout originFilter = (LinearLayout) findViewById(R.id.origin);
			LinearLayout dianaFilter = (LinearLayout) findViewById(R.id.diana);
			LinearLayout lomoFilter = (LinearLayout) findViewById(R.id.lomo);
			LinearLayout proFilter = (LinearLayout) findViewById(R.id.pro);
			LinearLayout lakeFilter = (LinearLayout) findViewById(R.id.lake);
			LinearLayout bwFilter = (LinearLayout) findViewById(R.id.bw);
			LinearLayout sketchFilter = (LinearLayout) findViewById(R.id.sketch);

			ImageView originSelected = (ImageView) findViewById(R.id.origin_selected);
			ImageView dianaSelected = (ImageView) findViewById(R.id.diana_selected);
			ImageView lomoSelected = (ImageView) findViewById(R.id.lomo_selected);
			ImageView proSelected = (ImageView) findViewById(R.id.pro_selected);
			ImageView lakeSelected = (ImageView) findViewById(R.id.lake_selected);
			ImageView bwSelected = (ImageView) findViewById(R.id.bw_selected);
			ImageView sketchSelected = (ImageView) findViewById(R.id.sketch_selected);

			// One listener serves all seven filter rows and is given every selection marker.
			LomoEffectSelectListener effectSelectListener = new LomoEffectSelectListener(
					this, originSelected, dianaSelected, lomoSelected,
					proSelected, lakeSelected, bwSelected, sketchSelected);

			originFilter.setOnClickListener(effectSelectListener);
			dianaFilter.setOnClickListener(effectSelectListener);
			lomoFilter.setOnClickListener(effectSelectListener);
			proFilter.setOnClickListener(effectSelectListener);
			lakeFilter.setOnClickListener(effectSelectListener);
			bwFilter.setOnClickListener(effectSelectListener);
			sketchFilter.setOnClickListener(effectSelectListener);

			// set Diana as first effect
			lomoView.setEffect(LomoEffect.DIANA);
			// Only the Diana marker is shown here, to match the effect set just above.
			dianaSelected.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set on the first openShare call, so later calls start nothing.
	 */
	private boolean shareStarted = false;

	final void openShare() {
		if (!shareStarted) {
			shareStarted = true;

			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("BOOL_MSG_USE_TEMP_ICON", true);
			intent.putExtra("OBJ_MSG_NOT_ADJUSTED_GEO", geoPoint);
			startActivity(intent);

			// This runs only after ShareActivity has been started.
			finishActivity();
		}
	}
}
