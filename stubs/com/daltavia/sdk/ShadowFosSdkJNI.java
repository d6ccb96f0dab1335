// Stand-in for the camera SDK's native library behind com.daltavia.sdk.FosSdkJNI, as a Robolectric
// shadow: one simulated IP camera (at a loopback address) that keeps its settings (name, users and passwords,
// clock, time zone and DST, Wi-Fi, mirror/flip, infrared, pan/tilt) and serves its streams as
// frames rendered from that state. Only the natives the app and the com.jallevan.sdk helpers call
// are implemented; the rest keep Robolectric's default (they return 0 / null). Until the app calls
// Init, discovery finds nothing and no handle can be created.
//
// Results follow the callers: 0 is success, RESULT_USR_OR_PWD_ERR a wrong user or password,
// RESULT_TIMEOUT a camera that does not answer, anything else a failure. Integer out-parameters
// are written into the Integer object given, as the native side does; that needs the JVM option
// --add-opens java.base/java.lang=ALL-UNNAMED.
package com.daltavia.sdk;

import android.app.ActivityThread;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

@Implements(value = FosSdkJNI.class, isInAndroidSdk = false)
public class ShadowFosSdkJNI {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_USR_OR_PWD_ERR = 2;
    public static final int RESULT_TIMEOUT = 0x0FF00000;

    // What the camera is: fixed by its hardware.
    static final String UID = "SIMC8N3T2Q7XK4WVR9ZA";
    static final String MAC = "00626E5A31C4";
    static final String IP = "127.0.0.88";
    static final int TYPE = 1;
    static final int WEB_PORT = 88;
    static final int MEDIA_PORT = 88;
    static final String PRODUCT_NAME = "SimCam HD-1";
    static final String HARDWARE_VER = "1.4.1.10";
    static final String FIRMWARE_VER = "2.11.1.120";
    static final long SD_TOTAL_MB = 7456, SD_FREE_MB = 5318;     // the SD card inside

    static final int VIDEO_FPS = 10;
    static final int AUDIO_RATE = 8000;
    static final int AUDIO_CHUNK = 320;     // samples, 40 ms
    static final double FOV_H = 60, FOV_V = 45, PTZ_SPEED = 30;    // degrees, degrees a second

    private static Camera camera = new Camera();
    private static final Map<Integer, Session> sessions = new LinkedHashMap<>();
    private static int nextHandle = 1;
    private static Object application;
    private static Object initialized;      // the application run that called Init
    private static Field integerValue;
    private static final Set<String> warned = new HashSet<>();

    /** The camera's settings and what it is doing; a new one is the camera as it left the factory. */
    static final class Camera {
        String devName = "IPCamera";
        final Map<String, String> users = new LinkedHashMap<>();
        int timeSource = 0;
        String ntpServer = "time.nist.gov";
        int dateFormat = 0;
        int timeFormat = 1;
        int timeZone = -8 * 3600;
        int isDst = 0;
        int dst = 0;
        long clockOffset = 0;       // ms the hand-set clock runs ahead of true time
        final WifiSetting wifi = new WifiSetting();
        List<String> scan;
        int scanCount = 0;
        int mirror = 0;
        int flip = 0;
        int infraMode = 0;          // 0 automatic (LEDs light at night), 1 manual (off)
        double pan = 0, tilt = 0;
        int ptzDir = 9;
        long ptzSince = 0;
        final ArrayDeque<Short> speaker = new ArrayDeque<>();   // talk audio being played

        Camera() {
            users.put("admin", "");
            wifi.ssid = "";
            wifi.psk = "";
            wifi.key1 = wifi.key2 = wifi.key3 = wifi.key4 = "";
            wifi.defaultKey = 1;
            wifi.key1Len = wifi.key2Len = wifi.key3Len = wifi.key4Len = 64;
        }

        LocalDateTime localTime() {
            long ms = now() + clockOffset - timeZone * 1000L + (isDst != 0 ? dst * 60000L : 0);
            return LocalDateTime.ofEpochSecond(Math.floorDiv(ms, 1000L), (int) Math.floorMod(ms, 1000L) * 1000000,
                    ZoneOffset.UTC);
        }

        boolean infraLit(LocalDateTime t) {
            return infraMode == 0 && (t.getHour() < 7 || t.getHour() >= 19);
        }

        /** Moves pan/tilt on to where the running PTZ command has taken them by now. */
        void settlePtz() {
            long t = now();
            double d = (t - ptzSince) / 1000.0 * PTZ_SPEED;
            switch (ptzDir) {
                case 0: tilt = Math.min(45, tilt + d); break;
                case 1: tilt = Math.max(-45, tilt - d); break;
                case 2: pan = Math.max(-150, pan - d); break;
                case 3: pan = Math.min(150, pan + d); break;
                default: break;
            }
            ptzSince = t;
        }

        List<String> scan() {
            if (scan == null) {
                rescan();
            }
            return scan;
        }

        /** Networks around the camera, "ssid+bssid+quality+encrypted+encryptType". */
        void rescan() {
            Random site = new Random(MAC.hashCode());
            Random air = new Random(MAC.hashCode() * 31L + scanCount++);
            List<String> found = new ArrayList<>();
            for (int i = 0; i < 13; i++) {
                String ssid = String.format("NET-%04X", site.nextInt(0x10000));
                String bssid = String.format("%012X", site.nextLong() & 0xFFFFFFFFFFFFL);
                int base = 15 + site.nextInt(80);
                int enc = site.nextInt(5);
                int quality = Math.max(0, Math.min(100, base + air.nextInt(11) - 5));
                found.add(ssid + "+" + bssid + "+" + quality + "+" + (enc != 0 ? 1 : 0) + "+" + enc);
            }
            scan = found;
        }

        boolean wifiJoined() {
            if (wifi.isEnable == 0 || wifi.isUseWifi == 0 || wifi.ssid == null || wifi.ssid.isEmpty()) {
                return false;
            }
            for (String ap : scan()) {
                if (ap.split("\\+")[0].equals(wifi.ssid)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** One SDK handle: a connection from the app to the camera. */
    static final class Session {
        final int handle;
        final String uid, ip;
        String user, pwd;
        int state = HandleState.FOS_HANDLE_INIT;
        boolean loggedIn, videoOpen, audioOpen, talkOpen;
        int streamType;
        long videoSince, audioSince;
        long framesSent, samplesSent;
        AviWriter recorder;

        Session(int handle, String uid, String ip, String user, String pwd) {
            this.handle = handle;
            this.uid = uid;
            this.ip = ip;
            this.user = user;
            this.pwd = pwd;
        }

        /**
         * Only the one simulated camera answers. With an IP given, a handle reaches it only at the
         * fixed loopback address (surrounding spaces trimmed); without one, it reaches it only by
         * the fixed UID, case ignored. The real SDK connects to whichever camera the UID or
         * address names.
         */
        boolean reaches() {
            return ip != null && !ip.isEmpty() ? IP.equals(ip.trim()) : uid != null && UID.equalsIgnoreCase(uid.trim());
        }

        void closeStreams() {
            videoOpen = audioOpen = talkOpen = false;
            stopRecording(this);
        }
    }

    static long now() {
        // Wall clock of the camera, not the test's paused clock.
        return Instant.now().toEpochMilli();
    }

    @Resetter
    public static synchronized void reset() {
        for (Session s : sessions.values()) {
            stopRecording(s);
        }
        sessions.clear();
        camera = new Camera();
        nextHandle = 1;
    }

    /** Each application run (each test) meets the camera as it left the factory. */
    private static void checkRun() {
        Object app = ActivityThread.currentApplication();
        if (app != null && app != application) {
            if (application != null) {
                reset();
            }
            application = app;
        }
    }

    private static Session session(int handle) {
        checkRun();
        return sessions.get(handle);
    }

    private static Session loggedIn(int handle) {
        Session s = session(handle);
        return s != null && s.loggedIn ? s : null;
    }

    /** Writes an Integer out-parameter in place, as the native library does. */
    static boolean setOut(String call, Integer out, int value) {
        if (out == null) {
            return false;
        }
        // Boxed numbers from Integer.valueOf's cache are shared by the whole JVM; writing into one
        // would change that number everywhere, so only an Integer object of the caller's own is written.
        if ((Object) out == (Object) Integer.valueOf(out.intValue())) {
            warn(call, "the Integer out-parameter is a shared boxed constant; pass a new Integer to get the result");
            return false;
        }
        try {
            if (integerValue == null) {
                Field f = Integer.class.getDeclaredField("value");
                f.setAccessible(true);
                integerValue = f;
            }
            integerValue.setInt(out, value);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            warn("Integer", "cannot write Integer out-parameters (run the JVM with --add-opens java.base/java.lang=ALL-UNNAMED): " + e);
            return false;
        }
    }

    private static void warn(String key, String text) {
        if (warned.add(key)) {
            System.err.println("FosSdkJNI stand-in: " + key + ": " + text);
        }
    }

    @Implementation
    protected static synchronized int Init() {
        checkRun();
        initialized = application;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int Discovery2(FosDiscovery_Node[] arr, int waitms, Integer nodeNum, int mode) {
        checkRun();
        int count = 0;
        // Before Init the SDK has no network layer: nothing is found.
        if (initialized == application && arr != null && arr.length > 0) {
            FosDiscovery_Node node = new FosDiscovery_Node();
            node.name = camera.devName;
            node.type = TYPE;
            node.ip = IP;
            node.mac = MAC;
            node.mediaPort = MEDIA_PORT;
            node.uid = UID;
            node.port = WEB_PORT;
            arr[count++] = node;
        }
        setOut("Discovery2", nodeNum, count);
        return initialized == application ? RESULT_OK : RESULT_FAILED;
    }

    @Implementation
    protected static synchronized int Create(String uid, String usr, String pwd, String cloudSDK, int areaType, int safeType,
            int habit, int timeout) {
        return create(uid, null, usr, pwd);
    }

    @Implementation
    protected static synchronized int Create2(String uid, String usr, String pwd, String ip, String talkPwd, int cloudType,
            int safeType, int stream, int chnNum, String tpcuuid, int tpcCloudExpire, int isnCloudSDK) {
        return create(uid, ip, usr, pwd);
    }

    private static int create(String uid, String ip, String usr, String pwd) {
        checkRun();
        if (initialized != application || (uid == null || uid.trim().isEmpty()) && (ip == null || ip.trim().isEmpty())) {
            return 0;
        }
        int handle = nextHandle++;
        sessions.put(handle, new Session(handle, uid, ip, usr == null ? "" : usr, pwd == null ? "" : pwd));
        return handle;
    }

    @Implementation
    protected static int Login(int handle, Integer opStatus, int waitms) {
        synchronized (ShadowFosSdkJNI.class) {
            Session s = session(handle);
            if (s == null) {
                return RESULT_FAILED;
            }
            s.state = HandleState.FOS_HANDLE_CONNECTTING;
            if (s.reaches()) {
                String pwd = camera.users.get(s.user);
                s.loggedIn = pwd != null && pwd.equals(s.pwd);
                s.state = s.loggedIn ? HandleState.FOS_HANDLE_ONLINE : HandleState.FOS_HANDLE_ONLINE_LOGINERR;
                setOut("Login", opStatus, s.state);
                return s.loggedIn ? RESULT_OK : RESULT_USR_OR_PWD_ERR;
            }
        }
        // Nobody answers at that address: the whole wait runs out.
        try {
            Thread.sleep(Math.max(0, waitms));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (ShadowFosSdkJNI.class) {
            Session s = session(handle);
            if (s != null) {
                s.state = HandleState.FOS_HANDLE_OFFLINE;
            }
            setOut("Login", opStatus, HandleState.FOS_HANDLE_OFFLINE);
            return RESULT_TIMEOUT;
        }
    }

    @Implementation
    protected static synchronized int CheckHandle(int handle, Integer state) {
        Session s = session(handle);
        if (s == null) {
            return RESULT_FAILED;
        }
        setOut("CheckHandle", state, s.state);
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized void Logout(int handle, int chn) {
        Session s = session(handle);
        if (s != null) {
            s.closeStreams();
            s.loggedIn = false;
            s.state = HandleState.FOS_HANDLE_LOGOUT;
        }
    }

    @Implementation
    protected static synchronized void Release(int handle) {
        Session s = session(handle);
        if (s != null) {
            s.closeStreams();
            sessions.remove(handle);
        }
    }

    @Implementation
    protected static synchronized int GetIpInfo(int handle, int chn, IPInfo outbuf) {
        if (loggedIn(handle) == null || outbuf == null) {
            return RESULT_FAILED;
        }
        outbuf.ip = IP;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int OpenVideo(int handle, int avtype, int chn) {
        Session s = loggedIn(handle);
        if (s == null || (avtype != 0 && avtype != 1)) {
            return RESULT_FAILED;
        }
        if (!s.videoOpen || s.streamType != avtype) {
            s.videoSince = now();
            s.framesSent = 0;
        }
        s.streamType = avtype;
        s.videoOpen = true;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int CloseVideo(int handle, int chn) {
        Session s = loggedIn(handle);
        if (s == null || !s.videoOpen) {
            return RESULT_FAILED;
        }
        s.videoOpen = false;
        stopRecording(s);
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int GetVideoData(int handle, FrameData framedata, int dormant) {
        Session s = loggedIn(handle);
        if (s == null || !s.videoOpen || framedata == null) {
            return RESULT_FAILED;
        }
        // Frames arrive at the stream's rate; between them there is nothing new to hand out.
        long due = (now() - s.videoSince) * VIDEO_FPS / 1000;
        if (s.framesSent > due) {
            return RESULT_FAILED;
        }
        s.framesSent = due + 1;
        int w = s.streamType == 0 ? 320 : 160;
        int h = s.streamType == 0 ? 240 : 120;
        if (framedata.data == null || framedata.data.length < w * h * 3) {
            framedata.data = new byte[w * h * 3];
        }
        render(w, h, framedata.data);
        framedata.type = FrameData.TYPE_VIDEO;
        framedata.width = w;
        framedata.height = h;
        framedata.sampleRate = 0;
        framedata.len = w * h * 3;
        if (s.recorder != null) {
            try {
                s.recorder.add(framedata.data, w, h);
            } catch (IOException e) {
                stopRecording(s);
            }
        }
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int OpenAudio(int handle, int avtype, int chn) {
        Session s = loggedIn(handle);
        if (s == null) {
            return RESULT_FAILED;
        }
        if (!s.audioOpen) {
            s.audioSince = now();
            s.samplesSent = 0;
        }
        s.audioOpen = true;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int CloseAudio(int handle, int chn) {
        Session s = loggedIn(handle);
        if (s == null || !s.audioOpen) {
            return RESULT_FAILED;
        }
        s.audioOpen = false;
        return RESULT_OK;
    }

    /** What the camera's microphone hears: mains hum of the room plus its own speaker. */
    @Implementation
    protected static synchronized int GetAudioData(int handle, FrameData framedata) {
        Session s = loggedIn(handle);
        if (s == null || !s.audioOpen || framedata == null) {
            return RESULT_FAILED;
        }
        long available = (now() - s.audioSince) * AUDIO_RATE / 1000;
        if (available - s.samplesSent < AUDIO_CHUNK) {
            return RESULT_FAILED;
        }
        // The microphone is synthesized here rather than received: samplesSent jumps ahead so that
        // at most one second of audio (8000 samples) is ever behind. After 5 s unread, delivery
        // restarts at sample 32000, 320 samples a call. Each sample is a 50 Hz tone of amplitude
        // 400 plus half of any queued talk sample, clamped to 16 bits.
        s.samplesSent = Math.max(s.samplesSent, available - AUDIO_RATE);
        if (framedata.data == null || framedata.data.length < AUDIO_CHUNK * 2) {
            framedata.data = new byte[AUDIO_CHUNK * 2];
        }
        for (int i = 0; i < AUDIO_CHUNK; i++) {
            long n = s.samplesSent + i;
            double v = 400 * Math.sin(2 * Math.PI * 50 * n / AUDIO_RATE);
            Short played = camera.speaker.poll();
            if (played != null) {
                v += played / 2.0;
            }
            int sample = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
            framedata.data[2 * i] = (byte) sample;
            framedata.data[2 * i + 1] = (byte) (sample >> 8);
        }
        s.samplesSent += AUDIO_CHUNK;
        framedata.type = FrameData.TYPE_AUDIO;
        framedata.width = framedata.height = 0;
        framedata.sampleRate = AUDIO_RATE;
        framedata.len = AUDIO_CHUNK * 2;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int OpenTalk(int handle, int chn) {
        Session s = loggedIn(handle);
        if (s == null) {
            return RESULT_FAILED;
        }
        s.talkOpen = true;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int CloseTalk(int handle, int chn) {
        Session s = loggedIn(handle);
        if (s == null || !s.talkOpen) {
            return RESULT_FAILED;
        }
        s.talkOpen = false;
        return RESULT_OK;
    }

    /** 16-bit little-endian mono PCM for the camera's speaker. */
    @Implementation
    protected static synchronized int SendTalkData(int handle, byte[] adata, int apktsize) {
        Session s = loggedIn(handle);
        if (s == null || !s.talkOpen || adata == null || apktsize < 0 || apktsize > adata.length) {
            return RESULT_FAILED;
        }
        for (int i = 0; i + 1 < apktsize; i += 2) {
            // Talk audio goes to no device. The samples are queued for this stub's microphone to
            // play back, an odd last byte is dropped, and only the newest 8000 samples (one
            // second) are kept.
            camera.speaker.add((short) ((adata[i] & 0xFF) | (adata[i + 1] << 8)));
        }
        while (camera.speaker.size() > AUDIO_RATE) {
            camera.speaker.poll();
        }
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int PtzCmd(int handle, int ptztype, int chn) {
        if (loggedIn(handle) == null) {
            return RESULT_FAILED;
        }
        switch (ptztype) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 9:
                // The head is simulated. A move first settles where the previous command has
                // carried it, then runs at 30 degrees a second, with pan held within ±150 and tilt
                // within ±45. Code 2 held for 2 s from pan 0 gives pan -60. Code 9 holds the head
                // still, 8 recentres it, and other codes fail here.
                camera.settlePtz();
                camera.ptzDir = ptztype;
                return RESULT_OK;
            case 8:
                camera.pan = camera.tilt = 0;
                camera.ptzDir = 9;
                camera.ptzSince = now();
                return RESULT_OK;
            default:
                return RESULT_FAILED;
        }
    }

    /** Saves the video stream as it arrives, as an uncompressed AVI at path. */
    @Implementation
    protected static synchronized int StartRecord(int handle, int avtype, String path) {
        Session s = loggedIn(handle);
        if (s == null || !s.videoOpen || path == null || s.recorder != null) {
            return RESULT_FAILED;
        }
        try {
            s.recorder = new AviWriter(path, s.streamType == 0 ? 320 : 160, s.streamType == 0 ? 240 : 120);
            return RESULT_OK;
        } catch (IOException e) {
            return RESULT_FAILED;
        }
    }

    @Implementation
    protected static synchronized int StopRecord(int handle) {
        Session s = session(handle);
        if (s == null || s.recorder == null) {
            return RESULT_FAILED;
        }
        return stopRecording(s) ? RESULT_OK : RESULT_FAILED;
    }

    private static boolean stopRecording(Session s) {
        AviWriter r = s.recorder;
        s.recorder = null;
        if (r == null) {
            return false;
        }
        try {
            r.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A JPEG of what the camera sees now. */
    @Implementation
    protected static synchronized int NetSnap(int handle, int chn, byte[] out, Integer outsize) {
        if (loggedIn(handle) == null || out == null) {
            return RESULT_FAILED;
        }
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            if (!ImageIO.write(snapshot(), "jpg", jpeg) || jpeg.size() > out.length) {
                return RESULT_FAILED;
            }
            System.arraycopy(jpeg.toByteArray(), 0, out, 0, jpeg.size());
            setOut("NetSnap", outsize, jpeg.size());
            return RESULT_OK;
        } catch (IOException e) {
            return RESULT_FAILED;
        }
    }

    /** What the camera sees now, saved at spath (PNG for a .png name, JPEG otherwise). */
    @Implementation
    protected static synchronized int NetSnapPicture(int handle, int chn, String spath) {
        if (loggedIn(handle) == null || spath == null) {
            return RESULT_FAILED;
        }
        File file = new File(spath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            return ImageIO.write(snapshot(), spath.toLowerCase().endsWith(".png") ? "png" : "jpg", file)
                    ? RESULT_OK : RESULT_FAILED;
        } catch (IOException e) {
            return RESULT_FAILED;
        }
    }

    private static BufferedImage snapshot() {
        int w = 320, h = 240;
        byte[] rgb = new byte[w * h * 3];
        render(w, h, rgb);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) {
            img.setRGB(i % w, i / w, (rgb[3 * i] & 0xFF) << 16 | (rgb[3 * i + 1] & 0xFF) << 8 | rgb[3 * i + 2] & 0xFF);
        }
        return img;
    }

    @Implementation
    protected static synchronized int GetInfraLedConfig(int handle, int chn, Integer pinfrared) {
        if (loggedIn(handle) == null) {
            return RESULT_FAILED;
        }
        setOut("GetInfraLedConfig", pinfrared, camera.infraMode);
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int SetInfraLedConfig(int handle, int chn, int infraled) {
        if (loggedIn(handle) == null || (infraled != 0 && infraled != 1)) {
            return RESULT_FAILED;
        }
        camera.infraMode = infraled;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int GetMirrorState(int handle, int chn, Integer enabled) {
        if (loggedIn(handle) == null) {
            return RESULT_FAILED;
        }
        setOut("GetMirrorState", enabled, camera.mirror);
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int GetFlipState(int handle, int chn, Integer state) {
        if (loggedIn(handle) == null) {
            return RESULT_FAILED;
        }
        setOut("GetFlipState", state, camera.flip);
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int MirrorVideo(int handle, int mirror, int chn) {
        if (loggedIn(handle) == null || (mirror != 0 && mirror != 1)) {
            return RESULT_FAILED;
        }
        camera.mirror = mirror;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int FlipVideo(int handle, int flip, int chn) {
        if (loggedIn(handle) == null || (flip != 0 && flip != 1)) {
            return RESULT_FAILED;
        }
        camera.flip = flip;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int GetDevInfo(int handle, int chn, DevInfo outbuf) {
        if (loggedIn(handle) == null || outbuf == null) {
            return RESULT_FAILED;
        }
        LocalDateTime t = camera.localTime();
        outbuf.productName = PRODUCT_NAME;
        outbuf.devName = camera.devName;
        outbuf.mac = MAC;
        outbuf.year = t.getYear();
        outbuf.mon = t.getMonthValue();
        outbuf.day = t.getDayOfMonth();
        outbuf.hour = t.getHour();
        outbuf.min = t.getMinute();
        outbuf.sec = t.getSecond();
        outbuf.hardwareVer = HARDWARE_VER;
        outbuf.firmwareVer = FIRMWARE_VER;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int SetDevName(int handle, int chn, String name) {
        if (loggedIn(handle) == null || name == null || name.isEmpty()) {
            return RESULT_FAILED;
        }
        try {
            // The app sends the name GBK-URL-encoded; the camera keeps the decoded text.
            camera.devName = URLDecoder.decode(name, "GBK");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return RESULT_FAILED;
        }
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int GetDevState(int handle, int chnID, DevState devState) {
        if (loggedIn(handle) == null || devState == null) {
            return RESULT_FAILED;
        }
        // Fixed readings instead of the device's state: recording and DDNS always 0, UPnP always
        // 1, and an SD card always present with 7456M total and 5318M free. Only NTP, Wi-Fi and
        // the infrared state follow the simulated settings.
        devState.record = 0;
        devState.sdState = 1;
        devState.sdTotalSpace = SD_TOTAL_MB + "M";
        devState.sdFreeSpace = SD_FREE_MB + "M";
        devState.ntpState = camera.timeSource == 0 ? 1 : 0;
        devState.ddnsState = 0;
        devState.upnpState = 1;
        devState.isWiiConnected = camera.wifiJoined() ? 1 : 0;
        devState.wifiConnectedAP = camera.wifiJoined() ? camera.wifi.ssid : "";
        devState.infraLedState = camera.infraLit(camera.localTime()) ? 1 : 0;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int GetProductAllInfo(int handle, int chn, ProductAllInfo info) {
        // Fills nothing: the object is left as passed in, and only the login and null checks
        // decide the result.
        return loggedIn(handle) == null || info == null ? RESULT_FAILED : RESULT_OK;
    }

    @Implementation
    protected static synchronized int GetSessionList(int handle, int chnID, SessionList sessList) {
        if (loggedIn(handle) == null || sessList == null) {
            return RESULT_FAILED;
        }
        List<String> names = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.loggedIn) {
                names.add(s.user);
            }
        }
        // Each logged-in handle adds one entry, so two handles logged in as the same user list
        // that user twice. All entries get one address: the host's first non-loopback IPv4, or
        // 127.0.0.1. A real camera lists each client's own address.
        String address = clientAddress();
        sessList.usrCnt = names.size();
        sessList.usrName = names.toArray(new String[0]);
        sessList.sessionIP = Collections.nCopies(names.size(), address).toArray(new String[0]);
        return RESULT_OK;
    }

    private static String clientAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // fall through to the loopback address
        }
        return "127.0.0.1";
    }

    @Implementation
    protected static synchronized int GetSystemTime(int handle, int chnID, DevSystemTime time) {
        if (loggedIn(handle) == null || time == null) {
            return RESULT_FAILED;
        }
        LocalDateTime t = camera.localTime();
        time.timeSource = camera.timeSource;
        time.ntpServer = camera.ntpServer;
        time.dateFormat = camera.dateFormat;
        time.timeFormat = camera.timeFormat;
        time.timeZone = camera.timeZone;
        time.isDst = camera.isDst;
        time.dst = camera.dst;
        time.year = t.getYear();
        time.mon = t.getMonthValue();
        time.day = t.getDayOfMonth();
        time.hour = t.getHour();
        time.minute = t.getMinute();
        time.sec = t.getSecond();
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int SetSystemTime(int handle, int chnID, DevSystemTime time) {
        if (loggedIn(handle) == null || time == null || time.timeSource < 0 || time.timeSource > 1
                || time.dateFormat < 0 || time.dateFormat > 2 || time.timeFormat < 0 || time.timeFormat > 1
                || Math.abs(time.timeZone) > 13 * 3600 || time.dst < 0 || time.dst > 120
                || (time.timeSource == 0 && (time.ntpServer == null || time.ntpServer.isEmpty()))) {
            return RESULT_FAILED;
        }
        long given = 0;
        if (time.timeSource == 1) {
            try {
                given = LocalDateTime.of(time.year, time.mon, time.day, time.hour, time.minute, time.sec)
                        .toEpochSecond(ZoneOffset.UTC) * 1000L;
            } catch (RuntimeException e) {
                return RESULT_FAILED;
            }
        }
        camera.timeSource = time.timeSource;
        if (time.ntpServer != null && !time.ntpServer.isEmpty()) {
            camera.ntpServer = time.ntpServer;
        }
        camera.dateFormat = time.dateFormat;
        camera.timeFormat = time.timeFormat;
        camera.timeZone = time.timeZone;
        camera.isDst = time.isDst != 0 ? 1 : 0;
        camera.dst = time.dst;
        // From the NTP server the clock is true; set by hand it runs from the time given.
        camera.clockOffset = 0;
        if (time.timeSource == 1) {
            camera.clockOffset = given - camera.localTime().toEpochSecond(ZoneOffset.UTC) * 1000L;
        }
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int RefreshWifiList(int handle, int chn) {
        if (loggedIn(handle) == null) {
            return RESULT_FAILED;
        }
        camera.rescan();
        return RESULT_OK;
    }

    /** One page of the last scan, from the offset given in size. */
    @Implementation
    protected static synchronized int GetWifiList(int handle, int chn, int size, WifiList wifilist) {
        if (loggedIn(handle) == null || wifilist == null || size < 0) {
            return RESULT_FAILED;
        }
        List<String> aps = camera.scan();
        if (wifilist.ap == null || wifilist.ap.length == 0) {
            wifilist.ap = new String[10];
        }
        int n = Math.max(0, Math.min(wifilist.ap.length, aps.size() - size));
        for (int i = 0; i < n; i++) {
            wifilist.ap[i] = aps.get(size + i);
        }
        wifilist.totalCnt = aps.size();
        wifilist.curCnt = n;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int GetWifiConfig(int handle, int chn, WifiConfig wifiConfig) {
        if (loggedIn(handle) == null || wifiConfig == null) {
            return RESULT_FAILED;
        }
        WifiSetting w = camera.wifi;
        wifiConfig.ssid = w.ssid;
        wifiConfig.encryptType = w.encryptType;
        wifiConfig.psk = w.psk;
        wifiConfig.authMode = w.authMode;
        wifiConfig.keyFormat = w.keyFormat;
        wifiConfig.defaultKey = w.defaultKey;
        wifiConfig.key1 = w.key1;
        wifiConfig.key2 = w.key2;
        wifiConfig.key3 = w.key3;
        wifiConfig.key4 = w.key4;
        wifiConfig.key1Len = w.key1Len;
        wifiConfig.key2Len = w.key2Len;
        wifiConfig.key3Len = w.key3Len;
        wifiConfig.key4Len = w.key4Len;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int SetWifiSetting(int handle, int chn, WifiSetting setting) {
        if (loggedIn(handle) == null || setting == null || setting.ssid == null || setting.ssid.isEmpty()
                || setting.ssid.length() > 32 || setting.encryptType < 0) {
            return RESULT_FAILED;
        }
        String[] keys = {setting.key1, setting.key2, setting.key3, setting.key4};
        if (setting.encryptType >= 2 && (setting.psk == null || setting.psk.length() < 8 || setting.psk.length() > 63)) {
            return RESULT_FAILED;
        }
        if (setting.encryptType == 1 && (setting.defaultKey < 1 || setting.defaultKey > 4
                || keys[setting.defaultKey - 1] == null || keys[setting.defaultKey - 1].isEmpty())) {
            return RESULT_FAILED;
        }
        WifiSetting w = camera.wifi;
        w.isEnable = setting.isEnable;
        w.isUseWifi = setting.isUseWifi;
        w.netType = setting.netType;
        w.ssid = setting.ssid;
        w.encryptType = setting.encryptType;
        w.psk = setting.psk == null ? "" : setting.psk;
        w.authMode = setting.authMode;
        w.keyFormat = setting.keyFormat;
        w.defaultKey = setting.defaultKey;
        w.key1 = keys[0] == null ? "" : keys[0];
        w.key2 = keys[1] == null ? "" : keys[1];
        w.key3 = keys[2] == null ? "" : keys[2];
        w.key4 = keys[3] == null ? "" : keys[3];
        w.key1Len = setting.key1Len;
        w.key2Len = setting.key2Len;
        w.key3Len = setting.key3Len;
        w.key4Len = setting.key4Len;
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int ChangeUsrName(int handle, int chn, String newusr, String oldusr) {
        if (loggedIn(handle) == null || oldusr == null || newusr == null || newusr.isEmpty()
                || !camera.users.containsKey(oldusr) || (camera.users.containsKey(newusr) && !newusr.equals(oldusr))) {
            return RESULT_FAILED;
        }
        Map<String, String> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : camera.users.entrySet()) {
            renamed.put(e.getKey().equals(oldusr) ? newusr : e.getKey(), e.getValue());
        }
        camera.users.clear();
        camera.users.putAll(renamed);
        for (Session s : sessions.values()) {
            if (oldusr.equals(s.user)) {
                s.user = newusr;
            }
        }
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int ChangePassword(int handle, int chn, String usr, String newpwd, String oldpwd) {
        if (loggedIn(handle) == null || newpwd == null) {
            return RESULT_FAILED;
        }
        String pwd = camera.users.get(usr);
        if (pwd == null || !pwd.equals(oldpwd)) {
            return RESULT_USR_OR_PWD_ERR;
        }
        camera.users.put(usr, newpwd);
        for (Session s : sessions.values()) {
            if (usr.equals(s.user)) {
                s.pwd = newpwd;
            }
        }
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int RestoreToFactorySetting(int handle, int chnID) {
        if (loggedIn(handle) == null) {
            return RESULT_FAILED;
        }
        camera = new Camera();
        // The factory accounts no longer match what the sessions logged in with.
        for (Session s : sessions.values()) {
            s.closeStreams();
            String pwd = camera.users.get(s.user);
            if (pwd == null || !pwd.equals(s.pwd)) {
                s.loggedIn = false;
                s.state = HandleState.FOS_HANDLE_ONLINE_LOGINERR;
            }
        }
        return RESULT_OK;
    }

    @Implementation
    protected static synchronized int RebootSystem(int handle, int chnID) {
        if (loggedIn(handle) == null) {
            return RESULT_FAILED;
        }
        // Streams drop and the head returns to its centre; the SDK logs the handles in again.
        for (Session s : sessions.values()) {
            s.closeStreams();
        }
        camera.pan = camera.tilt = 0;
        camera.ptzDir = 9;
        camera.speaker.clear();
        camera.scan = null;
        return RESULT_OK;
    }

    /**
     * Draws what the lens sees now into rgb (3 bytes a pixel, rows top to bottom): a house, a tree
     * and the sun or moon around the camera, seen in the pan/tilt direction, mirrored and flipped
     * as set, grey under infrared at night, with a seconds bar from the camera's clock at the foot.
     */
    private static void render(int w, int h, byte[] rgb) {
        camera.settlePtz();
        LocalDateTime t = camera.localTime();
        boolean night = t.getHour() < 7 || t.getHour() >= 19;
        boolean infrared = camera.infraLit(t);
        double seconds = (t.getSecond() + t.getNano() / 1e9) / 60.0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = camera.mirror != 0 ? w - 1 - x : x;
                int sy = camera.flip != 0 ? h - 1 - y : y;
                double u = camera.pan + ((sx + 0.5) / w - 0.5) * FOV_H;
                double v = camera.tilt + (0.5 - (sy + 0.5) / h) * FOV_V;
                int c = scene(u, v, night);
                if (infrared) {
                    int g = Math.min(255, ((c >> 16 & 0xFF) * 30 + (c >> 8 & 0xFF) * 59 + (c & 0xFF) * 11) / 100 + 40);
                    c = g << 16 | g << 8 | g;
                } else if (night && (c & 0x1000000) == 0) {
                    c = (c >> 16 & 0xFF) / 4 << 16 | (c >> 8 & 0xFF) / 4 << 8 | (c & 0xFF) / 4;
                }
                if (y >= h - 3 && x < seconds * w) {
                    c = 0xFFFFFF;
                }
                int i = 3 * (y * w + x);
                rgb[i] = (byte) (c >> 16);
                rgb[i + 1] = (byte) (c >> 8);
                rgb[i + 2] = (byte) c;
            }
        }
    }

    /** Colour at direction (u, v) degrees; bit 24 marks light sources that stay bright at night. */
    private static int scene(double u, double v, boolean night) {
        double a = ((u + 180) % 360 + 360) % 360 - 180;
        if (Math.hypot(a - 30, v - 20) < 6) {
            return night ? 0x1E0E0F0 : 0x1FFE060;
        }
        if (a >= -19 && a <= -13 && v >= -4 && v <= 0) {
            return night ? 0x1FFD040 : 0x87CEEB;
        }
        if (a >= -25 && a <= -5 && v >= -8 && v <= 4) {
            return 0xB04030;
        }
        if (v > 4 && v <= 10 && Math.abs(a + 15) <= (10 - v) * 10 / 6) {
            return 0x603020;
        }
        if (a >= 12 && a <= 14 && v >= -8 && v <= 0) {
            return 0x6B4423;
        }
        if (Math.hypot(a - 13, v - 4) < 5) {
            return 0x2E8B2E;
        }
        if (v < -8) {
            int g = (int) Math.max(60, 140 + (v + 8) * 2);
            return 0x30 << 16 | g << 8 | 0x28;
        }
        double k = Math.min(1, Math.max(0, (v + 8) / 60));
        return (int) (0x9C - k * 0x62) << 16 | (int) (0xC8 - k * 0x50) << 8 | (int) (0xF0 - k * 0x20);
    }

    /** An uncompressed 24-bit AVI, written frame by frame and finished on close. */
    static final class AviWriter {
        private static final int HEADER = 224, MOVI = 220;
        private final RandomAccessFile file;
        private final int w, h, stride;
        private final ByteArrayOutputStream index = new ByteArrayOutputStream();
        private int frames;

        AviWriter(String path, int w, int h) throws IOException {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            this.file = new RandomAccessFile(f, "rw");
            this.w = w;
            this.h = h;
            this.stride = (w * 3 + 3) & ~3;
            int size = stride * h;
            ByteBuffer b = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
            fourcc(b, "RIFF").putInt(0);
            fourcc(b, "AVI ");
            fourcc(b, "LIST").putInt(192);
            fourcc(b, "hdrl");
            fourcc(b, "avih").putInt(56);
            b.putInt(1000000 / VIDEO_FPS).putInt(size * VIDEO_FPS).putInt(0).putInt(0x10).putInt(0).putInt(0).putInt(1)
                    .putInt(size).putInt(w).putInt(h).putInt(0).putInt(0).putInt(0).putInt(0);
            fourcc(b, "LIST").putInt(116);
            fourcc(b, "strl");
            fourcc(b, "strh").putInt(56);
            fourcc(b, "vids");
            fourcc(b, "DIB ");
            b.putInt(0).putShort((short) 0).putShort((short) 0).putInt(0).putInt(1).putInt(VIDEO_FPS).putInt(0).putInt(0)
                    .putInt(size).putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0).putShort((short) w)
                    .putShort((short) h);
            fourcc(b, "strf").putInt(40);
            b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0).putInt(size).putInt(0)
                    .putInt(0).putInt(0).putInt(0);
            fourcc(b, "LIST").putInt(4);
            fourcc(b, "movi");
            file.setLength(0);
            file.write(b.array());
        }

        private static ByteBuffer fourcc(ByteBuffer b, String code) {
            for (int i = 0; i < 4; i++) {
                b.put((byte) code.charAt(i));
            }
            return b;
        }

        /** Adds one frame (RGB rows top to bottom) as a bottom-up BGR chunk. */
        void add(byte[] rgb, int fw, int fh) throws IOException {
            if (fw != w || fh != h) {
                return;
            }
            ByteBuffer b = ByteBuffer.allocate(8 + stride * h).order(ByteOrder.LITTLE_ENDIAN);
            fourcc(b, "00db").putInt(stride * h);
            for (int y = h - 1; y >= 0; y--) {
                for (int x = 0; x < w; x++) {
                    int i = 3 * (y * w + x);
                    b.put(rgb[i + 2]).put(rgb[i + 1]).put(rgb[i]);
                }
                for (int p = w * 3; p < stride; p++) {
                    b.put((byte) 0);
                }
            }
            long at = file.length();
            file.seek(at);
            file.write(b.array());
            ByteBuffer entry = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            fourcc(entry, "00db").putInt(0x10).putInt((int) (at - MOVI)).putInt(stride * h);
            index.write(entry.array());
            frames++;
        }

        void close() throws IOException {
            try {
                long moviEnd = file.length();
                file.seek(moviEnd);
                ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
                fourcc(b, "idx1").putInt(index.size());
                file.write(b.array());
                file.write(index.toByteArray());
                putInt(4, (int) (file.length() - 8));
                putInt(48, frames);
                putInt(140, frames);
                putInt(216, (int) (moviEnd - MOVI));
            } finally {
                file.close();
            }
        }

        private void putInt(long at, int value) throws IOException {
            file.seek(at);
            file.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        }
    }
}
