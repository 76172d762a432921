/*
 * Draws a four-digit captcha code on a light gray field crossed by random lines. reload picks a
 * new code and invalidates, onDraw paints it, and getVertyStr returns the same string for
 * comparison. The code changes only on reload, while line positions and all colors are chosen
 * afresh on every redraw.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The login's picture captcha: four random digits drawn over noise lines. The login compares the
 * typed code with getVertyStr; reload draws new digits.
 */
public class ImageAffix extends View {

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public ImageAffix(Context context, AttributeSet attrs) {
        super(context, attrs);
        reload();
    }

    /** Draws a new code. */
    public void reload() {
        // A number from 0 to 9999 padded to four digits, so 7 becomes "0007".
        code = String.format("%04d", random.nextInt(10000));
        invalidate();
    }

    /** The code drawn. */
    public String getVertyStr() {
        return code;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(238, 238, 238));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // The +1 keeps nextInt's bound positive when the view has zero width or height.
            canvas.drawLine(random.nextInt(getWidth() + 1), random.nextInt(getHeight() + 1), random.nextInt(getWidth() + 1),
                    random.nextInt(getHeight() + 1), paint);
        }
        paint.setTextSize(getHeight() * 0.6f);
        float step = getWidth() / 5f;
        for (int i = 0; i < code.length(); i++) {
            // Channels below 120 keep the digits darker than the noise lines, whose channels go up
            // to 199, against the 238 gray.
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            // Digits sit a fifth of the width apart: for width 200, x is 28, 68, 108 and 148, with
            // the baseline at 70% of the height.
            canvas.drawText(code.substring(i, i + 1), step * (i + 0.7f), getHeight() * 0.7f, paint);
        }
    }
}
