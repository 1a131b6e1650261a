/*
 * A compound record button that inflates its own layout and moves through the State values DEF,
 * RECORDING, STOP and PLAYING. Every click on the four image buttons goes through one shared
 * listener, which first tells the optional OnClickToBtnListener and then runs the matching
 * transition. The record button starts capture on an Mp3Recorder and swaps in the stop button.
 * Stop ends capture and reveals play and reset. Play toggles playback through RecordMP3Utils, and
 * reset restores the first layout.
 */
package com.gensee.view;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.buihha.audiorecorder.Mp3Recorder;
import com.zaltarex.hep.R;

import java.io.IOException;

public class RecordBtn extends RelativeLayout {

    private View inflate;
    /**
     * Only the click handlers change this, and getState exposes it. It starts at DEF, which shows
     * just the record button.
     */
    private State state = State.DEF;
    private TextView tv_record_state;
    private ImageView iv_record_recording;
    private ImageView iv_record_stop;
    private ImageView iv_record_play;
    private ImageView iv_record_reset;
    private RelativeLayout rl_record_reset;
    /**
     * One recorder is kept for the life of the view, so stopRecording acts on the same instance
     * that startRecording began.
     */
    private Mp3Recorder recorder = new Mp3Recorder();
    private Chronometer chronometer;

    public RecordBtn(Context context) {
        this(context, null);

    }

    public RecordBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initListener, because the listeners are attached to image views that
     * init looks up.
     */
    public RecordBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        System.out.println(state == State.DEF);
        init(context);
        initListener();
    }

    //初始化OnclickListener
    private void initListener() {

        iv_record_recording.setOnClickListener(listener);
        iv_record_stop.setOnClickListener(listener);
        iv_record_play.setOnClickListener(listener);
        iv_record_reset.setOnClickListener(listener);
    }

    /**
     * 创建一个OnClick监听实现类
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The external callback runs before the internal transition, so getState inside the
            // callback still returns the state from before the click.
            switch (v.getId()) {
                case R.id.iv_record_recording:
                    if (toBtnListener != null) {
                        toBtnListener.onRecordingClick();
                    }
                    clickToRecording();
                    break;
                case R.id.iv_record_stop:
                    if (toBtnListener != null) {
                        toBtnListener.onStopClick();
                    }
                    clickToStop();
                    break;
                case R.id.iv_record_play:
                    if (toBtnListener != null) {
                        toBtnListener.onPlayClick();
                    }
                    clickToPlay();
                    break;
                case R.id.iv_record_reset:
                    if (toBtnListener != null) {
                        toBtnListener.onResetClick();
                    }
                    clickToReset();
                    break;
            }
        }
    };

    //初始化控件
    private void init(Context context) {
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the children just added.
        inflate = LayoutInflater.from(context).inflate(R.layout.record_btn_layout, this, true);
        tv_record_state = (TextView) inflate.findViewById(R.id.tv_record_state);
        iv_record_recording = (ImageView) inflate.findViewById(R.id.iv_record_recording);
        iv_record_stop = (ImageView) inflate.findViewById(R.id.iv_record_stop);
        iv_record_play = (ImageView) inflate.findViewById(R.id.iv_record_play);
        iv_record_reset = (ImageView) inflate.findViewById(R.id.iv_record_reset);
        rl_record_reset = (RelativeLayout) inflate.findViewById(R.id.rl_record_reset);
        chronometer = (Chronometer) inflate.findViewById(R.id.chronometer);
    }

    //开始录音
    private void clickToRecording() {
        // The state and buttons switch before capture starts. If startRecording throws, the error
        // is only logged and the view still shows RECORDING.
        state = State.RECORDING;
        iv_record_recording.setVisibility(View.GONE);
        tv_record_state.setText("点击结束录音");
        iv_record_stop.setVisibility(VISIBLE);
        try {
            recorder.startRecording();
        } catch (IOException e) {
            Log.d("MainActivity", "Start error");
        }
    }

    /**
     * 结束录音
     */
    public void clickToStop() {
        // clickToStop is public, so it can be reached from any state. The prompt text and STOP are
        // set every time, but the play and reset buttons appear only when leaving RECORDING.
        tv_record_state.setText("点击播放录音");
        if (state == State.RECORDING) {
            iv_record_stop.setVisibility(GONE);
            iv_record_play.setVisibility(VISIBLE);
            rl_record_reset.setVisibility(VISIBLE);
        }
        state = State.STOP;
        try {
            recorder.stopRecording();
        } catch (IOException e) {
            Log.d("MainActivity", "Stop error");
        }
        chronometer.stop();
    }

    /**
     * 开始播放
     */
    private void clickToPlay() {
        // Play acts as a toggle between STOP and PLAYING; a playback that has ended plays again.
        // In DEF or RECORDING a click only notifies the external listener.
        if (state == State.STOP || (state == State.PLAYING && !RecordMP3Utils.createMp3Utils().isLocalityPlaying())) {
            state = State.PLAYING;
            //开始播放声音
            startMP3Player();
        } else if (state == State.PLAYING) {
            // The player reports playing here, so it is stopped and the next click plays again.
            if (RecordMP3Utils.createMp3Utils().isLocalityPlaying()) {
                RecordMP3Utils.createMp3Utils().stopLocalityMp3();
            }
            state = State.STOP;
        }
    }

    private void startMP3Player() {
        // Playback always reads this fixed file under the external storage root, whatever was
        // recorded.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioRecorder/recording.mp3";
        RecordMP3Utils.createMp3Utils().playerLocalityMp3(path);

    }

    //重录
    private void clickToReset() {
        // Reset touches only the state and the view visibility. It also hides the chronometer,
        // which no other code here shows again.
        state = State.DEF;
        iv_record_recording.setVisibility(VISIBLE);
        tv_record_state.setText("点击开始录音");
        iv_record_stop.setVisibility(GONE);
        iv_record_play.setVisibility(GONE);
        rl_record_reset.setVisibility(GONE);
        chronometer.setVisibility(GONE);
    }

    /**
     * DEF is idle, RECORDING is capturing, STOP holds a finished recording, and PLAYING is
     * playback started from STOP.
     */
    public enum State {
        DEF, RECORDING, STOP, PLAYING
    }

    /**
     * Each callback fires for its button before the view handles the click itself.
     */
    public interface OnClickToBtnListener {
        void onRecordingClick();

        void onStopClick();

        void onPlayClick();

        void onResetClick();
    }

    /**
     * Passing null is allowed, because every call is checked for null first.
     */
    public void setOnClickToBtnListener(OnClickToBtnListener toBtnListener) {
        this.toBtnListener = toBtnListener;
    }

    private OnClickToBtnListener toBtnListener;

    public State getState() {
        return state;
    }

    public void stopRecord() {
    }
}
