/*
 * Lets the player save, list, open, delete and clear game records kept in a local SQLite table.
 * Each row holds an id string, a '#'-separated record string and a second string passed through
 * unchanged. The activity is started with WhatDo, PassStr, ButtonStr and SecondStr extras; when
 * ButtonStr is Save, PassStr is the current game and its header fields are shown for editing.
 * Every database method opens its own connection and closes it, and readAllDataFromSql refills
 * three parallel lists that the list view, the click handler and the row count all index by the
 * same position. Ids come from a counter in shared preferences that grows with each save and
 * returns to zero only when everything is cleared.
 */
package com.cyvotro.chessbachelor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends AppCompatActivity {

    /**
     * Database file name, table name and schema version passed to every DatabaseHelper built
     * below; the table is used through the columns idstr, onestr and twostr.
     */
    private static final String DATABASE_NAME = "chess_db"; // 数据库名
    private static final String DATABASE_TABLE_NAME = "mytable"; // 表名
    private static final int DATABASE_VERSION = 1; // 版本号
    /**
     * Shared handle that each database method reassigns and closes before returning, so it is not
     * left open between calls.
     */
    SQLiteDatabase db;

    /**
     * Id, record and second string of the row last clicked in the list; Open and Delete read these
     * only after clickedrow has been set by that click.
     */
    String idstrFromSql = "";
    String onestrFromSql = "";
    String twostrFromSql = "";
    /**
     * Parallel lists filled by readAllDataFromSql: index i of each belongs to the same table row,
     * and row i of the list view is built from entry i of oneStr_list.
     */
    List<String> idStr_list = new ArrayList<>();
    List<String> oneStr_list = new ArrayList<>();
    List<String> twoStr_list = new ArrayList<>();

    /**
     * Copies of the launching intent's extras: WhatDo picks the activity to return to (QuanJu or
     * CanJu), ButtonStr equal to Save enables saving, PassStr is the record string and SecondStr
     * is stored beside it as twostr.
     */
    String whatdoStr = "do not use";
    String passStr = "do not use";
    String buttonStr = "do not use";
    String secondStr = "do not use";

    /**
     * mTotal is the number of rows last read; clickedrow is the selected list position, with -1
     * meaning nothing is selected.
     */
    int mTotal = 0;
    int clickedrow = -1;

    EditText editText_event;
    EditText editText_time;
    EditText editText_red;
    EditText editText_black;
    EditText editText_result;
    TextView textView_hands;
    TextView textView_total;
    TextView textView_selected;
    ListView listView_qipu;
    Button btn_save;
    Button btn_open;
    Button btn_delete;
    Button btn_close;
    Button btn_clear;
    /**
     * Last record string split on '#': index 0 is the hands count, 1 to 5 are event, time, red,
     * black and result, and 6 onward are the moves.
     */
    String[] qipuArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        //设置全屏
        final View decorView=getWindow().getDecorView();
        // Hides the navigation bar and lays content out behind the system bars; the listener below
        // puts these flags back whenever the system reports a visibility without the fullscreen
        // bit.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //全屏标志被清除时重新设置
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN)==0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        });
        //设置全屏结束
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //提前读取传递过来的参数内容
        whatdoStr = getIntent().getExtras().getString("WhatDo");
        passStr = getIntent().getExtras().getString("PassStr");
        buttonStr = getIntent().getExtras().getString("ButtonStr");
        secondStr = getIntent().getExtras().getString("SecondStr");

        //关联组件
        editText_event = (EditText) findViewById(R.id.editText_saveevent);
        editText_time = (EditText) findViewById(R.id.editText_savetime);
        editText_red = (EditText) findViewById(R.id.editText_savered);
        editText_black = (EditText) findViewById(R.id.editText_saveblack);
        editText_result = (EditText) findViewById(R.id.editText_saveresult);

        textView_hands = (TextView) findViewById(R.id.textView_savehands2);
        textView_total = (TextView) findViewById(R.id.textView_savepushu2);
        textView_selected = (TextView) findViewById(R.id.textView_selectedqipu);
        listView_qipu = (ListView) findViewById(R.id.listView_save);
        btn_save = (Button) findViewById(R.id.button_save);
        btn_open = (Button) findViewById(R.id.button_open);
        btn_delete = (Button) findViewById(R.id.button_delete);
        btn_close = (Button) findViewById(R.id.button_close);
        btn_clear = (Button) findViewById(R.id.button_clear);

        // Only a Save launch carries a current game, so only then are the header fields filled
        // from PassStr; other launches leave them empty until a row is clicked.
        if (buttonStr.equals("Save")) {
            qipuArray = passStr.split("[#]");

            textView_hands.setText(qipuArray[0]);
            editText_event.setText(qipuArray[1]);
            editText_time.setText(qipuArray[2]);
            editText_red.setText(qipuArray[3]);
            editText_black.setText(qipuArray[4]);
            editText_result.setText(qipuArray[5]);
        }

        // Loads every row before building the list so that mTotal and the list view reflect the
        // table as it is now.
        readAllDataFromSql();
        mTotal=idStr_list.size();
        textView_total.setText(String.valueOf(mTotal));

        List<String> dataset_list_temp = new ArrayList<>();
        String[] dataset_array_temp;
        String str_temp = "";

        // An empty table leaves the list view without an adapter, since ListArrayToStringArray
        // needs at least one entry.
        if (idStr_list.size() > 0) {
            for (int i = 0; i < idStr_list.size(); i++) {
                str_temp = oneStr_list.get(i);
                dataset_array_temp = str_temp.split("[#]", -1);
                // Each list row shows fields 1 to 5 (event, time, red, black, result). The -1 limit
                // keeps trailing empty fields, so a record with no result and no moves has six.
                dataset_list_temp.add(dataset_array_temp[1]
                        +" "+dataset_array_temp[2]
                        +" "+dataset_array_temp[3]
                        +" "+dataset_array_temp[4]
                        +" "+dataset_array_temp[5]);
            }
            // The rows hold no '#' (each is made of pieces of a '#'-split string joined by
            // spaces), so joining and splitting them again gives back the same rows in order.
            dataset_array_temp = ListArrayToStringArray(dataset_list_temp);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SaveActivity.this, android.R.layout.simple_list_item_1, dataset_array_temp);
            listView_qipu.setAdapter(arrayAdapter);
        }

        //点击listView事件监听器
        listView_qipu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedrow = position;

                // Reads the table again and indexes the new lists by the clicked position, which
                // matches the list view because both come from the same query over the same rows.
                readAllDataFromSql();
                idstrFromSql = idStr_list.get(position);
                onestrFromSql = oneStr_list.get(position);
                twostrFromSql = twoStr_list.get(position);

                // The -1 limit keeps empty trailing fields, so indexes up to 5 exist even when the
                // result and moves are blank; the fields are copied into the editors so they can
                // be changed and saved as a new record.
                qipuArray = onestrFromSql.split("[#]", -1);

                String selectedStr = qipuArray[1]+" "+qipuArray[2];
                textView_selected.setText(selectedStr);

                textView_hands.setText(qipuArray[0]);
                editText_event.setText(qipuArray[1]);
                editText_time.setText(qipuArray[2]);
                editText_red.setText(qipuArray[3]);
                editText_black.setText(qipuArray[4]);
                editText_result.setText(qipuArray[5]);
            }
        });

        //返回按钮事件监听
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one branch runs: once the QuanJu branch sets whatdoStr to Close, the CanJu
                // test fails. The Close intent sends no SecondStr.
                if (whatdoStr.equals("QuanJu")) {
                    Intent intent = new Intent();
                    intent.setClass(SaveActivity.this, QuanjuActivity.class);
                    whatdoStr = "Close";
                    passStr = "do not use";
                    buttonStr = "do not use";
                    intent.putExtra("WhatDo", whatdoStr);
                    intent.putExtra("PassStr", passStr);
                    intent.putExtra("ButtonStr", buttonStr);
                    startActivity(intent);
                    finish();
                }
                if (whatdoStr.equals("CanJu")) {
                    Intent intent = new Intent();
                    intent.setClass(SaveActivity.this, CanjuActivity.class);
                    whatdoStr = "Close";
                    passStr = "do not use";
                    buttonStr = "do not use";
                    intent.putExtra("WhatDo", whatdoStr);
                    intent.putExtra("PassStr", passStr);
                    intent.putExtra("ButtonStr", buttonStr);
                    startActivity(intent);
                    finish();
                }
            }
        });

        //保存按钮事件监听
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String qipu_hands = "";
                String qipu_event = "";
                String qipu_time = "";
                String qipu_red = "";
                String qipu_black = "";
                String qipu_result = "";
                String qipu_pushu = "";
                String idstr = "";

                int total = 0;

                // Saving needs the current game passed in on a Save launch; otherwise there are no
                // moves to store and the click only shows a toast.
                if (!buttonStr.equals("Save")) {
                    Toast.makeText(SaveActivity.this, "没有接收到打谱数据。", Toast.LENGTH_SHORT).show();
                    return;
                }

                qipu_event = editText_event.getText().toString();
                qipu_time = editText_time.getText().toString();
                qipu_red = editText_red.getText().toString();
                qipu_black = editText_black.getText().toString();
                qipu_result = editText_result.getText().toString();

                //数据中如果有用作分隔的字符，要去掉。
                qipu_event = qipu_event.replace("#", "");
                qipu_event = qipu_event.replace("*", "");
                qipu_time = qipu_time.replace("#", "");
                qipu_time = qipu_time.replace("*", "");
                qipu_red = qipu_red.replace("#", "");
                qipu_red = qipu_red.replace("*", "");
                qipu_black = qipu_black.replace("#", "");
                qipu_black = qipu_black.replace("*", "");
                qipu_result = qipu_result.replace("#", "");
                qipu_result = qipu_result.replace("*", "");

                // Rebuilds the record with the edited header around the passed hands count and
                // moves: for hands 12 and moves m1, m2 the result is
                // 12#event#time#red#black#result#m1#m2.
                qipuArray = passStr.split("[#]");

                qipu_hands = qipuArray[0];
                //为后面的走子步骤代谢字符串组装做引子
                qipu_pushu = qipu_hands+"#"+qipu_event+"#"+qipu_time+"#"+qipu_red+"#"+qipu_black+"#"+qipu_result+"#";
                //组装后面的走子步骤进去
                for (int i = 6; i < qipuArray.length; i++) {
                    // The last move gets no trailing '#'; with no moves the loop does not run and
                    // the string ends with the '#' after the result.
                    if (i == (qipuArray.length-1)) {
                        qipu_pushu = qipu_pushu + qipuArray[i];
                    } else {
                        qipu_pushu = qipu_pushu + qipuArray[i]+"#";
                    }
                }
                //全部组装完成，重新传递
                passStr = qipu_pushu;

                // Ids come from the stored counter, not from the row count: with a counter of 4
                // this row gets id 5 and the counter becomes 5, so ids of deleted rows are not
                // handed out again until Clear resets the counter to 0.
                total = readStoredTotal();
                total = total + 1;
                idstr = String.valueOf(total);
                saveToSqlite(idstr, passStr, secondStr);
                saveStoredTotal(total);

                //重新取得最新的总数
                readAllDataFromSql();

                mTotal=idStr_list.size();
                textView_total.setText(String.valueOf(mTotal));

                List<String> dataset_list_temp = new ArrayList<>();
                String[] dataset_array_temp;
                String str_temp = "";

                if (idStr_list.size() > 0) {
                    for (int i = 0; i < idStr_list.size(); i++) {
                        str_temp = oneStr_list.get(i);
                        dataset_array_temp = str_temp.split("[#]", -1);
                        dataset_list_temp.add(dataset_array_temp[1]
                                +" "+dataset_array_temp[2]
                                +" "+dataset_array_temp[3]
                                +" "+dataset_array_temp[4]
                                +" "+dataset_array_temp[5]);
                    }
                    dataset_array_temp = ListArrayToStringArray(dataset_list_temp);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SaveActivity.this, android.R.layout.simple_list_item_1, dataset_array_temp);
                    listView_qipu.setAdapter(arrayAdapter);
                }
            }
        });

        //打开按钮事件监听
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickedrow is -1 until a row is clicked and again after Delete or Clear, so the
                // stored strings used here come from a click on a row still listed.
                if (clickedrow >= 0) {
                    passStr = onestrFromSql;
                    secondStr = twostrFromSql;

                    // Sends the stored record and second string to the activity named by WhatDo
                    // with WhatDo set to Open; as in Close, changing whatdoStr first stops the
                    // second branch from also running.
                    if (whatdoStr.equals("QuanJu")) {
                        Intent intent = new Intent();
                        intent.setClass(SaveActivity.this, QuanjuActivity.class);
                        whatdoStr = "Open";
                        buttonStr = "do not use";
                        intent.putExtra("WhatDo", whatdoStr);
                        intent.putExtra("PassStr", passStr);
                        intent.putExtra("ButtonStr", buttonStr);
                        intent.putExtra("SecondStr", secondStr);
                        startActivity(intent);
                        finish();
                    }
                    if (whatdoStr.equals("CanJu")) {
                        Intent intent = new Intent();
                        intent.setClass(SaveActivity.this, CanjuActivity.class);
                        whatdoStr = "Open";
                        buttonStr = "do not use";
                        intent.putExtra("WhatDo", whatdoStr);
                        intent.putExtra("PassStr", passStr);
                        intent.putExtra("ButtonStr", buttonStr);
                        intent.putExtra("SecondStr", secondStr);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(SaveActivity.this, "请先选择要打开的棋谱。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //删除按钮事件监听
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickedrow >= 0) {
                    // Deletes by the id read on the last click; the delete matches on idstr, so
                    // every row carrying that id is removed.
                    String idstr = idstrFromSql;
                    deleteFromSql(idstr);

                    // Clearing the selection makes Open and Delete refuse until another row is
                    // clicked, since the stored strings belong to the removed row.
                    clickedrow = -1;
                    textView_selected.setText("点击左侧列表选择要打开或删除的棋谱");

                    //重新取得最新的总数
                    readAllDataFromSql();

                    mTotal=idStr_list.size();
                    textView_total.setText(String.valueOf(mTotal));

                    List<String> dataset_list_temp = new ArrayList<>();
                    String[] dataset_array_temp;
                    String str_temp = "";

                    if (idStr_list.size() > 0) {
                        for (int i = 0; i < idStr_list.size(); i++) {
                            str_temp = oneStr_list.get(i);
                            dataset_array_temp = str_temp.split("[#]", -1);
                            dataset_list_temp.add(dataset_array_temp[1]
                                    +" "+dataset_array_temp[2]
                                    +" "+dataset_array_temp[3]
                                    +" "+dataset_array_temp[4]
                                    +" "+dataset_array_temp[5]);
                        }
                        dataset_array_temp = ListArrayToStringArray(dataset_list_temp);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SaveActivity.this, android.R.layout.simple_list_item_1, dataset_array_temp);
                        listView_qipu.setAdapter(arrayAdapter);
                    } else {
                        dataset_array_temp = new String[0];
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SaveActivity.this, android.R.layout.simple_list_item_1, dataset_array_temp);
                        listView_qipu.setAdapter(arrayAdapter);
                    }
                } else {
                    Toast.makeText(SaveActivity.this, "请先选择要删除的棋谱。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //清空按钮事件监听
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first, because the positive button removes every row and
                // resets the id counter.
                AlertDialog.Builder builder = new AlertDialog.Builder(SaveActivity.this);
                builder.setTitle("重要提示");
                builder.setIcon(R.drawable.mystart);
                builder.setMessage("确定要清空所有已存的棋谱吗？");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichclicked) {
                        String[] dataset_array_temp;

                        // Resetting the counter to 0 makes the next save start again at id 1; the
                        // table is empty by then, so no earlier id is left to clash with.
                        saveStoredTotal(0);

                        deleteAllDataFromSql();
                        textView_total.setText(String.valueOf(0));
                        // The selected record is gone too, so Open and Delete wait for a new pick.
                        clickedrow = -1;
                        textView_selected.setText("点击左侧列表选择要打开或删除的棋谱");

                        dataset_array_temp = new String[0];
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SaveActivity.this, android.R.layout.simple_list_item_1, dataset_array_temp);
                        listView_qipu.setAdapter(arrayAdapter);
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichclicked) {
                        // do nothing
                    }
                });

                builder.create().show();
            }
        });
    }

    //保存当前total总数到Anytime中
    private void saveStoredTotal(int total) {
        // Stores the id counter under key total in the private Anytime preferences; commit writes
        // synchronously, so the next readStoredTotal sees the new value.
        SharedPreferences.Editor editor = this.getSharedPreferences("Anytime", MODE_PRIVATE).edit();
        editor.putInt("total", total);
        editor.commit();
    }

    //读取存储的Total总数
    private int readStoredTotal() {
        // Gives 0 when no counter has been stored yet, so the first save gets id 1.
        int total = 0;

        SharedPreferences sharedPreferences = this.getSharedPreferences("Anytime", MODE_PRIVATE);
        total = sharedPreferences.getInt("total",0);

        return total;
    }

    //字符串List用#合并后再拆分为字符串数组
    public static String[] ListArrayToStringArray(List<String> ListArray) {
        // The list must have at least one entry, because get(0) is read unchecked and callers test
        // the size first. The split of an empty string only gives mStringArray a first value and
        // is replaced below. Example: [a b, c d] is joined to a b#c d and split back into two
        // entries.
        String str_temp = "";
        String[] mStringArray = str_temp.split("[#]");

        str_temp = ListArray.get(0);
        for (int i = 1; i < ListArray.size(); i++) {
            str_temp = str_temp+"#"+ListArray.get(i);
        }
        mStringArray = str_temp.split("[#]");

        return mStringArray;
    }

    //保存数据到Sqlite数据库
    public void saveToSqlite(String idstr, String onestr, String twostr) {
        // 参数1：上下文
        // 参数2：数据库名称
        // 参数3：null，不需要自定义游标
        // 参数4：版本号(从1开始)
        DatabaseHelper helper = new DatabaseHelper(this, DATABASE_NAME, null, DATABASE_VERSION);
        // 获取可写数据库 用来执行sql语句
        db = helper.getWritableDatabase();//实例化

        // Puts the three strings into one new row, then closes the connection.
        ContentValues values = new ContentValues();

        values.put("idstr", idstr);
        values.put("onestr", onestr);
        values.put("twostr", twostr);

        // 参数1：表名
        // 参数3：ContentValues
        db.insert(DATABASE_TABLE_NAME, null, values);
        // 关闭数据库
        db.close();
    }

    //取得Sqlite数据库中的id，one和two字符串
    public void readAllDataFromSql() {
        // Replaces the three lists with new ones rather than clearing them and fills them in the
        // order the query returns rows; with no rows they stay empty and callers see size 0.
        DatabaseHelper databaseHelper = new DatabaseHelper(this, DATABASE_NAME, null, DATABASE_VERSION);
        db = databaseHelper.getWritableDatabase();//实例化
        //select * from mytable
        Cursor cursor = db.query(DATABASE_TABLE_NAME, new String[]{"idstr", "onestr", "twostr"}, null, null, null, null, null);
        String idstr_temp = "";
        String onestr_temp = "";
        String twostr_temp = "";

        idStr_list = new ArrayList<>();
        oneStr_list = new ArrayList<>();
        twoStr_list = new ArrayList<>();

        while (cursor.moveToNext()) {
            idstr_temp = cursor.getString(cursor.getColumnIndex("idstr"));
            onestr_temp = cursor.getString(cursor.getColumnIndex("onestr"));
            twostr_temp = cursor.getString(cursor.getColumnIndex("twostr"));

            idStr_list.add(idstr_temp);
            oneStr_list.add(onestr_temp);
            twoStr_list.add(twostr_temp);
        }
        // 关闭数据库
        cursor.close();
        db.close();
    }

    //取得Sqlite数据库中指定id的id，one和two字符串
    public void readFromSql(String idstr) {

        // Looks up rows whose idstr matches; the three fields start empty and end holding the last
        // matching row, so they stay empty when no row has that id.
        DatabaseHelper databaseHelper = new DatabaseHelper(this, DATABASE_NAME, null, DATABASE_VERSION);
        db = databaseHelper.getWritableDatabase();//实例化
        Cursor cursor = db.query(DATABASE_TABLE_NAME, new String[]{"idstr", "onestr", "twostr"}, "idstr=?", new String[]{idstr}, null, null, null);
        idstrFromSql = "";
        onestrFromSql = "";
        twostrFromSql = "";

        while (cursor.moveToNext()) {
            idstrFromSql = cursor.getString(cursor.getColumnIndex("idstr"));
            onestrFromSql = cursor.getString(cursor.getColumnIndex("onestr"));

            twostrFromSql = cursor.getString(cursor.getColumnIndex("twostr"));
        }
        // 关闭数据库
        cursor.close();
        db.close();
    }

    //删除一组Sqlite数据库中的id，one和two字符串
    public void deleteFromSql(String idstr) {
        DatabaseHelper helper = new DatabaseHelper(this, DATABASE_NAME, null, DATABASE_VERSION);
        // 获取可写数据库
        db = helper.getWritableDatabase();//实例化

        String[] args = new String[]{idstr};
        // 参数1：表名
        // 参数2：条件语句
        // 参数3：条件语句的值
        db.delete(DATABASE_TABLE_NAME, "idstr=?", args);
        // 关闭数据库
        db.close();
    }

    //清空Sqlite数据库中的所有数据，而不删除表
    public void deleteAllDataFromSql() {
        // A null where clause deletes every row while keeping the table itself.
        DatabaseHelper helper = new DatabaseHelper(this, DATABASE_NAME, null, DATABASE_VERSION);
        // 获取可写数据库
        db = helper.getWritableDatabase();//实例化

        // 参数1：表名
        // 参数2：条件语句
        // 参数3：条件语句的值
        db.delete(DATABASE_TABLE_NAME, null, null);
        // 关闭数据库
        db.close();
    }

    //重新写Sqlite数据库中的one和two字符串
    public void changeSqlData(String idstr, String onestr, String twostr) {
        // Rewrites onestr and twostr of each row whose idstr matches, leaving the id as it is;
        // with no match nothing changes.
        DatabaseHelper helper = new DatabaseHelper(this, DATABASE_NAME, null, DATABASE_VERSION);
        // 获取可写数据库
        db = helper.getWritableDatabase();//实例化

        ContentValues values = new ContentValues();

        values.put("onestr", onestr);
        values.put("twostr", twostr);

        String[] args = new String[]{idstr};

        db.update(DATABASE_TABLE_NAME, values, "idstr=?", args);
        // 关闭数据库
        db.close();
    }
}
