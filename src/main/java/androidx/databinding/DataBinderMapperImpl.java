package androidx.databinding;

import android.view.View;

import com.app.familytable.R;
import com.app.familytable.databinding.ItemSlideStyleBinding;

/**
 * The mapper DataBindingUtil looks up, written by hand in place of the generated one: it maps the
 * app's one data-binding layout, item_slide_style, to its binding. The layout carries no binding
 * tags, so the layout id alone decides.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMSLIDESTYLE = 1;

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.item_slide_style) {
      return new ItemSlideStyleBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/item_slide_style_0".equals(tag) ? R.layout.item_slide_style : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }
}
