package com.selnerex.kansyun.myview.tagflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of selectable tags from a TagAdapter (single choice: a tap selects a tag, a tap on
 * the selected one clears it). OnTagClickListener returning true consumes the tap; otherwise the
 * selection changes and OnSelectListener gets the selected positions.
 */
public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selected = new HashSet<Integer>();
    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setAdapter(TagAdapter<?> tagAdapter) {
        adapter = tagAdapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                buildTags();
            }
        });
        buildTags();
    }

    private void buildTags() {
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.getPreCheckedList());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = tagView(adapter, i);
            tag.setSelected(selected.contains(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTap(v, position);
                }
            });
            addView(tag);
        }
    }

    private <T> View tagView(TagAdapter<T> a, int position) {
        return a.getView(this, position, a.getItem(position));
    }

    private void onTagTap(View view, int position) {
        if (onTagClickListener != null && onTagClickListener.onTagClick(view, position, this)) {
            return;
        }
        if (selected.remove(position)) {
            view.setSelected(false);
        } else {
            for (int p : selected) {
                getChildAt(p).setSelected(false);
            }
            selected.clear();
            selected.add(position);
            view.setSelected(true);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<Integer>(selected));
        }
    }
}
