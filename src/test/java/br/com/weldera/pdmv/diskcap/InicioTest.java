package br.com.weldera.pdmv.diskcap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher activity, found through the manifest, shows the login screen, with
 * the stand-in server up.
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void lancadorAbreALogin() throws Exception {
		Apoio.servidor();
		// The launcher is looked up by action and category instead of by class name, so the test
		// follows whatever the manifest declares.
		Intent principal = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("br.com.weldera.pdmv.diskcap");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(principal, 0).get(0);
		Intent intent = new Intent().setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// The activity is built from the resolved name and taken through its full lifecycle by
		// setup before its type and login button are checked.
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		assertTrue(activity instanceof LoginActivity);
		assertNotNull(activity.findViewById(R.id.logButtonOk));
	}
}
