/*
 * Shows the book titles in a landscape, immersive ListView. Each row's zero-based position becomes
 * the book index sent to the next screen as the string extra "BookNum". The same index selects the
 * title and the count in the matching arrays of FromwhatActivity, so all these lists must keep the
 * same order. Both click handlers finish this activity after starting the next one.
 */
package com.cyvotro.chessbachelor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists every book title. Tapping one opens ListdetailActivity for that book; a long press opens
 * FromwhatActivity to start from a chosen game.
 */
public class ListActivity extends AppCompatActivity {
    /**
     * Titles shown in the list. A title's array index is the book index sent on.
     */
    String[] books;
    /**
     * Game count per book, at the same index as the title in books.
     */
    int[] TotalQiPu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        //隐藏手机屏幕的上边的状态栏和底部的那一排虚拟键。
        final View decorView=getWindow().getDecorView();
        // The status bar and the navigation bar are hidden, and the layout extends under them.
        int option= View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(option);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The hiding flags are applied again whenever the system reports that the bars are
                // visible again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN)==0)
                {
                    decorView.setSystemUiVisibility(option);
                }
            }
        });

        // Locked to landscape, as FromwhatActivity is.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //通过id找到ListView对象
        ListView listView = (ListView)findViewById(R.id.listView);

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


        //第1步：创建适配器
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                books);

        //第2步：绑定适配器
        listView.setAdapter(adapter);

        //第3步：监听列表项的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position is zero-based, so tapping "(01)" sends "0" to ListdetailActivity.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //switch到下一个界面，传递字符串过去，显示本棋谱的具体棋局列表
                String string =String.valueOf(position);
                Intent intent = new Intent();
                intent.setClass(ListActivity.this,ListdetailActivity.class);
                // The index is sent as a string, and the receiving screens parse it back to an
                // int.
                intent.putExtra("BookNum", string);
                startActivity(intent);
                // Finishing here removes the list from the back stack, so the next screen has to
                // start it again if the user wants to return.
                ListActivity.this.finish();
            }
        });

        // A long press opens FromwhatActivity, where the game number to start from is typed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ListActivity.this,FromwhatActivity.class);
                // The same zero-based position as for a plain tap, for example the fifth row sends
                // "4".
                intent.putExtra("BookNum", String.valueOf(position));
                startActivity(intent);
                ListActivity.this.finish();
                // Returning true consumes the long press, so the ordinary click handler does not
                // also open ListdetailActivity for the same gesture.
                return true;
            }
        });
    }
}
