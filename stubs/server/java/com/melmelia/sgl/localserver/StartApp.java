package com.melmelia.sgl.localserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melmelia.sgl.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on this machine (a launcher, not a test; surefire runs it only when named):
 * the local API server in stubs/server, then the manifest's launcher activity SplashActivity under
 * YouquApplication on Robolectric. Each screen the app opens is started in turn and its class name
 * printed; the last one is drawn to target/start-screen.png.
 *
 * <p>Run: {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		LocalApiServer server = LocalApiServer.start(0);
		System.setProperty("sgl.server", server.getBaseUrl());
		System.out.println("local server: " + server.getBaseUrl());
		try {
			Activity activity = open(Robolectric.buildActivity(SplashActivity.class, new Intent()));
			long quiet = System.currentTimeMillis();
			while (System.currentTimeMillis() - quiet < 3000) {
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next == null) {
					Thread.sleep(50);
					continue;
				}
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				activity = open(Robolectric.buildActivity(cls, next));
				quiet = System.currentTimeMillis();
			}
			shadowOf(Looper.getMainLooper()).idle();
			screenshot(activity, new File("target/start-screen.png"));
		} finally {
			server.stop();
		}
	}

	private static Activity open(ActivityController<? extends Activity> controller) {
		Activity activity = controller.get();
		System.out.println("screen: " + activity.getClass().getName());
		controller.setup();
		return activity;
	}

	private static void screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath() + " (" + decor.getWidth() + "x"
				+ decor.getHeight() + ")");
	}
}
