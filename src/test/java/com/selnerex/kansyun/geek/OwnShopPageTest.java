/*
 * Opens the own shop page from the seller tab's preview and checks the HTML that the server serves
 * for the web view's last URL. The shop's name, notice and own goods must appear, and another
 * shop's good must not. A second case points the app at an address where no server answers, so the
 * shop info never arrives and the preview tap starts nothing.
 */
package com.selnerex.kansyun.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.selnerex.kansyun.R;


import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The seller tab's preview opens the own shop page, which shows the shop's goods and notice. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnShopPageTest extends SellerCase {

    /** The page a web view loaded last, as the server serves it (the host has no browser engine). */
    static String page(WebView web) throws Exception {
        // Calls onPageFinished on the view's client so the screen's page-finished handling runs,
        // then fetches the same URL over HTTP to get the HTML the view would show.
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return get(url);
    }

    @Test
    public void thePreviewShowsTheShopsGoodsAndNotice() throws Exception {
        sellerTab(SELLER, "seller123");
        waitFor(() -> text(main, R.id.tv_shopname).length() > 0);
        click(main, R.id.tv_preview);
        BrandShowActivity shop = next(main, BrandShowActivity.class);
        // The preview must pass shop id 1 and brand id 27 as intent extras.
        assertEquals("1", shop.getIntent().getStringExtra("sel_id"));
        assertEquals("27", shop.getIntent().getStringExtra("bra_id"));
        WebView web = (WebView) shop.findViewById(R.id.wb_webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String html = page(web);
        // The loading dialog must have closed before the page is checked and drawn.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(html, html.contains("看云美妆店") && html.contains("新店开业，全场九折") && html.contains("韩束补水面膜") && html.contains("玻尿酸精华液"));
        assertFalse(html, html.contains("赣南脐橙"));
        String shown = draw(shop, "own-shop-page");
        assertTrue(shown, shown.startsWith("店铺展示"));
    }

    @Test
    public void aPreviewTappedBeforeTheShopInfoHasComeOpensNothing() {
        logIn(SELLER, "seller123");
        waitFor(() -> loggedInAs(SELLER));
        // Nothing answers at this address, so the shop info request fails and the tab never learns
        // the shop.
        withServerAt("127.0.0.1:1", () -> {
            returnTo(main);
            closeDrawer();
            click(main, R.id.tv_geek);
            // Clears the starts left by login and the tab switch, so anything found afterwards
            // would come from the preview tap.
            shadowOf(main).clearNextStartedActivities();
            click(main, R.id.tv_preview);
            assertNull(shadowOf(main).getNextStartedActivity());
        });
    }
}
