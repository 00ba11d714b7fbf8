/*
 * Checks two cells of a seller's tab against the test server: the brand cell opens a web page for
 * the shop, and the authorisation cell lists the shop's brands next to a QR code for the shop. A
 * second seller, who is not an agent, gets an empty brand list, and the agent-only cells answer
 * with a toast and start nothing. Cells are reached by index through cell(i) once sellerTab has
 * logged in and the shop name shows.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.selnerex.kansyun.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The brand page and the authorised brands (品牌, 授权); a shop whose only brand is "27" has none. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrandsTest extends SellerCase {

    @Test
    public void theBrandCellShowsTheShopsBrandPageAndAuthorizationItsBrands() throws Exception {
        sellerTab(SELLER, "seller123");
        // The shop name filling in shows that the seller tab has loaded, before any cell is
        // tapped.
        waitFor(() -> text(main, R.id.tv_shopname).length() > 0);
        cell(1);
        BrandDistributionActivity brand = next(main, BrandDistributionActivity.class);
        WebView web = (WebView) brand.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = OwnShopPageTest.page(web);
        assertTrue(page, page.contains("看云美妆店") && page.contains("韩束补水面膜"));
        String title = draw(brand, "brand-distribution");
        assertTrue(title, title.startsWith("品牌"));

        cell(5);
        AuthoRizeActivity authorize = next(main, AuthoRizeActivity.class);
        ListView brands = (ListView) authorize.findViewById(R.id.lv_authorize);
        waitFor(() -> brands.getAdapter() != null);
        // The QR image is ready only after the list, and its text must end with the shop query for
        // sel_id 1.
        waitFor(() -> qrText(authorize.findViewById(R.id.iv_authorize_qcode)) != null);
        assertTrue(qrText(authorize.findViewById(R.id.iv_authorize_qcode)).endsWith("a=shop&sel_id=1"));
        String shown = draw(authorize, "authorize");
        assertTrue(shown, shown.startsWith("授权 | 看云美妆店 | 授权品牌：KANS韩束"));
    }

    @Test
    public void aSellerWhoIsNoAgentHasNoBrandsAndItsAgentCellsSaySo() throws Exception {
        sellerTab("13900000002", "seller234");
        waitFor(() -> text(main, R.id.tv_shopname).length() > 0);
        cell(5);
        AuthoRizeActivity authorize = next(main, AuthoRizeActivity.class);
        ListView brands = (ListView) authorize.findViewById(R.id.lv_authorize);
        waitFor(() -> brands.getAdapter() != null);
        assertEquals(0, brands.getAdapter().getCount());
        // not an agent (is_agent 0): the order, team and welfare cells say so and open nothing
        for (int i : new int[]{0, 3, 7}) {
            // The toast is reset each round, so the assertion reads this cell's toast and not one
            // left over from the cell before.
            ShadowToast.reset();
            cell(i);
            assertEquals("您还未代理品牌", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
    }
}
