package com.cyrario.shortvideo.threeactivity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens. AppCompat, since the screens use its support fragment manager
 * and widgets such as TabLayout.
 */
public class BasicActivity extends AppCompatActivity {
}
