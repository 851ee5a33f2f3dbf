/* Stand-in for the Moku screenshot-task SDK: its task page, titled and coloured as the options say. */
package com.fendasz.moku.planet.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class MokuTaskActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle o = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        TextView title = new TextView(this);
        title.setText(o.getString("titleText", "") + "\n" + o.getString("userId", ""));
        try {
            title.setBackgroundColor(Color.parseColor(o.getString("titleColor", "#1B4CCD")));
            title.setTextColor(Color.parseColor(o.getString("titleTextColor", "#ffffff")));
        } catch (IllegalArgumentException ignored) {
            // a colour the SDK cannot read keeps the default
        }
        setContentView(title);
    }
}
