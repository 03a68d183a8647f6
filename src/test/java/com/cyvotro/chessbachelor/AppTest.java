/*
 * Drives the app's screens under Robolectric. Each test builds an activity from alternating
 * name/value extras, clicks views or taps list rows, and runs the main looper until idle. It then
 * checks the next started activity's class and extras, the shown texts, toasts or the database.
 * The helpers start, click, tap, list, text, type and started hide this plumbing.
 */
package com.cyvotro.chessbachelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.ads.InterstitialAd;
import java.io.File;
import java.io.FileWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * A record in the recordStr layout: the move count, five header fields, then two moves.
     */
    static final String REC = "2#赛事#2026#红#黑#1-0#h2e2#h9g7";
    static final String NU = "do not use";

    static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // extras alternate name and value, so an odd count would fail on the missing value.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        // setup() carries the activity through creation to resumed, so its views exist and are
        // laid out before the test touches them.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Running the looper until idle finishes any work the click posted before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(ListView lv, int pos) {
        // Passes the row's view with the position used as both position and id, as a real list tap
        // would.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The next started activity is of class c and carries the given extras (name, value, ...). */
    static void started(Activity a, Class<?> c, String... extras) {
        // Each call consumes the next recorded start, so checks must follow the order of the
        // clicks that caused them.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        // The extra's name doubles as the failure message.
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k], extras[k + 1], i.getStringExtra(extras[k]));
    }

    // Job 1: each main-menu button starts its screen with the extras it needs.
    @Test
    public void mainMenuStartsEachScreen() {
        MainActivity m = start(MainActivity.class);
        click(m, R.id.button_list);
        started(m, ListActivity.class);
        click(m, R.id.button_quanju);
        // Only the recording screens receive the four extras; the others are checked by class
        // alone.
        started(m, QuanjuActivity.class, "WhatDo", "QuanJu", "PassStr", NU, "ButtonStr", NU, "SecondStr", NU);
        click(m, R.id.button_canju);
        started(m, CanjuActivity.class, "WhatDo", "CanJu");
        click(m, R.id.button_read);
        started(m, ReadActivity.class);
        click(m, R.id.button_sqlite);
        started(m, TestSqliteActivity.class);
    }

    // Job 2: the book list shows 87 books; tap opens the book, long press the jump screen.
    @Test
    public void bookListOpensBookOrJump() {
        ListActivity a = start(ListActivity.class);
        ListView lv = list(a, R.id.listView);
        // For example, tapping row 4 must send BookNum "4".
        assertEquals(87, lv.getAdapter().getCount());
        tap(lv, 4);
        started(a, ListdetailActivity.class, "BookNum", "4");
        // The long-press listener is called directly with the row's view, position and id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(4, null, lv), 4, 4);
        started(a, FromwhatActivity.class, "BookNum", "4");
    }

    // Job 3: a book's games come from the fixed list, text files or PGN titles; tap opens the game.
    @Test
    public void bookGamesListAndOpen() {
        assertEquals(53, list(start(ListdetailActivity.class, "BookNum", "0"), R.id.listView).getAdapter().getCount());
        ListView text = list(start(ListdetailActivity.class, "BookNum", "1"), R.id.listView);
        assertEquals(3, text.getAdapter().getCount());
        assertEquals("第1局 中炮对屏风马", text.getAdapter().getItem(0));
        assertEquals("第3局 飞相局", text.getAdapter().getItem(2));
        ListView noted = list(start(ListdetailActivity.class, "BookNum", "23"), R.id.listView);
        assertEquals("第1局 中炮对屏风马  红先胜", noted.getAdapter().getItem(0));
        ListdetailActivity a = start(ListdetailActivity.class, "BookNum", "56");
        ListView pgn = list(a, R.id.listView);
        // Two rows from two PGN games; a comma inside a title must not split it.
        assertEquals("a comma in a title keeps one row", 2, pgn.getAdapter().getCount());
        assertEquals("第1局 中炮, 屏风马", pgn.getAdapter().getItem(0));
        assertEquals("第2局 仙人指路", pgn.getAdapter().getItem(1));
        tap(pgn, 1);
        // Row positions count from 0 but WhichQiPu counts from 1, so row 1 sends "2".
        started(a, MychessActivity.class, "BookNum", "56", "WhichQiPu", "2");
    }

    // Job 4: jump screen shows the book, clamps the number and opens the game; Esc goes to main.
    @Test
    public void jumpToGameN() {
        FromwhatActivity a = start(FromwhatActivity.class, "BookNum", "0");
        assertEquals("(01)棋国争雄录", text(a, R.id.textView_name));
        assertEquals("53", text(a, R.id.textView_total));
        click(a, R.id.button_ok);
        started(a, MychessActivity.class, "BookNum", "0", "WhichQiPu", "1");
        type(a, R.id.editText_num, "999");
        click(a, R.id.button_ok);
        // A number past the end is clamped, so 999 in a 53-game book opens game 53.
        started(a, MychessActivity.class, "BookNum", "0", "WhichQiPu", "53");
        click(a, R.id.button_esc);
        started(a, MainActivity.class);
    }

    // Job 7: PGN files anywhere under external storage are listed by name and open in replay.
    @Test
    public void pgnFilesOnCard() throws Exception {
        ReadActivity a = start(ReadActivity.class);
        click(a, R.id.button_readSDCard);
        // The first click runs before any storage state is set, so only the toast appears.
        assertTrue(ShadowToast.showedToast("Sorry，No SD card found."));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "sub/dir");
        assertTrue(dir.mkdirs());
        try (FileWriter w = new FileWriter(new File(dir, "a.pgn"))) { w.write("[Game \"Chinese Chess\"]\n"); }
        // The .pgn file two folders deep is found, while the .txt file is left out of the list.
        try (FileWriter w = new FileWriter(new File(dir.getParentFile(), "notes.txt"))) { w.write("x"); }
        click(a, R.id.button_readSDCard);
        ListView lv = list(a, R.id.listView_files);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("a.pgn", lv.getAdapter().getItem(0));
        tap(lv, 0);
        // BookNum 99 selects the PGN-file source, matching kBook 99 in MychessView; WhichQiPu
        // carries the file name.
        started(a, MychessActivity.class, "BookNum", "99", "WhichQiPu", "a.pgn");
    }

    // Job 9: save prefills and stores the record; select shows it; open returns it to Quanju.
    @Test
    public void saveSelectOpen() {
        // The header fields must come prefilled from the fields of REC.
        SaveActivity a = start(SaveActivity.class, "WhatDo", "QuanJu", "ButtonStr", "Save", "PassStr", REC, "SecondStr", NU);
        assertEquals("2", text(a, R.id.textView_savehands2));
        assertEquals("赛事", text(a, R.id.editText_saveevent));
        assertEquals("2026", text(a, R.id.editText_savetime));
        assertEquals("红", text(a, R.id.editText_savered));
        assertEquals("黑", text(a, R.id.editText_saveblack));
        assertEquals("1-0", text(a, R.id.editText_saveresult));
        click(a, R.id.button_save);
        assertEquals(1, list(a, R.id.listView_save).getAdapter().getCount());
        assertEquals("1", text(a, R.id.textView_savepushu2));
        click(a, R.id.button_open);
        // Open with no row selected only shows a toast.
        assertEquals("请先选择要打开的棋谱。", ShadowToast.getTextOfLatestToast());
        tap(list(a, R.id.listView_save), 0);
        // The selected label shows the event and the second header field.
        assertEquals("赛事 2026", text(a, R.id.textView_selectedqipu));
        click(a, R.id.button_open);
        // Open sends the stored record back unchanged with WhatDo "Open".
        started(a, QuanjuActivity.class, "WhatDo", "Open", "PassStr", REC, "SecondStr", NU);
    }

    // Job 9: delete the selected record, clear all after confirming, close back to Canju.
    @Test
    public void saveDeleteClearClose() {
        // WhatDo "CanJu" sets which screen close returns to.
        SaveActivity a = start(SaveActivity.class, "WhatDo", "CanJu", "ButtonStr", "Save", "PassStr", REC, "SecondStr", NU);
        click(a, R.id.button_save);
        tap(list(a, R.id.listView_save), 0);
        click(a, R.id.button_delete);
        assertEquals("0", text(a, R.id.textView_savepushu2));
        assertEquals("no blank row after the last delete", 0, list(a, R.id.listView_save).getAdapter().getCount());
        click(a, R.id.button_save);
        click(a, R.id.button_save);
        assertEquals("2", text(a, R.id.textView_savepushu2));
        tap(list(a, R.id.listView_save), 0);
        click(a, R.id.button_clear);
        // Clearing waits for confirmation; the positive button is pressed directly.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(a, R.id.textView_savepushu2));
        assertEquals("no blank row after clear", 0, list(a, R.id.listView_save).getAdapter().getCount());
        // The table itself must be empty after clearing, not just the shown list.
        assertEquals(0, DatabaseUtils.queryNumEntries(
                new DatabaseHelper(a, "chess_db", null, 1).getReadableDatabase(), "mytable"));
        click(a, R.id.button_save);
        click(a, R.id.button_delete);
        // After clear, delete with no selection removes nothing, so the single new record remains.
        assertEquals("clear drops the selection", "1", text(a, R.id.textView_savepushu2));
        click(a, R.id.button_close);
        // Close returns with WhatDo "Close", which CanjuActivity handles as the start of set-up.
        started(a, CanjuActivity.class, "WhatDo", "Close");
    }

    // Job 9: a record with an empty result and no moves still lists and selects.
    @Test
    public void recordWithNoMovesLists() {
        start(SaveActivity.class, "WhatDo", "QuanJu", "ButtonStr", NU, "PassStr", NU, "SecondStr", NU)
                .saveToSqlite("1", "0#赛事#2026#红#黑#", NU);
        SaveActivity a = start(SaveActivity.class, "WhatDo", "QuanJu", "ButtonStr", NU, "PassStr", NU, "SecondStr", NU);
        // A row joins the header fields with single spaces, so the empty result leaves a trailing
        // space.
        assertEquals("赛事 2026 红 黑 ", list(a, R.id.listView_save).getAdapter().getItem(0));
        tap(list(a, R.id.listView_save), 0);
        assertEquals("", text(a, R.id.editText_saveresult));
    }

    // Job 13: records screen saves under counter ids, fills fields on tap, deletes, clears, X to main.
    @Test
    public void recordsScreen() {
        TestSqliteActivity a = start(TestSqliteActivity.class);
        type(a, R.id.editText_onestr, "one");
        type(a, R.id.editText_twostr, "two");
        click(a, R.id.button_sqlite_save);
        type(a, R.id.editText_onestr, "c#d");
        click(a, R.id.button_sqlite_save);
        ListView lv = list(a, R.id.listView_sqlite);
        // A row shows the counter id and the two texts, separated by two spaces.
        assertEquals("1  one  two", lv.getAdapter().getItem(0));
        assertEquals("a # in the text keeps one row", 2, lv.getAdapter().getCount());
        assertEquals("2  c#d  two", lv.getAdapter().getItem(1));
        // The total label ends in the record count.
        assertTrue(text(a, R.id.textView_sqlitetotal2).endsWith(" 2"));
        tap(lv, 0);
        assertEquals("1", text(a, R.id.editText_idstr));
        click(a, R.id.button_sqlite_delete);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("2  c#d  two", lv.getAdapter().getItem(0));
        tap(lv, 0);
        click(a, R.id.button_sqlite_delete);
        assertEquals("the last delete empties the list", 0, lv.getAdapter().getCount());
        click(a, R.id.button_sqlite_save);
        click(a, R.id.button_sqlite_clear);
        assertTrue(text(a, R.id.textView_sqlitetotal2).endsWith(" 0"));
        assertEquals("no blank row after clear", 0, lv.getAdapter().getCount());
        click(a, R.id.button_x);
        started(a, MainActivity.class);
    }

    // Job 5 (ad gate): open after activity with a loaded ad runs onAdClosed's action; without an ad, at once.
    @Test
    public void openIsAdGated() {
        MychessActivity a = start(MychessActivity.class, "BookNum", "1", "WhichQiPu", "1");
        click(a, R.id.imageButton);
        click(a, R.id.button_nextstep);
        // The ad object is read from its private field so it can be marked loaded before open is
        // pressed.
        InterstitialAd ad = ReflectionHelpers.getField(a, "mInterstitialAd");
        ad.markLoaded();
        click(a, R.id.button_open);
        // Open consumed the loaded ad, and the list screen still started, so the open action was
        // carried out.
        assertFalse(ad.isLoaded());
        started(a, ListActivity.class);
        // A fresh activity whose ad was never marked loaded: open must go straight to
        // ListActivity.
        MychessActivity b = start(MychessActivity.class, "BookNum", "1", "WhichQiPu", "1");
        click(b, R.id.imageButton);
        click(b, R.id.button_open);
        started(b, ListActivity.class);
    }
}
