/*
 * Every touch event goes through onTouchEvent. It first runs the view's own two-finger tracker,
 * then feeds the ScaleGestureDetector and the GestureDetector, and always consumes the event.
 * One-finger codes come from the GestureDetector callbacks. Two-finger codes are decided once, in
 * endTwoFinger, when one of the two tracked fingers lifts; the decision uses the start and last
 * positions, the summed rotation and the accumulated scale. At most one code is sent per
 * two-finger gesture. The three on/off flags start false, so until they are enabled only taps,
 * double taps, long presses and the two-finger tap are reported.
 */
package com.dranera.cn.dranera.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 盲人模式的全屏手势层（gesturelinearlayout 中的 gesturscolleview2），把触摸变成手势码交给 OnGestureListener。
 * 单指，由 GestureDetector 识别：
 * 快速滑动（fling，按位移较大的方向）上 1、下 2、左 3、右 4；单击 13（确认不是双击之后）；双击 15；
 * 长按 10（帮助）。
 * 双指，两指按下后先抬起一指时判定一次：
 * 两指转动 30 度以上，顺时针 21、逆时针 22；
 * 两指张开（ScaleGestureDetector 累计缩放 >= 1.25）语速加快 5，两指捏合（<= 0.8）语速减慢 6；
 * 两指一起向左 / 向右滑动 7 / 8；两指轻点（两指都不移动）模式切换 23。
 * 三指以上不判定。滑动（1-4、7、8）、缩放（5、6）、转动（21、22）各由 is...GestureDetecteOn 打开。
 */
public class GestrueController extends View {
    /**
     * 判定为转动的最小角度（度）
     */
    private static final float ROTATE_ANGLE = 30f;
    /**
     * Spread threshold for the accumulated scale. For example, finger spacing going from 200 to
     * 250 px gives 1.25.
     */
    private static final float SCALE_UP = 1.25f;
    /**
     * Pinch threshold. For example, spacing going from 200 to 160 px gives 0.8.
     */
    private static final float SCALE_DOWN = 0.8f;

    /**
     * Only one listener is kept. Codes are dropped while it is null.
     */
    private OnGestureListener mListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    /**
     * These flags gate codes 5/6, 21/22, and 1-4/7/8 in that order. All start off.
     */
    private boolean isScaleOn = false;
    private boolean isRotateOn = false;
    private boolean isSlideOn = false;

    /**
     * 本次触摸出现过第二根手指，单指的滑动不再判定
     */
    private boolean isMultiTouch = false;
    /**
     * 正在跟踪两根手指
     */
    private boolean isTwoFinger = false;
    /**
     * Fingers are tracked by pointer id, not index, because indexes shift when other fingers go
     * down or up.
     */
    private int pointerId0;
    private int pointerId1;
    /**
     * Start positions are fixed when the second finger goes down; last positions are updated on
     * every tracked event.
     */
    private float startX0, startY0, startX1, startY1;
    private float lastX0, lastY0, lastX1, lastY1;
    /**
     * Angle of the finger line at the previous tracked event. Each step's change is measured from
     * it.
     */
    private float lastAngle;
    /**
     * Signed degrees summed since tracking began. Positive means clockwise.
     */
    private float rotation;
    /**
     * Product of the detector's per-event factors. It is reset to 1 at each two-finger start.
     */
    private float scaleFactor = 1f;

    /**
     * Per-axis limit, in pixels, for each finger to still count as a two-finger tap.
     */
    private float touchSlop;
    /**
     * 双指滑动的最小距离（50dp）
     */
    private float swipeDistance;

    public GestrueController(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converts 50 dp to pixels. At density 3 this gives 150 px.
        swipeDistance = 50 * getResources().getDisplayMetrics().density;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout, so a double tap reports 15 alone, not
                // 13 followed by 15.
                sendGesture(13);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                sendGesture(15);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                sendGesture(10);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // isMultiTouch stops the lift of the last finger after a two-finger gesture from
                // also counting as a fling. A null first event means there is no start point to
                // measure from.
                if (!isSlideOn || isMultiTouch || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger displacement decides the direction, and ties go vertical. For
                // example, dx -80, dy 30 gives 3 (left); dx 40, dy -40 gives 1 (up).
                if (Math.abs(dx) > Math.abs(dy)) {
                    sendGesture(dx < 0 ? 3 : 4);
                } else {
                    sendGesture(dy < 0 ? 1 : 2);
                }
                return true;
            }
        });

        // Fed every event, but its accumulated factor is read only in endTwoFinger. For example,
        // step factors 1.1 and 1.2 multiply to 1.32, which is above SCALE_UP.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 返回 true 后每次的缩放比都相对上一次，连乘即为累计缩放
                scaleFactor *= detector.getScaleFactor();
                return true;
            }
        });
        // 单指双击后拖动的快速缩放会和双击冲突，关掉
        mScaleDetector.setQuickScaleEnabled(false);
    }

    /**
     * Each setter only flips a flag. The flag is checked when a gesture ends, so a change applies
     * to the next decision.
     */
    public void isScaleGestureDetecteOn(boolean on) {
        isScaleOn = on;
    }

    public void isRotateGestureDetecteOn(boolean on) {
        isRotateOn = on;
    }

    public void isSlideGestureDetecteOn(boolean on) {
        isSlideOn = on;
    }

    /**
     * 进入手势识别：清掉正在跟踪的双指状态，从下一次触摸重新判定
     */
    public void setGestureMode() {
        // Angles and positions are left alone, because startTwoFinger sets them again before they
        // are next read.
        isTwoFinger = false;
        isMultiTouch = false;
        scaleFactor = 1f;
        rotation = 0;
    }

    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the previous gesture's multi-touch marks before either
                // detector sees the event.
                isMultiTouch = false;
                isTwoFinger = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isMultiTouch = true;
                // Tracking starts only at exactly two fingers. A third finger stops tracking, so
                // that gesture gets no two-finger code, and isMultiTouch stays true so no fling is
                // reported either.
                if (event.getPointerCount() == 2) {
                    startTwoFinger(event);
                } else {
                    isTwoFinger = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTwoFinger) {
                    trackTwoFinger(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (isTwoFinger) {
                    // The POINTER_UP event still contains the lifting finger, so its final
                    // position is recorded before the decision is made.
                    trackTwoFinger(event);
                    isTwoFinger = false;
                    endTwoFinger();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops tracking without sending any code.
                isTwoFinger = false;
                break;
        }
        // The tracker runs before the detectors, so a fling callback on this same event already
        // sees isMultiTouch set.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always returning true keeps this view receiving the whole event stream.
        return true;
    }

    private void startTwoFinger(MotionEvent event) {
        isTwoFinger = true;
        // Indexes 0 and 1 are valid here because exactly two pointers are down.
        pointerId0 = event.getPointerId(0);
        pointerId1 = event.getPointerId(1);
        startX0 = lastX0 = event.getX(0);
        startY0 = lastY0 = event.getY(0);
        startX1 = lastX1 = event.getX(1);
        startY1 = lastY1 = event.getY(1);
        // The baseline is taken from the start positions, so rotation begins at zero.
        lastAngle = angle();
        rotation = 0;
        scaleFactor = 1f;
    }

    private void trackTwoFinger(MotionEvent event) {
        int index0 = event.findPointerIndex(pointerId0);
        int index1 = event.findPointerIndex(pointerId1);
        // If either finger is missing from this event, the last known values are kept.
        if (index0 < 0 || index1 < 0) {
            return;
        }
        lastX0 = event.getX(index0);
        lastY0 = event.getY(index0);
        lastX1 = event.getX(index1);
        lastY1 = event.getY(index1);
        // 累加每一步的转角，跨过 ±180 度时按最短方向算
        float angle = angle();
        float delta = angle - lastAngle;
        // Wraps across ±180 degrees. For example, going from 170 to -175 gives a raw delta of
        // -345, which becomes +15: 15 degrees clockwise.
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        rotation += delta;
        lastAngle = angle;
    }

    /**
     * 两指连线的角度（度）。屏幕 y 轴向下，角度变大即顺时针转动。
     */
    private float angle() {
        // atan2 returns -180 to 180 degrees for the line from finger 0 to finger 1.
        return (float) Math.toDegrees(Math.atan2(lastY1 - lastY0, lastX1 - lastX0));
    }

    private void endTwoFinger() {
        // Average horizontal movement of the two fingers. For example, -120 and -100 give -110; dy
        // is computed the same way.
        float dx = (lastX0 + lastX1 - startX0 - startX1) / 2;
        float dy = (lastY0 + lastY1 - startY0 - startY1) / 2;
        // The first matching check wins: rotate, spread, pinch, swipe, then tap. A twist that also
        // changes finger spacing reports only rotation.
        if (isRotateOn && Math.abs(rotation) >= ROTATE_ANGLE) {
            sendGesture(rotation > 0 ? 21 : 22);
        } else if (isScaleOn && scaleFactor >= SCALE_UP) {
            sendGesture(5);
        } else if (isScaleOn && scaleFactor <= SCALE_DOWN) {
            sendGesture(6);
        } else if (isSlideOn && Math.abs(dx) >= swipeDistance && Math.abs(dx) > Math.abs(dy)) {
            sendGesture(dx < 0 ? 7 : 8);
        } else if (Math.abs(lastX0 - startX0) < touchSlop && Math.abs(lastY0 - startY0) < touchSlop
                && Math.abs(lastX1 - startX1) < touchSlop && Math.abs(lastY1 - startY1) < touchSlop) {
            sendGesture(23);
        }
    }

    private void sendGesture(int gesture) {
        if (mListener != null) {
            mListener.onGesture(gesture);
        }
    }

    public interface OnGestureListener {
        void onGesture(int gesture);
    }
}
