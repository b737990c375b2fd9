package kr.telvavik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vrs.VrsPushServer;

@RunWith(RobolectricTestRunner.class)
public class TelvaVikHandlerTest {

	private Context context;

	/** Before the application is made, as the start command does. */
	@BeforeClass
	public static void startServer() throws Exception {
		VrsPushServer.start();
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	@Test
	public void registThenUnregistReachThePushServerInOrder() throws Exception {
		TelvaVikHandler handler = TelvaVikHandler.getInstance();
		handler.regist(context, "reg-vrs-1");
		handler.unregist(context, "reg-vrs-2");
		handler.regist(context, "reg-vrs-2");
		assertTrue(waitFor(() -> VrsPushServer.isRegistered("YOUR_VRS_SERVICE_ID", "reg-vrs-1")));
		// The unregist of an unknown id ran first, so the later regist of the same id stands.
		assertTrue(waitFor(() -> VrsPushServer.isRegistered("YOUR_VRS_SERVICE_ID", "reg-vrs-2")));

		handler.unregist(context, "reg-vrs-1");
		assertTrue(waitFor(() -> !VrsPushServer.isRegistered("YOUR_VRS_SERVICE_ID", "reg-vrs-1")));
	}

	@Test
	public void offlineRegistShowsNetworkToastAndSendsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		TelvaVikHandler.getInstance().regist(context, "reg-offline");
		assertTrue(waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return ShadowToast.getTextOfLatestToast() != null;
		}));
		assertEquals("네트워크 상태를 확인하세요.", ShadowToast.getTextOfLatestToast());
		assertFalse(VrsPushServer.isRegistered("YOUR_VRS_SERVICE_ID", "reg-offline"));
	}
}
