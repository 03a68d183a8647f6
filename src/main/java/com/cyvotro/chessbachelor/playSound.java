/*
 * Wraps a SoundPool that loads a single raw sound under the keys 1, 2 and 3 and plays it at the
 * current music volume. The constructor loads the sounds right away, play and playSound look up a
 * key in the map, and freeMusic releases the pool when playback is no longer needed.
 */
package com.cyvotro.chessbachelor;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class playSound {
    SoundPool sp;  // 声明一个SoundPool
    HashMap<Integer, Integer> map; // 声明一个HashMap来存放音频流
    MainActivity con;

    //构造方法传入的值是MainActivity
    public playSound(Context context) {
        // The context must be a MainActivity because it is cast here; any other context throws
        // ClassCastException.
        con = (MainActivity) context;
        initSoundPool();
    }

    //初始化对象
    public void initSoundPool() {
        //第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        map = new HashMap<Integer, Integer>();
        // 将音频流放到HashMap中
        map.put(1, sp.load(con, R.raw.playgo, 1));
        map.put(2, sp.load(con, R.raw.playgo, 1));
        map.put(3, sp.load(con, R.raw.playgo, 1));
    }

    //播放音效
    public void playSound(int sound, int loop) {
        AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
        // 返回最大音量
        float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //当前音量与最大音量的比值
        float volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
        // 参数：1、map中取值，2、左声道音量，3、右声道音量，4、优先级，5、循环次数，6、速率
        sp.play(map.get(sound), volume, volume, 1, loop, 1.0f);
    }

    //播放一次音效，不循环
    public void play(int sound) {
        playSound(sound, 0);
    }

    //释放相关资源
    public void freeMusic() {
        if (sp != null) {
            sp.release();
        }
    }
}
