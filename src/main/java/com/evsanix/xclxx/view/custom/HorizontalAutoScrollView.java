/*
 * Shows a looping stream of items that slide from right to left across this layout. setBarrages
 * copies the entries and starts a Handler loop. Every 3 seconds the loop inflates the layout set
 * by setResourceid, fills it from one entry, and animates it across the view for 6 seconds before
 * removing it. Each entry key is looked up as a view id in the inflated layout. TextViews receive
 * the value as HTML and ImageViews load it through Glide with a circular crop. Attaching re-arms
 * the loop and detaching removes pending messages.
 */
package com.evsanix.xclxx.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAutoScrollView extends RelativeLayout{

    public HorizontalAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalAutoScrollView(Context context) {
        super(context);
    }

    public HorizontalAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Private copy of the caller's entries, refilled by setBarrages and read in order by the
     * handler.
     */
    private List<ArrayMap<String,Object>> barrages = new ArrayList<>();
    /**
     * Layout inflated for every item; it has to be set before entries are supplied, because the
     * first message inflates it straight away.
     */
    private int resourceId = 0;

    private void addBarrageView(ArrayMap<String,Object> objectArrayMap){
        // With a 3-second spacing and a 6-second animation, two items normally overlap. A third is
        // skipped, but handleMessage still advances the index past it.
        if(getChildCount() >= 2){
            return;
        }
        // Start offset of the animation, so the item begins just beyond the right edge. For
        // example, a width of 1080 px with no left padding starts the item 1080 px right of its
        // laid-out spot.
        int parentWidth = getRight() - getLeft() - getPaddingLeft();
        // Inflating with a null root drops the root's layout_ attributes, so addView gives the
        // item default wrap_content parameters.
        final View itemView = LayoutInflater.from(getContext()).inflate(resourceId,null);

        for(String key : objectArrayMap.keySet()){
            View view = itemView.findViewById(
                    getResources().getIdentifier(key,"id",getContext().getPackageName()));
            if(view == null){
                continue;
            }
            // String.valueOf turns a null value into the text "null", and Html.fromHtml lets
            // values carry inline markup.
            if(view instanceof TextView){
                ((TextView) view).setText(Html.fromHtml(String.valueOf(objectArrayMap.get(key))));
            }
            if(view instanceof ImageView){
                try{
                    ImageView imageView = (ImageView) view;
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(getContext().getApplicationContext())
                            .load(String.valueOf(objectArrayMap.get(key)))
                            .apply(requestOptions)
                            .into(imageView);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        // Measuring without constraints gives the natural width before layout. The animation ends
        // at minus that width, so a 300 px item runs from 1080 to -300 and leaves the view
        // completely.
        itemView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));



        Animation animation = createScrollAnimation(parentWidth, -itemView.getMeasuredWidth());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the finished item frees a slot for the two-child check.
                removeView(itemView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        itemView.startAnimation(animation);
        addView(itemView);

    }



    /**
     * A linear 6-second slide. setFillAfter keeps the item at its end position until
     * onAnimationEnd removes it.
     */
    public Animation createScrollAnimation(int startX, int endX){
        Animation translateAnimation = new TranslateAnimation(startX,endX,0,0);
        translateAnimation.setDuration(6000);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * An empty list is ignored, so the previous entries keep playing. Each non-empty call restarts
     * the single loop from the first entry of the new list.
     */
    public void setBarrages(List<ArrayMap<String, Object>> barrages) {
        if(!barrages.isEmpty()){
            this.barrages.clear();
            this.barrages.addAll(barrages);
            currentIndex = 0;
            // Clearing queued messages first keeps a single loop running; a second loop would
            // double the rate.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }

    }

    public void setResourceid(int resourceid) {
        resourceId = resourceid;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes from the current index rather than from the first entry.
        if(!barrages.isEmpty()){
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    int currentIndex = 0;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // currentIndex is reset when the list is replaced, so it stays within the new list.
            ArrayMap<String,Object> objectArrayMap = barrages.get(currentIndex);
            addBarrageView(objectArrayMap);
            currentIndex++;
            // Wraps the index around, so a three-entry list plays 0, 1, 2, 0 and so on.
            if(currentIndex > barrages.size()-1){
                currentIndex = 0;
            }
            // Reschedules itself; the loop stops when the view is detached.
            handler.sendEmptyMessageDelayed(0,3000);
        }
    };



}
