package com.evravan.jewelflowpro;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (`mvn -q test -Dtest=LaunchApp`): the backend replacement comes up on
 * 127.0.0.1, the launcher activity starts under Robolectric, and the visible text of each screen it
 * reaches is printed. Not part of `mvn test` (its name is no test name).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppDriver.startBackend();
        System.out.println("Backend replacement on 127.0.0.1:" + backend.CatalogServer.port());
        AppDriver.grantPermissions();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        show(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        show(AppDriver.follow(MainActivity.class));
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppDriver.visibleText(screen)) {
            System.out.println("   " + text);
        }
    }
}
