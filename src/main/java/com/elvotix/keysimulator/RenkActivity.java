package com.elvotix.keysimulator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radial menu: closed, one centre circle with the open icon; a tap on the centre opens it, and the
 * sub menus then stand as circles spread evenly on a ring around the centre, which shows the close
 * icon. A tap on a sub menu closes the menu and reports that sub menu's index, counted from 0 in
 * addSubMenu order.
 */
public class RenkActivity extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> subColors = new ArrayList<>();
    private final List<Drawable> subIcons = new ArrayList<>();
    private int mainColor;
    private Drawable openIcon, closeIcon;
    private boolean opened;
    private OnMenuSelectedListener onMenuSelectedListener;
    private OnMenuStatusChangeListener onMenuStatusChangeListener;

    public RenkActivity(Context context) {
        super(context);
    }

    public RenkActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenkActivity setMainMenu(int color, int openIconRes, int closeIconRes) {
        mainColor = color;
        openIcon = getContext().getDrawable(openIconRes);
        closeIcon = getContext().getDrawable(closeIconRes);
        invalidate();
        return this;
    }

    public RenkActivity addSubMenu(int color, int iconRes) {
        subColors.add(color);
        subIcons.add(getContext().getDrawable(iconRes));
        invalidate();
        return this;
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        onMenuSelectedListener = listener;
    }

    public void setOnMenuStatusChangeListener(OnMenuStatusChangeListener listener) {
        onMenuStatusChangeListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void closeMenu() {
        if (opened) {
            opened = false;
            invalidate();
            if (onMenuStatusChangeListener != null) {
                onMenuStatusChangeListener.onMenuClosed();
            }
        }
    }

    private void openMenu() {
        opened = true;
        invalidate();
        if (onMenuStatusChangeListener != null) {
            onMenuStatusChangeListener.onMenuOpened();
        }
    }

    /** Every circle has this radius; the sub menus' centres stand on a ring that touches the edge. */
    private float radius() {
        // Every circle's radius is a tenth of the shorter side, so a 1000x800 view gives 80.
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    /** The centre of sub menu i, the first at the top and the others clockwise. */
    private float[] subCentre(int i) {
        // At i = 0 the angle is -π/2, which is straight up because screen y grows downward, so
        // rising i runs clockwise. Only callers looping over subColors reach this, so the size is
        // never 0 here.
        double angle = 2 * Math.PI * i / subColors.size() - Math.PI / 2;
        // Half the shorter side less one radius keeps each outer circle inside the view: 800 gives
        // 400 - 80 = 320.
        float ring = Math.min(getWidth(), getHeight()) / 2f - radius();
        return new float[]{getWidth() / 2f + ring * (float) Math.cos(angle),
                getHeight() / 2f + ring * (float) Math.sin(angle)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sub menus are drawn first so that the centre circle paints over any overlap.
        if (opened) {
            for (int i = 0; i < subColors.size(); i++) {
                float[] c = subCentre(i);
                drawCircle(canvas, c[0], c[1], subColors.get(i), subIcons.get(i));
            }
        }
        // setMainMenu must have run before the first draw, because drawCircle calls draw on the
        // icon it gets.
        drawCircle(canvas, getWidth() / 2f, getHeight() / 2f, mainColor, opened ? closeIcon : openIcon);
    }

    private void drawCircle(Canvas canvas, float x, float y, int color, Drawable icon) {
        float r = radius();
        paint.setColor(color);
        canvas.drawCircle(x, y, r, paint);
        // The icon is a square of half side 0.6r, so its corners lie 0.85r from the centre, inside
        // the circle: r = 80 gives a 96 px square.
        int half = (int) (r * 0.6f);
        icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        icon.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN keeps the gesture coming to this view; only the UP acts.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float r = radius();
        // The centre is tested first, so it wins over a sub menu that overlaps it.
        if (Math.hypot(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f) <= r) {
            if (opened) {
                closeMenu();
            } else {
                openMenu();
            }
        } else if (opened) {
            for (int i = 0; i < subColors.size(); i++) {
                float[] c = subCentre(i);
                if (Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= r) {
                    // The menu closes before the selection is reported, so onMenuClosed comes
                    // first and the listener sees isOpened false.
                    closeMenu();
                    if (onMenuSelectedListener != null) {
                        onMenuSelectedListener.onMenuSelected(i);
                    }
                    // The first sub menu hit wins when circles overlap.
                    break;
                }
            }
        }
        return true;
    }
}
