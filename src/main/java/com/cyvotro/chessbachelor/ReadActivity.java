/*
 * Lets the user find PGN game files on external storage and open one on the board screen. The read
 * button walks the storage root recursively, collects the names of files ending in .pgn (in any
 * case) into file_list, and lists them. Tapping an entry starts MychessActivity with BookNum "99"
 * and the bare file name as WhichQiPu. This happens either at once or, when an interstitial ad is
 * loaded, after the ad closes; adsposition and kWhichButton carry the choice across the ad.
 */
package com.cyvotro.chessbachelor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadActivity extends AppCompatActivity {

    Button btnReadCard;
    Button btnBack;
    ListView listView;
    /**
     * The read button replaces this list on each scan of mounted storage, and ListView positions
     * index straight into it.
     */
    List<String> file_list = new ArrayList<String>();
    private InterstitialAd mInterstitialAd;

    /**
     * Toast texts are Chinese only when this equals "chinese"; any other value, null included,
     * selects the English texts.
     */
    String language;   //本地化

    /**
     * The tapped row is kept here because onAdClosed runs later and has no position of its own.
     */
    int adsposition;  //Ad传过来的position
    int kWhichButton;    //反映是哪个按钮被按


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        // Hide the navigation bar and keep the layout stable (immersive mode)
        final View decorView = getWindow().getDecorView();
        // Keeps the list screen full screen with the navigation bar hidden, re-applying the flags
        // whenever the fullscreen flag is reported cleared.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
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
                // Retries immediately, so a request stays pending after each failure.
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
                    //在SDcard的List中选看一个棋谱
                    String optionStr = file_list.get(adsposition);
                    // Reads the row saved by onItemClick, so file_list must not have changed since
                    // that tap.
                    Intent intent = new Intent();
                    intent.setClass(ReadActivity.this, MychessActivity.class);  //从ReadActivity转到MychessActivity
                    intent.putExtra("BookNum", "99"); //传过去"99"，说明是从SdCard调取的pgn文件
                    intent.putExtra("WhichQiPu", optionStr); //传过去文件名
                    startActivity(intent);
                    finish();
                }
                if(kWhichButton==2){

                }
                System.out.println( "Load the next Ad!!!!!!!!!!!!!!!!!!!!!");
                // A shown interstitial cannot be reused, so the next one is requested here.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());  //自动load下一条广告
            }
        });

        btnReadCard = (Button) findViewById(R.id.button_readSDCard);
        btnBack = (Button) findViewById(R.id.button_readBack);
        listView = (ListView) findViewById(R.id.listView_files);


        btnReadCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String state = Environment.getExternalStorageState();
                // Storage is scanned only when it is mounted; otherwise file_list keeps the
                // previous scan's names.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    //得到一个当前目录的文件列表
                    File list[] = Environment.getExternalStorageDirectory().listFiles();

                    // A fresh list, so repeated taps on the read button do not duplicate names.
                    file_list = new ArrayList<String>();
                    getFileName(list);
                } else {
                    if("chinese".equals(language)){
                        Toast.makeText(ReadActivity.this, "对不起，没有找到SD卡。", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(ReadActivity.this, "Sorry，No SD card found.", Toast.LENGTH_SHORT).show();
                    }
                }

                // The adapter is rebuilt even when storage was missing, and then shows the
                // previous file_list.
                ArrayAdapter<String> listArrayAdapter = new ArrayAdapter<String>(ReadActivity.this, android.R.layout.simple_list_item_1, file_list);
                listView.setAdapter(listArrayAdapter);

                // An empty list also brings up this toast right after the missing-storage toast.
                if (file_list.size()==0) {
                    if ("chinese".equals(language)) {
                        Toast.makeText(ReadActivity.this, "对不起，在SD卡上没有找到任何SGF文件。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ReadActivity.this, "Sorry, No PGN files found in your SD card.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(ReadActivity.this, MainActivity.class);  //从ReadActivity转到MainActivity
                startActivity(intent);
                finish();
            }
        });


        //listview监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Saved before the ad check, since the ad path opens the file only in onAdClosed.
                adsposition=position;  //记下，以供Ad关闭之后调用

                // No kClicked gate here: every tap shows an ad whenever one is loaded.
                if (mInterstitialAd.isLoaded()) {
                    kWhichButton = 1;
                    mInterstitialAd.show();

                } else {
                    //在SDcard的List中选看一个棋谱
                    String optionStr = file_list.get(position);
                    Intent intent = new Intent();
                    intent.setClass(ReadActivity.this, MychessActivity.class);  //从ReadActivity转到MychessActivity
                    intent.putExtra("BookNum", "99"); //传过去"99"，说明是从SdCard调取的pgn文件
                    intent.putExtra("WhichQiPu", optionStr); //传过去文件名
                    startActivity(intent);
                    finish();

                }
            }

        });

    }

    //进行文件遍历，把找到的pgn文件名加入file_list
    private void getFileName(File[] files) {
        // listFiles returns null for a path that cannot be listed, and this check ends the
        // recursion there.
        if (files != null) {// 先判断目录是否为空，否则会报空指针
            for (File file : files) {

                if (file.isDirectory()) {
                    // Descends depth-first. Only names are kept, so files with the same name in
                    // different folders appear twice and their folders are lost.
                    getFileName(file.listFiles());
                } else {

                    String fileName = file.getName();
                    if (fileName.toLowerCase().endsWith(".pgn")) {
                        // The cut keeps everything up to four characters past the last dot. Since
                        // the name ends in .pgn, that is the whole name in its original case: for
                        // "Game1.PGN", lastIndexOf gives 5, 5 + 4 = 9, which equals the length.
                        String pgnFileName = fileName.substring(0, fileName.lastIndexOf(".") + 4);//带".pgn"后缀的文件名
                        file_list.add(pgnFileName);
                    }
                }

            }
        }
    }



}
