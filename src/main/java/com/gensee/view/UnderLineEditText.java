/*
 * An EditText that paints gray horizontal rules across its full height, one under each text row,
 * before drawing its own text over them.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class UnderLineEditText extends EditText {

    // 笔
    private Paint linePaint;
    //画布的底色
    private int paperColor;

    public UnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setColor(Color.GRAY);
    }

    //重写该方法，绘制横线
    @Override
    protected void onDraw(Canvas canvas) {
        // 设置画布的上色
        canvas.drawColor(paperColor);
        int lineCount = getLineCount();
        int viewHeight = getHeight();
        int lineHeight = getLineHeight();
        // One extra rule covers a partly visible last row. For example, a height of 300 with a
        // line height of 50 gives 7 rules, even for a single line of text.
        int count = viewHeight / lineHeight + 1;
        if (lineCount < count) {
            lineCount = count;
        }
         /* 通过下面的算法，就能够正确的将横线画在每一行的下面，
             第一行向下(文字高度(leading值)+行间距)画一线，
             第二行向下(2*leading+1*行间距)画一线，
            以此类推*/
        int baseline = getCompoundPaddingTop();
        // This lifts each rule above the row's bottom edge. For example, a line height of 50 and a
        // text size of 40 give a lift of 7 pixels.
        int lineOffset = (int) (getLineHeight() - getTextSize()) - 3;
        canvas.save();
        for (int i = 0; i < lineCount; i++) {
            /*
             * 通过这个计算baseline的算法就可以保证不盖住字了
             */
            baseline = baseline + lineHeight;
            canvas.drawLine(0, baseline - lineOffset, this.getRight(),
                    baseline - lineOffset, linePaint);

        }
        // The superclass draws after the rules, so the text is painted on top of them.
        super.onDraw(canvas);
        canvas.restore();
    }
}
