/*
 * Plays one audio file whose path comes from the "song" intent extra, with a seek bar and position
 * and duration labels. onCreate prepares a MediaPlayer synchronously and wires the play, pause,
 * seek and prepared listeners. Each listener is given this activity, whose public fields hold the
 * shared player state. progressUpdater reposts itself on progressHandler to copy the player's
 * position and duration into the seek bar and labels. onDestroy stops that loop before releasing
 * the player.
 */
package com.dalvotix.downloader.forsmule.activity;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvotix.downloader.forsmule.R;
import com.dalvotix.downloader.forsmule.common.BaseActivity;
import com.dalvotix.downloader.forsmule.listener.PauseClickListener;
import com.dalvotix.downloader.forsmule.listener.PlayClickListener;
import com.dalvotix.downloader.forsmule.listener.PlayerPreparedListener;
import com.dalvotix.downloader.forsmule.listener.SeekBarListener;

import java.io.File;
import java.io.IOException;

public class MusicPlayerActivity extends BaseActivity {

    public boolean isPlaying;
    public SeekBar seekBar;
    public TextView positionText;
    public TextView durationText;
    public TextView titleText;

    public MediaPlayer mediaPlayer;
    public ImageButton playButton;
    public ImageButton pauseButton;
    public ImageView albumImage;


    public int currentPosition = 0;
    public int duration = 0;
    public int seekPosition = 0;
    public String songPath = "";

    public Handler progressHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        playButton = findViewById(R.id.imageButton3);
        pauseButton = findViewById(R.id.imageButton4);
        titleText = findViewById(R.id.textView3);
        positionText = findViewById(R.id.textView2);
        durationText = findViewById(R.id.textView);
        seekBar = findViewById(R.id.seekBar);
        albumImage = findViewById(R.id.imageView2);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        pauseButton.setOnClickListener(new PauseClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));

        if(getIntent().hasExtra("song")) {
            songPath = getIntent().getStringExtra("song");
        }

        // songPath stays "" when the extra is absent and is null only when the extra is present
        // with a null value. prepare() blocks on the UI thread. A failing source is only logged,
        // which leaves the player unprepared.
        if(songPath != null) {
            try {

                File songFile = new File(songPath);
                titleText.setText(songFile.getName());

                Uri uri = Uri.fromFile(new File(songPath));
                mediaPlayer.stop();
                mediaPlayer.reset();
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                mediaPlayer.setDataSource(getApplicationContext(), uri);
                mediaPlayer.prepare();
                seekPosition = 0;


            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before release so the updater cannot query a released player.
        // Nulling mediaPlayer makes any run already under way skip its update.
        progressHandler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    /**
     * Each run reposts itself after 10 ms even when mediaPlayer is null, so the loop continues
     * until onDestroy removes it. Times are in milliseconds, and the seek bar's max follows the
     * duration.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            if(mediaPlayer != null){
                currentPosition = 0;
                duration = mediaPlayer.getDuration();
                currentPosition = mediaPlayer.getCurrentPosition();

                seekBar.setMax(duration);
                seekBar.setProgress(currentPosition);

                positionText.setText(formatTime(MusicPlayerActivity.this, currentPosition));
                durationText.setText(formatTime(MusicPlayerActivity.this, duration));
            }

            progressHandler.postDelayed(this, 10);

        }
    };

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3,725,000 ms
     * gives 1 hour, 125,000 / 60,000 = 2 minutes, and 5,000 / 1,000 = 5 seconds, so "01:02:05".
     */
    public static String formatTime(MusicPlayerActivity activity, long currentDuration){
        int hours = (int) (currentDuration / 3600000);
        int minutes = (int) (currentDuration % 3600000) / 60000;
        int seconds = (int) ((currentDuration % 60000) / 1000);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


}
