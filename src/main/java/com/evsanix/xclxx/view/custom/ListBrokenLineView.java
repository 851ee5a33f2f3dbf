/*
 * Draws a line chart of int values against text labels. It adds shading above the line, a
 * baseline, a dashed reference line with a unit label, a row of labels, and a tap-selected value
 * whose readout slides into place. onDraw moves the origin 10 dp from the left and 36 dp above the
 * bottom, so the chart is drawn at negative Y. It then runs the line shading, axis, labels and
 * selected value in that order, and each step recomputes its column width and row height from the
 * canvas size. A value maps to a height in proportion to maxValue and is capped at the top of the
 * plot. A touch picks a column, animates indicatorY toward a target near the top, and reports the
 * index to the CheckCallback.
 */
package com.evsanix.xclxx.view.custom;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ListBrokenLineView extends View{

    //文字颜色
    private int textColor = 0xFFFFFFFF;
    //折线颜色
    private int lineColor = 0xFFA98DFF;
    //节点画笔颜色
    private int pointColor = 0xFFA98DFF;
    //横坐标对应的文字数组
    private String[] labels;
    //对应的竖坐标的数据数组
    private int[] values;
    //选中值文字当前的纵坐标(动画中变化)
    private float indicatorY = 0;
    //选中之后滚动的最大值
    private float targetY = 0;
    /**
     * Number of columns; every column-width calculation divides by it.
     */
    private int itemCount = 0;
    /**
     * The height minus 20 dp is split into this many rows, and the plot uses rowCount - 1 of them.
     */
    private int rowCount = 11;
    private Paint axisPaint;
    private Paint dashPaint;
    private Paint textPaint;
    private Paint brokenLinePaint;
    private Paint pointPaint;
    private Paint backgroundPaint;
    private int rowHeight = 0;
    private int columnWidth = 0;
    private int totalHeight = 0;
    private CheckCallback checkCallback;
    /**
     * Values at or above this reach the full plot height.
     */
    private int maxValue = 40000;
    //当前选中的下标, -1为未选中
    private int selectedIndex = -1;
    //虚线旁标注的数值(单位W)
    private int unitScale = 1;
    /**
     * Reused for every text measurement.
     */
    private Rect textBounds = new Rect();

    public ListBrokenLineView(Context context) {
        this(context,null);
    }


    private void drawBrokenLine(Canvas canvas) {
        // Dividing by itemCount throws if itemCount is 0. This width reserves 50 dp, as does
        // onTouchEvent, while drawAxis reserves 35 dp, so its column width differs.
        columnWidth = (canvas.getWidth() - dpToPx(50)) / itemCount;
        int totalHeight = canvas.getHeight() - dpToPx(20);
        rowHeight = totalHeight / rowCount;
        // Example: a 300 px canvas at density 2 leaves 260 px, giving 260 / 11 = 23 px rows and a
        // 230 px plot.
        this.totalHeight = rowHeight * (rowCount - 1);
        float viewSize = dpToPx(3);
        for(int i=0;i<values.length;i++){
            // Negative Y is upward. With a 230 px plot, 20000 maps to 20000 * 230 / 40000 = 115,
            // so the point is drawn at -115.
            float startY =  -(values[i]>=maxValue?this.totalHeight:values[i] * this.totalHeight/maxValue);
            if(i < values.length - 1){
                // Shades the column from the top of the canvas down to the higher of this point
                // and the next one; the first and last columns are inset by 3 dp.
                canvas.drawRect(columnWidth*i+(i==0?viewSize:0),-canvas.getHeight(),
                        columnWidth*(i+1)-(i==values.length-2?viewSize:0),
                        -(values[i+1]>=maxValue?this.totalHeight:values[i+1] * this.totalHeight/maxValue)>startY?startY:-(values[i+1]>=maxValue?this.totalHeight:values[i+1] * this.totalHeight/maxValue),backgroundPaint);
                canvas.drawRect(0,-100,0,0,backgroundPaint);
                //折线与上方矩形之间的三角区域
                Path path = new Path();
                int opposite  = values[i+1]>=maxValue?this.totalHeight:values[i+1] * this.totalHeight/maxValue;
                opposite = -opposite;
                path.moveTo(columnWidth*(i)+getEdgeOffset(viewSize,i),startY);
                // The triangle fills the gap between the segment and the horizontal line through
                // its higher end, below the rectangle drawn above. The third corner is taken above
                // the next point or above this point, depending on which end is higher.
                if(startY < opposite){
                    path.lineTo(columnWidth*(i+1)+getEdgeOffset(viewSize,i+1),startY);
                }else{
                    path.lineTo(columnWidth*(i)+getEdgeOffset(viewSize,i),opposite);
                }
                path.lineTo(columnWidth*(i+1)+getEdgeOffset(viewSize,i+1),opposite);
                path.close();
                canvas.drawPath(path, backgroundPaint);
            }
            if(i == values.length - 1){
                // The last column is shaded from 3 dp left of its point to the right edge, down to
                // the baseline.
                canvas.drawRect(columnWidth*i-viewSize,-canvas.getHeight(),canvas.getWidth(),0,backgroundPaint);
            }
        }
    }

    /**
     * Moves the first x right and the last x left by the given amount, matching the insets of the
     * shading and the line.
     */
    private float getEdgeOffset(float dpToPx, int index) {
        float offset = 0;
        if(index == 0){
            offset = dpToPx;
        }else if(index == values.length-1){
            offset = -dpToPx;
        }
        return offset;
    }

    private void drawAxis(Canvas canvas){
        columnWidth = (canvas.getWidth() - dpToPx(35)) / itemCount;
        rowHeight = (canvas.getHeight() - dpToPx(20)) / rowCount;
        Path path = new Path();
        path.moveTo(0,0);
        path.lineTo(itemCount*columnWidth,0);
        canvas.drawPath(path,axisPaint);
        if(values != null) {
            textPaint.setColor(Color.parseColor("#e1fed0"));
            String maxText = unitScale + "W";
            // Only the height of the text is used, and the string always has at least two
            // characters, so measuring two of them is enough.
            textPaint.getTextBounds(maxText, 0, 2, textBounds);
            Path dashPath = new Path();
            // The dashed line sits 6 rows above the baseline, six tenths of the plot height.
            dashPath.moveTo(0, -6 * rowHeight);
            dashPath.lineTo(itemCount * columnWidth, -6 * rowHeight);
            canvas.drawPath(dashPath, dashPaint);
            // Adding half the text height centres the label vertically on the dashed line.
            int dashTextY = (-rowHeight * 6) + textBounds.height() / 2;
            // The canvas is shifted 10 dp right, so the label starts 23 dp from the view's right
            // edge.
            canvas.drawText(maxText, canvas.getWidth() - dpToPx(33), dashTextY, textPaint);
        }
    }

    private void drawLabels(Canvas canvas){
        columnWidth = (canvas.getWidth() - dpToPx(50)) / itemCount;
        int totalHeight = canvas.getHeight() - dpToPx(20);
        rowHeight = totalHeight / rowCount;
        this.totalHeight = rowHeight * (rowCount - 1);
        int subDelta = dpToPx(2);
        if(values != null){
            Path path = new Path();
            for(int i=0;i<values.length;i++){
                // The last point uses a 3 dp inset and radius, and the other points use 2 dp.
                if(i == values.length - 1){
                    subDelta = dpToPx(3);
                }
                float startY = -(values[i]>=maxValue?this.totalHeight:values[i] * this.totalHeight/maxValue);
                if(i == 0){
                    path.moveTo(columnWidth*i + subDelta,startY);
                }else if(i == values.length - 1){
                    path.lineTo(columnWidth*i - subDelta,startY);
                }else {
                    path.lineTo(columnWidth*i,startY);
                }
                canvas.drawPath(path,brokenLinePaint);
                // The circle x repeats the path's x, so each dot sits on its vertex.
                float circleX = i==0? subDelta:i==values.length-1?columnWidth*i-subDelta:columnWidth*i;
                canvas.drawCircle(circleX, startY,subDelta,pointPaint);
            }
        }
        textPaint.setColor(Color.parseColor("#4dffffff"));
        subDelta = dpToPx(2);
        int textY = -1;
        for(int i=0;i<labels.length;i++){
            if(i == labels.length - 1){
                subDelta = dpToPx(3);
            }
            // With no selection, every label stays dim. Once a column is selected, that label and
            // the last label switch to textColor.
            if(selectedIndex > -1){
                if(i == labels.length - 1 || i == selectedIndex){
                    textPaint.setColor(textColor);
                }else{
                    textPaint.setColor(Color.parseColor("#4dffffff"));
                }
            }
            textPaint.getTextBounds(labels[i],0,labels[i].length(),textBounds);
            if(textY == -1) {
                // Computed once from the first label and used for all labels. It centres the text
                // in the 35 dp band below the baseline.
                textY = (dpToPx(35) - textBounds.height()) / 2 + textBounds.height();
            }
            // The first label starts at x 0. The others are centred on their column, and the last
            // is pulled 3 dp further left.
            canvas.drawText(labels[i],
                    i==0?0:columnWidth*i-(i==labels.length-1?subDelta:0)-textBounds.width()/2,
                    textY,
                    textPaint);
        }
    }

    private void drawSelectedValue(Canvas canvas){
        if(values == null){
            return;
        }
        textPaint.setColor(Color.parseColor("#80ffffff"));
        columnWidth = (canvas.getWidth() - dpToPx(50)) / itemCount;
        int subDelta = dpToPx(1);
        // selectedIndex comes from the labels, so values must be at least as long as labels.
        String text = String.valueOf(values[selectedIndex]);
        textPaint.getTextBounds(text,0,String.valueOf(text).length(),textBounds);
        canvas.drawText(text,
                selectedIndex==0?0:selectedIndex*columnWidth - subDelta - textBounds.width()/2,
                indicatorY,textPaint);
        // The dashed drop line is drawn for any value count other than exactly 7.
        if(values.length != 7){
            Path indicatorPath = new Path();
            indicatorPath.moveTo(selectedIndex * columnWidth + getEdgeOffset(dpToPx(3),selectedIndex),0);
            // Runs from the baseline up to 2 dp below the readout's text baseline.
            indicatorPath.lineTo(selectedIndex * columnWidth + getEdgeOffset(dpToPx(3),selectedIndex),indicatorY + dpToPx(2));
            canvas.drawPath(indicatorPath,dashPaint);
        }
    }

    private void startIndicatorAnimation() {
        // Starts halfway to the target, so a target of -200 slides the readout from -100 up to
        // -200 over 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(targetY / 2, targetY);
        valueAnimator.addUpdateListener(this::onIndicatorAnimate);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(valueAnimator);
        animatorSet.start();
    }



    public ListBrokenLineView(Context context,  @Nullable AttributeSet attrs ) {
        this(context, attrs,0);
    }

    public ListBrokenLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();;
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(Color.parseColor("#33ffffff"));
        axisPaint.setStrokeWidth(dpToPx(1));

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.parseColor("#33ffffff"));
        dashPaint.setStrokeWidth(dpToPx(1));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{3,3},0));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(false);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(12));

        brokenLinePaint = new Paint();
        brokenLinePaint.setColor(lineColor);
        brokenLinePaint.setAntiAlias(true);
        brokenLinePaint.setStyle(Paint.Style.STROKE);
        brokenLinePaint.setStrokeWidth(dpToPx(1));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(pointColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#26000000"));
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    private void onIndicatorAnimate(ValueAnimator valueAnimator) {
        indicatorY = Math.round((float) valueAnimator.getAnimatedValue());
        postInvalidate();
    }

    public int dpToPx(int dp) {
        final float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; for example, 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * density + 0.5f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(labels != null){
            if(values!= null) {
                // With values, a 13 dp strip on the left and the band from 36 dp to 10 dp above
                // the bottom are shaded. Without values, everything above the bottom 10 dp is
                // shaded.
                canvas.drawRect(0, 0, dpToPx(13), canvas.getHeight()-dpToPx(36), backgroundPaint);
                canvas.drawRect(0,canvas.getHeight()-dpToPx(36),canvas.getWidth(),canvas.getHeight()-dpToPx(10), backgroundPaint);
            }else{
                canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight()-dpToPx(10),backgroundPaint);
            }
            // Moves the origin to the baseline, so the later steps draw upward with negative Y.
            canvas.translate(dpToPx(10),canvas.getHeight()-dpToPx(36));
            if(values!= null) {
                drawBrokenLine(canvas);
            }
            drawAxis(canvas);
            drawLabels(canvas);
            if(selectedIndex > -1) {
                drawSelectedValue(canvas);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float offset = dpToPx(10);
        // Touches inside the left 10 dp select column 0; the loop below never overrides this,
        // because touchX - offset is not above 0.
        if(touchX <= offset){
            selectedIndex = 0;
        }
        // Uses the same 50 dp reserve as drawBrokenLine, so hit columns line up with the drawn
        // points.
        int itemW = (getWidth() - dpToPx(50)) / itemCount;

        if(touchX >= itemW*labels.length+offset){
            selectedIndex = labels.length - 1;
        }else{
            for(int i=labels.length-1;i>=0;i--){
                // Picks the highest column whose left edge is passed. Example: itemW 100, offset
                // 20 and touch 275 give 255 > 200, which selects column 2.
                if(touchX - offset > itemW * i){
                    selectedIndex = i;
                    break;
                }
            }
        }
        if(selectedIndex > -1 && values != null) {
            String text = String.valueOf(values[selectedIndex]);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Relative to the baseline origin 36 dp above the bottom, this puts the text baseline
            // 6 dp plus the text height below the top of the view.
            targetY = -getHeight() + dpToPx(42) + textBounds.height();
            startIndicatorAnimation();
        }
        if(checkCallback != null){
            checkCallback.call(selectedIndex);
        }

        // Returning false on ACTION_DOWN means the rest of the gesture is not delivered here, so
        // the selection reacts to the initial press.
        return false;
    }

    public void setCheckCall(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    /**
     * Its call method does nothing by default; override it to receive the selected index.
     */
    public static class CheckCallback{
        public void call(int index){

        }
    }

}
