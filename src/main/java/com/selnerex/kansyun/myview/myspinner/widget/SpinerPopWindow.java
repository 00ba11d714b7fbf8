/*
 * Popup that holds one ListView. Callers give it an AbstractSpinerAdapter and a selection
 * listener, then size and show it. A tap on a row dismisses the popup and then passes the row
 * position to the listener. It is focusable and outside-touchable with a white background, so it
 * can be closed without picking a row.
 */
package com.selnerex.kansyun.myview.myspinner.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/** Drop-down list under a field (setWidth/showAsDropDown); a tap closes it and reports the row. */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private final ListView mListView;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        // The popup itself handles row clicks, so its onItemClick runs for every tap in the list.
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * The adapter supplies the rows and their highlighting.
     */
    public void setAdatper(AbstractSpinerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The popup closes before the listener runs, so a listener that shows it again is not
        // undone by this dismiss.
        dismiss();
        // With no listener set, a tap only closes the popup.
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(pos);
        }
    }
}
