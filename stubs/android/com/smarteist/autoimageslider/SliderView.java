// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which no registry here
// serves: only the members the app calls. The pages are shown by a SliderPager (a ViewPager) filled
// from the SliderViewAdapter; the slider does not cycle by itself, as nothing here starts cycling.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {
  private final SliderPager pager;
  private SliderAnimations sliderTransformAnimation = SliderAnimations.SIMPLETRANSFORMATION;
  private int autoCycleDirection;
  private OnSliderPageListener currentPageListener;

  public interface OnSliderPageListener {
    void onSliderPageChanged(int position);
  }

  public SliderView(Context context) {
    this(context, null);
  }

  public SliderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    pager = new SliderPager(context);
    addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        if (currentPageListener != null) {
          currentPageListener.onSliderPageChanged(position);
        }
      }
    });
  }

  public void setSliderAdapter(SliderViewAdapter<?> adapter) {
    pager.setAdapter(adapter);
  }

  public SliderAnimations getSliderTransformAnimation() {
    return sliderTransformAnimation;
  }

  /** The simple transformation is the pager's own sliding of the pages. */
  public void setSliderTransformAnimation(SliderAnimations animation) {
    sliderTransformAnimation = animation;
  }

  public int getAutoCycleDirection() {
    return autoCycleDirection;
  }

  public void setAutoCycleDirection(int direction) {
    autoCycleDirection = direction;
  }

  public int getCurrentPagePosition() {
    return pager.getCurrentItem();
  }

  public void setCurrentPagePosition(int position) {
    pager.setCurrentItem(position, false);
  }

  public void setCurrentPageListener(OnSliderPageListener listener) {
    currentPageListener = listener;
  }
}
