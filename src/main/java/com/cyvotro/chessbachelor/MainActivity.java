/*
 * Shows the landscape main menu and starts one screen per button, playing the click sound first.
 * The two recording screens (QuanjuActivity and CanjuActivity) receive four string extras, with
 * WhatDo naming the mode; the other screens receive none. One sound player is made in onCreate,
 * shared by every press and released in onDestroy.
 */
package com.cyvotro.chessbachelor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main menu: one button per screen. Each press plays the click sound.
 */
public class MainActivity extends AppCompatActivity {

    playSound playSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Created once here and reused by every startScreen call; freed again in onDestroy.
        playSound = new playSound(this);

        findViewById(R.id.button_list).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startScreen(ListActivity.class, null);
            }
        });
        findViewById(R.id.button_quanju).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "QuanJu" and "CanJu" become the WhatDo extra. CanjuActivity treats any value
                // other than "Open" as a request to begin setting up.
                startScreen(QuanjuActivity.class, "QuanJu");
            }
        });
        findViewById(R.id.button_canju).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startScreen(CanjuActivity.class, "CanJu");
            }
        });
        findViewById(R.id.button_read).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startScreen(ReadActivity.class, null);
            }
        });
        findViewById(R.id.button_sqlite).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startScreen(TestSqliteActivity.class, null);
            }
        });
    }

    //打谱界面需要WhatDo等四个参数
    void startScreen(Class<?> cls, String whatdoStr) {
        // The click sound plays before the new screen is requested.
        playSound.play(1);
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, cls);
        // A null mode means the target reads no extras. A mode adds all four, because the
        // recording activities read each of them from getExtras() in onCreate.
        if (whatdoStr != null) {
            intent.putExtra("WhatDo", whatdoStr);
            intent.putExtra("PassStr", "do not use");
            intent.putExtra("ButtonStr", "do not use");
            intent.putExtra("SecondStr", "do not use");
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the sound player before the activity is torn down.
        playSound.freeMusic();
        super.onDestroy();
    }
}
