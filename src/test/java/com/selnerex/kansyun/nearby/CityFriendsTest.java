/*
 * Tests the city friends screen reached from the drawer. The fix comes from system properties:
 * NearbyCase sets the city and coordinates before each test, and some tests here add a
 * "location.address". cityFriends logs in, opens the drawer and opens the screen. Each test clears
 * the address it set in a finally block, and NearbyCase's after-hook clears the rest.
 */
package com.selnerex.kansyun.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.personalcenter.CitiesFriendsActivity;
import com.selnerex.kansyun.personalcenter.CitiesFriendsDetailActivity;
import com.selnerex.kansyun.personalcenter.LocationSureActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The drawer's 色界友圈: the located city, picking another, a row's detail page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityFriendsTest extends NearbyCase {

    /**
     * The screen is opened only after logging in. aLoggedOutUserIsAskedToLogIn shows what the same
     * tap does when logged out.
     */
    private CitiesFriendsActivity cityFriends() {
        loggedIn("13800000001", "buyer123");
        main.dlOpen();
        click(main, R.id.tv_citiesfriends);
        return next(main, CitiesFriendsActivity.class);
    }

    @Test
    public void theLocatedCityIsShownAndAnotherIsPicked() throws Exception {
        // The address starts with its city, so the screen shows "北京市", not the full street
        // address.
        System.setProperty("location.address", "北京市东城区王府井大街");
        try {
            CitiesFriendsActivity friends = cityFriends();
            waitFor(() -> "北京市".equals(text(friends, R.id.tv_address)));
            ListView list = ((PullToRefreshListView) friends.findViewById(R.id.plv)).getRefreshableView();
            assertTrue(texts(list), texts(list).contains("星光璀璨，微商世界"));
            draw(friends, "cityfriends");
            click(friends, R.id.tv_address);
            LocationSureActivity pick = next(friends, LocationSureActivity.class);
            assertEquals("北京市", text(pick, R.id.tv_name));
            draw(pick, "cityfriends_pick");
            assertTrue(tapText(pick.findViewById(R.id.tag_container), "天津"));
            assertTrue(pick.isFinishing());
            // The picker's result is handed to the friends screen explicitly, using the request it
            // started, so the city label can update to the tapped "天津".
            shadowOf(friends).receiveResult(shadowOf(friends).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    shadowOf(pick).getResultIntent());
            assertEquals("天津", text(friends, R.id.tv_address));
            // Opens the detail page for the row at position 2 of the refreshable list.
            list.performItemClick(list.getChildAt(2), 2, 0);
            CitiesFriendsDetailActivity detail = next(friends, CitiesFriendsDetailActivity.class);
            assertTrue(texts(detail.getWindow().getDecorView()).contains("同城详情"));
        } finally {
            System.clearProperty("location.address");
        }
    }

    @Test
    public void aFixWhoseAddressEndsAtTheProvinceShowsItsCity() {
        // The address stops at the province, so the screen falls back to the fix's city property
        // and shows "广州市".
        System.setProperty("location.address", "广东省");
        System.setProperty("location.city", "广州市");
        try {
            CitiesFriendsActivity friends = cityFriends();
            waitFor(() -> "广州市".equals(text(friends, R.id.tv_address)));
        } finally {
            // location.city is cleared by NearbyCase's after-hook.
            System.clearProperty("location.address");
        }
    }

    @Test
    public void withoutAFixTheScreenSaysLocatingFailed() {
        // Clearing the properties NearbyCase set leaves no fix. Resetting toasts keeps an earlier
        // toast from satisfying the wait.
        noPosition();
        ShadowToast.reset();
        CitiesFriendsActivity friends = cityFriends();
        waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        // The label keeps its "定位中" text when locating fails.
        assertEquals("定位中", text(friends, R.id.tv_address));
    }

    @Test
    public void aLoggedOutUserIsAskedToLogIn() {
        main.dlOpen();
        click(main, R.id.tv_citiesfriends);
        next(main, LoginActivity.class);
    }
}
