package com.evravan.jewelflowpro;

import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PastOrdersTest {

    @Before
    public void device() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @Test
    public void explore() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        ((android.view.ViewGroup) main.findViewById(R.id.llMyOrders)).getChildAt(0).performClick();
        AllOrders orders = follow(AllOrders.class);
        System.out.println("RECENT " + visibleText(orders));
        click(orders, R.id.btnPastEnquiries);
        System.out.println("PAST " + visibleText(orders));
        type(orders, R.id.etSearch, "2");
        settle();
        System.out.println("SEARCH " + visibleText(orders));
        RecyclerView rv = orders.findViewById(R.id.recycle_orders);
        rv.getChildAt(0).performClick();
        ProductViewActivity grid = follow(ProductViewActivity.class);
        RecyclerView g = grid.findViewById(R.id.recycle_gridview);
        waitFor("grid", () -> g.getChildCount() > 0);
        System.out.println("GRID " + visibleText(grid));
        click(main, R.id.account_linear);
        MyAccountActivity acc = follow(MyAccountActivity.class);
        System.out.println("ACC " + visibleText(acc));
        click(acc, R.id.tv_designs);
        ProductViewActivity all = follow(ProductViewActivity.class);
        RecyclerView g2 = all.findViewById(R.id.recycle_gridview);
        waitFor("grid", () -> g2.getChildCount() > 0);
        settle();
        System.out.println("ALL " + visibleText(all));
        click(acc, R.id.tv_enquiries);
        AllEnquiries enq = follow(AllEnquiries.class);
        System.out.println("ENQ " + visibleText(enq));
        click(enq, R.id.btnPastEnquiries);
        System.out.println("ENQPAST " + visibleText(enq));
        RecyclerView er = enq.findViewById(R.id.recycle_orders);
        er.getChildAt(0).performClick();
        DamaraOrderDetails det = follow(DamaraOrderDetails.class);
        System.out.println("DET " + visibleText(det));
    }
}
