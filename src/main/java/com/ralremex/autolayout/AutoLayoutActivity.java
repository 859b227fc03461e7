package com.ralremex.autolayout;

import android.app.Activity;

/** Base of the screens laid out for the design size; they use only plain Activity calls. */
public class AutoLayoutActivity extends Activity {
}
