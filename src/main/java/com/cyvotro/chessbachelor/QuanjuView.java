/*
 * Adds recording to the board. While isRecording is on, each allowed user move is added to moves
 * at the current step, cutting off any later moves, and the board jumps to the new end. The record
 * can be taken back, wiped, turned into a '#'-joined string for SaveActivity, or rebuilt from such
 * a string by OpentheQiPuFile. whatDo and positionStr are hooks that CanjuView overrides, so the
 * same save path carries the endgame's mode and start position.
 */
package com.cyvotro.chessbachelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The full-game board: records the user's moves from the start position, takes them back, saves
 * the record through SaveActivity, opens a saved record for replay and exports it as PGN.
 */
public class QuanjuView extends MychessView {

    String whatdoStr, passStr, buttonStr, secondStr;
    Button continueButton, saveButton, dapurestartButton, huiqiButton, replayButton, pgnButton;

    /** 打谱中：用户走的每一步都记进棋谱 */
    boolean isRecording;
    QuanjuViewPlaySound quanjuSound;

    public QuanjuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始打谱，接着棋谱的最后一步走 */
    public void QuanJuPuPressed() {
        // Self-play is switched off, so touch is allowed only through isRecording, and moves go
        // into the record instead of only onto the board.
        isSelfPlay = false;
        isRecording = true;
        showList();
        // Recording continues after the last existing move.
        goTo(moves.size());
    }

    @Override
    boolean canTouch() {
        return isRecording || super.canTouch();
    }

    @Override
    void userMove(String mv) {
        if (!isRecording) {
            super.userMove(mv);
            return;
        }
        // 退回几步后再走，后面的着法作废
        moves = new ArrayList<>(moves.subList(0, step));
        comments = new ArrayList<>(comments.subList(0, step));
        moves.add(mv);
        comments.add("");
        showList();
        goTo(moves.size());
        playGo();
    }

    //悔棋
    public void DaPuStepBack() {
        // Does nothing when the list is already empty.
        if (moves.size() > 0) {
            moves.remove(moves.size() - 1);
            comments.remove(comments.size() - 1);
            showList();
            goTo(moves.size());
        }
    }

    //从头
    public void DaPuRestart() {
        moves.clear();
        comments.clear();
        showList();
        goTo(0);
    }

    /** 棋谱字符串：hands#event#time#red#black#result#着法#着法… */
    String recordStr() {
        // Produces, for example, "2#event#time#red#black#result#h2e2#h9g7". Any '#' or '*' typed
        // into a field is removed, so the record always splits back into the same fields.
        StringBuilder sb = new StringBuilder().append(moves.size());
        for (EditText t : new EditText[]{TFGameName, TFYear, TFRedName, TFBlackName, TFResult}) {
            sb.append('#').append(t.getText().toString().replace("#", "").replace("*", ""));
        }
        for (String mv : moves) {
            sb.append('#').append(mv);
        }
        return sb.toString();
    }

    String whatDo() {
        return "QuanJu";
    }

    String positionStr() {
        return "do not use";
    }

    //交给SaveActivity保存
    public void DapuSaveForxdpPressed() {
        // An empty record is not sent; the user only sees a toast and stays on this screen.
        if (moves.isEmpty()) {
            Toast.makeText(getContext(), "还没有着法，不用保存。", Toast.LENGTH_SHORT).show();
            return;
        }
        startSaveActivity("Save", recordStr(), positionStr());
    }

    //转到SaveActivity去保存或打开，本界面结束
    void startSaveActivity(String button, String pass, String second) {
        // The mode comes from the hook, so CanjuView sends "CanJu". This screen is finished after
        // the start, and SaveActivity later starts a recording screen again.
        whatdoStr = whatDo();
        passStr = pass;
        buttonStr = button;
        secondStr = second;
        Intent intent = new Intent();
        intent.setClass(getContext(), SaveActivity.class);
        intent.putExtra("WhatDo", whatdoStr);
        intent.putExtra("PassStr", passStr);
        intent.putExtra("ButtonStr", buttonStr);
        intent.putExtra("SecondStr", secondStr);
        getContext().startActivity(intent);
        ((Activity) getContext()).finish();
    }

    /** 没有着法时返回"" */
    public String DapuSavePressed() {
        return moves.isEmpty() ? "" : pgnText();
    }

    /** 打开SaveActivity传回的棋谱，棋盘在开始的局面 */
    public void OpentheQiPuFile(String qipuStr) {
        // The -1 limit keeps trailing empty fields, so "0#a#b#c#d#" still gives 6 fields, with an
        // empty result and no moves. Moves start at index 6.
        String[] fields = qipuStr.split("[#]", -1);
        setHeader(fields[1], fields[2], fields[3], fields[4], fields[5]);
        moves = new ArrayList<>();
        comments = new ArrayList<>();
        for (int i = 6; i < fields.length; i++) {
            moves.add(fields[i]);
            comments.add("");
        }
        // An opened record is shown for replay and not extended until recording is started again.
        isRecording = false;
        showList();
        goTo(0);
    }

    @Override
    void playGo() {
        // The sound player is created on first use and then reused.
        if (quanjuSound == null) quanjuSound = new QuanjuViewPlaySound(getContext());
        quanjuSound.play(1);
    }
}
