package com.bytedance.sdk.dp;

import java.util.Map;

/** Host callbacks of the short-video (draw) feed; all optional. */
public abstract class IDPDrawListener extends IDPBaseListener {

    public void onDPPageChange(int position) {
    }

    public void onDPPageChange(int position, Map<String, Object> map) {
    }

    public void onDPListDataChange(Map<String, Object> map) {
    }

    public void onDPClickShare(Map<String, Object> map) {
    }

    public void onDPReportResult(boolean success) {
    }

    public void onDPReportResult(boolean success, Map<String, Object> error) {
    }
}
