/*
 * Callback for a click on a card item, given its view, holder and item.
 */
package livecard;

import android.view.View;

import app.live.model.DrawItem;
import base.BaseItemHolder;

public interface CardItemListener {
    void onClick(View v, BaseItemHolder holder, DrawItem item);
}
