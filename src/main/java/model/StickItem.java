package model;

import android.view.View;

/** The host's stick view shown as the first row. */
public class StickItem {

    public final View view;

    public StickItem(View view) {
        this.view = view;
    }
}
