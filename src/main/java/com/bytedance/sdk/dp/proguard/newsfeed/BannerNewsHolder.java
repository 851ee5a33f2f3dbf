/*
 * Shows a paged banner of feed items inside the news list. bind installs an item factory and then
 * a page listener. The factory inflates one page per BannerItem, loads its cover and title, and on
 * click opens either the draw-video player or the article detail. The page listener records the
 * selected page in the shared BannerState and reports each page's first show once. The index and
 * showMap live in BannerState, so they outlast a rebind and let the holder return to the last
 * page. The inherited channel, params, callback and adData are read here, so they must be set
 * before bind, as NewsAdapter does.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.DPBanner;
import com.bytedance.sdk.dp.proguard.image.ImageLoader;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import listener.ViewClickListener;
import app.live.model.DrawItem;
import app.news.BannerFeedGetter;
import app.news.BannerState;
import app.live.model.ImageInfo;
import report.BannerReporter;

class BannerNewsHolder extends NewsItemHolder<BannerState> {

    public BannerNewsHolder(final BannerState data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_news_item_banner;
    }

    @Override
    public void bind(ItemViewHolder holder) {
        final DPBanner banner = holder.getView(R.id.ttdp_banner);
        banner.setItemFactory(new DPBanner.ItemFactory() {
            @Override
            public View createView(ViewGroup viewGroup, int position, DPBanner.BannerItem value) {
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.ttdp_news_banner_item, viewGroup, false);

                // Pages that are not BannerFeedGetter, or whose item is null, come back as the
                // bare inflated layout with no cover, title or click handling.
                if (value instanceof BannerFeedGetter) {
                    DrawItem item = ((BannerFeedGetter) value).getItem();
                    if (item == null) {
                        return itemView;
                    }

                    // Only the first image is used as the cover; with no images the URL stays null
                    // and is passed to the loader as is.
                    String coverUrl = null;
                    if (item.getImageList() != null && !item.getImageList().isEmpty()) {
                        coverUrl = ((ImageInfo) item.getImageList().get(0)).getUrl();
                    }
                    ImageLoader.with(InnerManager.getContext())
                            .load(coverUrl)
                            .tag("draw_video")
                            .config(Bitmap.Config.RGB_565)
                            .fit()
                            .centerCrop()
                            .into((ImageView) itemView.findViewById(R.id.ttdp_banner_cover));
                    TextView title = (TextView) itemView.findViewById(R.id.ttdp_banner_title);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
                    // Adds 8dp per banner page plus 40dp to the title's right margin and keeps the
                    // other margins, e.g. 3 pages add 64dp.
                    lp.setMargins(lp.leftMargin, lp.topMargin,
                            lp.rightMargin + ScreenUtils.dp2px(banner.getRealCount() * 8 + 40), lp.bottomMargin);
                    title.setText(item.getTitle());
                    itemView.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // Draw-video items open the player with the widget params; every other
                            // item opens the article detail under this channel.
                            if (item.isDrawVideo()) {
                                startDrawVideo(params, item);
                            } else {
                                startNewsDetail(channel, params, item);
                            }
                        }
                    });
                }

                return itemView;
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The index is stored before any check, so the current page is remembered even
                // when reporting is off.
                data.index = i;
                if (callback != null && callback.isReportEnabled()) {
                    // Skips any index outside the banner list, so get(i) cannot throw.
                    if (i >= data.banners.size() || i < 0) {
                        return;
                    }
                    DPBanner.BannerItem banner = data.banners.get(i);
                    if (banner instanceof BannerFeedGetter) {
                        DrawItem item = ((BannerFeedGetter) banner).getItem();
                        if (item == null) {
                            return;
                        }
                        boolean reported = false;
                        // showMap holds one flag per page index; a page already marked true is not
                        // reported again, so each page is reported at most once per BannerState.
                        if (data.showMap.get(i) != null && data.showMap.get(i)) {
                            reported = true;
                        }
                        if (reported) {
                            return;
                        }
                        BannerReporter.reportBannerShow(channel,
                                params.mScene,
                                adData.getReportTag(),
                                params.mBannerFromGroupId, item.getGroupId());
                        data.showMap.put(i, true);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The data list is set before the current item, so the check below compares against the
        // new page count and ignores an index left over from a longer list.
        banner.setDataList(data.banners);
        if (data.index >= 0 && data.index < banner.getRealCount()) {
            banner.setCurrentItem(data.index);
        }
    }
}
