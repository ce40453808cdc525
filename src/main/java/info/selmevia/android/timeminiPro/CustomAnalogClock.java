package info.selmevia.android.timeminiPro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Calendar;

/**
 * The overlay's analog clock: a dial with hour and minute hands for the current time. The dial is
 * entry TrafficMonitorService.dialIndex of R.array.dial_drawables, and the hands are entry
 * handIndex of R.array.hour_drawables and R.array.minute_drawables, in the order of dial_array
 * and hand_array. Each hand drawable covers the whole dial square and points at 12; it is turned
 * about the centre. setTint multiplies all three by the text colour, so white text leaves the
 * chosen colours as drawn and black parts stay black.
 */
public class CustomAnalogClock extends View {
    private Drawable dial;
    private Drawable hourHand;
    private Drawable minuteHand;

    private int clockWidth = 0;
    private int clockHeight = 0;

    private boolean tinted = false;
    private int tint;

    /**
     * True while the overlay shows the clock; only then does it redraw each minute.
     */
    private boolean shown = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            restartClock();
        }
    };

    public CustomAnalogClock(Context context) {
        super(context);
        reloadDrawables();
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        restartClock();
    }

    public void setSize(int width, int height) {
        clockWidth = width;
        clockHeight = height;
        requestLayout();
    }

    public void setTint(int color) {
        tint = color;
        tinted = true;
        applyTint();
        invalidate();
    }

    /**
     * Loads the dial and hands for the current dialIndex and handIndex. An index outside its
     * array, such as a stale preference, takes the first entry.
     */
    public void reloadDrawables() {
        dial = loadDrawable(R.array.dial_drawables, TrafficMonitorService.dialIndex);
        hourHand = loadDrawable(R.array.hour_drawables, TrafficMonitorService.handIndex);
        minuteHand = loadDrawable(R.array.minute_drawables, TrafficMonitorService.handIndex);
        applyTint();
        invalidate();
    }

    /**
     * Redraws now and, while shown, again at the start of the next minute.
     */
    public void restartClock() {
        removeCallbacks(tick);
        if (shown) {
            postDelayed(tick, 60000 - System.currentTimeMillis() % 60000);
        }
        invalidate();
    }

    private Drawable loadDrawable(int arrayId, int index) {
        TypedArray drawables = getResources().obtainTypedArray(arrayId);
        if (index < 0 || index >= drawables.length()) {
            index = 0;
        }
        Drawable drawable = drawables.getDrawable(index);
        drawables.recycle();
        // mutate, so the tint stays with this clock and not the shared drawable state
        return drawable == null ? null : drawable.mutate();
    }

    private void applyTint() {
        if (tinted) {
            Drawable[] drawables = {dial, hourHand, minuteHand};
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(clockWidth, widthMeasureSpec),
                resolveSize(clockHeight, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        // A rebuilt overlay drops this clock; stop its ticks with it.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = Math.min(getWidth(), getHeight());
        if (side <= 0) {
            return;
        }
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;

        Calendar now = Calendar.getInstance();
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60f;

        drawTurned(canvas, dial, 0, left, top, side, centreX, centreY);
        // 30 degrees per hour, 6 per minute
        drawTurned(canvas, hourHand, hours * 30f, left, top, side, centreX, centreY);
        drawTurned(canvas, minuteHand, minutes * 6f, left, top, side, centreX, centreY);
    }

    private static void drawTurned(Canvas canvas, Drawable drawable, float degrees, int left,
                                   int top, int side, float centreX, float centreY) {
        if (drawable == null) {
            return;
        }
        drawable.setBounds(left, top, left + side, top + side);
        canvas.save();
        canvas.rotate(degrees, centreX, centreY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
