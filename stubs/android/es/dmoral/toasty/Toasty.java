// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: only the
// members the app calls, shown as plain Android toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
  public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

  private Toasty() {
  }

  public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
    return Toast.makeText(context, message, duration);
  }

  public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
    return Toast.makeText(context, message, duration);
  }
}
