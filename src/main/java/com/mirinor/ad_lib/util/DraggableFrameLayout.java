/*
 * A rounded FrameLayout that the user can drag inside its parent while touches still reach its
 * children. Bounds are computed once after attach; each move places the view at once, clamped to
 * those bounds, and release snaps it to the left margin or to maxX. Events are taken from the
 * children only when the drag exceeded the system touch slop.
 */
package com.mirinor.ad_lib.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DraggableFrameLayout extends FrameLayout {
    private float touchOffsetX, touchOffsetY; // 手指按下时的偏移量
    private float dragDistanceX, dragDistanceY; // 拖动手势滑动距离
    private final int touchSlop;
    private int maxX, maxY; // 边界 范围
    private int edgeMargin;

    public DraggableFrameLayout(Context context, int margin) {
        super(context);
        // 设置圆角背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10.0f);
        setBackgroundDrawable(drawable);
        // 确保子view不能超出圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }
        // 拖动限制范围
        edgeMargin = margin;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that it runs after layout, when getWidth and getHeight are set; until then
        // maxX and maxY stay 0.
        post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                if (parent != null) {
                    // 计算边界值
                    int screenWidth = parent.getWidth();
                    int screenHeight = parent.getHeight();
                    // Leaves edgeMargin free at the far edges: a parent 1080 wide, a view 200 wide
                    // and a margin of 20 give maxX 860.
                    maxY = screenHeight - getHeight() - edgeMargin;
                    maxX = screenWidth - getWidth() - edgeMargin;
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the gap between the view and the finger's screen point, so the view
                // follows the finger without jumping under it.
                touchOffsetX = getX() - event.getRawX();
                touchOffsetY = getY() - event.getRawY();
                dragDistanceX = 0;
                dragDistanceY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() + touchOffsetX;
                float y = event.getRawY() + touchOffsetY;
                // 累加水平和垂直方向上的移动距离
                dragDistanceX += Math.abs(x - getX());
                dragDistanceY += Math.abs(y - getY());

                // 应用边界限制
                if (x < edgeMargin) {
                    x = edgeMargin;
                } else if (x > maxX) {
                    x = maxX;
                }

                if (y < edgeMargin) {
                    y = edgeMargin;
                } else if (y > maxY) {
                    y = maxY;
                }

                animate().x(x).y(y).setDuration(0).start();
                break;
            case MotionEvent.ACTION_UP:
                // 左右吸附
                float currentX = 2 * (event.getRawX() + touchOffsetX);
                float targetX = currentX > maxX ? maxX : edgeMargin;
                animate().x(targetX).setDuration(0).start();

                // 拖动距离超过阈值时视为拖动而非点击，拦截事件，防止触发banner跳转
                if (dragDistanceX > touchSlop || dragDistanceY > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
