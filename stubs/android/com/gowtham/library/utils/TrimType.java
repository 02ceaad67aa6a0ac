// Stand-in for the video trimmer library (com.gowtham.library), which no registry here serves: only
// the members the app calls.
package com.gowtham.library.utils;

public enum TrimType {
  MIN_MAX_DURATION
}
