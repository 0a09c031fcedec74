/*
 * Checks with Robolectric that the app's launcher entry resolves to SplashActivity, and that the
 * splash, started through that entry, shows its layout, progress view and logo.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherStartsSplashWithItsLayout() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Limiting the launcher intent to the app's own package makes the lookup return this app's
        // launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);

        // setup() takes the activity through create, start and resume, so the checks run on a
        // visible screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.splashlayout));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivSplashLogo).getVisibility());
    }
}
