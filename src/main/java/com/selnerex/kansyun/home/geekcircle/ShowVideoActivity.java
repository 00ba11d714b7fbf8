package com.selnerex.kansyun.home.geekcircle;

/**
 * Plays a geek-circle video. The screen is GeekVideoActiviy, which reads the extras its callers
 * pass here: "remotepath" (video address), optional "mypublishdata" (the post, enables share and
 * delete) and "geek_circle" ("1" own posts, "2" liked posts).
 */
public class ShowVideoActivity extends GeekVideoActiviy {
}
