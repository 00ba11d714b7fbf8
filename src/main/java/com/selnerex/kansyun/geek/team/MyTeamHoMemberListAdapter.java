/*
 * RecyclerView adapter for member-name rows, where each name scales up and rises when it gains
 * focus, as with key or remote navigation. Rows are inflated from item_membername. The item count
 * comes from mList and is zero while that list is null. Binding sets no row content. Each holder
 * sets its focus listener once, when it is created, so the listener stays with the holder when it
 * is recycled.
 */
package com.selnerex.kansyun.geek.team;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.utils.LogUtil;

import java.util.List;

public class MyTeamHoMemberListAdapter extends RecyclerView.Adapter<MyTeamHoMemberListAdapter.MemberViewHolder> {

    private List<String> mList;
    private Activity mContext;

    public MyTeamHoMemberListAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's own layout parameters are not applied
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_membername, null);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mList != null ? mList.size() : 0;
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        MemberViewHolder(final View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            LogUtil.e("MemberViewHolder" + this);
            // Gaining focus animates the name to 1.17 times its size and a translationZ of 1;
            // losing focus animates back to scale 1 and translationZ 0.
            name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogUtil.e(String.valueOf(itemView) + " hasFocus" + hasFocus);
                    if (hasFocus) {
                        if (Build.VERSION.SDK_INT < 21) {

                        }
                        ViewCompat.animate(v)
                                .scaleX(1.17f)
                                .scaleY(1.17f)
                                .translationZ(1f)
                                .start();
                    } else {
                        ViewCompat.animate(v)
                                .scaleX(1f)
                                .scaleY(1f)
                                .translationZ(0f)
                                .start();
                    }
                }
            });
        }
    }
}
