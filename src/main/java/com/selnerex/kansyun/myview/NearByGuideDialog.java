/*
 * A full-screen translucent dialog that shows the guide layout and closes on a tap anywhere. The
 * constructor's context decides how it closes: for the two nearby activities the tap calls that
 * activity's static dismissGuideDialog, and for any other context the dialog dismisses itself.
 */
package com.selnerex.kansyun.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.nearby.NearByActivity;
import com.selnerex.kansyun.home.nearby.NearByShowActivity;

/**
 * First-run guide over the nearby screens. A tap closes it through the screen's static
 * dismissGuideDialog, which also marks the guide as seen.
 */
public class NearByGuideDialog extends Dialog {
    private final Context context;

    public NearByGuideDialog(Context context) {
        // The translucent theme with no title bar lets the guide cover the whole screen over the
        // activity below.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_nearby_guide, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks rely on the constructor receiving the activity itself; a wrapped
                // context falls through to a plain dismiss().
                if (context instanceof NearByShowActivity) {
                    NearByShowActivity.dismissGuideDialog();
                } else if (context instanceof NearByActivity) {
                    NearByActivity.dismissGuideDialog();
                } else {
                    dismiss();
                }
            }
        });
    }
}
