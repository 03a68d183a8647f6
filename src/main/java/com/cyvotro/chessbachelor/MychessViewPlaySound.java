/*
 * Loads a short move sound into a SoundPool and plays it at a volume scaled to the music stream's
 * current level. The constructor casts its Context to MychessActivity, so it must be built from
 * that activity. freeMusic releases the pool after use.
 */
package com.cyvotro.chessbachelor;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class MychessViewPlaySound {
    SoundPool sp;//声明一个SoundPool
    HashMap<Integer, Integer> map;//声明一个HashMap来存放音频
    MychessActivity con;

    public MychessViewPlaySound(Context context)
    {
        con = (MychessActivity)context;
        initSoundPool();//调用下面的初始化函数
    }
    public void initSoundPool()
    {
        /**实例化SoundPool，设置最大播放数1，类型STREAM_MUSIC，
         * 音频输出品质0*/
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Keys 1 to 3 hold the sound IDs returned by load, and all three load the same resource.
        // Loading is asynchronous, so a play right after construction can be silent.
        map = new HashMap<Integer, Integer>();
        //将音频流添加到map当中
        //map中的变量可以自定义
        map.put(1, sp.load(con, R.raw.playgo, 1));
        map.put(2, sp.load(con,R.raw.playgo, 1));
        map.put(3, sp.load(con,R.raw.playgo, 1));
    }

    /**
     * Both channels get current over maximum volume: with current 6 and maximum 15, the volume is
     * 0.4. Looping uses number, where 0 plays once. A key outside 1 to 3 gives a null lookup, and
     * unboxing it throws NullPointerException.
     */
    public void playSound(int sound, int number)
    {
        //这一块是获得音量
        AudioManager am = (AudioManager)con.getSystemService(Context.AUDIO_SERVICE);

        //返回当前AudioManager实例的最大音量
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        //返回当前AudioManager对象的音乐音量
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        //返回当前音量和最大音量的音量比率
        float volumnRatio = volumnCurrent/audioMaxVolumn;

        //第一个参数Map.get()方法返回指定键所映射的值
        /***
         * 第二个参数为左声道音量
         * 第三个参数为右声道音量
         * 第四个参数为优先级
         * 第五个参数为循环次数，0不循环，-1循环
         * 第六个参数为速率，速率最低0.5最高为2，1代表正常速度
         */
        sp.play(map.get(sound), volumnRatio,volumnRatio, 1, number, 1);
    }

    //play中调用playSound，不循环
    public void play(int sound)
    {
        playSound(sound, 0);
    }

    public void freeMusic(){
        // A released pool cannot play again, so call this only once no more sounds are needed.
        if(sp!=null) {
            sp.release();
        }
    }
}
