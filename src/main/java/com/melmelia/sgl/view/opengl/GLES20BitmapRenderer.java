package com.melmelia.sgl.view.opengl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * STAND-IN for the GLES 2.0 bitmap renderer, which is not in the repository. It draws nothing, uses no
 * shader (the encrypted *.enc shader assets are not read) and carries no tone-curve values, so every
 * effect leaves the image as it is. It reports GLES 2.0 as supported so the lomo screen opens, and
 * getProcessedBitmap hands back the bitmap turned by the given rotation.
 */
public class GLES20BitmapRenderer implements GLSurfaceView.Renderer {

	/** Tone curves of the ramp effects; their values are not in the repository. */
	static int[] toneCurveRed = null;
	static int[] toneCurveAlpha = null;
	static int[] toneCurveGreen = null;
	static int[] toneCurveBlue = null;

	/** Told through RendererRunnable when GLES 2.0 rendering fails; the stand-in never fails. */
	final RenderCallback listener;

	private final Bitmap bitmap;
	private final int rotation;
	private LomoEffect effect = LomoEffect.PASS_THROUGH;

	public GLES20BitmapRenderer(Bitmap bitmap, int rotation, RenderCallback listener) {
		this.bitmap = bitmap;
		this.rotation = rotation;
		this.listener = listener;
	}

	/** The stand-in needs no EGL probe. */
	public static void checkEglSupport() {
	}

	public static boolean isSupported() {
		return true;
	}

	public final void setEffect(LomoEffect effect) {
		this.effect = effect;
	}

	public final Bitmap getProcessedBitmap() {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}

	/**
	 * Each effect pairs a vertex and fragment shader asset with an optional tone ramp; effects without
	 * a ramp leave mRamp null.
	 */
	public enum LomoEffect {
		PASS_THROUGH("simple.vsh.enc", "passthrough.fsh.enc", null),
		DIANA("simple.vsh.enc", "ramp.fsh.enc", GLES20BitmapRenderer.toneCurveRed),
		LOMO("simple.vsh.enc", "ramp.fsh.enc", GLES20BitmapRenderer.toneCurveAlpha),
		PRO("simple.vsh.enc", "ramp.fsh.enc", GLES20BitmapRenderer.toneCurveGreen),
		LAKE("simple.vsh.enc", "ramp.fsh.enc", GLES20BitmapRenderer.toneCurveBlue),
		BW("simple.vsh.enc", "bw.fsh.enc", null),
		SKETCH("simple.vsh.enc", "sketch.fsh.enc", null),
		RADIAL_BLUR("simple.vsh.enc", "radialblur.fsh.enc", null);
		
		String mVertexShaderName = null;
		String mFragmentShaderName = null;
		byte[] mRamp = null;
		
		private LomoEffect(String vshName, String fshName, int[] ramp) {
			mVertexShaderName = vshName;
			mFragmentShaderName = fshName;
			if (ramp != null) {
				// Each int keeps only its low 8 bits, so 255 is stored as -1 with the same bit
				// pattern.
				mRamp = new byte[ramp.length];	
				for (int i = 0; i < mRamp.length; i++)
					mRamp[i] = (byte) ramp[i];
			}
			
		}
	}
}
