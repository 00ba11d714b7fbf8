/* Stand-in for the Baidu map suggestion search (not served by any registry; the search service can't be
   had here): answers from the stand-in's place list (search.core.Places), places whose name or district
   holds the keyword, those of the asked city first. The answer comes later on the main thread. */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        String kw = option.keyword.trim();
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>(), other = new ArrayList<>();
        for (Places p : Places.all()) {
            if (p.name.contains(kw) || (!p.district.isEmpty() && p.district.contains(kw))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.city = p.city;
                info.district = p.district;
                info.pt = p.pt;
                (Places.sameCity(p.city, option.city) ? inCity : other).add(info);
            }
        }
        inCity.addAll(other);
        final SuggestionResult result = new SuggestionResult(inCity.isEmpty() ? null : inCity);
        main.post(new Runnable() {
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
