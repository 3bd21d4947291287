/*
 * An image view that draws its own bitmap through a matrix, lets the user pinch to zoom between a
 * fitted scale and four times that scale, and lets them drag the zoomed image inside the view.
 * onTouchEvent writes gestures into shared fields (state, deltas, scale ratio, pinch midpoint) and
 * invalidates. onDraw then picks a draw routine by state, and those routines write back the
 * translation and scaled size that the next touch uses for bounds checks. The fitted draw sets
 * minScale and scale, so the first fitted frame after a bitmap is set fixes the limits that
 * pinching relies on. setImageBitmap only stores the bitmap and redraws, without resetting the
 * zoom state.
 */
package com.selvinia.cc.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Description: 支持放大缩小、拖动的ImageView
 */
public class ZoomImageView extends ImageView {

    private int viewWidth; // 控件宽度

    private int viewHeight; // 控件高度

    private Matrix matrix; // 图片变化的matrix

    /**
     * Current bitmap-to-view scale, kept between minScale and 4 × minScale by onTouchEvent.
     */
    private float scale; // 缩放比

    /**
     * Spacing ratio of the latest applied pinch step; drawZoomed uses it to move the offset about
     * the midpoint.
     */
    private float scaleRatio; // 缩放比的比例

    private double lastSpacing; // 最后的两个手指的距离

    private float lastX; // 上次onTouch的X坐标

    private float lastY; // 上次onTouch的Y坐标

    /**
     * Clamped by onTouchEvent before drawDragged adds it to the translation.
     */
    private float deltaX; // 上次onTouch的X坐标与本次的差值

    private float deltaY; // 上次onTouch的Y坐标与本次的差值

    /**
     * Picks the branch onDraw takes. Only the constructor, and a drag drawn before any bitmap is
     * set, set STATE_FIT; after the first drag or pinch of a bitmap the view never goes back to the
     * fitted layout.
     */
    private int state; // 控件和事件的状态

    public static final int STATE_FIT = 1; // 图片适应控件的状态

    public static final int STATE_ZOOM_IN = 2; // 放大的状态

    public static final int STATE_ZOOM_OUT = 3; // 缩小的状态

    public static final int STATE_DRAG = 4; // 拖拽的状态

    /**
     * Left edge of the drawn image in view pixels; 0 or negative once the image is wider than the
     * view.
     */
    private float transX; // 当前X方向的位移

    private float transY; // 当前Y方向的位移

    private Bitmap bitmap; // 在控件中显示的图片

    /**
     * Both this and scale start at 0 until the first fitted draw, so they compare equal before any
     * bitmap is laid out.
     */
    private float minScale; // 最小缩放比，即适应控件的比例

    private float scaledWidth; // 缩放后的图片宽度

    private float scaledHeight; // 缩放后的图片高度

    private float midX; // 两指中点的X坐标

    private float midY; // 两指中点的Y坐标

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        // -1 marks that there is no previous touch point; a move that sees it takes the current
        // point as the start, so its first delta is 0.
        lastX = -1;
        lastY = -1;
        state = STATE_FIT;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is cached only when the layout changes, and the draw routines read these cached
        // values.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 只有图片处于适应控件大小的状态时，不可上下滑动
        if (minScale == scale) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // 第二个手指按下时，得到两指的距离
                if (event.getPointerCount() == 2) {
                    // Taken only when exactly two fingers are down; it is the baseline for the
                    // next move's zoom ratio.
                    lastSpacing = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            // CANCEL is handled like a move, so a cancelled gesture can still apply one last drag
            // or pinch step.
            case MotionEvent.ACTION_CANCEL:
                // 只有一指触摸，判断为拖拽状态
                if (event.getPointerCount() == 1) {
                    float currX = event.getX();
                    float currY = event.getY();
                    if (lastX == -1 && lastY == -1) {
                        lastX = currX;
                        lastY = currY;
                    }
                    state = STATE_DRAG;
                    deltaX = currX - lastX;
                    deltaY = currY - lastY;
                    // 判断是否超出左边或右边边界
                    if (transX + deltaX > 0) {
                        deltaX = 0;
                    } else if (viewWidth - (transX + deltaX) > scaledWidth) {
                        deltaX = 0;
                    }
                    // 判断是否超出上边或下边边界
                    if (transY + deltaY > 0) {
                        deltaY = 0;
                    } else if (viewHeight - (transY + deltaY) > scaledHeight) {
                        deltaY = 0;
                    }
                    // 刷新界面
                    this.invalidate();
                    lastX = currX;
                    lastY = currY;
                } else if (event.getPointerCount() == 2) {
                    // 两指触摸，判断为缩放状态
                    // 得到两指中点坐标并保存
                    midPoint(event);
                    double currSpacing = spacing(event);
                    if (currSpacing > lastSpacing) {
                        state = STATE_ZOOM_IN;
                    } else {
                        state = STATE_ZOOM_OUT;
                    }
                    // 如果当前已经放大到最大，或缩小到最小，则不进行缩放
                    if ((state == STATE_ZOOM_IN && scale < minScale * 4)
                            || (state == STATE_ZOOM_OUT && scale > minScale)) {
                        // 得到缩放比
                        scaleRatio = (float) (currSpacing / lastSpacing);
                        scale = scale * scaleRatio;
                        // 缩放不能超过4倍，不能小于适应控件的最小比例
                        if (scale > minScale * 4) {
                            scale = minScale * 4;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        // 刷新界面
                        this.invalidate();
                        lastSpacing = currSpacing;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                break;
            // The pointer count still includes the lifting finger, so 2 means one finger remains.
            // Clearing the last point lets that finger start a fresh drag without a jump.
            case MotionEvent.ACTION_POINTER_UP:
                // 有手指离开屏幕，重置上次触摸的坐标
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view receives the rest of each gesture.
        return true;
    }

    /**
     * 根据所处的状态绘制相应的图片
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (state) {
            // The fitted case falls through into default, which draws the bitmap again with the
            // matrix drawFitted has just set.
            case STATE_FIT:
                drawFitted(canvas);
            default:
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                break;
            case STATE_ZOOM_IN:
            case STATE_ZOOM_OUT:
                drawZoomed(canvas);
                break;
            case STATE_DRAG:
                if (bitmap != null) {
                    drawDragged(canvas);
                } else {
                    state = STATE_FIT;
                }
                break;
        }
    }

    /**
     * 绘制缩放后的图片
     *
     * @param canvas
     *            画布
     */
    private void drawZoomed(Canvas canvas) {
        matrix.reset();
        matrix.postScale(scale, scale);
        // These locals hold the new size, while the fields still hold the previous frame's size,
        // and the centering checks below read the fields.
        float scaledHeight = bitmap.getHeight() * scale;
        float scaledWidth = bitmap.getWidth() * scale;
        float tmpX;
        // 如果图片宽度小于控件宽度，则将图片居中显示
        if (this.scaledWidth < viewWidth) {
            tmpX = (viewWidth - scaledWidth) / 2;
        } else {
            // 将图片以两指中点作为中心缩放，得到缩放后的X坐标
            tmpX = transX * scaleRatio + midX * (1 - scaleRatio);
            // 判断是否超出左右边界
            if (tmpX > 0) {
                tmpX = 0;
            } else if (viewWidth - tmpX > scaledWidth) {
                tmpX = viewWidth - scaledWidth;
            }
        }
        float tmpY;
        // 如果图片高度小于控件高度，则将图片居中显示
        if (this.scaledHeight < viewHeight) {
            tmpY = (viewHeight - scaledHeight) / 2;
        } else {
            // 将图片以两指中点作为中心缩放，得到缩放后的Y坐标
            tmpY = transY * scaleRatio + midY * (1 - scaleRatio);
            // 判断是否超出上下边界
            if (tmpY > 0) {
                tmpY = 0;
            } else if (viewHeight - tmpY > scaledHeight) {
                tmpY = viewHeight - scaledHeight;
            }
        }
        matrix.postTranslate(tmpX, tmpY);
        // The final offset and size feed the bounds checks in the next onTouchEvent and the next
        // drawDragged.
        transX = tmpX;
        transY = tmpY;
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        // 绘制图片
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 绘制拖拽后的图片
     *
     * @param canvas
     *            画布
     */
    private void drawDragged(Canvas canvas) {
        // Only the translation changes; the current scale is applied again so a drag keeps the
        // zoom level.
        matrix.reset();
        // 将图片移动到指定的位置
        float tmpX = transX + deltaX;
        float tmpY = transY + deltaY;
        matrix.postScale(scale, scale);
        matrix.postTranslate(tmpX, tmpY);
        transX = tmpX;
        transY = tmpY;
        // 更新图片
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 将图片适应控件大小后绘制
     *
     * @param canvas
     *            画布
     */
    private void drawFitted(Canvas canvas) {
        if (bitmap != null) {
            matrix.reset();
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            // 如果图片宽高都小于控件宽高，则将图片完整显示出来即可
            if (bWidth <= viewWidth && bHeight <= viewHeight) {
                float tmpX = (viewWidth - bitmap.getWidth()) / 2.0f;
                float tmpY = (viewHeight - bitmap.getHeight()) / 2.0f;
                matrix.postTranslate(tmpX, tmpY);
                transX = tmpX;
                transY = tmpY;
                minScale = 1;
                scale = 1;
                scaledWidth = bWidth;
                scaledHeight = bHeight;
            } else {
                // 首先将图片缩放
                if (bWidth - viewWidth > bHeight - viewHeight) {
                    float ratio = viewWidth / (bWidth * 1f);
                    matrix.postScale(ratio, ratio);
                    float tmpY = (viewHeight - bHeight * ratio) / 2;
                    matrix.postTranslate(0, tmpY);
                    transY = tmpY;
                    minScale = ratio;
                    scale = ratio;
                } else {
                    float ratio = viewHeight / (bHeight * 1f);
                    matrix.postScale(ratio, ratio);
                    float tmpX = (viewWidth - bWidth * ratio) / 2;
                    matrix.postTranslate(tmpX, 0);
                    transX = tmpX;
                    minScale = ratio;
                    scale = ratio;
                }
                // 得到缩放后图片的宽和高
                scaledWidth = bWidth * minScale;
                scaledHeight = bHeight * minScale;
            }
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    /**
     * 计算两指的距离
     *
     * @param event
     *            触摸事件
     * @return 距离
     */
    private double spacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        // Euclidean distance between pointers 0 and 1; both callers run it only with exactly two
        // pointers down.
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 得到两指的中点坐标
     *
     * @param event
     *            触摸事件
     */
    private void midPoint(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        // Stored for drawZoomed, which scales about this point.
        midX = (x0 + x1) / 2;
        midY = (y0 + y1) / 2;
    }

}
