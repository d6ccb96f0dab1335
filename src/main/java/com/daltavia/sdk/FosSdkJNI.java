/*
 * Declares the Java entry points into a native camera SDK and loads the shared libraries that
 * implement them. A static initializer runs once, when the class is first used, and loads the
 * dependency libraries before FosSdkJni. It catches and prints each UnsatisfiedLinkError, so a
 * missing library does not stop class initialization. Every method is a static native with no Java
 * body, so all behavior lives in the loaded libraries. Most methods return an int and take an int
 * handle first, usually followed by a channel number. They pass data through caller-supplied
 * objects, byte arrays or boxed Integer arguments.
 */
package com.daltavia.sdk;

import java.util.ArrayList;

/**
 * java层，访问底层C++代码，获取输入输出流
 *
 */
public class FosSdkJNI {

    static {
        // Each library gets its own try block, or shares one with a partner, so a load failure is
        // printed and loading goes on with the next block; a native method whose library never
        // loaded then throws UnsatisfiedLinkError when it is first called.
        try {
            // Libraries are loaded top to bottom, so any library here that a later one links
            // against is already in the process when that later one is loaded.
            System.loadLibrary("faac");
        } catch (UnsatisfiedLinkError e) {
            // Printing instead of rethrowing keeps the class usable for whatever native methods
            // can still be resolved; the error is otherwise swallowed, so a load failure shows
            // only on standard error.
            e.printStackTrace();
        }
        try {
            // mp4v2 is attempted even when faac failed, because the two loads sit in separate try
            // blocks.
            System.loadLibrary("mp4v2");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        try {
            // crypto has its own block ahead of ssl, so ssl is still attempted whether or not
            // crypto loaded.
            System.loadLibrary("crypto");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        try {
            // ssl and t2u share one try block: if ssl throws, the t2u call is skipped and t2u is
            // never loaded, whereas a failure of t2u alone leaves ssl loaded.
            System.loadLibrary("ssl");
            System.loadLibrary("t2u");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        try {
            // IOTCAPIs and RDTAPIs share one try block the same way, so RDTAPIs is attempted only
            // after IOTCAPIs loaded without error.
            System.loadLibrary("IOTCAPIs");
            System.loadLibrary("RDTAPIs");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        try {
            // The two console lines bracket the main library load; seeing the first without the
            // second means loading FosSdkJni threw, and its stack trace goes to standard error.
            System.out.println("System.loadLibrary('FosSdkJni') in");
            // FosSdkJni is loaded last, after every dependency block has run; each native method
            // below is looked up among the libraries this class loader has loaded, so a missing
            // one fails only when a method that needs it is called.
            System.loadLibrary("FosSdkJni");
            System.out.println("System.loadLibrary('FosSdkJni') out");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * The JVM binds each native method by package, class, name and parameter types, so renaming,
     * retyping or moving one breaks its link and shows up as UnsatisfiedLinkError at the first
     * call. Here the caller allocates arr, and because a Java array cannot grow, at most
     * arr.length nodes can be delivered through it.
     */
    public static native int Discovery2(FosDiscovery_Node[] arr, int waitms, Integer nodeNum, int mode);

    @Deprecated
    public static native FosDiscovery_Node[] Discovery(Integer nodeNum, int mode);

    public static native String GetSdkVersion();

    /**
     * Create2 widens the argument list with an ip string, talkPwd, stream and chnNum counts and
     * tpc fields; Java strings pass to native code as references, so a null argument arrives as
     * null rather than as an empty string.
     */
    public static native int Create(String uid, String usr, String pwd, String cloudSDK, int areaType, int safeType, int habit, int timeout);

    public static native int Create2(String uid, String usr, String pwd, String ip, String talkPwd, int cloudType, int safeType, int stream, int chnNum, String tpcuuid, int tpcCloudExpire, int isnCloudSDK);

    /**
     * Integer arguments like state cannot be changed by Java code, so a value reported through one
     * has to be written by the native side into the passed object; passing a cached instance from
     * Integer.valueOf for -128 to 127 would share that object with every other user of the same
     * value.
     */
    public static native int CheckHandle(int handle, Integer state);

    public static native int Init();

    public static native int GetP2PMode(int handle);

    public static native int Login(int handle, Integer opStatus, int waitms);

    public static native void Logout(int handle, int chn);

    public static native int TestCloudServer(int handle, int chn, CloudConfig info);

    public static native int SelectCloudServer(int handle, int chn, CloudServerInfo info);

    public static native int RetainHandle(int handle, Integer status);

    public static native void CancelAllNetCmd(int handle);

    /**
     * pevents is a caller-owned object whose reference is passed, so fields the native call sets
     * on it are read from that same object after the call returns, and reusing one instance across
     * calls can overwrite earlier contents.
     */
    public static native int GetEvent(int handle, FosEvet_Data pevents);

    public static native int ChangeNetMode(int handle, int chn, int newmode);

    public static native void DeInit();

    /**
     * Release, like Logout, CancelAllNetCmd and DeInit, returns void, so it reports no status code
     * to the caller.
     */
    public static native void Release(int handle);

    public static native void SetLogLevel(int loglevel);

    public static native int RestartDiscovery();

    public static native int StopDiscovery();

    /**
     * UIDParse needs no handle; the uid string goes in, a StrData object receives output, and
     * sdklen is an int passed alongside.
     */
    public static native int UIDParse(String uid, StrData pdata, int sdklen);

    public static native int SetWebRtcState(int handle, int enable);

    public static native int SetHandleInfo(int handle, String infoName, String infoVal);

    public static native int GetP2PInfo(int handle, int chn, P2PInfo info);

    public static native int LogInCGI(int handle, int chn, LoginResult info);

    public static native int LogOutCGI(int handle, int chn);

    /**
     * The command text goes in as cmdstr, the reply side uses a StrData object plus a boxed size,
     * and the channel comes last here, unlike most methods where it directly follows the handle.
     */
    public static native int CallCGIRaw(int handle, String cmdstr, StrData pdata, Integer pdata_size, int chn);

    public static native int OpenVideo(int handle, int avtype, int chn);

    public static native int CloseVideo(int handle, int chn);

    public static native int OpenTalk(int handle, int chn);

    /**
     * The byte count apktsize is passed separately from adata, so it need not equal adata.length;
     * this method takes no channel argument, unlike OpenTalk and CloseTalk around it.
     */
    public static native int SendTalkData(int handle, byte[] adata, int apktsize);

    public static native int CloseTalk(int handle, int chn);

    /**
     * Flip, mirror, PTZ and image commands put the value before the channel, while SetPwrFreq and
     * most setters put the channel first; both are plain ints, so swapping them compiles and
     * passes the wrong value to native code.
     */
    public static native int FlipVideo(int handle, int flip, int chn);

    public static native int MirrorVideo(int handle, int mirror, int chn);

    public static native int PtzCmd(int handle, int ptztype, int chn);

    public static native int StartRecord(int handle, int avtype, String path);

    public static native int StopRecord(int handle);

    /**
     * No channel is passed, so the call works from the handle alone; it takes the caller's
     * FrameData object, which can be reused between calls, and dormant is an extra int argument.
     */
    public static native int GetVideoData(int handle, FrameData framedata, int dormant);

    public static native int SetVideoStreamParam(int handle, VideoStreamParam inparam, int chn);

    public static native int GetVideoStreamParam(int handle, int chn, VideoStreamListParam outinfo);

    public static native int OpenAudio(int handle, int avtype, int chn);

    public static native int GetAudioData(int handle, FrameData framedata);

    public static native int CloseAudio(int handle, int chn);

    public static native int ImageCmd(int handle, int imagetype, int cmd, int chn);

    public static native int SetPwrFreq(int handle, int chn, int freq);

    /**
     * This method takes no handle and works on a file path; out must be allocated by the caller
     * with enough room, because native code cannot resize a Java array, and the boxed outsize
     * travels alongside it.
     */
    public static native int LocalScalePicture(String spath, int swidth, int sheight, int writeinterface, int quality, byte[] out, Integer outsize);

    /**
     * NetSnap, NetSnapScale, DecSnap and DecSnapScale follow the same buffer pattern of a fixed
     * byte array and an Integer size, and the scaled forms add width, height and snaptype.
     */
    public static native int NetSnap(int handle, int chn, byte[] out, Integer outsize);

    public static native int NetSnapScale(int handle, int chn, byte[] out, Integer outsize, int w, int h, int snaptype);

    public static native int NetSnapPicture(int handle, int chn, String spath);

    public static native int DecSnap(int handle, byte[] output, Integer outsize);

    public static native int DecSnapScale(int handle, byte[] output, Integer outsize, int w, int h, int snaptype);

    public static native int DecSnapPic(int handle, String fullpath);

    public static native int GetDeFrameLevel(int handle, int chn, Integer def);

    public static native int SetDeFrameLevel(int handle, int chn, int def);

    public static native int SetSubStreamFormat(int handle, int chn, int format);

    public static native int GetH264FrmRefMode(int handle, int chn, Integer mode);

    public static native int SetH264FrmRefMode(int handle, int chn, int mode);

    public static native int StopEZlink();

    public static native int StartEZlink(String uid, String username, String sn, FosDiscovery_Node discoverNode, int timeout);

    public static native int ReInitP2P();

    public static native int GetDevInfo(int handle, int chn, DevInfo outbuf);

    public static native int GetDevName(int handle, int chn, StrData name);

    public static native int SetDevName(int handle, int chn, String name);

    public static native int GetIpInfo(int handle, int chn, IPInfo outbuf);

    public static native int SetIpInfo(int handle, int chn, IPInfo info);

    public static native int GetWifiMode(int handle, int chn, Integer wifimode);

    public static native int ChangePassword(int handle, int chn, String usr, String newpwd, String oldpwd);

    public static native int AddAccount(int handle, int chn, String usr, String pwd, int level);

    public static native int DelAccount(int handle, int chn, String usr);

    public static native int ChangeUserNameAndPwdTogether(int handle, int chn, String usr, String newusr, String newpwd, String oldpwd);

    public static native int ChangeUsrName(int handle, int chn, String newusr, String oldusr);

    public static native int GetGeneratePubKey(int handle, int chn, GeneratePubkey outbuf);

    public static native int RefreshWifiList(int handle, int chn);

    /**
     * size is passed beside the WifiList object, the same pattern GetRecordList, GetRecordList2
     * and GetRawData use, so the count and the receiving object are two separate values the caller
     * has to keep consistent.
     */
    public static native int GetWifiList(int handle, int chn, int size, WifiList wifilist);

    public static native int GetWifiConfig(int handle, int chn, WifiConfig wifiConfig);

    public static native int SetWifiSetting(int handle, int chn, WifiSetting wifiConfig);

    public static native int SetSoftApConfig(int handle, int chn, SoftAPConfig config);

    public static native int GetSoftApConfig(int handle, int chn, SoftAPConfig outconfig);

    public static native int GetFlipState(int handle, int chn, Integer state);

    public static native int GetImageSetting(int handle, FosImge outimg, int chn);

    public static native int GetMainVideoStreamType(int handle, int chn, Integer streamtype);

    public static native int SetMainVideoStreamType(int handle, int chn, int streamtype);

    public static native int GetSnapConfig(int handle, int chn, SnapConfig outconfig);

    /**
     * GetSnapConfig takes chn then the object while SetSnapConfig takes the object then chn; here
     * the compiler rejects a swap because the types differ, unlike the int-only pairs.
     */
    public static native int SetSnapConfig(int handle, SnapConfig config, int chn);

    public static native int GetMirrorState(int handle, int chn, Integer enabled);

    public static native int GetSubVideoStreamType(int handle, int chn, Integer streamType);

    public static native int GetProductModel(int handle, int chn, Integer model);

    public static native int GetProductModelName(int handle, int chn, StrData outName);

    public static native int GetProductAppVer(int handle, int chn, StrData ver);

    public static native int GetProductAllInfo(int handle, int chn, ProductAllInfo info);

    public static native int ExportConfig(int handle, int chn, StrData pbuf);

    public static native int ImportConfig(int handle, int chn, String pbuf, Integer status);

    public static native int OpenInfraLed(int handle, int chn, Integer pinfrared);

    public static native int CloseInfraLed(int handle, int chn, Integer pinfrared);

    public static native int GetInfraLedConfig(int handle, int chn, Integer pinfrared);

    public static native int SetInfraLedConfig(int handle, int chn, int infraled);

    public static native int GetRatio(int handle, int chn, Integer ratio);

    public static native int SetRatio(int handle, int chn, int ratio);

    public static native int GetP2PPort(int handle, int chn, Integer port);

    public static native int SetP2PPort(int handle, int chn, int port);

    public static native int GetPortInfo(int handle, int chn, PortInfo portInfo);

    public static native int SetPortInfo(int handle, int chn, PortInfo portInfo);

    public static native int GetOSDMask(int handle, int chn, Integer mask);

    public static native int SetOSDMask(int handle, int chn, int mask);

    public static native int GetOSDSetting(int handle, int chn, OSDSetting setting);

    public static native int SetOSDSetting(int handle, OSDSetting setting, int chn);

    public static native int PTZGetCruiseTime(int handle, Integer timelength, int chn);

    public static native int PTZSetCruiseTime(int handle, int timelength, int chn);

    public static native int GetMusicPlayState(int handle, int chn, MusicPlayStateInfo playStateInfo);

    public static native int PTZSetSelfTestMode(int handle, int chn, int mode);

    public static native int GetP2PEnable(int handle, int chn, Integer enable);

    public static native int SetP2PEnable(int handle, int chn, int enable);

    public static native int ClearIOAlarmOutput(int handle, int chn);

    public static native int SetRecordPath(int handle, int chn, int pathType, RecordPath path);

    public static native int GetMotionDetectConfig(int handle, int chnID, MotionDetectConfig value);

    public static native int SetMotionDetectConfig(int handle, int chnID, MotionDetectConfig value);

    public static native int GetAudioVolume(int handle, int chnID, Integer volume);

    public static native int GetHumidityState(int handle, int chnID, Integer state);

    public static native int SetAudioVolume(int handle, int chnID, int volume);

    public static native int GetSessionList(int handle, int chnID, SessionList sessList);

    public static native int GetUserList(int handle, int chnID, UserList userList);

    public static native int GetProductLanguage(int handle, int chnID, Integer language);

    public static native int GetAlarmRecordConfig(int handle, int chnID, AlarmRecordConfig arConfig);

    public static native int GetIOAlarmConfig(int handle, int chnID, IOAlarmConfig ioConfig);

    public static native int PTZGetCruiseCtrlMode(int handle, int chnID, Integer ctrlMode);

    public static native int PTZSetCruiseCtrlMode(int handle, int chnID, int ctrlMode);

    public static native int GetProductPtFlag(int handle, int chnID, Integer ptFlag);

    public static native int GetProductWpsFlag(int handle, int chnID, Integer wpsFlag);

    public static native int SetAlarmRecordConfig(int handle, AlarmRecordConfig arConfig, int chnID);

    // 获取设备端推送绑定信息
    public static native int GetPushConfig(int handle, int chnID, PushConfig value);

    // 服务器推送配置
    public static native int SetPushConfig(int handle, int chnID, PushConfig value);

    // 服务器推送操作信息 绑定 解绑 订阅
    public static native int PushOperate(int handle, int chnID, PushOperateInfo pushOperate);

    public static native int SetIOAlarmConfig(int handle, IOAlarmConfig ioAlarmConfig, int chnID);

    public static native int ReloadRecordindex(int handle, int chn);

    /**
     * GetRecordList and GetRecordList2 have identical Java signatures, so only the name picks
     * between them and any difference lies in the native code.
     */
    public static native int GetRecordList(int handle, SearchRecordPara para, int size, RecordList outList);

    public static native int GetRecordList2(int handle, SearchRecordPara para, int size, RecordList outList);

    public static native int GetRecordPath(int handle, int chn, RecordPath outPath);

    /**
     * The firmware file is passed as a full path string, and the boxed existVer travels with it,
     * separate from the int return.
     */
    public static native int FwUpgrade(int handle, int chnID, String fwFullPath, Integer existVer);

    public static native int PTZGet85Info(int handle, int chnID, Fos485Info info85);

    /**
     * There is no channel argument: the third int is dataLen, so the Fos485Info object is passed
     * with a length instead.
     */
    public static native int PTZSet85Info(int handle, Fos485Info info85, int dataLen);

    public static native int PTZFocus(int handle, int chnID, int focus);

    public static native int PTZZoom(int handle, int chnID, int outlines);

    public static native int PTZGetZoomSpeed(int handle, int chnID, Integer speed);

    public static native int PTZSetZoomSpeed(int handle, int chnID, int speed);

    public static native int GetProductZoomFlag(int handle, int chnID, Integer zoomFlag);

    public static native int GetProductAudioFlag(int handle, int chnID, Integer zoomFlag);

    public static native int GetProductTalkFlag(int handle, int chnID, Integer talkFlag);

    public static native int GetProductSdFlag(int handle, int chnID, Integer sdFlag);

    public static native int SetUPnPConfig(int handle, int chn, int enable);

    public static native int GetUPnPConfig(int handle, int chn, Integer output);

    /**
     * RestoreToFactorySetting takes only handle and channel, while ToolResetToFactory further down
     * adds resetType, a string resetValue and a boxed opStatus.
     */
    public static native int RestoreToFactorySetting(int handle, int chnID);

    public static native int RebootSystem(int handle, int chnID);

    public static native int PTZGetSpeed(int handle, int chnID, Integer output);

    /**
     * The second argument is direction, not the channel that PTZGetSpeed takes, so the getter and
     * setter do not pair argument for argument.
     */
    public static native int PTZSetSpeed(int handle, int direction, int speed);

    public static native int GetProductWifiType(int handle, int chnID, Integer wifiType);

    public static native int GetProductOutdoorFlag(int handle, int chnID, Integer outdoorFlag);

    public static native int GetProductP2pFlag(int handle, int chnID, Integer p2pFlag);

    public static native int GetProductRs485Flag(int handle, int chnID, Integer rs485Flag);

    public static native int GetProductOnvifFlag(int handle, int chnID, Integer onvifFlag);

    public static native int GetProductSensorType(int handle, int chnID, Integer sensorType);

    public static native int SetPCAudioAlarmCfg(int handle, int chnID, int status);

    public static native int GetPCAudioAlarmCfg(int handle, int chnID, Integer status);

    public static native int GetProductIoAlarmFlag(int handle, int chnID, Integer ioAlarmFlag);

    public static native int GetMultiDevList(int handle, int chnID, DeviceList devList);

    public static native int GetCloudToken(int handle, int chnID, CloudConfig info);

    public static native int GetCloudQuota(int handle, int chnID, CloudConfig info);

    /**
     * The setter passes a length where GetOsdMaskArea passes a channel ID, so the int after the
     * area object is not a channel.
     */
    public static native int SetOsdMaskArea(int handle, OSDMaskArea area, int len);

    public static native int GetOsdMaskArea(int handle, int chnID, OSDMaskArea area);

    public static native int SetSMTPConfig(int handle, int chnID, SMTPConfig smtpConfig);

    public static native int GetSMTPConfig(int handle, int chnID, SMTPConfig smtpConfig);

    public static native int PTZGetPresetPointList(int handle, int chnID, ResetPointList resetPoint);

    public static native int PTZAddPresetPoint(int handle, String pointName, int chnID, ResetPointList resetPoint);

    public static native int PTZDelPresetPoint(int handle, String pointName, int chnID, ResetPointList resetPoint);

    public static native int PTZGoToPresetPoint(int handle, String pointName, int chnID);

    public static native int PTZGetCruiseMapList(int handle, int chnID, CruiseMapList list);

    public static native int PTZGetCruiseMapInfo(int handle, String mapName, int chnID, CruiseMapInfo mapInfo);

    public static native int PTZStartCruise(int handle, String mapName, int chnID);

    public static native int PTZStopCruise(int handle, int chnID);

    public static native int PTZDelCruiseMap(int handle, String mapName, int chnID);

    public static native int PTZSetCruiseMap(int handle, CruiseMapInfo mapInfo, int chnID);

    public static native int PTZGetCruiseLoopCnt(int handle, int chnID, Integer loopCnt);

    public static native int PTZSetCruiseLoopCnt(int handle, int chnID, int loopCnt);

    public static native int GetLedEnableState(int handle, int chnID, Integer ledState);

    public static native int SetLedEnableState(int handle, int chnID, int ledState);

    public static native int SetMusicDefaultListRefresh(int handle, int chnID);

    public static native int SetNightLightState(int handle, int chnID, int nightLightState);

    public static native int GetNightLightState(int handle, int chnID, Integer nightLightState);

    public static native int SetMusicPlayMode(int handle, int chnID, int playMode);

    public static native int GetMusicPlayMode(int handle, int chnID, Integer playMode);

    /**
     * snapFileList is a raw ArrayList, so its element type is not checked at compile time and
     * entries must be cast after the call; the list, totalPageCnt and getSnapFileMsg are all
     * caller-supplied objects.
     */
    public static native int SnapFile(int handle, int chnID, ArrayList snapFileList, Integer totalPageCnt, GetSnapFileMsg getSnapFileMsg);

    @Deprecated
    public static native ArrayList SnapFile2(int handle, int chnID, Integer totalPageCnt, GetSnapFileMsg getSnapFileMsg);

    public static native int GetMusicListsName(int handle, int chnID, MusicListNameList listReceiver);

    public static native int GetDevState(int handle, int chnID, DevState devState);

    public static native int GetMJStream(int handle, int chnID, StrData ppbuf);

    public static native int SetSystemTime(int handle, int chnID, DevSystemTime time);

    public static native int GetSystemTime(int handle, int chnID, DevSystemTime time);

    public static native int SetMusicDormantTime(int handle, int chnID, int dormantTime);

    public static native int GetMusicDormantTime(int handle, int chnID, Integer dormantTime);

    public static native int SetMusicPlayNext(int handle, int chnID);

    public static native int SetMusicPlayPre(int handle, int chnID);

    public static native int SetMusicPlayStart(int handle, int chnID, MusicPlayStateInfo playInfo);

    public static native int SetMusicPlayStop(int handle, int chnID);

    public static native int GetMusicsNameOfList(int handle, int chnID, String listName, MusicList list);

    public static native int GetMusicPlayPath(int handle, int chnID, Integer playPath);

    public static native int SetMusicPlayPath(int handle, int chnID, int playPath);

    public static native int GetLocalAlarmRecordConfig(int handle, int chnID, LocalAlarmRecordConfig localAlarmRecordConfig);

    public static native int SetLocalAlarmRecordConfig(int handle, LocalAlarmRecordConfig localAlarmRecordConfig, int chnID);

    public static native int GetCloudConfig(int handle, int chnID, CloudConfig info);

    public static native int SetCloudConfig(int handle, int chnID, CloudConfig info);

    public static native int AddMultiDev(int handle, int chnID, MultiDevice multiDev);

    /**
     * Entries are addressed by an int index here and in GetMultiDevDetailInfo, while AddMultiDev
     * takes a MultiDevice object, so the caller has to know an entry's index before the call.
     */
    public static native int DelMultiDev(int handle, int chnID, int indexToDel);

    public static native int GetMultiDevDetailInfo(int handle, int chnID, int indexToGet, MultiDevice multiDev);

    public static native int AddMusicList(int handle, int chnID, MusicList musicList, CurListInfo outCurListInfo);

    public static native int DelMusicList(int handle, int chnID, String listName, CurListInfo outCurListInfo);

    /**
     * len is passed beside buf and outlen is boxed, so three values describe one transfer, and len
     * and buf.length are independent of each other.
     */
    public static native int GetRawData(int handle, byte[] buf, int len, Integer outlen);

    public static native int GetTimingRebootConfig(int handle, int chnID, TimingRebootConfig rebootConfig);

    public static native int SetTimingRebootConfig(int handle, int chnID, TimingRebootConfig rebootConfig);

    public static native int GetDDNSConfig(int handle, int chnID, DDNSConfig ddnsConfig);

    public static native int SetDDNSConfig(int handle, int chnID, DDNSConfig ddnsConfig);

    public static native int GetPPPoEConfig(int handle, int chnID, PPPOEConfig pppoeConfig);

    public static native int SetPPPoEConfig(int handle, int chnID, PPPOEConfig pppoeConfig);

    public static native int GetScheduleRecordConfig(int handle, int chnID, ScheduleRecordConfig scheduleRecordConfig);

    public static native int SetScheduleRecordConfig(int handle, ScheduleRecordConfig scheduleRecordConfig, int chnID);

    public static native int GetScheduleSnapConfig(int handle, int chnID, ScheduleSnapConfig scheduleSnapConfig);

    public static native int SetScheduleSnapConfig(int handle, ScheduleSnapConfig scheduleSnapConfig, int chnID);

    public static native int GetScheduleRecordStreamChn(int handle, int chnID, Integer chnInfo);

    public static native int SetScheduleRecordStreamChn(int handle, int chnID, int streamChn);

    public static native int SetOneKeyAlarmConfig(int handle, int chnID, OneKeyAlarmConfig oneKeyAlarmConfig);

    public static native int GetOneKeyAlarmConfig(int handle, int chnID, OneKeyAlarmConfig oneKeyAlarmConfig);

    public static native int GetTemperatureState(int handle, int chnID, Integer temperatureState);

    public static native int SetTemperatureAlarmConfig(int handle, int chnID, TempAlarmConfig tempAlarmConfig);

    public static native int GetTemperatureAlarmConfig(int handle, int chnID, TempAlarmConfig tempAlarmConfig);

    public static native int SetHumidityAlarmConfig(int handle, int chnID, HumidityAlarmConfig humidityAlarmConfig);

    public static native int GetHumidityAlarmConfig(int handle, int chnID, HumidityAlarmConfig humidityAlarmConfig);

    public static native int ToolResetToFactory(int handle, int chnID, int resetType, String resetValue, Integer opStatus);

    public static native int TestFtpServer(int handle, int chnID, FTPConfig ftpConfig, Integer opStatus);

    public static native int SmtpTest(int handle, int chnID, SMTPConfig smtpConfig, Integer opStatus);

    public static native int TestPushServer(int handle, int chnID, PushConfig pushConfig);

    public static native int GetFtpConfig(int handle, int chnID, FTPConfig ftpConfig);

    public static native int SetFtpConfig(int handle, int chnID, FTPConfig ftpConfig);

    public static native int GetScheduleInfraLedConfig(int handle, int chnID, ScheduleInfraledConfig info);

    public static native int SetScheduleInfraLedConfig(int handle, int chnID, ScheduleInfraledConfig info);

    public static native int GetSubVideoStreamParam(int handle, int chnID, VideoStreamListParam streamParam);

    public static native int SetSubVideoStreamParam(int handle, VideoStreamParam streamParam, int chnID);

    public static native int PTZGetSelfTestMode(int handle, int chnID, Integer selfTestMode);

    public static native int PTZGetPrePointForSelfTest(int handle, int chnID, StrData preSelTestPoint);

    public static native int PTZSetPrePointForSelfTest(int handle, String preSelTestPoint, int chnID);

    /**
     * In this guard and cruise group the channel is mostly the last argument, and
     * PTZGetCruisePrePointLingerTime puts it between the section string and the result object.
     */
    public static native int PTZGetGuardPosition(int handle, StrData guardPosition, int chnID);

    public static native int PTZGetGuardPositionBackTime(int handle, Integer guardPosBackTime, int chnID);

    public static native int PTZSetGuardPosition(int handle, String guardPosition, int chnID);

    public static native int PTZSetGuardPositionBackTime(int handle, int guardPosBackTime, int chnID);

    public static native int PTZGetCruiseTimeCustomed(int handle, CruiseTimeCustomed timeCustomed, int chnID);

    public static native int PTZSetCruiseTimeCustomed(int handle, CruiseTimeCustomed timeCustomed, int chnID);

    public static native int PTZGetCruisePrePointLingerTime(int handle, String preSelTestPointSection, int chnID, CruisePrePointLingerTime prePointLingerTime);

    public static native int PTZSetCruisePrePointLingerTime(int handle, CruisePrePointLingerTime prePointLingerTime, int chnID);

}
