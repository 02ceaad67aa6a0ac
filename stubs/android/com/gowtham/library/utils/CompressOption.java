// Stand-in for the video trimmer library (com.gowtham.library), which no registry here serves: only
// the members the app calls. The stand-in does not compress, so the options go unused.
package com.gowtham.library.utils;

public class CompressOption {

  public CompressOption(int frameRate, String bitRate, int width, int height) {
  }
}
