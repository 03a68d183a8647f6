/*
 * Hosts the board screen in landscape immersive mode. It reads the opening-book ID and the game ID
 * from the launching Intent and hands them, together with every button and text widget, to
 * MychessView. The real board setup waits until the start image button is tapped. Most button
 * handlers delegate to MychessView methods. The open and next-game buttons may first show an
 * interstitial ad and then finish their action in onAdClosed. The shared counter
 * mychessView.kClicked gates those ads: restart, next step and auto set it to 1, and showing an ad
 * resets it to 0.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class MychessActivity extends AppCompatActivity {

    /** 组件 */
    MychessView mychessView;

    /** 开局库的ID号 */
    String booknumStr;

    /** 普通棋谱的ID号 */
    String whichqipuStr;


    // Timer, TimerTask
    Timer mTimer;
    /**
     * These two are always replaced together after auto play stops, because a cancelled
     * java.util.Timer accepts no new tasks and a TimerTask can be scheduled only once.
     */
    MyTimerTask mTimerTask;

    private InterstitialAd mInterstitialAd;


    //屏幕参数
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /**
     * The open button sets this to 1 and the next-game button sets it to 2, just before an ad is
     * shown. onAdClosed reads it to finish the action that the ad interrupted. At its initial 0, a
     * closing ad only triggers the next load.
     */
    int kWhichButton;    //反映是哪个按钮被按


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mychess);

        // Hide the navigation bar and keep the layout stable (immersive mode)
        final View decorView = getWindow().getDecorView();
        // Hides the navigation bar and lays content out full screen, so the board keeps the same
        // size whether or not the system bars show.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Whenever the system reports a visibility change without the fullscreen flag, the
                // same immersive flags are applied again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
        });

        //显示为横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //初始化AdMob
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The first request starts at once, so an ad may already be loaded by the time the first
        // eligible tap comes.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                System.out.println( "Ad Loaded!!!!!!!!!!!!!!!!!!!!!");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                System.out.println( "Ad Fail!!!!!!!!!!!!!!!!!!!!!");
                // A failed load is retried immediately, so a request is kept pending after each
                // failure.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());  //重新load
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on the ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                if(kWhichButton==1) {
                    // This is the deferred half of the open button: leave for the list screen,
                    // just as the button's no-ad branch does.
                    Intent intent = new Intent();
                    intent.setClass(MychessActivity.this, ListActivity.class);  //从MychessActivity转到ListActivity
                    startActivity(intent);
                    finish();
                }
                // This is the deferred half of the next-game button.
                if(kWhichButton==2){
                    //MychessView里的btnNextGamePressed
                    mychessView.btnNextGamePressed();
                }
                System.out.println( "Load the next Ad!!!!!!!!!!!!!!!!!!!!!");
                // An interstitial can be shown only once, so a fresh one is requested after every
                // close. isLoaded stays false until it arrives, and taps made in between skip the
                // ad.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());  //自动load下一条广告
            }
        });

        //引用mychessView
        mychessView = (MychessView) findViewById(R.id.mychessView);


        //取得上一个activity传来的开局库的ID号
        booknumStr = getIntent().getExtras().getString("BookNum");
        // getExtras() is null when the Intent carries no extras, so callers must put both BookNum
        // and WhichQiPu. If BookNum is missing, the equals check below fails with a
        // NullPointerException.
        mychessView.booknumStr=booknumStr;

        //取得上一个activity传来的普通棋谱的ID号
        whichqipuStr = getIntent().getExtras().getString("WhichQiPu");
        mychessView.whichqipuStr = whichqipuStr;

        //如果booknumStr=="99"，说明是从SdCard调取的pgn文件
        if (booknumStr.equals("99")) {
            // BookNum "99" marks a PGN file read from storage, and WhichQiPu then holds the file
            // name. The name goes to pgnfile, and the game index becomes "1", so the first game of
            // the file is chosen and Integer.valueOf later receives a number.
            mychessView.pgnfile=whichqipuStr;
            whichqipuStr = "1";
            mychessView.whichqipuStr = whichqipuStr;
        }

        //初始化各类按钮和组件
        mychessView.backButton = (Button) findViewById(R.id.button_back);
        mychessView.openButton = (Button) findViewById(R.id.button_open);
        mychessView.copyButton = (Button) findViewById(R.id.button_copy);
        mychessView.restartButton = (Button) findViewById(R.id.button_restart);
        mychessView.studyButton = (Button) findViewById(R.id.button_study);
        mychessView.nextqipuButton = (Button) findViewById(R.id.button_nextqipu);
        mychessView.prevqipuButton = (Button) findViewById(R.id.button_prevqipu);
        mychessView.nextstepButton = (Button) findViewById(R.id.button_nextstep);
        mychessView.prevstepButton = (Button) findViewById(R.id.button_prevstep);
        mychessView.autoButton = (Button) findViewById(R.id.button_auto);

        // Every control starts hidden, so none can call into MychessView before its data is loaded
        // by the start button.
        mychessView.backButton.setVisibility(View.INVISIBLE);
        mychessView.openButton.setVisibility(View.INVISIBLE);
        mychessView.copyButton.setVisibility(View.INVISIBLE);
        mychessView.restartButton.setVisibility(View.INVISIBLE);
        mychessView.studyButton.setVisibility(View.INVISIBLE);
        mychessView.nextqipuButton.setVisibility(View.INVISIBLE);
        mychessView.prevqipuButton.setVisibility(View.INVISIBLE);
        mychessView.nextstepButton.setVisibility(View.INVISIBLE);
        mychessView.prevstepButton.setVisibility(View.INVISIBLE);
        mychessView.autoButton.setVisibility(View.INVISIBLE);

        mychessView.imageViewinfo = (ImageView) findViewById(R.id.imageView_info);
        mychessView.steplistView = (ListView) findViewById(R.id.listView_step);
        mychessView.TFGameName = (EditText) findViewById(R.id.editText_event);
        mychessView.TFYear = (EditText) findViewById(R.id.editText_time);
        mychessView.TFRedName = (EditText) findViewById(R.id.editText_red);
        mychessView.TFBlackName = (EditText) findViewById(R.id.editText_black);
        mychessView.TFResult = (EditText) findViewById(R.id.editText_result);

        mychessView.commentstextview = (TextView) findViewById(R.id.textView_comments);

        //让注释可以滚动
        // Lets long comment text scroll inside the TextView instead of being cut off.
        mychessView.commentstextview.setMovementMethod(new ScrollingMovementMethod());

        mychessView.steptextview = (TextView) findViewById(R.id.textView_step);
        mychessView.labHands = (TextView) findViewById(R.id.textView_hands2);
        mychessView.labTotal = (TextView) findViewById(R.id.textView_pushu2);

        // 初始化Timer与TimerTask
        mTimer = new Timer();
        // Created here, but scheduled only when auto play starts, in btnAutoDemoPressed.
        mTimerTask = new MyTimerTask();


        //定义图片按钮
        final ImageButton iButton = (ImageButton) findViewById(R.id.imageButton);
        iButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                //按了图片按钮以后，图片按钮消失，其他按钮出现
                iButton.setVisibility(View.GONE);
                // copyButton is not in this list, so it stays hidden after start.
                mychessView.backButton.setVisibility(View.VISIBLE);
                mychessView.openButton.setVisibility(View.VISIBLE);
                mychessView.restartButton.setVisibility(View.VISIBLE);
                mychessView.studyButton.setVisibility(View.VISIBLE);
                mychessView.nextqipuButton.setVisibility(View.VISIBLE);
                mychessView.prevqipuButton.setVisibility(View.VISIBLE);
                mychessView.nextstepButton.setVisibility(View.VISIBLE);
                mychessView.prevstepButton.setVisibility(View.VISIBLE);
                mychessView.autoButton.setVisibility(View.VISIBLE);

                //真正进行初始化
                mychessView.isDataBase=true;
                // The IDs are parsed here: kBook is set just before GetQiPuAndList receives it,
                // and WhichQiPubePlayed is set before btnSelectedOKPressed. Integer.valueOf throws
                // NumberFormatException on a non-numeric ID; in the file case whichqipuStr is
                // already "1".
                mychessView.isViewLoaded=true;
                mychessView.applicationDidFinishLaunching();
                mychessView.kBook = Integer.valueOf(booknumStr);
                mychessView.GetQiPuAndList(mychessView.kBook);
                mychessView.WhichQiPubePlayed=Integer.valueOf(whichqipuStr);
                mychessView.btnSelectedOKPressed();
            }
        });


        //定义返回按钮
        mychessView.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(MychessActivity.this, MainActivity.class);  //从MychessActivity转到MainActivity
                startActivity(intent);
                // finish() removes this screen from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        });

        //定义打开按钮
        mychessView.openButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // An ad appears only if one is loaded and some restart, next step or auto tap has
                // happened since the last ad. For example, after a next-step tap kClicked is 1:
                // this tap shows the ad, resets kClicked to 0, and the list opens from onAdClosed.
                // A second visit that makes no such tap opens the list directly.
                if (mInterstitialAd.isLoaded() && mychessView.kClicked>=1) {
                    mychessView.kClicked=0;
                    kWhichButton=1;
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MychessActivity.this, ListActivity.class);  //从MychessActivity转到ListActivity
                    startActivity(intent);
                    finish();
                }
            }
        });

        //定义copy按钮
        mychessView.copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mychessView.CopyQiPu();
            }
        });

        //定义重开button的事件处理
        mychessView.restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Counts as activity for the ad gate on the open and next-game buttons.
                mychessView.kClicked=1;
                mychessView.btnRestartPressed();
            }
        });

        //定义研究button
        mychessView.studyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Toggles between replaying the record and free study. Entering study hides every
                // other button, including copyButton, and calls btnResearchPressed. Leaving study
                // shows all of them again except copyButton and calls btnRestorePressed. The label
                // is switched between two escaped strings.
                if (mychessView.isSelfPlay) { //从自己下棋转为比赛状态
                    mychessView.isSelfPlay = false;
                    mychessView.studyButton.setText("\u7814\u7a76");

                    mychessView.backButton.setVisibility(View.VISIBLE);
                    mychessView.openButton.setVisibility(View.VISIBLE);
                    mychessView.restartButton.setVisibility(View.VISIBLE);
                    mychessView.nextqipuButton.setVisibility(View.VISIBLE);
                    mychessView.prevqipuButton.setVisibility(View.VISIBLE);
                    mychessView.nextstepButton.setVisibility(View.VISIBLE);
                    mychessView.prevstepButton.setVisibility(View.VISIBLE);
                    mychessView.autoButton.setVisibility(View.VISIBLE);

                    mychessView.btnRestorePressed();
                } else {  //从比赛状态转为自己下棋
                    mychessView.isSelfPlay = true;
                    mychessView.studyButton.setText("\u590d\u539f");

                    mychessView.backButton.setVisibility(View.INVISIBLE);
                    mychessView.openButton.setVisibility(View.INVISIBLE);
                    mychessView.copyButton.setVisibility(View.INVISIBLE);
                    mychessView.restartButton.setVisibility(View.INVISIBLE);
                    mychessView.nextqipuButton.setVisibility(View.INVISIBLE);
                    mychessView.prevqipuButton.setVisibility(View.INVISIBLE);
                    mychessView.nextstepButton.setVisibility(View.INVISIBLE);
                    mychessView.prevstepButton.setVisibility(View.INVISIBLE);
                    mychessView.autoButton.setVisibility(View.INVISIBLE);

                    mychessView.btnResearchPressed();
                }
            }
        });

        //定义下一盘菜单
        mychessView.nextqipuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Uses the same ad gate as the open button, but records 2 so that onAdClosed
                // advances the game instead of leaving the screen.
                if (mInterstitialAd.isLoaded() && mychessView.kClicked>=1) {
                    mychessView.kClicked=0;
                    kWhichButton=2;
                    mInterstitialAd.show();
                } else {
                    mychessView.btnNextGamePressed();
                }
            }
        });

        //定义上一盘菜单
        mychessView.prevqipuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // This button neither touches kClicked nor shows an ad.
                mychessView.btnLastGamePressed();
            }
        });

        //定义下一步菜单
        mychessView.nextstepButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Counts as activity for the ad gate.
                mychessView.kClicked=1;
                mychessView.btnNextStepPressed();
            }
        });

        //定义上一步菜单
        mychessView.prevstepButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mychessView.btnPrevStepPressed();
            }
        });

        //定义自动菜单事件处理
        mychessView.autoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Starting auto play relabels this button and disables every other one, so while
                // the timer steps the game only this button responds.
                if (!mychessView.isAutoDemo) {  //为假要进入自动
                    // 从没按的状态
                    mychessView.isAutoDemo=true;
                    mychessView.autoButton.setText("\u505c\u6b62");
                    mychessView.backButton.setEnabled(false);
                    mychessView.openButton.setEnabled(false);
                    mychessView.copyButton.setEnabled(false);
                    mychessView.restartButton.setEnabled(false);
                    mychessView.studyButton.setEnabled(false);
                    mychessView.nextqipuButton.setEnabled(false);
                    mychessView.prevqipuButton.setEnabled(false);
                    mychessView.nextstepButton.setEnabled(false);
                    mychessView.prevstepButton.setEnabled(false);

                    // Auto play counts as activity for the ad gate.
                    mychessView.kClicked=1;
                    btnAutoDemoPressed();
                } else {
                    // Stopping auto play re-enables the same buttons, except copyButton.
                    mychessView.backButton.setEnabled(true);
                    mychessView.openButton.setEnabled(true);
                    mychessView.restartButton.setEnabled(true);
                    mychessView.studyButton.setEnabled(true);
                    mychessView.nextqipuButton.setEnabled(true);
                    mychessView.prevqipuButton.setEnabled(true);
                    mychessView.nextstepButton.setEnabled(true);
                    mychessView.prevstepButton.setEnabled(true);

                    //停止自动，并为下一次自动准备新的Timer与TimerTask
                    mychessView.isAutoDemo=false;
                    mychessView.autoButton.setText("\u81ea\u52a8");
                    // The Timer is cancelled and then rebuilt along with its task, since neither
                    // can be scheduled again after cancel; the next start therefore gets a fresh
                    // pair.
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

    /**
     * run executes on the Timer's own background thread, not the UI thread, and makes one
     * AutoDemoStart call per tick.
     */
    public class MyTimerTask extends TimerTask {
        public void run() {
            mychessView.AutoDemoStart();
        }
    }

    public void btnAutoDemoPressed () {
        // The first step comes 1000 ms after the tap and then one every 2000 ms, that is at 1 s, 3
        // s, 5 s and so on. Scheduling the same task twice throws IllegalStateException, which is
        // why stopping rebuilds it.
        mTimer.schedule(mTimerTask, 1000, 2000); // 1s后开始，以后每隔2s走一步！
    }

    // Leaving the screen ends the Timer's thread, so no step runs on a closed board.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }



}
