/*
 * Plays a short sound through a one-stream SoundPool, scaling the volume to the device's current
 * music volume. The constructor loads the clips, play or playSound can then be called any number
 * of times, and freeMusic releases the pool when sounds are no longer needed.
 */
package com.cyvotro.chessbachelor;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class CanjuViewPlaySound {
    CanjuActivity con;
    SoundPool sp;
    HashMap<Integer,Integer> map;
    /**
     * The context must be a CanjuActivity, because the cast throws ClassCastException for any
     * other context.
     */
    public CanjuViewPlaySound(Context con)
    {
        this.con=(CanjuActivity) con;
        initSoundPool();//初始化SoundPool资源方法
    }
    public void initSoundPool()
    {
        // maxStreams is 1, so starting a new sound while one is still playing stops the older one.
        sp = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
        map=new HashMap<Integer,Integer>();
        // Keys 1, 2 and 3 each get their own sample ID, but all three load the same raw resource.
        map.put(1, sp.load(con, R.raw.playgo, 1));
        map.put(2, sp.load(con, R.raw.playgo, 1));
        map.put(3, sp.load(con, R.raw.playgo, 1));
    }
    public void playSound(int sound,int loop)
    {
        AudioManager mgr = (AudioManager)con.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, a current volume of 5 out of a maximum of 15 gives 0.333 for both the left
        // and right channels.
        float streamVolumeRatio = streamVolumeCurrent/streamVolumeMax;
        sp.play(map.get(sound), streamVolumeRatio, streamVolumeRatio, 1, loop, 1);
    }

    /**
     * A loop count of 0 plays the clip once.
     */
    public void play(int code){
        playSound(code, 0);
    }

    public void freeMusic(){
        if(sp!=null){
            sp.release();
        }
    }

}
