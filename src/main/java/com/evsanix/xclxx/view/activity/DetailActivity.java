/*
 * Shows a paged list of records for one category, chosen by the "act" intent extra, fetching pages
 * over HTTP and drawing each row with a layout and binding picked from that same act string.
 * onLoadContentView reads act and sets the title and page size; onLoad wires the pull list, adds
 * an optional header and starts the first loadData, and each scroll to the end increments page and
 * loads again. Each successful response fills the shared items list that the anonymous adapter
 * reads. hasMoreData, recomputed from the size of the last page, drives both the list footer and
 * the timeline decorations on the last row. onResume calls updateuser and, after a withdraw
 * screen, reloads from page 1; onActivityResult marks a clicked "kankan" row as claimed.
 */
package com.evsanix.xclxx.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.pull.PullToRefreshBase;
import com.evsanix.xclxx.pull.PullToRefreshListView;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.ydlxx.R;

import config.AppConfig;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity {

    private ListView listView;
    private PullToRefreshListView pullListView;
    /**
     * One-based page number sent as the "page" query. It is incremented before a scroll load and
     * rolled back on failure, so a failed page is requested again next time.
     */
    private int page = 1;
    /**
     * Rows requested per page. onLoadContentView raises it to 30 for "jinbi" and "hongbao" and to
     * 200 for "kankan", and a page returning exactly this many rows is taken to mean more may
     * follow.
     */
    private int pageSize = 15;
    /**
     * All rows loaded so far, cleared only when a page-1 response succeeds. The adapter and the
     * click handler index into it directly.
     */
    private List<ArrayMap<String, Object>> items = new ArrayList<>();
    /**
     * Stays "tixian" when the intent carries no "act" extra. Every branch in fetching, layout and
     * binding compares against it, so an unknown value falls to the default else branches.
     */
    private String act = "tixian";
    /**
     * Dismissed and set back to null in onPause when it is non-null.
     */
    private AlertDialog tipsDialog;
    /**
     * Reset to true on a page-1 success, then set from whether the last page was full. It also
     * decides whether the last "jinbi" or "hongbao" row shows the closing bottom2 decoration.
     */
    private boolean hasMoreData = true;
    /**
     * Flipped between 0 and 1 only by onSwitchPhoneClick, which picks the header image and title
     * from it.
     */
    private int phoneType = 0;  //0华为  1苹果
    /**
     * Inflated in onLoad only for "jinbi", "hongbao", "suipian" and "kankan", and null otherwise;
     * updateHeader returns early on null.
     */
    private View headerView;
    /**
     * Set before a withdraw screen opens, so the next onResume reloads the list from page 1, and
     * cleared there.
     */
    private boolean needRefresh = false;
    /**
     * Index into items, with the header offset removed, of the "kankan" row opened for a result;
     * -1 means no result is pending.
     */
    private int clickedPosition = -1;

    /**
     * Relative API path for the current act. It is appended to the base URL after a "/".
     */
    private String getApiPath() {
        // Act values not matched here, including the default "tixian", use the exchange-logs path.
        if (act.equals("yaoqing")) {
            return "api/v2/member/invite";
        } else if (act.equals("jinbi")) {
            return "api/v2/member/coin";
        } else if (act.equals("hongbao")) {
            return "api/v3/member/redbag";
        } else if (act.equals("tixianquan")) {
            return "api/v2/member/ticket";
        } else if (act.equals("suipian")) {
            return "api/v2/member/fragment";
        } else if (act.equals("kankan")) {
            return "api/v2/kan/index";
        } else {
            return "api/v2/cash/exchange/logs";
        }
    }

    /**
     * Issues one GET for the current act and page. Both failure callbacks undo the page increment,
     * end the footer loading state and dismiss the loading dialog, so the list stays usable after
     * an error.
     */
    private void loadData() {
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onFailure() {
                // Undo the increment made by onPullUpToRefresh so the same page is asked for
                // again; page 1 never drops below 1.
                if (page > 1) page--;
                pullListView.finishLoading(hasMoreData, false);
                AppUtils.dismissDialog();
            }

            @Override
            public void onError(ArrayMap<String, Object> map, Context context) {
                super.onError(map, context);
                if (page > 1) page--;
                pullListView.finishLoading(hasMoreData, false);
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                List<ArrayMap<String, Object>> dataList;
                // A page-1 success replaces the list instead of appending to it, which is how
                // refresh() clears old rows.
                if (page == 1) {
                    hasMoreData = true;
                    items.clear();
                }

                // "kankan" responses carry the row array directly under "data"; every other act
                // nests it one level deeper, under "data" and then "data" again.
                if (act.equals("kankan")) {
                    dataList = ((List<ArrayMap<String, Object>>) map.get("data"));
                } else {
                    dataList = ((List<ArrayMap<String, Object>>) ((ArrayMap<String, Object>) map.get("data")).get("data"));
                }
                items.addAll(dataList);

                // The check is on the whole list, so only an empty first page gets here. "yaoqing"
                // and "tixian" swap the list for the nodata view, while the other acts keep the
                // list and show their own text in the footer.
                if (items.size() == 0) {
                    if (act.equals("yaoqing") || act.equals("tixian")) {
                        pullListView.setVisibility(View.GONE);
                        findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    } else {
                        pullListView.setHasMoreDataMsg(getEmptyMessage());
                    }
                }
                // A full page implies more may exist. With pageSize 30, a 30-row page keeps scroll
                // loading on and a 12-row page turns it off. A final page that is exactly full
                // costs one more load that returns fewer rows.
                hasMoreData = dataList.size() == pageSize;
                pullListView.setHasMoreData(hasMoreData);
                adapter.notifyDataSetChanged();
                pullListView.finishLoading(hasMoreData, false);
                AppUtils.dismissDialog();
            }
        }, "GET").request("https://api.example/" + getApiPath() + "?page=" + page + "&per_page=" + pageSize, null);
    }

    /**
     * "jinbi" and "hongbao" share one row layout, which matches their identical binding branches
     * in getView.
     */
    private int getItemLayout() {
        if (act.equals("yaoqing")) {
            return R.layout.item_yaoqing_detail;
        } else if (act.equals("jinbi")) {
            return R.layout.item_jinbi_detail;
        } else if (act.equals("hongbao")) {
            return R.layout.item_jinbi_detail;
        } else if (act.equals("tixianquan")) {
            return R.layout.item_tixianquan_detail;
        } else if (act.equals("suipian")) {
            return R.layout.item_suipian_detail;
        } else if (act.equals("kankan")) {
            return R.layout.item_kankan;
        } else {
            return R.layout.item_tixian_detail;
        }
    }

    /**
     * Footer text for an empty first page. Only acts other than "yaoqing" and "tixian" reach it,
     * because those two show the nodata view instead.
     */
    private String getEmptyMessage() {
        if (act.equals("yaoqing")) {
            return "您还没有任何邀请记录";
        } else if (act.equals("jinbi")) {
            return "您还没有任何金币记录";
        } else if (act.equals("hongbao")) {
            return "您还没有任何红包记录";
        } else if (act.equals("tixianquan")) {
            return "您还没有任何提现券明细";
        } else if (act.equals("suipian")) {
            return "您还没有任何碎片记录";
        } else if (act.equals("kankan")) {
            return "暂无数据";
        } else {
            return "您还没有任何提现记录";
        }
    }

    /**
     * Row views are built per act. act changes only in onLoadContentView, so a recycled
     * convertView always has the layout the current branch expects.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("CheckResult")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows keep visibilities, backgrounds and margins from an earlier position, so
            // the branches below set those per position on every bind.
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(getItemLayout(), null);
            }
            if (items == null || items.size() == 0)
                return view;
            if (items.get(position) == null)
                return view;
            ArrayMap<String, Object> map = items.get(position);
            if (act.equals("yaoqing")) {
                setText(view, R.id.iusername, map.get("nickname"));
                setText(view, R.id.add_time, map.get("time"));
                ImageView head = view.findViewById(R.id.iavatar);
                RequestOptions options = new RequestOptions();
                options.transform(new CircleCrop());
                if (!mActivity.isFinishing()) {
                    Glide.with((Context) mContext).load(map.get("avatar")).apply(options).into(head);
                }
            } else if (act.equals("jinbi")) {
                // Rows form a timeline grouped by date, where the date is the text before the
                // first space of "time". A row whose date differs from the previous row's opens a
                // group with a date header, and bottomValue is the height of the left border line
                // in dp.
                int bottomValue = 25;

                // Requires "time" to hold a date and a time separated by a space, because
                // strArr[1] is read below.
                String time = tostring(map.get("time"));
                String strArr[] = time.split(" ");
                int topBottomValue = 19;
                // The first row always opens a group, and its header shows the "今日" text when its
                // date equals today formatted as yyyy-MM-dd.
                if (position == 0) {
                    if (strArr[0].equals(AppUtils.formatNow("yyyy-MM-dd"))) {
                        setText(view, R.id.add_date, "今日");
                    } else {
                        setText(view, R.id.add_date, strArr[0]);
                    }
                    view.findViewById(R.id.date_line).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.top).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.bottom2).setVisibility(items.size() == 1 ? View.VISIBLE : View.GONE);
                    // Worked case: the first row of a multi-row list gets 25 + 57 = 82 dp, or 94
                    // dp when it is the only row, since it then also carries bottom2. Below, 19 dp
                    // is moved into the top margin, so 82 becomes a 63 dp line under a 19 dp
                    // margin.
                    bottomValue += items.size() == 1 ? 12 : 0;
                    bottomValue += 57;
                } else {
                    String time2 = tostring(items.get(position - 1).get("time"));
                    String strArr2[] = time2.split(" ");
                    if (!strArr[0].equals(strArr2[0])) {
                        setText(view, R.id.add_date, strArr[0]);
                        view.findViewById(R.id.date_line).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.top).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.bottom2).setVisibility(View.GONE);
                        // A row that starts a new date always uses 94 dp, and bottom2 stays hidden
                        // here even on the last row.
                        bottomValue = 94;
                    } else {
                        view.findViewById(R.id.date_line).setVisibility(View.GONE);
                        view.findViewById(R.id.top).setVisibility(View.GONE);
                        view.findViewById(R.id.bottom).setVisibility(View.GONE);
                        // Same-date rows stay at 25 dp, growing to 37 dp only for the final row
                        // once no more pages remain, where bottom2 closes the timeline.
                        view.findViewById(R.id.bottom2).setVisibility(!hasMoreData && position == items.size() - 1 ? View.VISIBLE : View.GONE);
                        bottomValue += !hasMoreData && position == items.size() - 1 ? 12 : 0;
                    }
                }
                setText(view, R.id.add_time, strArr[1]);
                setText(view, R.id.note, map.get("category"));
                setText(view, R.id.jinbi, map.get("num"));
                TextView border_left = view.findViewById(R.id.border_left);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) border_left.getLayoutParams();
                // the first row's line starts below its top margin
                layoutParams.height = diptopx(position == 0 ? bottomValue - topBottomValue : bottomValue);
                // Other rows reset the margin to 0, because a recycled view may still carry the
                // first row's 19 dp margin.
                layoutParams.topMargin = position == 0 ? diptopx(topBottomValue) : 0;
                border_left.setLayoutParams(layoutParams);
                border_left.setLayoutParams(layoutParams);
            } else if (act.equals("hongbao")) {
                // Same grouped timeline and the same dp arithmetic as the "jinbi" branch, bound to
                // the same view ids.
                int topBottomValue = 19;
                int bottomValue = 25;
                String time = tostring(map.get("time"));
                String strArr[] = time.split(" ");
                if (position == 0) {
                    if (strArr[0].equals(AppUtils.formatNow("yyyy-MM-dd"))) {
                        setText(view, R.id.add_date, "今日");
                    } else {
                        setText(view, R.id.add_date, strArr[0]);
                    }
                    view.findViewById(R.id.date_line).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.top).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.bottom2).setVisibility(items.size() == 1 ? View.VISIBLE : View.GONE);
                    bottomValue += items.size() == 1 ? 12 : 0;
                    bottomValue += 57;
                } else {
                    String time2 = tostring(items.get(position - 1).get("time"));
                    String strArr2[] = time2.split(" ");
                    if (!strArr[0].equals(strArr2[0])) {
                        setText(view, R.id.add_date, strArr[0]);
                        view.findViewById(R.id.date_line).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.top).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.bottom2).setVisibility(View.GONE);
                        bottomValue = 94;
                    } else {
                        view.findViewById(R.id.date_line).setVisibility(View.GONE);
                        view.findViewById(R.id.top).setVisibility(View.GONE);
                        view.findViewById(R.id.bottom).setVisibility(View.GONE);
                        view.findViewById(R.id.bottom2).setVisibility(!hasMoreData && position == items.size() - 1 ? View.VISIBLE : View.GONE);
                        bottomValue += !hasMoreData && position == items.size() - 1 ? 12 : 0;
                    }
                }
                setText(view, R.id.add_time, strArr[1]);
                setText(view, R.id.note, map.get("category"));
                setText(view, R.id.jinbi, map.get("num"));
                TextView border_left = view.findViewById(R.id.border_left);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) border_left.getLayoutParams();
                layoutParams.height = diptopx(position == 0 ? bottomValue - topBottomValue : bottomValue);
                layoutParams.topMargin = position == 0 ? diptopx(topBottomValue) : 0;
                border_left.setLayoutParams(layoutParams);
                border_left.setLayoutParams(layoutParams);
            } else if (act.equals("tixianquan")) {
                setText(view, R.id.title, tostring(map.get("category")));
                setText(view, R.id.num, tostring(map.get("num")));
                setText(view, R.id.add_time, map.get("time"));
            } else if (act.equals("suipian")) {
                // The background is cleared first so a recycled row does not keep an earlier row's
                // shape. Then the first row gets rounded top corners, the last gets rounded bottom
                // corners and the rest are plain white. With a single row the position 0 case
                // wins, so only the top is rounded.
                view.findViewById(R.id.bg).setBackgroundColor(Color.TRANSPARENT);
                view.findViewById(R.id.bg).setBackgroundResource(0);
                if (position == 0) {
                    view.findViewById(R.id.bg).setBackgroundResource(R.drawable.radius_white_top_10);
                } else if (position == items.size() - 1) {
                    view.findViewById(R.id.bg).setBackgroundResource(R.drawable.radius_white_bottom_10);
                } else {
                    view.findViewById(R.id.bg).setBackgroundColor(Color.parseColor("#ffffff"));
                }
                setText(view, R.id.title, tostring(map.get("category")));
                // The count is shown with a leading "+" and a trailing unit character.
                setText(view, R.id.num, "+" + tostring(map.get("num")) + "枚");
                setText(view, R.id.add_time, map.get("time"));
            } else if (act.equals("kankan")) {
                setText(view, R.id.jinbi, map.get("point"));
                // An is_ok of 1 switches the coin badge to the grey drawable and the tip text; any
                // other value shows the claim text. onActivityResult sets is_ok to 1, so returning
                // from a claim flips this row.
                if (parseint(map.get("is_ok")) == 1) {
                    setText(view, R.id.tip, "明天可再领");
                    view.findViewById(R.id.jinbi).setBackgroundResource(R.drawable.item_kankan_jinbi_hui);
                } else {
                    setText(view, R.id.tip, "立即领取");
                    view.findViewById(R.id.jinbi).setBackgroundResource(R.drawable.item_kankan_jinbi_ico);
                }
                setText(view, R.id.desc, map.get("desc_str"));
                setText(view, R.id.title, map.get("name"));
                setText(view, R.id.lqcount, map.get("received_num") + "人已领取");
                // The picture loads only when imgurl is non-empty. Otherwise the ImageView is
                // cleared so a recycled row does not keep the previous row's image, and both calls
                // are skipped once the activity is finishing.
                if (!mActivity.isFinishing() && !strempty(map.get("imgurl"))) {
                    Glide.with((Context) mContext).load(tostring(map.get("imgurl"))).into((ImageView) view.findViewById(R.id.pic));
                } else if (!mActivity.isFinishing()) {
                    Glide.with((Context) mContext).clear((ImageView) view.findViewById(R.id.pic));
                }
            } else {
                // Default record rows. The right-side click shows a tips dialog, and the ico hint
                // is visible only when "remark" contains one of two status phrases, each mapped to
                // its own dialog text. The listener is set again on every bind, so it captures
                // this row's map.
                setText(view, R.id.note, tostring(map.get("note")));
                setText(view, R.id.state, tostring(map.get("remark")));
                setText(view, R.id.add_time, map.get("time"));
                view.findViewById(R.id.right_state).setOnClickListener((v -> {
                    if (tostring(map.get("remark")).contains("微信处理中")) {
                        showCustomTipsDialog("温馨提示", "预计10秒内到账，请留意您的微信钱包");
                    } else if (tostring(map.get("remark")).contains("待审核")) {
                        showCustomTipsDialog("温馨提示", "我们将在1-3个工作日内审核并打款，请留意您的微信钱包");
                    }
                }));
                view.findViewById(R.id.ico).setVisibility(tostring(map.get("remark")).contains("微信处理中") || tostring(map.get("remark")).contains("待审核") ? View.VISIBLE : View.GONE);
            }

            return view;
        }
    };

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Only "kankan" rows respond to taps; other acts ignore item clicks.
     */
    private void onListItemClick(AdapterView view, View rview, int position, long id) {
        if (act.equals("kankan")) {
            // position 0 is the header view
            if (position == 0) return;
            // ListView positions count the header, so subtracting 1 gives the items index. The
            // index is kept so onActivityResult can update that row.
            clickedPosition = position - 1;
            Intent intent = new Intent(mContext, KanKanDetailActivity.class);
            intent.putExtra("ref", tostring(items.get(clickedPosition).get("url")));
            intent.putExtra("id", parseint(items.get(clickedPosition).get("id")));
            intent.putExtra("is_ok", parseint(items.get(clickedPosition).get("is_ok")));
            intent.putExtra("jinbi", parseint(items.get(clickedPosition).get("point")));
            intent.putExtra("title", tostring(items.get(clickedPosition).get("name")));
            // Request code 0 is the one onActivityResult checks for.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * needRefresh makes the next onResume reload page 1 after the withdraw screen closes.
     */
    private void onJinbiWithdrawClick(View view) {
        needRefresh = true;
        Intent intent = new Intent(mContext, TiXianNewActivity.class);
        intent.putExtra("act", "jinbi");
        startActivity(intent);
    }

    /**
     * Same flow as the "jinbi" withdraw button, passing "hongbao" as the act.
     */
    private void onHongbaoWithdrawClick(View view) {
        needRefresh = true;
        Intent intent = new Intent(mContext, TiXianNewActivity.class);
        intent.putExtra("act", "hongbao");
        startActivity(intent);
    }

    /**
     * Flips phoneType and updates the tapped image and the header title from it.
     */
    private void onSwitchPhoneClick(View view) {
        phoneType = phoneType == 0 ? 1 : 0;
        ((ImageView)view).setImageResource(phoneType == 1 ? R.drawable.duihuan_pingguo : R.drawable.duihuan_huawei);
        setText(headerView, R.id.title, phoneType == 1 ? "iphone14" : "华为p50");
    }

    /**
     * Compares the user's "fragment" count, parsed as a float, against "fragment_quota". At or
     * above the quota it shows a toast; otherwise a dialog states the shortfall, for example 10 -
     * 7.5 = 2.5, passed through delzero for display.
     */
    private void onExchangeClick(View view) {
        float suipian = Float.parseFloat(tostring(AppConfig.userInfo.get("fragment")));
        if (suipian >= parseint(AppConfig.userInfo.get("fragment_quota"))) {
            showToast("请联系客服");
        } else {
            showCustomTipsDialog("兑换失败", "集齐" + AppConfig.userInfo.get("fragment_quota") + "枚手机碎片才能兑换手机，还差" + delzero(Float.parseFloat(tostring(AppConfig.userInfo.get("fragment_quota"))) - Float.parseFloat(tostring(AppConfig.userInfo.get("fragment")))) + "枚，可通过签到、闯关、抽奖等方式获得手机碎片");
        }
    }

    private void scrollToTop() {
        listView.setSelection(0);
    }

    /**
     * Resetting page to 1 makes loadData's success clear items. The scroll is posted so it runs
     * after the list handles pending work, and nothing happens before onLoad has set pullListView.
     */
    private void refresh() {
        if (pullListView != null) {
            page = 1;
            loadData();
            listView.post(() -> scrollToTop());
        }
    }

    /**
     * Writes user fields into the header for the current act and does nothing when there is no
     * header. "kankan" has a header but no branch here, so profile updates leave it unchanged.
     */
    protected void updateHeader(ArrayMap<String, Object> map, View userview) {
        if (userview == null)
            return;

        if (act.equals("jinbi")) {
            setText(userview, R.id.jinbi, map.get("point"));
            setText(userview, R.id.jinbi_tag, "≈" + map.get("balance") + "元");
            setText(userview, R.id.leiji_jinbi, map.get("total_point"));
            setText(userview, R.id.today_point, map.get("today_point"));
        }
        if (act.equals("hongbao")) {
            setText(userview, R.id.hongbao, map.get("cash_balance"));
            setText(userview, R.id.leiji_hongbao, map.get("total_cash_balance"));
            setText(userview, R.id.today_hongbao, map.get("today_cash_balance"));
        }
        if (act.equals("suipian")) {
            int fragment_quota = parseint(map.get("fragment_quota"));
            // Progress percent is min(quota, fragment) divided by quota, then multiplied by 100,
            // so it caps at 100: a fragment of 3 with a quota of 8 gives 0.375 and shows 37.5.
            // This fragment is read from AppConfig.userInfo, while jindu2 and the bar read the
            // passed map.
            setText(userview, R.id.jindu1, "进度 <font color='#FF6F01'>" + delzero(AppUtils.multiplyMoney(AppUtils.divideScaled(Math.min(fragment_quota, Float.parseFloat(tostring(AppConfig.userInfo.get("fragment")))), fragment_quota, 4), 100.0)) + "</font>%");
            setText(userview, R.id.jindu2, "<font color='#FF6F01'>" + map.get("fragment") + "</font>/" + fragment_quota);
            ProgressBar jindu_tiao = userview.findViewById(R.id.jindu_tiao);
            // Max and progress are both scaled by 10000 so fractional fragment counts still move
            // the integer ProgressBar: 2.5 of 10 gives 25000 of 100000.
            jindu_tiao.setMax(fragment_quota * 10000);
            jindu_tiao.setProgress((int) (Double.parseDouble(tostring(map.get("fragment"))) * 10000));
        }
    }

    @Override
    protected void onActivityResult(int id, int code, Intent he) {
        super.onActivityResult(id, code, he);
        // Acts only on an OK result for request code 0, which comes from the "kankan" row click.
        if (code == RESULT_OK && id == 0) {
            if (clickedPosition > -1) {
                // Marks the row as claimed locally so its badge turns grey without a reload.
                items.get(clickedPosition).put("is_ok", 1);
                adapter.notifyDataSetChanged();
                clickedPosition = -1;
            }
            // The reward amounts and text come from the result extras "fb_num", "fb_jinbi" and
            // "fb_str", with the ints defaulting to 0. The dialog action calls onResume directly,
            // and for "kankan" neither act check inside onResume matches.
            RewardDialog.getInstance().showRewardDialog(mContext, he.getIntExtra("fb_num", 0), he.getIntExtra("fb_jinbi", 0), 0.0F, 0.0F, he.getStringExtra("fb_str"), "", new RewardDialog.ActionCallback() {
                @Override
                public void onAction() {
                    DetailActivity.this.onResume();
                }
            });
        }
    }

    @Override
    protected void onLoad(Bundle saveInstanceState) {
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        pullListView = findViewById(R.id.listview);
        // The built-in pull gestures are off. Paging comes only from scroll loading, which is
        // enabled only if the network was available at this moment.
        pullListView.setPullLoadEnabled(false);
        pullListView.setPullRefreshEnabled(false);
        pullListView.setScrollLoadEnabled(AppUtils.isNetworkAvailable(this));
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before loading; loadData's failure callbacks roll it back.
                page++;
                loadData();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));
        // The "jinbi" and "hongbao" headers are added only when user info exists. The "suipian"
        // header is always added and filled only when user info exists.
        if (act.equals("jinbi") && AppConfig.userInfo != null) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.top_jinbi_detail, null);
            setText(headerView, R.id.jinbi, AppConfig.userInfo.get("point"));
            setText(headerView, R.id.jinbi_tag, "≈" + AppConfig.userInfo.get("balance") + "元");
            // Fixed rate text rendered with a font tag, as the other header texts are.
            setText(headerView, R.id.tip, "10000金币=<font color='#F93232'>1元</font>");
            headerView.findViewById(R.id.tixian_btn).setOnClickListener(v -> onJinbiWithdrawClick(v));
            listView.addHeaderView(headerView);
            updateHeader(AppConfig.userInfo, headerView);
        } else if (act.equals("hongbao") && AppConfig.userInfo != null) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.top_hongbao_detail, null);
            setText(headerView, R.id.hongbao, AppConfig.userInfo.get("cash_balance"));
            headerView.findViewById(R.id.tixian_btn).setOnClickListener(v -> onHongbaoWithdrawClick(v));
            listView.addHeaderView(headerView);
            updateHeader(AppConfig.userInfo, headerView);
        } else if (act.equals("suipian")) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.top_suipian_detail, null);
            headerView.findViewById(R.id.huan).setOnClickListener(v -> onSwitchPhoneClick(v));
            headerView.findViewById(R.id.btn).setOnClickListener(v -> onExchangeClick(v));
            if (AppConfig.userInfo != null) {
                updateHeader(AppConfig.userInfo, headerView);
            }
            listView.addHeaderView(headerView);
        } else if (act.equals("kankan")) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.top_kankan, null);
            listView.addHeaderView(headerView);
        }
        initListView(listView, adapter);
        // The loading dialog is dismissed by every loadData callback.
        AppUtils.showLoadingDialog(mContext);
        loadData();
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_detail);
        setStatusBarFullTransparent(true);
        TextView topheight = findViewById(R.id.topheight);
        // The status bar is made transparent, so this spacer is sized to its height to keep the
        // content below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        topheight.setLayoutParams(layoutParams);
        // act and pageSize chosen here are read by all later loading and binding code.
        if (getIntent().hasExtra("act")) {
            act = getIntent().getStringExtra("act");
        }
        if (act.equals("jinbi")) {
            pageSize = 30;
            setText(R.id.name, "金币明细");
        } else if (act.equals("hongbao")) {
            pageSize = 30;
            setText(R.id.name, "红包明细");
        } else if (act.equals("yaoqing")) {
            setText(R.id.name, "邀请明细");
        } else if (act.equals("suipian")) {
            setText(R.id.name, "我的碎片");
        } else if (act.equals("tixianquan")) {
            setText(R.id.name, "提现券明细");
        } else if (act.equals("kankan")) {
            pageSize = 200;
            setText(R.id.name, "看看赚");
        } else {
            setText(R.id.name, "提现记录");
        }
    }

    /**
     * A tips dialog left showing when the activity pauses is closed and dropped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the acts with user figures in their header call updateuser.
        if (act.equals("jinbi") || act.equals("hongbao") || act.equals("suipian")) {
            updateuser();
        }
        // Only the two acts with withdraw buttons reload, and only once after returning from that
        // screen.
        if ((act.equals("jinbi") || act.equals("hongbao")) && needRefresh) {
            needRefresh = false;
            refresh();
        }
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> map) {
        updateHeader(map, headerView);
    }
}
