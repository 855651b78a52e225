package com.mivivia.android.feature.lobby;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mivivia.android.R;

/**
 * The "Help and feedback" screen of the Mine page: a title and the help text. Its caller passes no
 * extras.
 */
public class HelpFeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        TextView title = findViewById(R.id.help_feedback_title);
        title.setText(R.string.mine_help_feedback);
        findViewById(R.id.help_feedback_text).requestFocus();
    }
}
