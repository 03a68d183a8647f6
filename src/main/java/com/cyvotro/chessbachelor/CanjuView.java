package com.cyvotro.chessbachelor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The endgame board: in set-up mode a piece goes anywhere without rules or record; 完成 fixes the
 * shown position as the start, and recording goes on from it as in QuanjuView.
 */
public class CanjuView extends QuanjuView {

    /** 摆子中 */
    boolean isSetup;
    CanjuViewPlaySound canjuSound;

    public CanjuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //摆子：回到定好的局面，清空着法
    void beginSetup() {
        isSetup = true;
        isRecording = false;
        DaPuRestart();
    }

    //完成：摆好的局面作为残局的开始
    void finishSetup() {
        start = copy(board);
        isSetup = false;
        QuanJuPuPressed();
    }

    @Override
    boolean canTouch() {
        return isSetup || super.canTouch();
    }

    @Override
    boolean mayPick(int x, int y) {
        return isSetup || super.mayPick(x, y);
    }

    @Override
    boolean allowed(int fx, int fy, int tx, int ty) {
        return isSetup ? (fx != tx || fy != ty) : super.allowed(fx, fy, tx, ty);
    }

    @Override
    void userMove(String mv) {
        if (isSetup) {
            apply(board, mv);
            playGo();
        } else {
            super.userMove(mv);
        }
    }

    @Override
    String whatDo() {
        return "CanJu";
    }

    @Override
    String positionStr() {
        return toFen(start);
    }

    @Override
    void playGo() {
        if (canjuSound == null) canjuSound = new CanjuViewPlaySound(getContext());
        canjuSound.play(1);
    }
}
