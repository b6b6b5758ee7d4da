/*
 * Collects feedback text and, when it is not blank, puts it in a plain-text ACTION_SEND intent
 * whose subject is the app name followed by " feedback". The intent is launched through a chooser
 * so the user picks the sending app. A blank entry only shows a toast, and the back button
 * finishes the screen.
 */
package com.garronex.wificonnectsoftware;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Hands the typed feedback to the user's mail or message app through a chooser.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        final EditText et_feedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so "   " is refused just
                // like "".
                String text = et_feedback.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, "Please write your feedback", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser shows the app picker every time instead of going straight to a
                // remembered default app.
                startActivity(Intent.createChooser(sendIntent, "Send feedback using"));
            }
        });
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
