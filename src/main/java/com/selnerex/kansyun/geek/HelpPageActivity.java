package com.selnerex.kansyun.geek;

import com.selnerex.kansyun.chat.CustomerActivity;
import com.selnerex.kansyun.http.UrlConfig;

/**
 * 钱包帮助: the help centre page, opened from the shop wallet.
 */
public class HelpPageActivity extends CustomerActivity {

    @Override
    protected String pageUrl() {
        return UrlConfig.brandhelpUrl();
    }
}
