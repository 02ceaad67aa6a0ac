// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which no registry here
// serves: only the members the app calls. The pager of a SliderView is a plain ViewPager.
package com.smarteist.autoimageslider;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class SliderPager extends ViewPager {

  public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
  }

  public SliderPager(Context context) {
    super(context);
  }
}
