package com.melmelia.sgl.jobs;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class Jobs1TmpProbeTest {
	static Class<?>[] reach = { com.melmelia.sgl.YouquApplication.class, com.melmelia.sgl.service.BootCompleteBroadcastReceiver.class,
		com.melmelia.sgl.service.PhoneStateBroadcastReceiver.class, com.melmelia.sgl.service.ConnectivityBroadcastReceiver.class };
	@Test
	public void probe() {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			System.out.println("RCV " + w.broadcastReceiver.getClass().getName() + " " + w.intentFilter.countActions() + " " + (w.intentFilter.countActions() > 0 ? w.intentFilter.getAction(0) : ""));
		}
	}
}
