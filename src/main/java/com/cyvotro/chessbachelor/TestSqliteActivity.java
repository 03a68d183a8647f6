/*
 * A landscape, full-screen test screen that stores rows of three strings in a SQLite table and
 * lists them. Each button handler changes the table through one helper method. It then calls
 * readAllDataFromSql to reload every row into three parallel lists, and rebuilds the count label
 * and the ListView adapter from those lists. Ids for new rows come from a counter kept in
 * SharedPreferences, which is separate from the row count, and the clear button resets it. Each
 * database method opens its own handle and closes it before returning, so no connection stays open
 * between calls.
 */
package com.cyvotro.chessbachelor;

import android.annotation.SuppressLint;
import android.content.ContentValues;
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

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class TestSqliteActivity extends AppCompatActivity {

    private static final String DATABASE_NAME ="chess_db";
    private static final String DATABASE_TABLE_NAME = "mytable";
    private static final int DATABASE_VERSION =1;
    SQLiteDatabase db;
    EditText editText_id, editText_one, editText_two,editText_delete;
    Button btnSqlite_save, btnSqlite_delete, btnSqlite_clear;
    ListView listView_sqlite;
    TextView  textView_sqlitetotal;
    /**
     * Parallel lists: index i in all three lists is the same row, in the order the query returned
     * it.
     */
    List<String> idStr_list = new ArrayList<>();
    List<String> oneStr_list = new ArrayList<>();
    List<String> twoStr_list = new ArrayList<>();
    /**
     * This field is never assigned in the shown code; the handlers build local arrays of the same
     * name instead.
     */
    String[] liststr;
    String idstrFromSql, onestrFromSql,twostrFromSql;
    int mTotal = 0;
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sqlite);
        //隐藏虚拟按键，并且全屏
        View decorView = getWindow().getDecorView();
        // These flags hide the navigation bar and lay content out behind the system bars.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        // Whenever the reported visibility lacks the fullscreen bit, the same flags are applied
        // again, so the hidden state returns after the user reveals the bars.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if((visibility &View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
                            decorView.setSystemUiVisibility(uiOptions);
                        }
                    }
                });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        editText_id = (EditText) findViewById(R.id.editText_idstr);
        editText_one = (EditText) findViewById(R.id.editText_onestr);
        editText_two = (EditText) findViewById(R.id.editText_twostr);
        editText_delete = (EditText) findViewById(R.id.editText_deleteid);
        textView_sqlitetotal = (TextView) findViewById(R.id.textView_sqlitetotal2) ;
        btnSqlite_save = (Button) findViewById(R.id.button_sqlite_save);
        btnSqlite_delete = (Button) findViewById(R.id.button_sqlite_delete);
        btnSqlite_clear = (Button) findViewById(R.id.button_sqlite_clear);
        listView_sqlite = (ListView) findViewById(R.id.listView_sqlite);
        readAllDataFromSql();
        // mTotal is the number of rows now in the table, not the stored id counter; after deletes
        // the two differ.
        mTotal = idStr_list.size();
        textView_sqlitetotal.setText("总记录数： =  " + String.valueOf(mTotal));
        List<String> listStr_list = new ArrayList<>();
        // The adapter is only built when rows exist; with none the list stays empty.
        if (idStr_list.size() > 0) {
            for (int i = 0; i < idStr_list.size(); i++) {
                // Each entry has the form "id  one  two", for example "3  a  b".
                listStr_list.add(idStr_list.get(i) + "  " + oneStr_list.get(i) + "  " + twoStr_list.get(i));
            }
            String[] liststr = ListArrayToStringArray(listStr_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(TestSqliteActivity.this, android.R.layout.simple_list_item_1, liststr);
            listView_sqlite.setAdapter(adapter);
        }
        listView_sqlite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lists are reloaded before indexing, so the clicked position reads rows from
                // the same query order the adapter was built from.
                readAllDataFromSql();
                idstrFromSql = idStr_list.get(position);
                onestrFromSql = oneStr_list.get(position);
                twostrFromSql = twoStr_list.get(position);
                // Filling editText_id here is what lets the delete button target the clicked row.
                editText_id.setText(idstrFromSql);
                editText_one.setText(onestrFromSql);
                editText_two.setText(twostrFromSql);
            }
        });
        btnSqlite_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String onestr = editText_one.getText().toString();
                String twostr = editText_two.getText().toString();
                // The new id is the stored counter plus one. For example, a counter of 4 gives id
                // "5", and 5 is then saved. Any text in editText_id is ignored when saving.
                int total = readStoredTotal();
                total++;
                String idstr = String.valueOf(total);
                saveToSqlite(idstr, onestr, twostr);
                // The counter is saved only after the insert, and deletes never lower it, so ids
                // are not reused until the table is cleared.
                saveStoredTotal(total);
                readAllDataFromSql();
                mTotal = idStr_list.size();
                textView_sqlitetotal.setText("总记录数： =  " + String.valueOf(mTotal));
                List<String> listStr_list = new ArrayList<>();
                if (idStr_list.size() > 0) {
                    for (int i = 0; i < idStr_list.size(); i++) {
                        listStr_list.add(idStr_list.get(i) + "  " + oneStr_list.get(i) + "  " + twoStr_list.get(i));
                    }
                    String[] liststr = ListArrayToStringArray(listStr_list);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(TestSqliteActivity.this, android.R.layout.simple_list_item_1, liststr);
                    listView_sqlite.setAdapter(adapter);
                }
            }
        });
        btnSqlite_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The id comes from editText_id, which is usually filled by clicking a row. An id
                // with no matching row deletes nothing, and the list is still rebuilt.
                String idstr = editText_id.getText().toString();
                deleteFromSql(idstr);
                readAllDataFromSql();
                mTotal = idStr_list.size();
                textView_sqlitetotal.setText("总记录数： =  " + String.valueOf(mTotal));
                List<String> listStr_list = new ArrayList<>();
                // With no rows left the adapter is empty, so the old rows disappear.
                for (int i = 0; i < idStr_list.size(); i++) {
                    listStr_list.add(idStr_list.get(i) + "  " + oneStr_list.get(i) + "  " + twoStr_list.get(i));
                }
                String[] liststr = ListArrayToStringArray(listStr_list);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(TestSqliteActivity.this, android.R.layout.simple_list_item_1, liststr);
                listView_sqlite.setAdapter(adapter);
            }
        });
        btnSqlite_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resetting the counter to 0 makes the next saved row get id "1" again.
                saveStoredTotal(0);
                deleteAllDataFromSql();
                readAllDataFromSql();
                mTotal = idStr_list.size();
                textView_sqlitetotal.setText("总记录数： =  " + String.valueOf(mTotal));
                List<String> listStr_list = new ArrayList<>();
                // With no rows left the adapter is empty, so the old rows disappear.
                for (int i = 0; i < idStr_list.size(); i++) {
                    listStr_list.add(idStr_list.get(i) + "  " + oneStr_list.get(i) + "  " + twoStr_list.get(i));
                }
                String[] liststr = ListArrayToStringArray(listStr_list);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(TestSqliteActivity.this, android.R.layout.simple_list_item_1, liststr);
                listView_sqlite.setAdapter(adapter);
            }
        });
        Button btnX = (Button) findViewById(R.id.button_x);
        btnX.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The handler returns to MainActivity and finishes this activity so that it does
                // not stay on the back stack.
                Intent intent = new Intent();
                intent.setClass(TestSqliteActivity.this, MainActivity.class);
                startActivity(intent);
                TestSqliteActivity.this.finish();
            }
        });
    }
    /**
     * commit writes synchronously, so a readStoredTotal call right after it sees the new value.
     */
    private void saveStoredTotal(int total) {
        SharedPreferences pref = getSharedPreferences("Anytime", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("total", total);
        editor.commit();
    }

    private int readStoredTotal(){
        SharedPreferences pref = getSharedPreferences("Anytime", MODE_PRIVATE);
        // With no counter stored yet, the value is 0, so the first save produces id "1".
        return pref.getInt("total", 0); //数字类型的数据
    }
    /**
     * One entry per item, even when an item contains "#", so ["1  a  b", "2  c#d  e"] yields two.
     */
    public static String[] ListArrayToStringArray(List<String> list) {
        return list.toArray(new String[0]);
    }
    /**
     * The id is stored as text, and every lookup below matches on that text value. The handle is
     * kept in db but is closed before the method returns.
     */
    public void saveToSqlite(String idstr,String onestr,String twostr) {
        DatabaseHelper databaseHelper = new DatabaseHelper(TestSqliteActivity.this,DATABASE_NAME,null,DATABASE_VERSION);
        db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("idstr", idstr);
        values.put("onestr", onestr);
        values.put("twostr", twostr);
        db.insert(DATABASE_TABLE_NAME,null,values);
        db.close();
    }

    public void readAllDataFromSql(){
        DatabaseHelper databaseHelper = new DatabaseHelper(TestSqliteActivity.this,DATABASE_NAME,null,DATABASE_VERSION);
        db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.query(DATABASE_TABLE_NAME,new String[]{"idstr","onestr","twostr"},
                null,null,null,null,null);
        // New lists replace the old ones rather than being cleared. An empty table leaves all
        // three lists empty, and the handlers check for that.
        idStr_list = new ArrayList<>();
        oneStr_list = new ArrayList<>();
        twoStr_list = new ArrayList<>();
        while (cursor.moveToNext()){
            // 参数：String columnName ：要获得内容的列名
            @SuppressLint("Range") String id = cursor.getString(cursor.getColumnIndex("idstr"));
            @SuppressLint("Range") String one = cursor.getString(cursor.getColumnIndex("onestr"));
            @SuppressLint("Range") String two = cursor.getString(cursor.getColumnIndex("twostr"));
            idStr_list.add(id);
            oneStr_list.add(one);
            twoStr_list.add(two);
        }
        cursor.close();
        db.close();
    }

    public void readFromSql(String idstr){
        DatabaseHelper databaseHelper = new DatabaseHelper(TestSqliteActivity.this,DATABASE_NAME,null,DATABASE_VERSION);
        db = databaseHelper.getWritableDatabase();
        //查询数据库，调用SQLiteDatabase对象的query方法进行查询，返回一个Cursor对象:
        //由数据库查询返回的结果集对象
        //第一个参数String：表名
        //第二个参数String[]:要查询的列名
        //第三个参数String：查询条件
        //第四个参数String[]：查询条件的参数
        //第五个参数String:对查询的结果进行分组
        //第六个参数String：对分组的结果进行限制
        //第七个参数String：对查询的结果进行排序
        Cursor cursor = db.query(DATABASE_TABLE_NAME,new String[]{"idstr","onestr","twostr"},
                "idstr=?",new String[]{idstr},null,null,null);

        // Resetting the fields first means that when no row matches, all three are left as empty
        // strings.
        idstrFromSql = "";
        onestrFromSql = "";
        twostrFromSql = "";
        while (cursor.moveToNext()){
            // 参数：String columnName ：要获得内容的列名
            @SuppressLint("Range") String id = cursor.getString(cursor.getColumnIndex("idstr"));
            @SuppressLint("Range") String one = cursor.getString(cursor.getColumnIndex("onestr"));
            @SuppressLint("Range") String two = cursor.getString(cursor.getColumnIndex("twostr"));
            // If several rows share the id, the fields end up holding the last one the cursor
            // returns.
            idstrFromSql = id;
            onestrFromSql = one;
            twostrFromSql = two;
        }
        cursor.close();
        db.close();
    }
    public void deleteFromSql(String idstr){
        DatabaseHelper databaseHelper = new DatabaseHelper(TestSqliteActivity.this,DATABASE_NAME,null,DATABASE_VERSION);
        db = databaseHelper.getWritableDatabase();
        //第一个参数String:表名
        //第二个参数String:"whereClause"-语句中的那个"?"，表示要以id=来删除
        //第三个参数String[]:这里参数是你为那个"?"而准备的值，就是id=后面的字符串
        db.delete(DATABASE_TABLE_NAME,"idstr=?",new String[]{idstr});
        db.close();//最后关闭数据库
    }
    public void deleteAllDataFromSql(){
        DatabaseHelper databaseHelper = new DatabaseHelper(TestSqliteActivity.this,DATABASE_NAME,null,DATABASE_VERSION);
        db = databaseHelper.getWritableDatabase();
        //第一个参数String:表名
        //第二个参数String:"whereClause"为null，表示全部记录
        //第三个参数String[]:没有条件参数，为null
        db.delete(DATABASE_TABLE_NAME,null,null);
        db.close();//最后关闭数据库
    }
    /**
     * The columns onestr and twostr are overwritten for the rows matching idstr, and idstr itself
     * stays unchanged.
     */
    public void changeSqlData(String idstr,String onestr,String twostr) {
        DatabaseHelper databaseHelper = new DatabaseHelper(TestSqliteActivity.this,DATABASE_NAME,null,DATABASE_VERSION);
        db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        //第一个参数String：列名。根据列名来修改数据
        //第二个参数String:该列要修改成什么值
        values.put("onestr",onestr);
        values.put("twostr",twostr);
        //第一个参数String：表名
        //第二个参数String：接下来要传入的是修改后的数据，以ContentValues的形式传入
        //第三个参数String:"whereClause"-语句中的那个"?"，表示要以id=来修改。例如id=1，就是修改id为1的那一行
        //第四个参数String[]:这里参数是你为那个"?"而准备的值。字符串型的值
        db.update(DATABASE_TABLE_NAME,values,"idstr=?",new String[]{idstr});
        db.close();//关闭数据库

    }
}
