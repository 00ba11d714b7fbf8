/*
 * Lets the user edit one string and hands it back to the calling screen as the result. The save
 * button is the only path that sets RESULT_OK; the back button leaves without setting a result
 * here.
 */
package com.selnerex.kansyun.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;

/**
 * Edits one text (the group name): starts with extra "data" and returns the trimmed text as
 * extra "data" with RESULT_OK.
 */
public class EditV3Activity extends BaseActivity {
    private EditText etEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_v3);
        etEdit = (EditText) findViewById(R.id.et_edit);
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            etEdit.setText(data);
            // Puts the cursor after the prefilled text so that typing continues at the end.
            etEdit.setSelection(data.length());
        }
        findViewById(R.id.tv_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(R.id.tv_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An all-blank entry comes back as an empty string, not null.
                setResult(RESULT_OK, new Intent().putExtra("data", etEdit.getText().toString().trim()));
                finish();
            }
        });
    }
}
