package com.selnerex.kansyun.personalcenter.collection;

import com.selnerex.kansyun.home.entrepreneurialclass.HistoryFragment;

/**
 * 我的小课堂, first tab: the lessons I have listened to (listenList), the same list as the history tab
 * of the lecturer center; it loads page 1 each time the tab becomes visible, a row opens the lesson.
 */
public class MyCollectionFragment extends HistoryFragment {
}
