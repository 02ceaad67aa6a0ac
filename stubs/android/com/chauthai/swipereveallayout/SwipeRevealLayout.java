// Stand-in for the SwipeRevealLayout library (com.chauthai.swipereveallayout), which no registry here
// serves: only the members the app calls. The first child is the secondary view, laid at the right edge
// behind the second child, the main view; a horizontal drag slides the main view left to reveal it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {
  private static final int ANIMATION_MS = 200;

  private final int touchSlop;
  private boolean lockDrag;
  private boolean dragging;
  private float downX;
  private float downY;
  private float downTranslation;

  public SwipeRevealLayout(Context context) {
    this(context, null);
  }

  public SwipeRevealLayout(Context context, AttributeSet attrs) {
    // The layout attributes, such as the drag edge and mode, go unread in this stub, so the
    // secondary view always sits at the right and is revealed by a leftward drag; the library
    // reads them from the layout XML to choose the edge and how the views move.
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  /** A locked layout ignores drags and stays as it is. */
  public void setLockDrag(boolean lock) {
    lockDrag = lock;
  }

  /** Slides the main view back over the secondary view. */
  public void close(boolean animation) {
    moveMainTo(0, animation);
  }

  private View secondaryView() {
    return getChildCount() > 1 ? getChildAt(0) : null;
  }

  private View mainView() {
    return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
  }

  private int revealWidth() {
    View secondary = secondaryView();
    return secondary == null ? 0 : secondary.getMeasuredWidth();
  }

  private void moveMainTo(float translation, boolean animation) {
    View main = mainView();
    if (main == null) {
      return;
    }
    main.animate().cancel();
    if (animation) {
      main.animate().translationX(translation).setDuration(ANIMATION_MS).start();
    } else {
      main.setTranslationX(translation);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    View main = mainView();
    View secondary = secondaryView();
    int width = 0;
    int height = 0;
    if (main != null) {
      measureChild(main, widthMeasureSpec, heightMeasureSpec);
      width = main.getMeasuredWidth();
      height = main.getMeasuredHeight();
    }
    width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
    height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
    if (main != null) {
      main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    if (secondary != null) {
      secondary.measure(getChildMeasureSpec(widthMeasureSpec, 0, secondary.getLayoutParams().width),
          MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    int height = b - t;
    View secondary = secondaryView();
    if (secondary != null) {
      secondary.layout(width - secondary.getMeasuredWidth(), 0, width, height);
    }
    View main = mainView();
    if (main != null) {
      main.layout(0, 0, width, height);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (lockDrag || mainView() == null) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        startTouch(event);
        return false;
      case MotionEvent.ACTION_MOVE:
        float dx = Math.abs(event.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
          dragging = true;
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
      default:
        dragging = false;
        return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (lockDrag || mainView() == null) {
      return super.onTouchEvent(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        startTouch(event);
        return true;
      case MotionEvent.ACTION_MOVE:
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        float translation = downTranslation + event.getX() - downX;
        mainView().setTranslationX(Math.max(-revealWidth(), Math.min(0, translation)));
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        // Past half the secondary view's width it opens fully, otherwise it closes.
        boolean open = -mainView().getTranslationX() > revealWidth() / 2f;
        moveMainTo(open ? -revealWidth() : 0, true);
        return true;
      default:
        return true;
    }
  }

  private void startTouch(MotionEvent event) {
    downX = event.getX();
    downY = event.getY();
    downTranslation = mainView().getTranslationX();
    dragging = false;
  }
}
