// Stand-in for the video trimmer library (com.gowtham.library), which no registry here serves: only
// what TrimVideo.start() opens. It does not trim: it copies the chosen video (a content or file URI,
// or a plain path) to a new file in the cache and returns that file's path as the "trimmed" video.
package com.gowtham.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.gowtham.library.utils.TrimVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityVideoTrimmer extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String source = getIntent().getStringExtra(TrimVideo.TRIM_VIDEO_URI);
    File out = new File(getCacheDir(), "trimmed_" + System.currentTimeMillis() + ".mp4");
    Uri uri = Uri.parse(source);
    try (InputStream in = uri.getScheme() == null
        ? new FileInputStream(source) : getContentResolver().openInputStream(uri);
        OutputStream os = new FileOutputStream(out)) {
      byte[] buffer = new byte[64 * 1024];
      for (int n; (n = in.read(buffer)) > 0; ) {
        os.write(buffer, 0, n);
      }
      setResult(RESULT_OK, new Intent().putExtra(TrimVideo.TRIMMED_VIDEO_PATH, out.getAbsolutePath()));
    } catch (IOException e) {
      Toast.makeText(this, "Could not read the video", Toast.LENGTH_SHORT).show();
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
