package com.evravan.jewelflowpro;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static com.evravan.jewelflowpro.AppDriver.*;
@RunWith(RobolectricTestRunner.class)
public class ProductProbe {
    @Test
    public void probe() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        click(main, R.id.navigation_btn);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.support.v4.widget.DrawerLayout d = main.findViewById(R.id.drawer_layout);
        System.out.println("OPEN " + d.isDrawerOpen(android.support.v4.view.GravityCompat.START) + " " + d.isDrawerVisible(android.support.v4.view.GravityCompat.START));
        View nb = main.findViewById(R.id.navigation_btn); System.out.println("NB " + nb + " " + nb.hasOnClickListeners() + " " + nb.getVisibility());
        main.runOnUiThread(() -> d.openDrawer(android.support.v4.view.GravityCompat.START));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("OPEN2 " + d.isDrawerOpen(android.support.v4.view.GravityCompat.START) + " " + d.isDrawerVisible(android.support.v4.view.GravityCompat.START) + " " + d.getWidth());
        System.out.println("TEXT " + visibleText(main));
        View v = main.list_view_inside_nav;
        while (v != null) { System.out.println("P " + v.getClass().getSimpleName() + " " + v.getVisibility()); v = v.getParent() instanceof View ? (View) v.getParent() : null; }
        ViewGroup row = (ViewGroup) main.list_view_inside_nav.getChildAt(2);
        java.util.List<String> out = new java.util.ArrayList<>(); collect(row, out); System.out.println("ROW " + out + " " + row.getVisibility());
        for (int i = 0; i < row.getChildCount(); i++) System.out.println("C " + row.getChildAt(i) + " " + row.getChildAt(i).getVisibility());
    }
}
