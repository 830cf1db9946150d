/*
 * Minimal screen that only inflates activity_guanyu on create; it keeps no state and sets no
 * listeners.
 */
package com.cyrario.shortvideo.threeactivity;

import android.os.Bundle;

import com.cyrario.shortvideo.R;

/**
 * The About screen opened from the More screen; it shows the app's name.
 */
public class GuanyuActivity extends BasicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu);
    }
}
