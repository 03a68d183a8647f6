/*
 * Screen for choosing which game of a chosen book to start from. It receives the book index as the
 * "BookNum" extra and shows that book's title and game count from two parallel arrays. The number
 * typed by the user is clamped to 1..count and then passed with the book index to MychessActivity.
 * Cancel returns to MainActivity instead. Both buttons finish this activity, so Back does not lead
 * back to it.
 */
package com.cyvotro.chessbachelor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FromwhatActivity extends AppCompatActivity {

    /**
     * Book index as received, kept as a string because it is passed on unchanged in the outgoing
     * intent.
     */
    String booknumStr;
    /**
     * Clamped start game number, set only when OK is tapped.
     */
    String fromwhatStr;

    TextView nameTextView;
    TextView totalTextView;
    Button okButton;
    Button escButton;
    String[] books;
    /**
     * Game count per book, at the same index as the title in books.
     */
    int[] TotalQiPu;
    /**
     * Upper bound for the typed game number, taken from TotalQiPu for the current book.
     */
    int mTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fromwhat);

        final View decorView=getWindow().getDecorView();

        // Immersive flags that hide the navigation bar and lay the content out under the system
        // bars.
        int option=View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(option);

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When the system bars come back (the FULLSCREEN bit is clear), the same flags are
                // applied again to hide them.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN)==0)
                {
                    decorView.setSystemUiVisibility(option);
                }
            }
        });

        // The screen is locked to landscape, as ListActivity is.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //读取所选择的棋谱的数字
        Intent intent1 = getIntent();
        Bundle extras=intent1.getExtras();
        // The activity must be started with a "BookNum" extra holding a decimal index within both
        // arrays, or the lookups below fail.
        booknumStr =extras.getString("BookNum");

        //电子棋谱书籍的棋局题目名称
        books= new String[]{		//第二层界面为“书籍谱目”可供选择的棋局名称
                "(01)棋国争雄录" ,
                "(02)象棋名局精解" ,
                "(03)胡荣华自战解说" ,
                "(04)杨官璘巧手妙着" ,
                "(05)杨官璘称霸之路" ,
                "(06)马炮争雄" ,
                "(07)胡荣华与李来群20年大战" ,
                "(08)吕钦棋路详注完全版" ,
                "(09)象棋实战开局" ,
                "(10)象棋实战短局精选" ,
                "(11)第9届威凯杯一级棋士赛" ,
                "(12)2012全国象棋锦标赛团体" ,
                "(13)2012世界智力精英运动会" ,

                "(14)蒋川" ,
                "(15)许银川" ,
                "(16)吕钦" ,
                "(17)汪洋" ,
                "(18)赵鑫鑫" ,
                "(19)赵国荣" ,
                "(20)洪智" ,
                "(21)王斌" ,
                "(22)申鹏" ,
                "(23)谢靖" ,

                "(24)适情雅趣卷一" ,
                "(25)适情雅趣卷二" ,
                "(26)适情雅趣卷三" ,
                "(27)适情雅趣卷四" ,
                "(28)适情雅趣卷五" ,
                "(29)适情雅趣卷六" ,
                "(30)桔中秘第一篇" ,
                "(31)桔中秘第二篇" ,
                "(32)桔中秘第三篇" ,
                "(33)桔中秘第四篇" ,
                "(34)桔中秘第五篇" ,
                "(35)竹香斋初集" ,
                "(36)竹香斋二集" ,
                "(37)竹香斋三集" ,

                "(38)梅花谱局一" ,
                "(39)梅花谱局二" ,
                "(40)梅花谱局三" ,
                "(41)梅花谱局四" ,

                "(42)梅花谱局五" ,

                "(43)反梅花谱局一" ,
                "(44)反梅花谱局二" ,
                "(45)反梅花谱局三" ,
                "(46)反梅花谱局四" ,
                "(47)反梅花谱局五" ,
                "(48)反梅花谱局六" ,
                "(49)反梅花谱局七" ,
                "(50)反梅花谱局八" ,

                "(51)韬略元机全局谱" ,
                "(52)梦入神机" ,
                "(53)烂柯神机" ,
                "(54)梅花泉" ,
                "(55)梅花变" ,
                "(56)五羊杯冠军赛集珍谱" ,
                "(57)大师讲棋" ,
                "(58)杨官璘专集" ,
                "(59)弈林雄狮胡荣华" ,
                "(60)许银川百局精选" ,

                "(61)吕钦棋路第二编夺冠棋路" ,
                "(62)吕钦棋路第三编中残经典" ,
                "(63)吕钦棋路第四编快棋风采" ,
                "(64)吕钦棋路第五编全局精蕴" ,

                "(65)赵国荣" ,
                "(66)陶汉明" ,
                "(67)王嘉良" ,
                "(68)赵鑫鑫详注版" ,
                "(69)残局攻杀大法" ,
                "(70)残桐零泪集" ,
                "(71)车塞相腰" ,
                "(72)非常见开局" ,
                "(73)鬼手百局" ,
                "(74)蕉竹斋" ,
                "(75)冷门布局破解" ,

                "(76)马炮残局" ,
                "(77)趣味象棋全240局" ,
                "(78)实战中局欣赏" ,
                "(79)仕角炮局" ,
                "(80)顺炮全集下卷" ,
                "(81)象棋妙杀巧和" ,
                "(82)象棋中局战法" ,
                "(83)中局精彩弃炮术" ,
                "(84)中局献车制胜战法" ,
                "(85)中炮对单提马" ,
                "(86)中炮过河车急进中兵" ,
                "(87)中炮巡河炮对左三步虎"
        };

        //每本电子棋谱的棋局总数
        TotalQiPu = new int[]{		//第二层界面为“书籍谱目”可供选择的棋局的总数量
                53,36,124,147,106,121,94,175,
                130,339,36,42,40,

                177,126,108,127,40,95,
                125, 43,30,43,92,

                96,97,91,90,84,20,13,10,
                8,103,87,70,47,

                13, 8, 9, 9, 8, 9, 2, 5,
                1, 1, 1, 3,
                2,

                159, 152, 52, 36, 29, 130, 127, 428,
                30, 100,
                62,

                32, 42, 72, 18, 16, 6, 96, 10,
                10,
                37,

                56, 100, 261, 99, 260, 240, 99,
                111, 158,
                149,
                41, 11, 14, 87, 20, 33
        };

        nameTextView = (TextView)findViewById(R.id.textView_name);
        totalTextView = (TextView)findViewById(R.id.textView_total);
        int booknum;
        // The string is parsed to an int, for example "2" selects the third title and its count of
        // 124.
        booknum = Integer.valueOf(booknumStr);
        // Stored so that the OK click handler can clamp against this book's count without looking
        // it up again.
        mTotal=TotalQiPu[booknum];
        nameTextView.setText(books[booknum]);
        String str = String.valueOf(TotalQiPu[booknum]);
        totalTextView.setText(str);

        okButton = (Button)findViewById(R.id.button_ok);
        escButton = (Button)findViewById(R.id.button_esc);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when OK is tapped, not when the screen is created, so the
                // number typed last is used.
                EditText editText = (EditText)findViewById(R.id.editText_num);
                int num;
                try {
                    // Empty or non-numeric input throws NumberFormatException and falls back to
                    // game 1.
                    num=Integer.parseInt(editText.getText().toString());
                } catch (NumberFormatException e) {
                    num=1;
                }
                // The result is kept within 1..mTotal: "0" becomes 1, and "500" for a book of 124
                // games becomes 124.
                if(num<1) num=1;
                else if(num>mTotal) num=mTotal;
                fromwhatStr=String.valueOf(num);
                Intent intent = new Intent();
                intent.setClass(FromwhatActivity.this,MychessActivity.class);
                // MychessActivity reads the book as "BookNum" and the game number as "WhichQiPu".
                // Both values are passed on as strings.
                intent.putExtra("BookNum", booknumStr);
                intent.putExtra("WhichQiPu", fromwhatStr);
                startActivity(intent);
                // This screen is finished so that Back from the game screen does not return here.
                FromwhatActivity.this.finish();
            }
        });
        escButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Cancel goes to MainActivity, not to the book list this screen was opened from.
                intent.setClass(FromwhatActivity.this,MainActivity.class);
                startActivity(intent);
                FromwhatActivity.this.finish();
            }
        });
    }
}
