// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which no registry here
// serves: only the members the app calls.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
  SIMPLETRANSFORMATION
}
