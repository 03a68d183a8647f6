/*
 * Runs the endgame screen. It reads four string extras (WhatDo, PassStr, ButtonStr, SecondStr)
 * from the starting intent and passes them to the CanjuView. It binds the view's buttons, header
 * fields, labels and move list to layout widgets, and keeps every button hidden until the start
 * image is tapped. That tap builds the board, then either opens a stored record on its saved
 * position (WhatDo "Open") or enters set-up mode. After that, the 摆子/完成 button switches between
 * set-up and recording, open and save leave for SaveActivity through the view, and back returns to
 * MainActivity.
 */
package com.cyvotro.chessbachelor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Endgame recording, the sibling of QuanjuActivity: set up a position (摆子), fix it (完成), record
 * moves from it, save and open it through SaveActivity. SecondStr carries the position.
 */
public class CanjuActivity extends AppCompatActivity {

//    接收控制信号
    String whatdoStr = "do not use";
    /**
     * Set in onCreate from the intent extras; the same values are also copied onto the view, whose
     * startSaveActivity later overwrites its own copies before sending them on.
     */
    String passStr = "do not use";
    String buttonStr = "do not use";
    String secondStr = "do not use";
//    申明画板
    CanjuView canjuView;
    /**
     * Kept on the activity rather than the view because its label is switched here to follow
     * canjuView.isSetup: 完成 while setting up, 摆子 otherwise.
     */
    Button baiziButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canju);

//        隐藏导航栏
        final View decorView = getWindow().getDecorView();
        // These flags hide the navigation bar and lay the content out as if the bars were gone;
        // IMMERSIVE keeps them hidden until the user swipes from an edge.
        final int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(option);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // The option value does not contain SYSTEM_UI_FLAG_FULLSCREEN, so this test passes
                // for the state set above too, and the hiding flags are put back on each such
                // visibility change.
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(option);
                }
            }
        });
//        横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        canjuView = (CanjuView) findViewById(R.id.canjuView);
//        接收启动的信号，SecondStr可能没有
        whatdoStr = getIntent().getExtras().getString("WhatDo");
        passStr = getIntent().getExtras().getString("PassStr");
        buttonStr = getIntent().getExtras().getString("ButtonStr");
        secondStr = getIntent().getExtras().getString("SecondStr");
        // The view keeps its own copies of all four values next to the activity's.
        canjuView.whatdoStr = whatdoStr;
        canjuView.passStr = passStr;
        canjuView.buttonStr = buttonStr;
        canjuView.secondStr = secondStr;

//        申明界面元素
        canjuView.backButton = (Button) findViewById(R.id.button_canjuback);
        canjuView.openButton = (Button) findViewById(R.id.button_canjuopen);
        canjuView.saveButton = (Button) findViewById(R.id.button_canjusave);
        baiziButton = (Button) findViewById(R.id.button_canjubaizi);
        canjuView.huiqiButton = (Button) findViewById(R.id.button_canjuhuiqi);
        canjuView.dapurestartButton = (Button) findViewById(R.id.button_canjurestart);
        canjuView.prevstepButton = (Button) findViewById(R.id.button_canjuprevstep);
        canjuView.nextstepButton = (Button) findViewById(R.id.button_canjunextstep);
        // The eight buttons are gathered into one array so that the same loop can hide them now
        // and show them again in the start-image handler.
        final Button[] buttons = {canjuView.backButton, canjuView.openButton, canjuView.saveButton, baiziButton,
                canjuView.huiqiButton, canjuView.dapurestartButton, canjuView.prevstepButton, canjuView.nextstepButton};
        // Hiding them keeps any button from reaching the view while start and board are still
        // null, since goTo copies start and would fail before applicationDidFinishLaunching has
        // run.
        for (Button button : buttons) {
            button.setVisibility(View.INVISIBLE);
        }

        canjuView.steplistView = (ListView) findViewById(R.id.listView_canjustep);
        canjuView.TFGameName = (EditText) findViewById(R.id.editText_canjuevent);
        canjuView.TFYear = (EditText) findViewById(R.id.editText_canjutime);
        canjuView.TFRedName = (EditText) findViewById(R.id.editText_canjured);
        canjuView.TFBlackName = (EditText) findViewById(R.id.editText_canjublack);
        canjuView.TFResult = (EditText) findViewById(R.id.editText_canjuresult);
        canjuView.commentstextview = (TextView) findViewById(R.id.textView_canjucomments);
        // Lets a long move comment scroll inside its fixed-size text view.
        canjuView.commentstextview.setMovementMethod(new ScrollingMovementMethod());
        canjuView.steptextview = (TextView) findViewById(R.id.textView_canjustep);
        canjuView.labHands = (TextView) findViewById(R.id.textView_canjuhands2);
        canjuView.labTotal = (TextView) findViewById(R.id.textView_canjupushu2);

//        点启动图片后才准备棋盘
        final ImageButton iButton = (ImageButton) findViewById(R.id.imageButton_canju);
        iButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE rather than INVISIBLE, so the image also stops taking layout space once the
                // board is shown.
                iButton.setVisibility(View.GONE);
                for (Button button : buttons) {
                    button.setVisibility(View.VISIBLE);
                }
                // isViewLoaded gates touchAt in the view, so taps on the board do nothing until
                // this handler has run.
                canjuView.isViewLoaded = true;
                canjuView.applicationDidFinishLaunching();
                // "Open" shows the stored position and its moves; "CanJu" and "Close" start
                // setting up on the full start position.
                if (whatdoStr.equals("Open")) {
                    // A full-game record saved from QuanjuActivity has no position: it starts
                    // from the full start position.
                    canjuView.start = MychessView.fromFen(secondStr.contains("/") ? secondStr : MychessView.START_FEN);
                    // OpentheQiPuFile fills the header and the moves from the '#'-joined record
                    // and shows step 0 with recording off, so start must already be set by the
                    // line above.
                    canjuView.OpentheQiPuFile(passStr);
                    // Recording is off after opening, so the label offers set-up: the next press
                    // calls beginSetup.
                    baiziButton.setText("摆子");
                } else {
                    // beginSetup clears any moves and returns the board to start, which on first
                    // launch is the full start position made by applicationDidFinishLaunching.
                    // This branch covers "CanJu" from the main menu and "Close" coming back from
                    // SaveActivity.
                    canjuView.beginSetup();
                    baiziButton.setText("完成");
                }
            }
        });

//        返回键
        canjuView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the main menu and finishes this activity, so the endgame screen is not
                // left underneath it.
                Intent intent = new Intent();
                intent.setClass(CanjuActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

//        打开按钮
        canjuView.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends no record: startSaveActivity starts SaveActivity with button "Open" and
                // WhatDo "CanJu" (from CanjuView.whatDo) and finishes this screen.
                canjuView.startSaveActivity("Open", "do not use", "do not use");
            }
        });

//        保存按钮
        canjuView.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no moves this only shows a toast and stays here. Otherwise it sends the
                // record string plus positionStr, the FEN of start, to SaveActivity and finishes
                // this screen.
                canjuView.DapuSaveForxdpPressed();
            }
        });

//        摆子/完成键
        baiziButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishSetup takes the board as now shown as start and begins recording from it.
                // beginSetup emptied the moves and set-up moves are not recorded, so recording
                // begins at step 0 with Red to move.
                if (canjuView.isSetup) {
                    canjuView.finishSetup();
                    baiziButton.setText("摆子");
                } else {
                    canjuView.beginSetup();
                    baiziButton.setText("完成");
                }
            }
        });

//        悔棋按钮
        canjuView.huiqiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the last recorded move and shows the new last position; does nothing when
                // there are no moves.
                canjuView.DaPuStepBack();
            }
        });

//        从头键
        canjuView.dapurestartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every move and shows start. In set-up this undoes all placements since
                // the last 完成; while recording it discards the record but keeps the fixed
                // position.
                canjuView.DaPuRestart();
            }
        });

//        单步键
        canjuView.prevstepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one move back through the recorded list; at step 0 nothing happens and no
                // sound plays.
                canjuView.btnPrevStepPressed();
            }
        });
        canjuView.nextstepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one move forward; at the last move nothing happens.
                canjuView.btnNextStepPressed();
            }
        });
    }
}
