/*
 * Inflates every layout file of the app against the app theme, so that a layout failing to inflate
 * fails the test with its name.
 */
package com.evravan.jewelflowpro;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app inflates with the app's theme. */
    @Test
    public void everyLayoutInflates() throws Exception {
        // The theme wrapper lets layouts that refer to theme attributes resolve them as they would
        // inside the app.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the working directory, so the test has to run from the module
        // root.
        String[] files = new File("src/main/res/layout").list();
        // More than 90 files guards against reading a wrong or nearly empty folder and passing
        // with almost nothing checked.
        assertTrue(files.length > 90);
        for (String file : files) {
            String name = file.replace(".xml", "");
            // Each file name without .xml must match a field of R.layout; a file without one makes
            // getField throw and fails the test.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                assertNotNull(inflater.inflate(id, new FrameLayout(context), false));
            } catch (RuntimeException e) {
                // The layout's name is added to the failure, since the inflater's own exception
                // may not say which file failed.
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
