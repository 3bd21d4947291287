package com.selvinia.cc.util.record;

import android.media.MediaPlayer;

import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.http.util.EncodingUtils;

/**
 * 音频时间
 */
public class MediaDurationUtil {

    /**
     * Returns whole seconds, truncated (2999 ms gives 2), or -1 if any step throws.
     */
    public static int getMediaDuration(String filePath) {
        int duration=-1;
        MediaPlayer mediaPlayer = null;
        FileInputStream fio = null;
        File f = null;
        try {
            mediaPlayer=new MediaPlayer();
            f=new File(filePath);
            try {
            // On an SD card the path is passed directly. Otherwise the player reads through the
            // descriptor of an open stream.
            if(FileUtils.isSdCard()){
                mediaPlayer.setDataSource(filePath);
            }else{
                fio = new FileInputStream(f);
                mediaPlayer.setDataSource(fio.getFD());
            }
            mediaPlayer.prepare();
            DebugUtils.error("===mediaPlayer.getDuration()=="+mediaPlayer.getDuration());
            // The "0" pattern prints the millisecond count with no grouping or decimals, so
            // parseInt can read it back.
            DecimalFormat df = new DecimalFormat("0");
            String duration_string = df.format(mediaPlayer.getDuration());
            int parsedDuration=Integer.parseInt(duration_string)/1000;
            duration=parsedDuration;
            } finally {
            // 清空数据, 释放资源
            mediaPlayer.reset();
            mediaPlayer.release();
            if(fio!=null){
                fio.close();
            }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Unlike getMediaDuration, this returns milliseconds. Only paths containing ".amr" are
     * measured; other paths give 0, and a failure gives -1.
     */
    public static int getMediaDuration2(String filePath) throws IOException{
        int duration=-1;
        try {
            if(filePath.contains(".amr")){
                MediaPlayer mediaPlayer = null;
                FileInputStream fio = null;
                File f = null;
                mediaPlayer=new MediaPlayer();
                f=new File(filePath);
                try {
                if(FileUtils.isSdCard()){
                    mediaPlayer.setDataSource(filePath);
                }else{
                    fio = new FileInputStream(f);
                    mediaPlayer.setDataSource(fio.getFD());
                }
                mediaPlayer.prepare();
                DebugUtils.error("===mediaPlayer.getDuration()=="+mediaPlayer.getDuration());
                DecimalFormat df = new DecimalFormat("0");
                String duration_string = df.format(mediaPlayer.getDuration());
                int parsedDuration=Integer.parseInt(duration_string);
                duration=parsedDuration;
                } finally {
                // 清空数据, 释放资源
                mediaPlayer.reset();
                mediaPlayer.release();
                if(fio!=null){
                    fio.close();
                }
                }
            }else{
                duration=0;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Reads the whole file, using available() as its length, and logs it as UTF-8 text. The result
     * is always true unless opening or reading throws.
     */
    public static  boolean isNormalAudio(String path) throws  Exception{
        //获取文件的二进制数据
        FileInputStream is = new FileInputStream(path);
        int lenght = is.available();
        byte[] bytes = new byte[lenght];
        is.read(bytes);
        String res = EncodingUtils.getString(bytes, "UTF-8");
        DebugUtils.error("====res==="+res);
        is.close();
        return  true;
    }
}
