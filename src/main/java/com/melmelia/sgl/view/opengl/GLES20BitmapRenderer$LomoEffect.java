package com.melmelia.sgl.view.opengl;

/**
 * Each effect pairs a vertex and fragment shader asset with an optional tone ramp; effects without
 * a ramp leave mRamp null.
 */
public enum GLES20BitmapRenderer$LomoEffect {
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
	
	private GLES20BitmapRenderer$LomoEffect(String vshName, String fshName, int[] ramp) {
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
