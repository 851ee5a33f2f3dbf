/*
 * Fills the goods landing page with product details. LandingPageActivity's onCreate calls
 * initViews and then bindData, and each override here runs the parent version first. The shared
 * buttons are therefore found and wired before the icon, title, introduction, labels and picture
 * are set from adResult.advertGoods.
 */
package com.meltara.speech.experience;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import app.speech.util.ActivityStyleHelper;
import app.speech.util.ImageLoader;

public abstract class GoodsPageActivity extends LandingPageActivity {
    public XzVoiceRoundImageView goodsIcon;
    public TextView goodsTitle;
    public TextView goodsIntroduce;

    @Override
    public void initViews() {
        // The parent finds backView, buyButton and replayButton and wires the replay click;
        // bindData below writes labels into them.
        super.initViews();
        ActivityStyleHelper.applyStyle(this);
        goodsIcon = findViewById(R.id.xlx_voice_iv_ad_icon);
        goodsTitle = findViewById(R.id.xlx_voice_tv_subtitle);
        goodsIntroduce = findViewById(R.id.xlx_voice_tv_introduce);
        ImageView backgroundView = findViewById(R.id.xlx_voice_iv_bg);
        ImageView tiktokBg = findViewById(R.id.xlx_voice_tv_go_tiktok_bg);
    }

    @Override
    public void bindData() {
        super.bindData();
        AdvertGoodsInfo advertGoodsInfo = adResult.advertGoods;
        String subtitle = advertGoodsInfo.getSubtitle();
        // 商品副标题为空时，展示商品主标题， 否则展示商品主标题 + 副标题
        if (TextUtils.isEmpty(subtitle)) {
            goodsTitle.setText(advertGoodsInfo.getGoodsName());
        } else {
            // Example: name "Tea" with subtitle "Green" shows "Tea / Green"; an empty or null
            // subtitle shows just "Tea".
            goodsTitle.setText(advertGoodsInfo.getGoodsName() + " / " + subtitle);
        }
        goodsIntroduce.setText(advertGoodsInfo.getGoodsIntroduction());
        buyButton.setText(advertGoodsInfo.getBuyButton());
        ImageLoader.getInstance().loadImage(this, advertGoodsInfo.getGoodPic(), goodsIcon);
        // The replay label comes from the page button text; the buy label repeats what the parent
        // already set.
        replayButton.setText(advertGoodsInfo.getPageButton());
    }
}
