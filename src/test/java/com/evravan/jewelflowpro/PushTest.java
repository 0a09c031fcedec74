/*
 * Covers how pushes are handled and the drawer's referral code screen. chatPushShowsUnreadBadge
 * collects the services started since launch, then feeds two pushes directly into a
 * MyFirebaseMessagingService built by Robolectric. After each push it goes through backToHome, so
 * the badge is checked on a home screen that has been made again. referralCodeScreen reads the
 * code shown after login and the text of the share intent wrapped in the chooser.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.evravan.jewelflowpro.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and services, and the referral code screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The splash renews the push token (DeleteTokenService); a chat message that arrives by push
     * goes to Freshchat and shows the unread badge on the home screen, any other push is ignored.
     */
    @Test
    public void chatPushShowsUnreadBadge() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        List<String> services = new ArrayList<>();
        // Each call removes one intent from the queue of started services, so the loop drains it
        // completely and records every class started since launch.
        for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
            services.add(i.getComponent().getClassName());
        }
        // The service list is the assertion message, so a failure shows which services did start.
        assertTrue(services.toString(), services.contains(DeleteTokenService.class.getName()));
        assertEquals(View.GONE, main.findViewById(R.id.newdchatbadget).getVisibility());

        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A push with only a title and no freshchat source is the "other" kind, so the badge stays
        // hidden.
        push.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "New arrivals").build());
        main = backToHome(main);
        assertEquals(View.GONE, main.findViewById(R.id.newdchatbadget).getVisibility());

        // The source key set to "freshchat" is what marks this push as a chat message.
        push.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("source", "freshchat")
                .addData("body", "We have your size in stock").build());
        main = backToHome(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.newdchatbadget).getVisibility());

        // The count is read before the click and compared against that value, so conversations
        // shown earlier in the same process do not affect the result.
        int shown = Freshchat.getConversationsShownCount();
        click(main, R.id.tv_chatwithus);
        assertEquals(shown + 1, Freshchat.getConversationsShownCount());
        // Opening the chat clears the unread badge.
        assertEquals(View.GONE, main.findViewById(R.id.newdchatbadget).getVisibility());
    }

    /** The drawer's Referral Code row: the code from the login, shared with the app's download link. */
    @Test
    public void referralCodeScreen() throws Exception {
        startBackend();
        MainActivity main = launchLoggedIn(RETAILER_MOBILE, RETAILER_PASSWORD);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer was opened without animation, so the row can be tapped by its text right
        // away.
        tap(main.getWindow().getDecorView(), "Referral Code");
        DamaraReferalCode screen = follow(DamaraReferalCode.class);
        assertEquals("ASHA1001", ((TextView) screen.findViewById(R.id.tvReferralCode)).getText().toString());
        click(screen, R.id.btnShareCode);
        // The share goes through a chooser, and the actual send intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the login's referral code, a newline, then the download link.
        assertEquals("Use my referral code ASHA1001\nhttp://catalog.example/pages/app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Account tab, then Back: the home screen is made again and resumes. */
    private static MainActivity backToHome(MainActivity main) {
        click(main, R.id.account_linear);
        MyAccountActivity account = follow(MyAccountActivity.class);
        // Backing out of the account screen leads to a new MainActivity, which is returned so that
        // later checks read the home screen made again.
        account.onBackPressed();
        return follow(MainActivity.class);
    }
}
