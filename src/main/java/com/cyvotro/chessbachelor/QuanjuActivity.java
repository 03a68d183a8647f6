/*
 * Hosts the game-record board screen built around QuanjuView. It reads four string extras from the
 * launching intent, hands them and the layout's buttons, list and text fields to the view, and
 * wires the buttons to view methods. The controls stay hidden behind a full-screen image button
 * until it is tapped; that tap initialises the view and either opens the passed record or enters
 * move entry. Open, save and PGN export first show an interstitial ad when one is loaded and the
 * view's kClicked is at least 1, and store the pending action in kWhichButton so onAdClosed can
 * finish it. Auto demo drives the view from a Timer, and exported PGN text is appended to a file
 * in external storage.
 */
package com.cyvotro.chessbachelor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Switches between two button sets: a move-entry set (back, continue, open, save, restart, undo,
 * PGN) and a replay set (back, continue, open, next, previous, auto, replay, study).
 */
public class QuanjuActivity extends AppCompatActivity {

    /**
     * One ad object is reused for the whole screen; it is reloaded after a failed load and after
     * every close, so isLoaded can become true again.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Read and write are requested together, although only the write permission is checked before
     * asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code passed with the permission request, identifying it in the result callback.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
//    申请读写存储的权限
    public static void verifyStoragePermissions(Activity activity) {
        // Any exception from the check or the request is caught and printed, so the caller carries
        // on either way.
        try {
//            检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            // When write is already granted nothing is requested; otherwise the system dialog is
            // shown and this method returns at once without waiting for the answer.
            if (permission != PackageManager.PERMISSION_GRANTED) {
//                没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
//    接收控制信号
    String whatdoStr  = "do not use";
    /**
     * These fields start as placeholder text and are overwritten from the intent extras in
     * onCreate; whatdoStr and passStr are read again when the splash button is tapped.
     */
    String passStr = "do not use";
    String booknumStr  = "do not use";
    String whichqipuStr  = "do not use";
    String buttonStr  = "do not use";
    String secondStr = "do not use";
//    表示广告关闭后要执行的按钮操作。1=open,2=dapusave,3=pgn.
    int kWhichButton;
//    申明画板
    QuanjuView quanjuView;
    public static int SCREEN_WIDTH, SCREEN_HEIGHT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first, then the layout is set so that the findViewById calls
        // below can find their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanju);

//        隐藏导航栏
        final View decorView = getWindow().getDecorView();
        // Hides the navigation bar and lays the content out behind the system bars; IMMERSIVE
        // keeps the bar hidden while the user interacts with the board.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
        // When the reported visibility has no FULLSCREEN bit, the same flags are applied again,
        // hiding the navigation bar after the user brings it back.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                if((i&View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
        });
//        横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

//        AdMob准备
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Loading begins in onCreate so that an ad may be ready by the time a gated button is
        // pressed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                System.out.println("Ad Loaded!!!!!!!!!!!!!!!!!!!!!");
            }
            // A failed load is retried at once with a new request; there is no retry limit or
            // delay.
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("Ad Fail!!!!!!!!!!!!!!!!!!!!!");
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            // Runs after the user dismisses the ad. kWhichButton is 1, 2 or 3 when set by the
            // open, save or PGN handler; with its initial 0 no action runs, but the next ad is
            // still loaded.
            public void onAdClosed() {
//                这里决定接下来怎样动作
                if(kWhichButton==1){
                    // Same steps as the open button's no-ad branch: SaveActivity gets WhatDo
                    // "QuanJu" and ButtonStr "Open", and this activity finishes so Back does not
                    // return to it.
                    Intent intent=new Intent();
                    intent.setClass(QuanjuActivity.this, SaveActivity.class);
                    whatdoStr="QuanJu";
                    passStr="do not use";
                    buttonStr="Open";
                    secondStr="do not use";
                    intent.putExtra("WhatDo", whatdoStr);
                    intent.putExtra("PassStr", passStr);
                    intent.putExtra("ButtonStr", buttonStr);
                    intent.putExtra("SecondStr", secondStr);
                    startActivity(intent);
                    finish();
                }
                if(kWhichButton==2){
                    quanjuView.DapuSaveForxdpPressed();
                }
                if(kWhichButton==3){
                    // An empty string from DapuSavePressed means there is nothing to export, so no
                    // file-name dialog is shown.
                    String GamePgn = quanjuView.DapuSavePressed();
                    if (!GamePgn.equals("")){
                        DialogForSaveToSDCard(GamePgn);
                    }
                }
//                load the next ad.
                System.out.println("Load the next Ad!!!!!!!!!!!!!!!!!!!!!");
                // An interstitial is shown only once per load, so a fresh request is needed after
                // every close.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            public void onAdLeftApplication() {
            }
            public void onAdOpened() {
            }
            public void onAdClicked() {
            }
        });
//        申明画板
        quanjuView = (QuanjuView)findViewById(R.id.quanjuView);
//        接收启动的信号
        whatdoStr = getIntent().getExtras().getString("WhatDo");
        // Each value is copied into the view before the splash tap, so the view already holds it
        // when applicationDidFinishLaunching runs.
        quanjuView.whatdoStr = whatdoStr;
        //        接收棋谱代码
        passStr = getIntent().getExtras().getString("PassStr");
        quanjuView.passStr = passStr ;
        buttonStr = getIntent().getExtras().getString("ButtonStr");
        quanjuView.buttonStr = buttonStr;
        secondStr = getIntent().getExtras().getString("SecondStr");
        quanjuView.secondStr = secondStr;

//        申明界面元素
        quanjuView.backButton = (Button) findViewById(R.id.button_quanjuback);
        quanjuView.continueButton = (Button) findViewById(R.id.button_quanjucontinue);
        quanjuView.openButton = (Button) findViewById(R.id.button_quanjuopen);
        quanjuView.saveButton = (Button) findViewById(R.id.button_quanjusave);
        quanjuView.dapurestartButton = (Button) findViewById(R.id.button_quanjudapurestart);
        quanjuView.huiqiButton = (Button) findViewById(R.id.button_quanjuhuiqi);
        quanjuView.nextstepButton = (Button) findViewById(R.id.button_quanjunextstep);
        quanjuView.prevstepButton = (Button) findViewById(R.id.button_quanjuprevstep);
        quanjuView.autoButton = (Button) findViewById(R.id.button_quanjuauto);
        quanjuView.replayButton = (Button) findViewById(R.id.button_quanjureplay);
        quanjuView.studyButton = (Button) findViewById(R.id.button_quanjustudy);
        quanjuView.pgnButton = (Button) findViewById(R.id.button_quanjuexportpgn);

        // 先隐藏所有按钮
        quanjuView.backButton.setVisibility(View.INVISIBLE);
        quanjuView.continueButton.setVisibility(View.INVISIBLE);
        quanjuView.openButton.setVisibility(View.INVISIBLE);
        quanjuView.saveButton.setVisibility(View.INVISIBLE);
        quanjuView.dapurestartButton.setVisibility(View.INVISIBLE);
        quanjuView.huiqiButton.setVisibility(View.INVISIBLE);
        quanjuView.nextstepButton.setVisibility(View.INVISIBLE);
        quanjuView.prevstepButton.setVisibility(View.INVISIBLE);
        quanjuView.autoButton.setVisibility(View.INVISIBLE);
        quanjuView.replayButton.setVisibility(View.INVISIBLE);
        quanjuView.studyButton.setVisibility(View.INVISIBLE);
        quanjuView.pgnButton.setVisibility(View.INVISIBLE);

        quanjuView.imageViewinfo = (ImageView) findViewById(R.id.imageView_quanjuinfo);
        quanjuView.steplistView = (ListView) findViewById(R.id.listView_quanjustep);
        quanjuView.TFGameName = (EditText) findViewById(R.id.editText_quanjuevent);
        quanjuView.TFYear = (EditText) findViewById(R.id.editText_quanjutime);
        quanjuView.TFRedName = (EditText) findViewById(R.id.editText_quanjured);
        quanjuView.TFBlackName = (EditText) findViewById(R.id.editText_quanjublack);
        quanjuView.TFResult = (EditText) findViewById(R.id.editText_quanjuresult);

        quanjuView.commentstextview = (TextView) findViewById(R.id.textView_quanjucomments);
//        让注释窗口可以上下滚动
        quanjuView.commentstextview.setMovementMethod(new ScrollingMovementMethod());

        quanjuView.steptextview = (TextView) findViewById(R.id.textView_quanjustep);
        quanjuView.labHands = (TextView) findViewById(R.id.textView_quanjuhands2);
        quanjuView.labTotal = (TextView) findViewById(R.id.textView_quanjupushu2);
        // With isAutoDemo false, the first press of the auto button takes its start branch.
        quanjuView.isAutoDemo = false;
        // The timer and its task are created ahead of time; the auto button's stop branch replaces
        // both, because a cancelled Timer or an already scheduled TimerTask cannot be scheduled
        // again.
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();

//        第1次刷新棋盘。一进去界面。刷新棋面。
        final ImageButton iButton = (ImageButton) findViewById(R.id.imageButton_quanju);
        iButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                隐藏启动图片
                iButton.setVisibility(View.GONE);
                quanjuView.backButton.setVisibility(View.VISIBLE);
                quanjuView.continueButton.setVisibility(View.VISIBLE);
                quanjuView.openButton.setVisibility(View.VISIBLE);
                quanjuView.saveButton.setVisibility(View.VISIBLE);
                quanjuView.dapurestartButton.setVisibility(View.VISIBLE);
                quanjuView.huiqiButton.setVisibility(View.VISIBLE);
                quanjuView.nextstepButton.setVisibility(View.INVISIBLE);
                quanjuView.prevstepButton.setVisibility(View.INVISIBLE);
                quanjuView.autoButton.setVisibility(View.INVISIBLE);
                quanjuView.replayButton.setVisibility(View.INVISIBLE);
                quanjuView.studyButton.setVisibility(View.INVISIBLE);
                quanjuView.pgnButton.setVisibility(View.VISIBLE);

                // isViewLoaded is set before applicationDidFinishLaunching runs.
                quanjuView.isViewLoaded = true;
                quanjuView.applicationDidFinishLaunching();

                // Both "QuanJu" and "Close" enter move entry; "Open" loads passStr as a record.
                // Any other value keeps the move-entry buttons without calling either method, and
                // whatdoStr must not be null because equals is called on it.
                if (whatdoStr.equals("QuanJu")){
                    quanjuView.QuanJuPuPressed();
                }
                if (whatdoStr.equals("Close")){
                    quanjuView.QuanJuPuPressed();
                }
                // The Open case overrides the move-entry buttons just shown with the replay set,
                // since a loaded record is stepped through rather than edited.
                if (whatdoStr.equals("Open")){
                    quanjuView.OpentheQiPuFile(passStr);
                    quanjuView.backButton.setVisibility(View.VISIBLE);
                    quanjuView.continueButton.setVisibility(View.VISIBLE);
                    quanjuView.openButton.setVisibility(View.VISIBLE);
                    quanjuView.saveButton.setVisibility(View.INVISIBLE);
                    quanjuView.dapurestartButton.setVisibility(View.INVISIBLE);
                    quanjuView.huiqiButton.setVisibility(View.INVISIBLE);
                    quanjuView.nextstepButton.setVisibility(View.VISIBLE);
                    quanjuView.prevstepButton.setVisibility(View.VISIBLE);
                    quanjuView.autoButton.setVisibility(View.VISIBLE);
                    quanjuView.replayButton.setVisibility(View.VISIBLE);
                    quanjuView.studyButton.setVisibility(View.VISIBLE);
                    quanjuView.pgnButton.setVisibility(View.INVISIBLE);
                }
            }
        });

//        返回键
        quanjuView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                返回界面
                Intent intent=new Intent();
                intent.setClass(QuanjuActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
//        接着走键
        quanjuView.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quanjuView.backButton.setVisibility(View.VISIBLE);
                quanjuView.continueButton.setVisibility(View.VISIBLE);
                quanjuView.openButton.setVisibility(View.VISIBLE);
                quanjuView.saveButton.setVisibility(View.VISIBLE);
                quanjuView.dapurestartButton.setVisibility(View.VISIBLE);
                quanjuView.huiqiButton.setVisibility(View.VISIBLE);
                quanjuView.nextstepButton.setVisibility(View.INVISIBLE);
                quanjuView.prevstepButton.setVisibility(View.INVISIBLE);
                quanjuView.autoButton.setVisibility(View.INVISIBLE);
                quanjuView.replayButton.setVisibility(View.INVISIBLE);
                quanjuView.studyButton.setVisibility(View.INVISIBLE);
                quanjuView.pgnButton.setVisibility(View.VISIBLE);

                quanjuView.applicationDidFinishLaunching();
                quanjuView.QuanJuPuPressed();
            }
        });

//        打开按钮
        quanjuView.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kClicked reaches 1 only through the restart, next-step and auto-start handlers
                // in this file; resetting it to 0 means each such press allows at most one ad.
                if (mInterstitialAd.isLoaded() && quanjuView.kClicked>=1) {
                    quanjuView.kClicked=0;
                    kWhichButton=1;
                    mInterstitialAd.show();
                } else {
//                    和上边一样。
                    Intent intent=new Intent();
                    intent.setClass(QuanjuActivity.this, SaveActivity.class);
                    whatdoStr="QuanJu";
                    passStr="do not use";
                    buttonStr="Open";
                    secondStr="do not use";
                    intent.putExtra("WhatDo", whatdoStr);
                    intent.putExtra("PassStr", passStr);
                    intent.putExtra("ButtonStr", buttonStr);
                    intent.putExtra("SecondStr", secondStr);
                    startActivity(intent);
                    finish();
                }
            }
        });

//        保存按钮
        quanjuView.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded() && quanjuView.kClicked>=1) {
                    quanjuView.kClicked=0;
                    kWhichButton=2;
                    mInterstitialAd.show();
                } else {
                    quanjuView.DapuSaveForxdpPressed();
                }
            }
        });

//        悔棋按钮
        quanjuView.huiqiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                悔棋不插广告
                quanjuView.DaPuStepBack();
            }
        });

//       棋谱界面专用的从头开始键
        quanjuView.dapurestartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting kClicked to 1 lets the next open, save or PGN press show an ad, if one
                // is loaded.
                quanjuView.kClicked=1;
                quanjuView.DaPuRestart();
            }
        });

//        研究/复原键
        quanjuView.studyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quanjuView.isSelfPlay){
//                    如果是自由下棋，切换按钮显示。
                    quanjuView.isSelfPlay = false;
                    quanjuView.studyButton.setText("研究");
                    quanjuView.backButton.setVisibility(View.VISIBLE);
                    quanjuView.continueButton.setVisibility(View.VISIBLE);
                    quanjuView.openButton.setVisibility(View.VISIBLE);
                    quanjuView.saveButton.setVisibility(View.INVISIBLE);
                    quanjuView.dapurestartButton.setVisibility(View.INVISIBLE);
                    quanjuView.huiqiButton.setVisibility(View.INVISIBLE);
                    quanjuView.nextstepButton.setVisibility(View.VISIBLE);
                    quanjuView.prevstepButton.setVisibility(View.VISIBLE);
                    quanjuView.autoButton.setVisibility(View.VISIBLE);
                    quanjuView.replayButton.setVisibility(View.VISIBLE);
                    quanjuView.pgnButton.setVisibility(View.INVISIBLE);
                    quanjuView.btnRestorePressed();
                }else{
                    quanjuView.isSelfPlay = true;
                    quanjuView.studyButton.setText("复原");
                    quanjuView.backButton.setVisibility(View.VISIBLE);
                    quanjuView.continueButton.setVisibility(View.VISIBLE);
                    quanjuView.openButton.setVisibility(View.VISIBLE);
                    quanjuView.saveButton.setVisibility(View.INVISIBLE);
                    quanjuView.dapurestartButton.setVisibility(View.INVISIBLE);
                    quanjuView.huiqiButton.setVisibility(View.INVISIBLE);
                    quanjuView.nextstepButton.setVisibility(View.INVISIBLE);
                    quanjuView.prevstepButton.setVisibility(View.INVISIBLE);
                    quanjuView.autoButton.setVisibility(View.INVISIBLE);
                    quanjuView.replayButton.setVisibility(View.INVISIBLE);
                    quanjuView.pgnButton.setVisibility(View.VISIBLE);
                    quanjuView.btnResearchPressed();
                }

            }
        });

//        发送到SD卡键

        quanjuView.pgnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//        请求WRITE_EXTERNAL_STORAGE权限。
                verifyStoragePermissions(QuanjuActivity.this);
                if (mInterstitialAd.isLoaded() && quanjuView.kClicked>=1) {
                    quanjuView.kClicked=0;
                    kWhichButton=3;
                    mInterstitialAd.show();
                } else {
//                    和上边的一样。
                    String GamePgn = quanjuView.DapuSavePressed();
                    if (!GamePgn.equals("")){
                        DialogForSaveToSDCard(GamePgn);
                    }
                }
            }
        });

//        重演键，原始的开局，即重新开始。用于重演每一步着法。
        quanjuView.replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quanjuView.btnRestartPressed();
            }
        });

//        单步键，正方向。
        quanjuView.nextstepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quanjuView.kClicked=1;
                quanjuView.btnNextStepPressed();
            }
        });

//        单步键，反方向。
        quanjuView.prevstepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quanjuView.btnPrevStepPressed();
            }
        });

//        自动演示按钮。
        quanjuView.autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!quanjuView.isAutoDemo){
                    quanjuView.isAutoDemo = true;
                    quanjuView.autoButton.setText("停止");
                    quanjuView.backButton.setVisibility(View.INVISIBLE);
                    quanjuView.continueButton.setVisibility(View.INVISIBLE);
                    quanjuView.openButton.setVisibility(View.INVISIBLE);
                    quanjuView.saveButton.setVisibility(View.INVISIBLE);
                    quanjuView.dapurestartButton.setVisibility(View.INVISIBLE);
                    quanjuView.huiqiButton.setVisibility(View.INVISIBLE);
                    quanjuView.nextstepButton.setVisibility(View.INVISIBLE);
                    quanjuView.prevstepButton.setVisibility(View.INVISIBLE);
                    quanjuView.replayButton.setVisibility(View.INVISIBLE);
                    quanjuView.studyButton.setVisibility(View.INVISIBLE);
                    quanjuView.pgnButton.setVisibility(View.INVISIBLE);

                    quanjuView.kClicked=1;
                    // Schedules the prepared task on mTimer; this works only while both are
                    // unused, which the stop branch ensures by recreating them.
                    btnAutoDemoPressed();

                }else{
//                    将界面的按钮恢复
                    quanjuView.backButton.setVisibility(View.VISIBLE);
                    quanjuView.continueButton.setVisibility(View.VISIBLE);
                    quanjuView.openButton.setVisibility(View.VISIBLE);
                    quanjuView.saveButton.setVisibility(View.INVISIBLE);
                    quanjuView.dapurestartButton.setVisibility(View.INVISIBLE);
                    quanjuView.huiqiButton.setVisibility(View.INVISIBLE);
                    quanjuView.nextstepButton.setVisibility(View.VISIBLE);
                    quanjuView.prevstepButton.setVisibility(View.VISIBLE);
                    quanjuView.replayButton.setVisibility(View.VISIBLE);
                    quanjuView.studyButton.setVisibility(View.VISIBLE);
                    quanjuView.pgnButton.setVisibility(View.INVISIBLE);

                    quanjuView.isAutoDemo = false;
                    quanjuView.autoButton.setText("自动");
                    // Both objects are cancelled and replaced, because java.util.Timer rejects
                    // scheduling on a cancelled timer or rescheduling a task with
                    // IllegalStateException.
                    mTimer.cancel();
                    mTimer = null;
                    mTimerTask.cancel();
                    mTimerTask = null;
                    mTimer = new Timer();
                    mTimerTask = new MyTimerTask();
                }
            }
        });
    }

//    计时器和计时操作
    Timer mTimer;
    MyTimerTask mTimerTask;
    /**
     * An inner class, so run can reach quanjuView. run executes on the Timer's background thread,
     * not the UI thread. Each run makes one auto move; with a 1000 ms delay and a 2000 ms period,
     * the third move comes at about 5000 ms.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
//            做自动着法的动作
            quanjuView.AutoDemoStart();
        }
    }
    // 自动演示
    public void btnAutoDemoPressed() {
//        延时1秒钟开始，每两秒钟动作一次
        mTimer.schedule(mTimerTask, 1000, 2000);
    }

//    离开界面时结束计时器的线程
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops any running demo, so AutoDemoStart is not called after the
        // screen is destroyed; mTimer is never null here because the stop branch recreates it.
        super.onDestroy();
        mTimer.cancel();
    }

//    save to SDCARD
    public void DialogForSaveToSDCard(final String savestr) {
        // A new dialog and input field are built on each call; savestr is final so the
        // positive-button listener can write it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText inputFileName = new EditText(this);
        inputFileName.setHint("在此输入文件名。");
        builder.setTitle("提示");
        builder.setIcon(R.drawable.ic_launcher_background);
        builder.setView(inputFileName);
        builder.setMessage("输入文件名后即可保存！如果文件已经存在，新内容将追加在原文件的尾部。");
        builder.setPositiveButton("保存",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving is attempted only when external storage is mounted; otherwise a
                        // toast reports that no SD card was found.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {

                            String FileName = inputFileName.getText().toString();
                            // This test uses the same dot removal as the later step, so the name
                            // cannot be empty afterwards and charAt(0) below is valid.
                            if (FileName.replace(".", "").equals("")) {
                                FileName = "untitled";
                            }
                            // Normalises the name before saving: an entry that is empty or only
                            // dots becomes "untitled", letters are lowercased and every dot is removed. A name
                            // starting with a digit gets an "f" prefix. For example, "3.Round"
                            // becomes "3round", then "f3round", and is saved as "f3round.pgn".
                            FileName = FileName.toLowerCase();
                            FileName = FileName.replace(".", "");
                            //文件名以数字开头时加上f
                            if (FileName.charAt(0) == '0' || FileName.charAt(0) == '1' || FileName.charAt(0) == '2' || FileName.charAt(0) == '3') {
                                FileName = "f" + FileName;
                            }
                            if (FileName.charAt(0) == '4' || FileName.charAt(0) == '5' || FileName.charAt(0) == '6' || FileName.charAt(0) == '7') {
                                FileName = "f" + FileName;
                            }
                            if (FileName.charAt(0) == '8' || FileName.charAt(0) == '9') {
                                FileName = "f" + FileName;
                            }
                            // The toast reports the boolean result of the write: success only if
                            // no exception was thrown.
                            if (writeFileWithBuffer(FileName, savestr)) {
                                Toast.makeText(QuanjuActivity.this, "PGN文件已经保存到SD卡。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(QuanjuActivity.this, "对不起，PGN文件没有保存。", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(QuanjuActivity.this, "对不起，没有找到SD卡。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // The negative button has an empty handler, so pressing it just closes the dialog and
        // nothing is written.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

//    文字写入文件，写成时返回true
    public  boolean writeFileWithBuffer(String fileName,String content){
        FileWriter fw;
        BufferedWriter bw;
        try {
            // The file goes to the top of the external storage directory, named from the given
            // name plus ".pgn"; for example "f3round" becomes f3round.pgn.
            File path = Environment.getExternalStorageDirectory();
            File file = new File(path, fileName+".pgn");
            // With append set to true, existing content is kept and the new text goes after it
            // with no separator; exporting twice to "game" leaves both texts back to back in
            // game.pgn.
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(content);
            bw.flush();//一定要加，不然会导致没内容
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
