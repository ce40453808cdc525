package info.selmevia.android.timeminiPro;

import android.view.MotionEvent;
import android.view.View;

/**
 * In corner mode 7 a drag on an overlay field moves the window, and the position is saved when
 * the finger lifts. In every other mode the touch is not consumed.
 */
class OverlayDragListener implements View.OnTouchListener {
    private float downRawX;
    private float downRawY;
    private int downMoveX;
    private int downMoveY;

    /**
     * One listener per field; the touched view itself is not needed, since the whole window moves.
     */
    OverlayDragListener(View widget) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (TrafficMonitorService.cornerIndex != 7) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downMoveX = TrafficMonitorService.moveX;
                downMoveY = TrafficMonitorService.moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Mode 7 lays the window out from the top-left corner, so the offsets grow to
                // the right and down, as the finger moves.
                TrafficMonitorService.moveX = downMoveX + (int) (event.getRawX() - downRawX);
                TrafficMonitorService.moveY = downMoveY + (int) (event.getRawY() - downRawY);
                TrafficMonitorService.overlayParams.x = TrafficMonitorService.moveX;
                TrafficMonitorService.overlayParams.y = TrafficMonitorService.moveY;
                TrafficMonitorService.windowManager.updateViewLayout(TrafficMonitorService.overlayRoot,
                        TrafficMonitorService.overlayParams);
                break;
            case MotionEvent.ACTION_UP:
                TrafficMonitorService.savePosition();
                break;
        }
        return true;
    }
}
