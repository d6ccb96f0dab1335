/*
 * A live-view screen for one camera. onCreate reads the CameraInfo from the "fosCamInfo" extra and
 * starts FosCameraUtil.CreateAndLogin, whose replies go to sdkHandler. onResume opens video on
 * fosCameraId and draws it into liveView, and onStop closes recording, audio, talk and video
 * again. While isOpen is true, the buttons drive PTZ moves, snapshots, recording, audio and
 * two-way talk through FosSdkJNI calls keyed by fosCameraId. Stream changes, recording and
 * stopping run on new threads with Runnables that receive this activity, and the shared
 * TabActivity.isOpening flag stops onResume from opening video again before onStop clears it.
 */
package com.belletro.activity.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.belletro.activity.popwindow.StreamTypeChooes;
import com.belletro.data.CameraInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.service.ClientService;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.smarthome.TabActivity;
import com.belletro.util.AppConstants;
import com.belletro.util.LoadingDialog;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.util.ToastUtil;
import com.jallevan.sdk.playview.VideoSurfaceView;
import com.jallevan.sdk.util.AudioThread;
import com.jallevan.sdk.util.FosCameraUtil;
import com.jallevan.sdk.util.TalkThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("ClickableViewAccessibility")
public class CameraPlayView extends BaseActivity implements OnClickListener {

    /**
     * Loaded with the camera click sound in onCreate, played after a successful snapshot, and
     * released in onDestroy.
     */
    private SoundPool clickSoundPool;// 声音
    private int clickSoundId;

    /**
     * Built from this activity when the activity is instantiated, and attached to liveView in
     * bindViews.
     */
    View.OnTouchListener liveViewTouchListener = new PlayViewTouchListener(this);
    Context context;
    /**
     * Passed to CreateAndLogin. init sets it to 0 when ClientService.connectType is 2, and to 1
     * for any other value.
     */
    int connectType;
    /**
     * The stream type passed to OpenVideo and OpenAudio. init sets it to 1; onActivityResult only
     * compares against it, and changeStream does not write it.
     */
    int streamType;

    private final int TYPE_STREAM_HIGH = 2;
    private final int TYPE_STREAM_NORMAL = 0;

    /**
     * Replaced in onCreate by the parcelable extra. Its devName titles the screen, and exit writes
     * it back through DatabaseManager.
     */
    CameraInfo foscam = new CameraInfo();

    private LinearLayout ptzLayout;
    private RelativeLayout titleLayout, liveViewLayout;

    // 摄像机界面控件
    private ImageView btnUp, btnReset, btnDown, btnRight, btnLeft, btnRecord,
            btnSnap, btnAudio, btnTalk, btnBack;
    Button btnChooseArticulation;
    private TextView tvTitleText;

    // 播放视频的view
    VideoSurfaceView liveView;
    // 上次转向的方向（9 表示已停止），再次点击同一方向时发送停止指令
    private int lastControl = 9;
    /**
     * Tracks whether the title and PTZ bars are hidden; doFullScreen toggles it.
     */
    private boolean hasFull = false;

    // 摄像机状态
    int fosCameraId = -1;
    /**
     * isOpen gates the PTZ, snapshot, record, audio and talk actions; only a 0 return from
     * OpenVideo in onResume sets it true.
     */
    boolean isOpen = false, isRec = false, isAudio = false, isTalking = false;

    // 音频播放与对讲线程
    public AudioThread audioThread;
    TalkThread talkThread;
    float startX, startY, currentX, currentY;
    /**
     * Created in onCreate after init, shown by exit, and dismissed in onDestroy.
     */
    LoadingDialog progressHelper;

    /**
     * Handler(Callback) binds to the Looper of the thread that creates it. Field initialisers run
     * when the system instantiates the activity, so messages are handled by CameraPlayHandler on
     * the main thread.
     */
    final Handler mainHandler = new Handler(new CameraPlayHandler(this));

    /**
     * Given to CreateAndLogin in onCreate, so login replies are handled by CameraLoginHandler.
     */
    private Handler sdkHandler = new Handler(new CameraLoginHandler(this));

    // 触屏相关状态
    int touchCount = 0;
    long firstTouchTime = 0L;
    long secondTouchTime = 0L;
    boolean isMoved = false;
    int moveThreshold = 30;

    private void init() {
        tvTitleText.setText(foscam.devName);
        // connectType starts at 0 and becomes 1 for any ClientService.connectType other than 2.
        // For example, 2 keeps 0, while 1 or 3 give 1.
        connectType = 0;
        streamType = 1;

        LogUtil.logError("current_step:" + ClientService.connectType);
        if (ClientService.connectType != 2) {
            connectType = 1;
        }
        // streamType was just set to 1, so the label always starts as 标清 (standard definition); 高清
        // is shown only for other values.
        if (streamType == 1)
            btnChooseArticulation.setText("标清");
        else
            btnChooseArticulation.setText("高清");

    }

    /**
     * Called by changeStream before the restart thread starts: drawing stops and liveView shows
     * the loading text.
     */
    private void showLoading() {
        liveView.stopDraw();
        liveView.showProgress("正在加载...");
    }

    private void bindViews() {
        // 初始化按钮
        btnBack = (ImageView) findViewById(R.id.title_btn);
        btnAudio = (ImageView) findViewById(R.id.btn_audio);
        btnDown = (ImageView) findViewById(R.id.btn_down);
        btnLeft = (ImageView) findViewById(R.id.btn_left);
        btnRecord = (ImageView) findViewById(R.id.btn_Record);
        btnReset = (ImageView) findViewById(R.id.btn_reset);
        btnRight = (ImageView) findViewById(R.id.btn_right);
        btnSnap = (ImageView) findViewById(R.id.btn_snap);
        btnTalk = (ImageView) findViewById(R.id.btn_talk);
        btnUp = (ImageView) findViewById(R.id.btn_up);

        btnChooseArticulation = (Button) findViewById(R.id.btn_articulation);

        // 标题文字
        tvTitleText = (TextView) findViewById(R.id.title_txt);
        // 设置按钮组
        ptzLayout = (LinearLayout) findViewById(R.id.lt_contorl);
        // 标题layout
        titleLayout = (RelativeLayout) findViewById(R.id.lt_title);
        // 按钮点击事件

        btnAudio.setOnClickListener(this);
        btnDown.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnSnap.setOnClickListener(this);
        btnTalk.setOnClickListener(this);
        btnUp.setOnClickListener(this);

        btnChooseArticulation.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // 初始化视频
        liveView = (VideoSurfaceView) findViewById(R.id.live_view);
        // 设置视频surfaceView的触屏事件
        liveView.setOnTouchListener(liveViewTouchListener);
    }

    /**
     * Toggles between hiding and showing the title and PTZ bars, with hasFull recording the
     * current state. When the "istablet" preference in "GPreferences" is false, it also forces
     * landscape when hiding and portrait when showing.
     */
    final void doFullScreen() {
        if (!hasFull) {
            if (!PrefsUtil.getBoolean("GPreferences", "istablet"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            titleLayout.setVisibility(View.GONE);
            ptzLayout.setVisibility(View.GONE);
            hasFull = true;
        } else {
            if (!PrefsUtil.getBoolean("GPreferences", "istablet"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleLayout.setVisibility(View.VISIBLE);
            ptzLayout.setVisibility(View.VISIBLE);

            hasFull = false;
        }
    }

    /**
     * Clears the selected look on all four direction arrows, so at most one arrow is highlighted
     * after a PTZ click.
     */
    private void imgViewUnClicked() {
        btnUp.setSelected(false);
        btnDown.setSelected(false);
        btnLeft.setSelected(false);
        btnRight.setSelected(false);
    }

    final void exit() {
        // Shows the exit dialog and saves foscam on the calling thread, then hands the rest to a
        // worker thread; this method itself never calls finish.
        progressHelper.showLoading("正在退出...");
        DatabaseManager.getInstance().updateFoscam(foscam);
        stopPlayback();
    }

    private void setButtonUnselect() {
        // Resets the audio, talk and record icons to off. onStop calls this after shutting those
        // features down.
        btnAudio.setImageResource(R.drawable.yuyin_off);
        btnTalk.setImageResource(R.drawable.mac_off);
        btnRecord.setImageResource(R.drawable.record_off);
    }

    private void stopPlayback() {
        // StopPlaybackRunnable runs on a fresh thread, which keeps its work off the main thread.
        new Thread(new StopPlaybackRunnable(this)).start();
    }

    private void switchTalkState() {
        // Does nothing until the video is open.
        if (isOpen) {
            if (!isTalking) {
                FosSdkJNI.OpenTalk(fosCameraId, 2000);
                btnTalk.setImageResource(R.drawable.mac_on);
                // A TalkThread is created and started only when none exists; startTalk is then
                // called on whichever thread is current.
                if (talkThread == null) {
                    talkThread = new TalkThread();
                    talkThread.isRunTalk = true;
                    talkThread.init(fosCameraId);
                    talkThread.start();
                    ToastUtil.showToast("已开启对讲");
                }
                talkThread.startTalk();
                isTalking = true;
            } else {
                btnTalk.setImageResource(R.drawable.mac_off);
                if (talkThread != null) {
                    // The thread is stopped and dropped, so the next switch-on builds a fresh one.
                    talkThread.isRunTalk = false;
                    talkThread.StopTalk();
                    talkThread = null;

                    isTalking = false;
                    ToastUtil.showToast("已停止对讲");
                }
                // CloseTalk is sent whether or not a thread existed.
                FosSdkJNI.CloseTalk(fosCameraId, 2000);
            }
        }

    }
    /**
     * 控制监视画面是否有声音
     */
    private void switchAudioState() {
        if (isOpen) {
            if (!isAudio) {
                btnAudio.setImageResource(R.drawable.yuyin_on);
                // The icon switches on before the call. Only a return of 0 starts an AudioThread
                // and sets isAudio.
                if (FosSdkJNI.OpenAudio(fosCameraId,
                        streamType, 2000) == 0) {
                    ToastUtil.showToast("已开启音频");
                    audioThread = new AudioThread();
                    audioThread.init(fosCameraId);
                    audioThread.start();
                    isAudio = true;
                }

            } else {
                btnAudio.setImageResource(R.drawable.yuyin_off);
                // isAudio and the thread are cleared only when CloseAudio returns 0; any other
                // return leaves audio marked as on.
                if (FosSdkJNI.CloseAudio(fosCameraId, 2000) == 0) {
                    ToastUtil.showToast("已关闭音频");
                    isAudio = false;
                    audioThread.StopRun();
                    audioThread = null;
                }
            }
        }

    }

    /**
     * 录像功能
     */
    private void switchRecordState() {
        if (isOpen) {
            if (!isRec) {
                // Start and stop run on worker threads through StartRecordRunnable and
                // StopRecordRunnable. isRec and the icon flip immediately, without waiting for
                // either Runnable to finish.
                new Thread(new StartRecordRunnable(this)).start();
                btnRecord.setImageResource(R.drawable.record_on);
                ToastUtil.showToast("开始录像");
                isRec = true;
            } else {
                new Thread(new StopRecordRunnable(this)).start();
                btnRecord.setImageResource(R.drawable.record_off);
                ToastUtil.showToast("停止录像");
                isRec = false;
            }
        }

    }

    /**
     * 截图功能
     */
    private void snap() {
        if (isOpen) {
            // A 524288-byte (512 KiB) buffer for NetSnap to fill.
            byte[] snapBits = new byte[524288];
            // snapPicLen is an out-parameter the SDK writes the JPEG length into, so it must be a
            // fresh object, not a shared boxed 0.
            Integer snapPicLen = new Integer(0);
            File destDir = new File(AppConstants.SNAP_DIR);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            // The name comes from System.currentTimeMillis(). The full path is SNAP_DIR plus the
            // name by plain string concatenation, so SNAP_DIR has to end with a path separator.
            String snapFile = System.currentTimeMillis() + ".jpg";
            int result = FosSdkJNI.NetSnap(fosCameraId, 3000, snapBits, snapPicLen);
            if (result == 0) {
                // The shutter sound plays only when NetSnap returns 0.
                clickSoundPool.play(clickSoundId, 1, 1, 0, 0, 1);
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(new File(
                            AppConstants.SNAP_DIR + snapFile));
                    // snapPicLen is unboxed here to the length NetSnap wrote, and only that many
                    // bytes of the buffer are saved.
                    outStream.write(snapBits, 0, snapPicLen);
                    ToastUtil.showToast("截图成功");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The file is handed to the media scanner, and a scan broadcast for the whole
                // directory follows, so gallery apps can list the new image.
                MediaScannerConnection.scanFile(this, new String[] { AppConstants.SNAP_DIR +
                                snapFile }, null, // mimeTypes
                        null);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destDir)));
            } else {
                ToastUtil.showToast("截图失败");
            }

        }
    }



    @Override
    public void onBackKey() {
        // Back runs the same exit path as the title button.
        exit();
    }

    /**
     * 切换分辨率
     *
     * @param newStreamType
     *            流类型
     */
    public void changeStream(int newStreamType) {
        // showLoading runs on the calling thread first; RestartVideoRunnable then receives the new
        // type on a worker thread.
        showLoading();
        new Thread(new RestartVideoRunnable(this, newStreamType)).start();
    }

    /**
     * 接收其他activity的返回值，根据返回值对监视画面的清晰度进行设置
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Request code 0 is the one btn_articulation uses when it starts StreamTypeChooes.
        case 0:
            if (resultCode == RESULT_OK) {
                // data is read without a null check, so this path relies on a RESULT_OK reply
                // always carrying an intent.
                String type = data.getStringExtra("type");

                if (type == null || type.equals("")) {
                    return;
                }
                // "TYPE_STREAM_NORMAL" maps to 1 and "TYPE_STREAM_HIGH" to 0. Any other non-empty
                // string keeps the default 0.
                int newStreamType = 0;
                if (type.equals("TYPE_STREAM_NORMAL")) {
                    newStreamType = 1;
                } else if (type.equals("TYPE_STREAM_HIGH")) {
                    newStreamType = 0;
                }

                // A restart happens only when the choice differs. For example, with streamType 1,
                // choosing NORMAL does nothing, while choosing HIGH restarts with 0.
                if (streamType != newStreamType) {
                    LogUtil.logError("changeStreamType :" + newStreamType);
                    changeStream(newStreamType);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 按钮触发事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_btn:
            exit();
            break;

        case R.id.btn_Record:
            switchRecordState();
            break;
        case R.id.btn_snap:

            snap();
            break;

        case R.id.btn_audio:
            switchAudioState();
            break;

        case R.id.btn_talk:
            switchTalkState();
            break;

        case R.id.btn_left:
            // Each arrow toggles. A first click sends its direction (up 0, down 1, left 2, right
            // 3) and highlights it. Clicking the same arrow again sends 9, clears the highlight
            // and resets lastControl. For example, left then left sends 2 then 9, but left then up
            // sends 2 then 0 with no 9 between.
            if (isOpen) {
                imgViewUnClicked();
                if (lastControl == 2) {
                    btnLeft.setSelected(false);
                    FosSdkJNI.PtzCmd(fosCameraId, 9, 1000);
                    lastControl = 9;
                    return;
                } else {
                    btnLeft.setSelected(true);
                }
                FosSdkJNI.PtzCmd(fosCameraId, 2, 1000);
                lastControl = 2;
            }
            break;

        case R.id.btn_up:
            if (isOpen) {
                imgViewUnClicked();
                if (lastControl == 0) {
                    btnUp.setSelected(false);
                    FosSdkJNI.PtzCmd(fosCameraId, 9, 1000);
                    lastControl = 9;
                    return;
                } else {
                    btnUp.setSelected(true);
                }
                FosSdkJNI.PtzCmd(fosCameraId, 0, 1000);
                lastControl = 0;
            }
            break;

        case R.id.btn_reset:

            // Reset clears the highlights and sends 8 but leaves lastControl unchanged, so the
            // next click on the previously moving arrow sends a stop.
            if (isOpen) {
                imgViewUnClicked();
                FosSdkJNI.PtzCmd(fosCameraId, 8, 1000);
            }
            break;

        case R.id.btn_down:

            if (isOpen) {
                imgViewUnClicked();
                if (lastControl == 1) {
                    btnDown.setSelected(false);
                    FosSdkJNI.PtzCmd(fosCameraId, 9, 1000);
                    lastControl = 9;
                    return;
                } else {
                    btnDown.setSelected(true);
                }
                FosSdkJNI.PtzCmd(fosCameraId, 1, 1000);
                lastControl = 1;
            }
            break;

        case R.id.btn_right:

            if (isOpen) {
                imgViewUnClicked();
                if (lastControl == 3) {
                    btnRight.setSelected(false);
                    FosSdkJNI.PtzCmd(fosCameraId, 9, 1000);
                    lastControl = 9;
                    return;
                } else {
                    btnRight.setSelected(true);
                }
                FosSdkJNI.PtzCmd(fosCameraId, 3, 1000);
                lastControl = 3;
            }
            break;

        case R.id.btn_articulation:
            // The chooser's answer comes back in onActivityResult under request code 0.
            Intent intent = new Intent(context, StreamTypeChooes.class);
            startActivityForResult(intent, 0);
            break;
        }

    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated without a parent and kept in liveViewLayout before it becomes the
        // content view.
        liveViewLayout = (RelativeLayout) inflater.inflate(
            R.layout.activity_camera_play, null, false);
        setContentView(liveViewLayout);
        context = this;
        bindViews();

        // Allows up to 10 simultaneous sounds on the system stream; snap plays the loaded
        // clickSoundId.
        clickSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        clickSoundId = clickSoundPool
                .load(this, R.raw.camera_click, 1);

        // This must run before init, which reads devName from foscam.
        foscam = getIntent().getParcelableExtra("fosCamInfo");

        init();
        // progressHelper must exist before exit or onDestroy can use it.
        progressHelper = new LoadingDialog(context);

        LogUtil.logError("connectType:" + connectType);

        liveView.showProgress("正在加载...");
        // The loading text stays up while login runs; replies arrive on sdkHandler, and the video
        // itself is opened only in onResume.
        FosCameraUtil.CreateAndLogin(context, connectType, foscam,
                sdkHandler);

    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the window goes away, then frees the sound pool.
        progressHelper.dismissDialog();
        clickSoundPool.release();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The shared TabActivity.isOpening flag makes sure only one open attempt runs per start
        // (onStop clears it); video starts here only if fosCameraId is already valid.
        if (!TabActivity.isOpening) {
            TabActivity.isOpening = true;
            // Only a 0 return from OpenVideo marks the stream open and starts drawing; any other
            // result leaves isOpen unchanged.
            if (FosSdkJNI.OpenVideo(fosCameraId, streamType,
                    1000) == 0) {
                isOpen = true;
                liveView.startDraw(fosCameraId);
            }
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Teardown runs in a fixed order: recording, then audio, then talk, and the video channel
        // only after those.
        if (isRec) {
            FosSdkJNI.StopRecord(fosCameraId);
            isRec = false;
        }

        if (isAudio) { // 关闭场景声音的播放
            FosSdkJNI.CloseAudio(fosCameraId, 2000);
            if (audioThread != null) {
                isAudio = false;
                audioThread.StopRun();
                audioThread = null;
            }
        }
        if (isTalking) { // 关闭对讲
            if (talkThread != null) {
                talkThread.isRunTalk = false;
                talkThread.StopTalk();
                talkThread = null;

                isTalking = false;
            }
            FosSdkJNI.CloseTalk(fosCameraId, 2000);
        }
        FosSdkJNI.CloseVideo(fosCameraId, 1000);
        // Clearing the shared flag lets the next onResume try to open video again.
        TabActivity.isOpening = false;
        FosSdkJNI.CheckHandle(fosCameraId, new Integer(-1));
        // Icons return to off, matching the features just closed.
        setButtonUnselect();
        super.onStop();
    }



}
