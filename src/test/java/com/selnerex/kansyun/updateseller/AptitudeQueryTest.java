/*
 * Drives the qualification query as buyer 13800000132 from the home screen's drawer. query() logs
 * in, opens the drawer and clicks its search row to reach AptitudeQueryActivity. results() types a
 * query, clicks the query button and follows to the SearchMainContentActivity that the click
 * starts. The test reuses one query screen for three searches in order: by phone, by WeChat id,
 * and by a number that matches nobody.
 */
package com.selnerex.kansyun.updateseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.search.SearchMainContentActivity;
import com.selnerex.kansyun.personalcenter.AptitudeQueryActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The drawer's qualification query finds a seller by phone or WeChat id, and says when none is found. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AptitudeQueryTest extends UpgradeCase {

    private AptitudeQueryActivity query() {
        logIn(BUYER, "buyer132");
        waitFor(() -> loggedInAs(BUYER));
        returnTo(main);
        main.dlOpen();
        main.findViewById(R.id.fl_drawer).findViewById(R.id.tv_search).performClick();
        return next(main, AptitudeQueryActivity.class);
    }

    /** Queries and waits until the result list shows the shop (or, with null, says nothing was found). */
    private SearchMainContentActivity results(AptitudeQueryActivity q, String search, String shop) {
        type(q, R.id.et_query, search);
        click(q, R.id.tv_query);
        SearchMainContentActivity found = next(q, SearchMainContentActivity.class);
        // A null shop means the search should find nothing, so the wait is for the no-content
        // text; otherwise it waits until the shop name is among the list's texts.
        waitFor(() -> shop == null ? found.findViewById(R.id.tv_nocontent).getVisibility() == View.VISIBLE
                : texts(found.findViewById(R.id.plv_search)).contains(shop));
        return found;
    }

    @Test
    public void aSellerIsFoundByPhoneOrWechatAndAnUnknownOneIsNot() throws Exception {
        AptitudeQueryActivity q = query();
        String shown = draw(q, "aptitude-query");
        assertTrue(shown, shown.startsWith("返回 | 资质查询 | 输入卖家的手机号或微信号，查询其是否为认证卖家 | 查询"));
        // Clicking query with the field still empty gives this toast.
        assertEquals("请输入手机号或微信号", clickForToast(q, R.id.tv_query));

        SearchMainContentActivity byPhone = results(q, "13900000001", "看云美妆店");
        // The result screen gets a type extra of "1" for a phone match and "3" for a WeChat match.
        assertEquals("1", byPhone.getIntent().getStringExtra("type"));
        SearchMainContentActivity byWechat = results(q, "guoguo", "鲜果坊");
        assertEquals("3", byWechat.getIntent().getStringExtra("type"));
        SearchMainContentActivity none = results(q, "13700000000", null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_nocontent).getVisibility());
    }
}
