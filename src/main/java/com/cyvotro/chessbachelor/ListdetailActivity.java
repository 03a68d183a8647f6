/*
 * Shows the game titles of one chess book, picked by the "BookNum" extra, as a full-screen
 * landscape list, and opens MychessActivity for the game the user taps. onCreate builds the titles
 * in one of three ways: a fixed array for book 0, field 1 (plus field 2 for books 23 to 54) of
 * each '*'-separated line of a raw text file for books up to 54, or the Event tag of each PGN game
 * for books 55 and up. GetBookArray loads the raw resource through openBook and getString. For
 * text books it fills QipuArray, and for PGN books it fills books, so onCreate must call it before
 * reading either field.
 */
package com.cyvotro.chessbachelor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class ListdetailActivity extends AppCompatActivity {
    /**
     * Kept as the raw extra string so it can be passed on unchanged to MychessActivity.
     */
    String booknumStr;
    /**
     * Titles shown in the list; the row at index i opens game number i+1.
     */
    String [] books;
    /**
     * One entry per line of a text book; each line holds fields separated by '*'.
     */
    String [] QipuArray;
    /**
     * Gets the line count of each text book, stored one slot past its book number, so book 54
     * lands in slot 55.
     */
    int [] TotalQiPu = new int [500];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listdetail);


        // 隱藏系統UI所用的旗標組合
        final int hideSystemBar = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE;
        final View decorView = getWindow().getDecorView();  // 取得系統UI的view
        // Applied once here; the listener below applies the same flags again whenever the bars
        // come back.
        decorView.setSystemUiVisibility(hideSystemBar);
        // 偵測系統UI改變的事件
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                //visibility代表系統UI目前顯示或隱藏的旗標
                //SYSTEM_UI_FLAG_FULLSCREEN未設定時代表系統UI顯示
                if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
                    //再一次設定system ui visibility為隱藏
                    decorView.setSystemUiVisibility(hideSystemBar);
                }
            }
        });

        //使畫面水平顯示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        booknumStr = bundle.getString("BookNum");
        // A missing or non-numeric extra makes this throw NumberFormatException, so callers must
        // pass a decimal number string.
        int booknumint = Integer.valueOf(booknumStr);

        // Book 0's titles are fixed in code, while openBook still maps 0 to its own raw file.
        if( booknumint ==0){
             books = new String[]{"棋国争雄录 上册 第01局 侯玉山 先负 杨官璘",
                     "棋国争雄录 上册 第02局 杨官璘 先和 侯玉山",
                     "棋国争雄录 上册 第03局 杨官璘 先胜 侯玉山",
                     "棋国争雄录 上册 第04局 马国梁 先负 杨官璘",
                     "棋国争雄录 上册 第05局 杨官璘 先胜 马国梁",
                     "棋国争雄录 上册 第06局 杨官璘 先胜 马宽",
                     "棋国争雄录 上册 第07局 庞霭庭 先负 杨官璘",
                     "棋国争雄录 上册 第08局 董文渊 先负 杨官璘",
                     "棋国争雄录 上册 第09局 杨官璘 先胜 董文渊",
                     "棋国争雄录 上册 第10局 董文渊 先和 杨官璘",
                     "棋国争雄录 上册 第11局 杨官璘 先和 董文渊",
                     "棋国争雄录 上册 第12局 杨官璘 先胜 何顺安",
                     "棋国争雄录 上册 第13局 何顺安 先负 杨官璘",
                     "棋国争雄录 上册 第14局 朱剑秋 先负 杨官璘",
                     "棋国争雄录 上册 第15局 杨官璘 先胜 陈荣棠",
                     "棋国争雄录 上册 第16局 宋义山 先负 杨官璘",
                     "棋国争雄录 上册 第17局 徐和良 先负 杨官璘",
                     "棋国争雄录 上册 第18局 杨官璘 先胜 窦国柱",
                     "棋国争雄录 上册 第19局 李义庭 先胜 卢辉",
                     "棋国争雄录 上册 第20局 罗天扬 先负 杨官璘",
                     "棋国争雄录 上册 第21局 李义庭 先胜 陈松顺",
                     "棋国争雄录 上册 第22局 李义庭 先胜 覃剑秋",
                     "棋国争雄录 上册 第23局 李义庭 先胜 覃剑秋",
                     "棋国争雄录 上册 第24局 覃剑秋 先胜 李义庭",
                     "棋国争雄录 上册 第25局 卢辉 先胜 罗天扬",
                     "棋国争雄录 上册 第26局 罗天扬 先胜 卢辉",
                     "棋国争雄录 上册 第27局 李义庭 先胜 卢辉",
                     "棋国争雄录 上册 第28局 覃剑秋 先负 罗天扬",
                     "棋国争雄录 上册 第29局 覃剑秋 先胜 罗天扬",
                     "棋国争雄录 上册 第30局 罗天扬 先负 杨官璘",
                     "棋国争雄录 下册 第01局 杨官璘 先胜 李义庭",
                     "棋国争雄录 下册 第02局 李义庭 先负 杨官璘",
                     "棋国争雄录 下册 第03局 罗天扬 先胜 陈松顺",
                     "棋国争雄录 下册 第04局 陈松顺 先胜 罗天扬",
                     "棋国争雄录 下册 第05局 李义庭 先胜 陈松顺",
                     "棋国争雄录 下册 第06局 陈松顺 先胜 李义庭",
                     "棋国争雄录 下册 第07局 朱德源 先胜 陈洪钧",
                     "棋国争雄录 下册 第08局 朱德源 先负 袁天成",
                     "棋国争雄录 下册 第09局 袁天成 先负 杨官璘",
                     "棋国争雄录 下册 第10局 陈洪钧 先负 杨官璘",
                     "棋国争雄录 下册 第11局 杨官璘 先胜 覃剑秋",
                     "棋国争雄录 下册 第12局 陈松顺 先负 何顺安",
                     "棋国争雄录 下册 第14局 何顺安 先和 杨官璘",
                     "棋国争雄录 下册 第15局 陈松顺 先和 屠景明",
                     "棋国争雄录 下册 第16局 屠景明 先负 陈松顺",
                     "棋国争雄录 下册 第17局 何顺安 先和 陈松顺",
                     "棋国争雄录 下册 第18局 屠景明 先和 杨官璘",
                     "棋国争雄录 下册 第19局 杨官璘 先胜 屠景明",
                     "棋国争雄录 下册 第20局 杨官璘 先胜 何顺安",
                     "棋国争雄录 下册 第21局 何顺安 先和 杨官璘",
                     "棋国争雄录 下册 第22局 何顺安 先和 陈松顺",
                     "棋国争雄录 下册 第23局 屠景明 先和 杨官璘",
                     "棋国争雄录 下册 第24局 杨官璘 先和 何顺安"
             };
        }
        else{
            // Collects the titles joined by '*' so that one split at the end yields the array.
            String temp = "";

            // Negative numbers also take this branch, and openBook falls back to book 0's file for
            // them.
            if( booknumint<=22){
                GetBookArray(booknumint);
                for(int i =0; i<QipuArray.length; i++) {
                    // The brackets make '*' a literal character class; "a*Title*Note" gives
                    // ["a","Title","Note"], and a line with fewer than two fields throws here.
                    String [] BookQiPu = QipuArray[i].split("[*]");
                    // The last title gets no separator, so the split yields one entry per line.
                    if( i<QipuArray.length-1){
                        temp += BookQiPu[1] +"*";
                    }
                    else{
                        temp += BookQiPu[1];
                    }
                }
                // String.split drops trailing empty strings, so blank titles at the very end of a
                // book vanish from the list.
                books = temp.split("[*]");
            }
            else if(booknumint>22 && booknumint<55){
                GetBookArray(booknumint);
                for(int i =0; i<QipuArray.length; i++) {
                    String [] BookQiPu = QipuArray[i].split("[*]");
                    if( i<QipuArray.length-1){
                        // Books 23 to 54 show two fields separated by two spaces, so "x*Title*Sub"
                        // becomes "Title  Sub"; these lines need at least three fields.
                        temp += BookQiPu[1] + "  " + BookQiPu[2] +"*";
                    }
                    else{
                        temp += BookQiPu[1] + "  " + BookQiPu[2];
                    }
                }
                books = temp.split("[*]");
            }
            else if(booknumint>=55){
                // For PGN books, GetBookArray writes books directly, so no joining is needed here.
                GetBookArray(booknumint);
            }
        }

        ListView listView = (ListView)findViewById(R.id.listView);
        // Row i shows books[i] using the platform's single-line list item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, books);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions start at 0 and game numbers at 1, so the third row sends "3".
                String Qipunumber = String.valueOf( position+1);
                Intent intent = new Intent();
                intent.setClass(ListdetailActivity.this, MychessActivity.class);
                intent.putExtra("BookNum",booknumStr);
                intent.putExtra("WhichQiPu",Qipunumber);
                startActivity(intent);
                // Finishing removes this list from the back stack, so Back from the game view
                // skips it.
                ListdetailActivity.this.finish();
            }
        });
    }

    public void GetBookArray(int SelectBook){
        // Loads the whole resource as UTF-8 text in which every line ends with "\n".
        String content = getString(openBook(getResources(), SelectBook));

        if( SelectBook<55) {
            // Each line of a text book becomes one game entry.
            QipuArray = ReadTxtFile(content);
            int nLength = QipuArray.length;
            // The slot is SelectBook+1, not SelectBook.
            TotalQiPu[SelectBook+1] = nLength;
        }else{
            // Pattern.quote is needed because the header's brackets and quotes would otherwise be
            // read as regex syntax. Piece 0 is the text before the first header, so the loop
            // starts at 1.
            String [] splitdata = content.split(Pattern.quote("[Game \"Chinese Chess\"]"));  //以每局棋譜的標頭切割文字
            int nLength = splitdata.length;
            String SaveStr = "";
            String TempStr = "";

            for( int i =1; i<nLength; i++) {
                TempStr = splitdata[i];
                // The 7 skipped characters are `Event "`. In `\n[Event "Cup"]`, word is 2, the
                // title starts at 9 and end is 12, giving "Cup".
                int word = TempStr.indexOf("Event \"");
                int end = TempStr.indexOf("\"]");

                // When the first `"]` does not come after the Event tag, the game gets an empty
                // title, keeping rows aligned with game numbers.
                if( end >word)
                    TempStr = TempStr.substring(word+7,end);
                else
                    TempStr ="";

                // No newline goes after the last title, so N games give N pieces.
                if(i==nLength-1)
                    SaveStr += TempStr;
                else
                    SaveStr += TempStr +"\n";
            }
            // Titles are joined by line breaks, which a one-line Event tag cannot hold, so a comma
            // in a title stays in its row. The -1 limit keeps empty titles at the end too.
            books = SaveStr.split("[\n]", -1);
        }
    }

    /**
     * Opens the raw file of a book number; MychessView reads the same files through it.
     */
    public static InputStream openBook(Resources res, int SelectBook){
        // Starts as book 0's file, so a number with no matching line below, such as -1 or 87,
        // returns book 0's stream.
        InputStream iStr;
        iStr = res.openRawResource(R.raw.qiguozhengxionglu);
        // Each line opens a resource only when its number matches, and a later line never matches
        // the same number, so the matching assignment wins.
        iStr = (SelectBook == 0) ? res.openRawResource(R.raw.qiguozhengxionglu) : iStr;
        iStr = (SelectBook == 1) ? res.openRawResource(R.raw.xiangqimingjujingjie) : iStr;
        iStr = (SelectBook == 2) ? res.openRawResource(R.raw.huronghuazizhanjieshuo) : iStr;
        iStr = (SelectBook == 3) ? res.openRawResource(R.raw.yangguanlinqiaoshoumiaozhao) : iStr;
        iStr = (SelectBook == 4) ? res.openRawResource(R.raw.yangguanlinchenbazhilu) : iStr;
        iStr = (SelectBook == 5) ? res.openRawResource(R.raw.mapaozhenxiong) : iStr;
        iStr = (SelectBook == 6) ? res.openRawResource(R.raw.huronghuayulilaiqun) : iStr;
        iStr = (SelectBook == 7) ? res.openRawResource(R.raw.lvqinqiluwanquanban) : iStr;
        iStr = (SelectBook == 8) ? res.openRawResource(R.raw.xiangqishizhankaiju) : iStr;
        iStr = (SelectBook == 9) ? res.openRawResource(R.raw.xiangqiduanjujingxuan) : iStr;
        iStr = (SelectBook == 10) ? res.openRawResource(R.raw.weikaibei) : iStr;
        iStr = (SelectBook == 11) ? res.openRawResource(R.raw.quanguoxiangqituanti2012) : iStr;
        iStr = (SelectBook == 12) ? res.openRawResource(R.raw.shijiezhiliyundonghui2012) : iStr;
        iStr = (SelectBook == 13) ? res.openRawResource(R.raw.jiangchuan) : iStr;
        iStr = (SelectBook == 14) ? res.openRawResource(R.raw.xuyinchuan) : iStr;
        iStr = (SelectBook == 15) ? res.openRawResource(R.raw.lvqin) : iStr;
        iStr = (SelectBook == 16) ? res.openRawResource(R.raw.wanyang) : iStr;
        iStr = (SelectBook == 17) ? res.openRawResource(R.raw.zhaoxinxin) : iStr;
        iStr = (SelectBook == 18) ? res.openRawResource(R.raw.zhaoguorong) : iStr;
        iStr = (SelectBook == 19) ? res.openRawResource(R.raw.hongzhi) : iStr;
        iStr = (SelectBook == 20) ? res.openRawResource(R.raw.wangbing) : iStr;
        iStr = (SelectBook == 21) ? res.openRawResource(R.raw.shenpeng) : iStr;
        iStr = (SelectBook == 22) ? res.openRawResource(R.raw.xiejing) : iStr;
        iStr = (SelectBook == 23) ? res.openRawResource(R.raw.shiqingyaqu1) : iStr;
        iStr = (SelectBook == 24) ? res.openRawResource(R.raw.shiqingyaqu2) : iStr;
        iStr = (SelectBook == 25) ? res.openRawResource(R.raw.shiqingyaqu3) : iStr;
        iStr = (SelectBook == 26) ? res.openRawResource(R.raw.shiqingyaqu4) : iStr;
        iStr = (SelectBook == 27) ? res.openRawResource(R.raw.shiqingyaqu5) : iStr;
        iStr = (SelectBook == 28) ? res.openRawResource(R.raw.shiqingyaqu6) : iStr;
        iStr = (SelectBook == 29) ? res.openRawResource(R.raw.juzhongmi1) : iStr;
        iStr = (SelectBook == 30) ? res.openRawResource(R.raw.juzhongmi2) : iStr;
        iStr = (SelectBook == 31) ? res.openRawResource(R.raw.juzhongmi3) : iStr;
        iStr = (SelectBook == 32) ? res.openRawResource(R.raw.juzhongmi4) : iStr;
        iStr = (SelectBook == 33) ? res.openRawResource(R.raw.juzhongmi5) : iStr;
        iStr = (SelectBook == 34) ? res.openRawResource(R.raw.zhuxiangzai1) : iStr;
        iStr = (SelectBook == 35) ? res.openRawResource(R.raw.zhuxiangzai2) : iStr;
        iStr = (SelectBook == 36) ? res.openRawResource(R.raw.zhuxiangzai3) : iStr;
        iStr = (SelectBook == 37) ? res.openRawResource(R.raw.meihuapuju1) : iStr;
        iStr = (SelectBook == 38) ? res.openRawResource(R.raw.meihuapuju2) : iStr;
        iStr = (SelectBook == 39) ? res.openRawResource(R.raw.meihuapuju3) : iStr;
        iStr = (SelectBook == 40) ? res.openRawResource(R.raw.meihuapuju4) : iStr;
        iStr = (SelectBook == 41) ? res.openRawResource(R.raw.meihuapuju5) : iStr;
        iStr = (SelectBook == 42) ? res.openRawResource(R.raw.fanmeihuapuju1) : iStr;
        iStr = (SelectBook == 43) ? res.openRawResource(R.raw.fanmeihuapuju2) : iStr;
        iStr = (SelectBook == 44) ? res.openRawResource(R.raw.fanmeihuapuju3) : iStr;
        iStr = (SelectBook == 45) ? res.openRawResource(R.raw.fanmeihuapuju4) : iStr;
        iStr = (SelectBook == 46) ? res.openRawResource(R.raw.fanmeihuapuju5) : iStr;
        iStr = (SelectBook == 47) ? res.openRawResource(R.raw.fanmeihuapuju6) : iStr;
        iStr = (SelectBook == 48) ? res.openRawResource(R.raw.fanmeihuapuju7) : iStr;
        iStr = (SelectBook == 49) ? res.openRawResource(R.raw.fanmeihuapuju8) : iStr;
        iStr = (SelectBook == 50) ? res.openRawResource(R.raw.taolueyuanjiquanjupu) : iStr;
        iStr = (SelectBook == 51) ? res.openRawResource(R.raw.menrushenji) : iStr;
        iStr = (SelectBook == 52) ? res.openRawResource(R.raw.lankeshenji) : iStr;
        iStr = (SelectBook == 53) ? res.openRawResource(R.raw.meihuaquan) : iStr;
        iStr = (SelectBook == 54) ? res.openRawResource(R.raw.meihuabian) : iStr;

        // From 55 on the files hold PGN games, which GetBookArray parses by their Event tags
        // rather than by '*' fields.
        iStr = (SelectBook == 55) ? res.openRawResource(R.raw.wuyangbeiguanjunsaipgn) : iStr;
        iStr = (SelectBook == 56) ? res.openRawResource(R.raw.dashijiangqipgn) : iStr;
        iStr = (SelectBook == 57) ? res.openRawResource(R.raw.yangguanlinzhuanjipgn) : iStr;
        iStr = (SelectBook == 58) ? res.openRawResource(R.raw.yilinxiongshihuronghuapgn) : iStr;
        iStr = (SelectBook == 59) ? res.openRawResource(R.raw.xuyinchuanbaijujingxuanpgn) : iStr;
        iStr = (SelectBook == 60) ? res.openRawResource(R.raw.lvqinqiluduoguanzhilupgn) : iStr;
        iStr = (SelectBook == 61) ? res.openRawResource(R.raw.lvqinqiluzhongcanjingdianpgn) : iStr;
        iStr = (SelectBook == 62) ? res.openRawResource(R.raw.lvqinqilukuaiqifengcaipgn) : iStr;
        iStr = (SelectBook == 63) ? res.openRawResource(R.raw.lvqinqiluquanjujingxuanpgn) : iStr;
        iStr = (SelectBook == 64) ? res.openRawResource(R.raw.zhaoguorongpgn) : iStr;
        iStr = (SelectBook == 65) ? res.openRawResource(R.raw.taohanmingpgn) : iStr;
        iStr = (SelectBook == 66) ? res.openRawResource(R.raw.wangjialiangpgn) : iStr;
        iStr = (SelectBook == 67) ? res.openRawResource(R.raw.zhaoxinxinxiangzhubanpgn) : iStr;
        iStr = (SelectBook == 68) ? res.openRawResource(R.raw.canjugongshadafapgn) : iStr;
        iStr = (SelectBook == 69) ? res.openRawResource(R.raw.cantonglingleijipgn) : iStr;
        iStr = (SelectBook == 70) ? res.openRawResource(R.raw.chesaixiangyaopgn) : iStr;
        iStr = (SelectBook == 71) ? res.openRawResource(R.raw.feichangjiankaijupgn) : iStr;
        iStr = (SelectBook == 72) ? res.openRawResource(R.raw.guishoubaijupgn) : iStr;
        iStr = (SelectBook == 73) ? res.openRawResource(R.raw.jiaozhuzaipgn) : iStr;
        iStr = (SelectBook == 74) ? res.openRawResource(R.raw.lengmenjupojiepgn) : iStr;
        iStr = (SelectBook == 75) ? res.openRawResource(R.raw.mapaocanjupgn) : iStr;
        iStr = (SelectBook == 76) ? res.openRawResource(R.raw.quweixiangqipgn) : iStr;
        iStr = (SelectBook == 77) ? res.openRawResource(R.raw.shizhanzhongjuxinshanpgn) : iStr;
        iStr = (SelectBook == 78) ? res.openRawResource(R.raw.shijiaopaojupgn) : iStr;
        iStr = (SelectBook == 79) ? res.openRawResource(R.raw.shunpaoquanjixiapgn) : iStr;
        iStr = (SelectBook == 80) ? res.openRawResource(R.raw.xiangqimiaoshaqiaohepgn) : iStr;
        iStr = (SelectBook == 81) ? res.openRawResource(R.raw.xiangqizhongjuzhanfapgn) : iStr;
        iStr = (SelectBook == 82) ? res.openRawResource(R.raw.zhongjujingcaiqipaoshupgn) : iStr;
        iStr = (SelectBook == 83) ? res.openRawResource(R.raw.zhongjuxianchezhishengzhanfapgn) : iStr;
        iStr = (SelectBook == 84) ? res.openRawResource(R.raw.zhongpaoduidantimapgn) : iStr;
        iStr = (SelectBook == 85) ? res.openRawResource(R.raw.zhongpaoguohechejijinzhongbingpgn) : iStr;
        iStr = (SelectBook == 86) ? res.openRawResource(R.raw.zhongpaoxunhepaoduisanbuhupgn) : iStr;

        // The caller owns the stream; getString reads it to the end.
        return iStr;
    }

    public String [] ReadTxtFile(String FileStr){
        // getString ends every line with "\n", so the trailing empty piece is dropped and the
        // length equals the line count. A blank line in the middle stays as an empty entry.
        return FileStr.split("[\n]");
    }

    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            // UTF-8 is a charset every Java runtime must support, so this catch is not reached
            // with this name.
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine strips both "\n" and "\r\n", so files with Windows line endings still come
            // out with plain "\n", which the splits above rely on.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
