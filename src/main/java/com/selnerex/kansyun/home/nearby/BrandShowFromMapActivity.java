package com.selnerex.kansyun.home.nearby;

import com.selnerex.kansyun.geek.BrandShowActivity;

/**
 * A seller's shop page opened from the map, search, favourites or a goods page: the same page as
 * BrandShowActivity (extras sel_id, distance), which works for any seller's sel_id.
 */
public class BrandShowFromMapActivity extends BrandShowActivity {
}
