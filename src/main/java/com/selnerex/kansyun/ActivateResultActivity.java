/*
 * Shows the reward a previous screen fetched: it reads the serialized ActivateResult from the
 * starting intent, writes its rank name and content into two text views, and finishes when the
 * close view is tapped.
 */
package com.selnerex.kansyun;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnerex.kansyun.bean.ActivateResult;

/**
 * The reward pop-up: shows the rank and the note of an ActivateResult (extra "result").
 */
public class ActivateResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_result);
        // Precondition: the intent carries an ActivateResult under "result" whose data part is
        // set; ActivateActivity adds this extra only for an answer with status "0".
        ActivateResult.Data data = ((ActivateResult) getIntent().getSerializableExtra("result")).getData();
        ((TextView) findViewById(R.id.tv_rank_name)).setText(data.getRank_name());
        ((TextView) findViewById(R.id.tv_content)).setText(data.getContent());
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is the only way this screen closes itself; nothing is handed back to
                // the caller.
                finish();
            }
        });
    }
}
