/*
 * Checks the agent and brand screens for a logged-in buyer. Each test logs in and waits for the
 * login to take effect, because every URL checked carries the user's token. The web pages are
 * fetched from the test server to check their titles. Links from the agent page are fed to its web
 * view client as the page itself would send them.
 */
package com.selnerex.kansyun.updateseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selnerex.kansyun.home.GoodUnitJobsTest.bridgeLink;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.selnerex.kansyun.AddApplyBand;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.geek.BrandFromMapActivity;
import com.selnerex.kansyun.home.ToUpdateAgentActivity;
import com.selnerex.kansyun.home.huodong.ActivityDetailActivity;
import com.selnerex.kansyun.home.nearby.BrandHelpActivity;


import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The become-agent tab, the upgrade prompt, the brand help page and the brand application screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentTest extends UpgradeCase {

    @Test
    public void theAgentTabLoadsTheServersPageForTheUser() throws Exception {
        // The page URLs must carry this buyer's token, tk-buyer-132, so the login must finish
        // before any page loads.
        logIn(BUYER, "buyer132");
        waitFor(() -> loggedInAs(BUYER));
        returnTo(main);
        // Closes the drawer so the agent tab can be clicked.
        closeDrawer();
        click(main, R.id.tv_kaola);
        WebView page = (WebView) main.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("MAIN_BECOMEUNGER") && url.contains("&token=tk-buyer-132"));
        // 了解 on brand 27 opens the brand's page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, bridgeLink(url, "mybrand")));
        // The client returned true, handling the link itself, and opened the brand screen instead.
        BrandFromMapActivity brand = next(main, BrandFromMapActivity.class);
        String brandUrl = shadowOf((WebView) brand.findViewById(R.id.wb_webView)).getLastLoadedUrl();
        assertTrue(brandUrl, brandUrl.contains("bra_id=27&token=tk-buyer-132"));
        // Fetches the brand page from the server to check that the URL resolves to the right
        // brand.
        assertTrue(get(brandUrl).contains("<title>KANS韩束</title>"));
    }

    @Test
    public void theUpgradePromptOpensTheCompletionPageOrIsPutOff() throws Exception {
        logIn(BUYER, "buyer132");
        waitFor(() -> loggedInAs(BUYER));
        // The prompt needs the completion URL as an extra. Upgrading now passes the same URL on to
        // the detail screen.
        ToUpdateAgentActivity prompt = open(ToUpdateAgentActivity.class,
                new Intent().putExtra("complete_url", "http://127.0.0.1/index.php?g=home&m=page&a=MAIN_BECOMEUNGER"));
        String shown = draw(prompt, "upgrade-agent-prompt");
        assertTrue(shown, shown.startsWith("升级为代理商，享受更多收益 | 以后再说 | 立即升级"));
        click(prompt, R.id.tv_now);
        ActivityDetailActivity detail = next(prompt, ActivityDetailActivity.class);
        assertEquals("http://127.0.0.1/index.php?g=home&m=page&a=MAIN_BECOMEUNGER", detail.getIntent().getStringExtra("complete_url"));
        assertTrue(prompt.isFinishing());

        // Opened with no extras, because putting it off needs no URL.
        ToUpdateAgentActivity later = open(ToUpdateAgentActivity.class, null);
        click(later, R.id.tv_later);
        assertTrue(later.isFinishing());
        // The preference defaults to true, so reading false shows it was saved as false.
        assertFalse(later.getSharedPreferences("account_info", Context.MODE_PRIVATE).getBoolean("is_first_toupdateagent", true));
    }

    @Test
    public void brandHelpLoadsTheHelpPageAndTheBrandApplicationAsksForABrand() throws Exception {
        logIn(BUYER, "buyer132");
        waitFor(() -> loggedInAs(BUYER));
        BrandHelpActivity help = open(BrandHelpActivity.class, null);
        String url = shadowOf((WebView) help.findViewById(R.id.web_brandhelp)).getLastLoadedUrl();
        assertTrue(url, url.contains("m=apphelps&a=index") && url.contains("&token=tk-buyer-132"));
        assertTrue(draw(help, "brand-help").startsWith("帮助"));
        // Opens the brand application screen directly and checks its title.
        AddApplyBand apply = open(AddApplyBand.class, null);
        assertEquals("请选择要加盟的品牌", text(apply, R.id.tv_baseact_center));
    }
}
