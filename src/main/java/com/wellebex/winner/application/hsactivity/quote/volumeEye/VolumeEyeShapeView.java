/*
 * Turns a volume-eye packet into a list of colours and draws them as a row of equal circles across
 * the view's middle. setVolumeEyeData rebuilds the list from scratch and posts a redraw, and
 * onDraw sizes the circles so the row fits both the width and half the height.
 */
package com.wellebex.winner.application.hsactivity.quote.volumeEye;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.quote.QuoteVolumeEyePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.InvestDayData;

import java.util.ArrayList;
import java.util.List;

/**
 * The balls of the volume eye: one for each day that gives a signal, oldest first, in the
 * signal's colour (black, green or red).
 */
public class VolumeEyeShapeView extends View {

    private final List<Integer> colors = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VolumeEyeShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolumeEyeData(QuoteVolumeEyePacket packet) {
        colors.clear();
        for (int i = 0; i < packet.a(); i++) {
            packet.d(i);
            InvestDayData day = packet.c();
            if (day.l() != 0) {
                // Red comes from bits 16–23 of m(), green from bits 8–15 and blue from bits 0–7,
                // and Color.rgb makes the colour fully opaque.
                colors.add(Color.rgb(day.m() >> 16 & 0xFF, day.m() >> 8 & 0xFF, day.m() & 0xFF));
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each ball takes 2.5 radii of width. For example, a 500×100 view with 4 balls gives
        // min(25, 50) = 25, and the max with 1 keeps an empty list from dividing by zero.
        float radius = Math.min(getHeight() / 4f, getWidth() / (2.5f * Math.max(colors.size(), 1)));
        for (int i = 0; i < colors.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawCircle(radius * 1.25f + i * 2.5f * radius, getHeight() / 2f, radius, paint);
        }
    }
}
