package com.selnerex.kansyun.home.search;

import com.selnerex.kansyun.MainBuySearchActivity;

/** Search entry of the web home page: the same search screen (types, history) as the other tabs. */
public class SearchMainActivity extends MainBuySearchActivity {
}
