package com.dalravex.pingtai;

import android.app.Activity;

/**
 * The platform's base activity that every channel agent extends.
 */
public class MainActivity extends Activity {
}
