// Stand-in for the video trimmer library (com.gowtham.library), which no registry here serves: only
// the members the app calls. A trimmer is more than any caller needs: this one hands the chosen
// video on untrimmed. start() opens ActivityVideoTrimmer, which copies the video to a file of its
// own and returns that file's path in the result, read back with getTrimmedVideoPath().
package com.gowtham.library.utils;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.gowtham.library.ui.ActivityVideoTrimmer;

public class TrimVideo {
  public static final String TRIM_VIDEO_URI = "trim_video_uri";
  public static final String TRIMMED_VIDEO_PATH = "trimmed_video_path";

  private TrimVideo() {
  }

  public static ActivityBuilder activity(String uri) {
    return new ActivityBuilder(uri);
  }

  public static String getTrimmedVideoPath(Intent intent) {
    return intent.getStringExtra(TRIMMED_VIDEO_PATH);
  }

  /** The trimming options are taken and left unused, since the video is not trimmed. */
  public static final class ActivityBuilder {
    private final String uri;

    ActivityBuilder(String uri) {
      this.uri = uri;
    }

    public ActivityBuilder setHideSeekBar(boolean hide) {
      return this;
    }

    public ActivityBuilder setCompressOption(CompressOption compressOption) {
      return this;
    }

    public ActivityBuilder setTrimType(TrimType trimType) {
      return this;
    }

    public ActivityBuilder setMinToMax(long min, long max) {
      return this;
    }

    public void start(Fragment fragment, ActivityResultLauncher<Intent> launcher) {
      Intent intent = new Intent(fragment.requireContext(), ActivityVideoTrimmer.class);
      intent.putExtra(TRIM_VIDEO_URI, uri);
      launcher.launch(intent);
    }
  }
}
