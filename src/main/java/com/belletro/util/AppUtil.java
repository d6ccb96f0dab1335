/*
 * Static helpers shared across the app: most read or write values in preferences through
 * PrefsUtil, build JSON protocol messages, or run small jobs such as hashing, Base64, snapshots,
 * notifications and file writes. Two places log in again with the stored user name and the
 * Base64-decoded stored password, hashed with md5: getErrorMessage's code 110 case and
 * handleServerMessage. showParentalPassDialog works with AdultModePasswordClickListener so that
 * the caller's handler gets a message of the given type, either at once or only after the password
 * check passes. isDoubleClick keeps one static timestamp, so all callers share one debounce
 * window.
 */
package com.belletro.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.belletro.activity.popwindow.UpdateConfig;
import com.belletro.data.CameraInfo;
import com.belletro.smarthome.BaseApplication;
import com.belletro.smarthome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {
	
	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * True on API level 14 (Ice Cream Sandwich) or newer.
	 */
	public static boolean isModernSdk() {
		return getSdkVersion() >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	/**
	 * The air type has its own preference file and key, both named air_type;
	 * ModeToggleClickListener reads and advances it.
	 */
	public static void setAirType(int type) {
		PrefsUtil.putInt("air_type", "air_type", type);
	}
	
	public static int getAirType() {
		return PrefsUtil.getInt("air_type", "air_type");
	}
	
	/**
	 * The UUID is made on the first call and stored, so every later call returns the same value
	 * until the stored one is removed.
	 */
	public static String getUuid() {
		String uuid = PrefsUtil.getString("uuid", "uuid");
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			PrefsUtil.putString("uuid", "uuid", uuid);
		}
		return uuid;
	}
	
	/**
	 * Enabled only when the stored kanhuTime is nonzero and the kanhuMode flag is also set.
	 */
	public static boolean isKanhuEnabled() {
    	int kanhuTime = getKanhuTime();
    	boolean kanhuMode = isKanhuMode();
    	
    	if (kanhuTime == 0 || !kanhuMode)
    		return false;
    	else
    		return true;
	}
	
	/**
	 * Makes sure the fixed folder under the app's internal files directory exists, then asks the
	 * native SDK to save a PNG whose name is built from the camera's mac and uid; the SDK's int
	 * result is returned unchanged.
	 */
	public static int takeSnapshot(Context context, CameraInfo cameraInfo, int cameraHandle) {
		String path = context.getFilesDir() + "/FOSCAM/";
		File dir = new File(path);
		if (!dir.exists()) dir.mkdirs();
		return FosSdkJNI.NetSnapPicture(cameraHandle, 1000, path + "foscam_" + cameraInfo.mac + "_" + cameraInfo.uid + ".png");
	}
	
	public static boolean isAdultMode() {
		return PrefsUtil.getBoolean("GPreferences", "adultMode");
	}
	
	public static int getKanhuTime() {
		return PrefsUtil.getInt("GPreferences", "kanhuTime");
	}
	
	/**
	 * Builds the wire envelope with msgid, serial, direction and info; a JSONException is only
	 * logged, so the caller may get the text of a partly filled object.
	 */
	public static String buildMessage(int msgId, String serial, int direction, JSONObject info) {
		JSONObject message = new JSONObject();
		
		try {
			message.put("msgid", msgId);
			message.put("serial", serial);
			message.put("direction", direction);
			message.put("info", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return message.toString();
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 of the value's UTF-8 bytes; each byte is padded
	 * to two hex digits, so 0x0a becomes 0a rather than a.
	 */
	@SuppressLint("DefaultLocale")
	public static String md5(String value) {
        MessageDigest md = null;
        
		try {
			md = MessageDigest.getInstance("MD5");
	        md.reset();
	        md.update(value.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
 
        byte[] byteArray = md.digest();
        
        StringBuffer md5StrBuff = new StringBuffer();
 
        for (int i=0; i<byteArray.length; i++) {               
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        
        return md5StrBuff.toString().toLowerCase();
	}
	
	/**
	 * Info block for a login request; callers pass an already hashed password, as the code 110
	 * case in getErrorMessage does.
	 */
	public static JSONObject buildLoginJson(int loginType, String userName, String pwdMd5String) {
		JSONObject info = new JSONObject();
		
    	try {
			info.put("username", userName);
			info.put("password", pwdMd5String);
			info.put("login_type", loginType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
		return info;
	}
	
	public static JSONObject buildActionJson(int action, JSONObject data) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("action", action);
			json.put("info", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Unlike the builders above, this one and buildDeviceDataJson let JSONException reach the
	 * caller.
	 */
	public static JSONObject buildDeviceStateJson(String ieeeId, String epId, int state, int monitor) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ieee_id", ieeeId);
		json.put("ep_id", epId);
		json.put("state", state);
		json.put("monitor", monitor);
    	return json;
	}
	
	public static JSONObject buildDeviceDataJson(String ieeeId, String epId, String data) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ieee_id", ieeeId);
		json.put("ep_id", epId);
		json.put("data", data);
    	return json;
	}
	
	private static boolean isKanhuMode() {
		return PrefsUtil.getBoolean("GPreferences", "kanhuMode");
	}
	
	/**
	 * Returns true when called less than 250 ms after the last click that returned false. A true
	 * result does not move lastClickTime, so the window is counted from that earlier click.
	 * Example: calls at 1000, 1100 and 1300 ms return false, true, false. Two calls in the same
	 * millisecond give an interval of 0, which returns false.
	 */
	public static boolean isDoubleClick() {
		long curTime = System.currentTimeMillis();
		long testTimeInterval = curTime - lastClickTime;
	
		if (0 < testTimeInterval && testTimeInterval < 250) {
			return true;
		}
		else {
			lastClickTime = curTime;
			return false;
		}
	}
	
	/**
	 * Both cancel helpers get the NotificationManager from BaseApplication's application context,
	 * so they need no activity.
	 */
	public static void cancelNotification(int notifyId){
		NotificationManager notificationManager = (NotificationManager)BaseApplication.getInstance().getApplicationContext()
			.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
	}
	
	public static void cancelAllNotifications(){
		NotificationManager notificationManager = (NotificationManager)BaseApplication.getInstance().getApplicationContext()
			.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	
	/**
	 * Opens UpdateConfig with extra type 101, using the scale animations, only when the stored
	 * needUpdate code is 501; any other code does nothing.
	 */
	public static void openUpdateConfig(Activity context) {
		if (getNeedUpdate() == 501) {
			Intent intent = new Intent(context, UpdateConfig.class);
			intent.putExtra("type", 101);
			context.startActivity(intent);
			context.overridePendingTransition(R.anim.scale_bottom_in, R.anim.scale_bottom_out);
		}
	}
	
	/**
	 * The code is saved before the broadcast goes out, and the broadcast is always built from 614
	 * and 0, whatever the code.
	 */
	public static void setNeedUpdate(Context context, int code) {
		PrefsUtil.putInt("GPreferences", "needUpdate", code);
		context.sendBroadcast(BroadcastIntents.createErrorBroadcast(614, 0));
	}
	
	public static int getNeedUpdate() {
		return PrefsUtil.getInt("GPreferences", "needUpdate");
	}
	
	// The add tile (last, when shown) is plain white; camera tiles cycle through the shapes by position
	public static void setCameraBackground(View layout, boolean showAddButton, int position, int count) {
		if (showAddButton && position == count - 1) {
			DrawableResources.setShapeColor(layout, Color.WHITE);
		} else {
			// Example: with three shape ids, positions 0, 1, 2 and 3 use shapes 0, 1, 2 and 0.
			DrawableResources.setShapeBackground(layout, position % DrawableResources.getShapeDrawableIds().size());
		}
	}
	
	/**
	 * Returns true only when version2 is strictly newer than version1, comparing parts as integers
	 * after padding the shorter version with "0" parts. Example: "1.2" against "1.2.1" pads
	 * version1 to 1, 2, 0, and the third part 1 > 0 gives true. Equal versions, such as "1.2" and
	 * "1.2.0", give false. A part that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	public static boolean isVersionGreater(String version1, String version2) {
		boolean result = false;

	   String[] strArr1 = version1.split("\\.");
	   String[] strArr2 = version2.split("\\.");
	   int num = Math.abs(strArr1.length - strArr2.length);
	   
	   if (strArr1.length > strArr2.length) {
		   // Arrays.copyOf fills the new tail slots with null, so the loop overwrites each of them
		   // with "0" before parsing.
		   strArr2 = Arrays.copyOf(strArr2, strArr1.length);
		   for (int i = 0; i < num; i++) {
			   strArr2[strArr1.length - 1 - i] = "0";
		   }
	   } else if (strArr2.length > strArr1.length) {
		   strArr1 = Arrays.copyOf(strArr1, strArr2.length);
		   for (int i = 0; i < num; i++) {
			   strArr1[strArr1.length - 1 - i] = "0";
		   }
	   }
	   
	   for (int i = 0; i < strArr2.length; i++) {
		   if (Integer.parseInt(strArr2[i]) > Integer.parseInt(strArr1[i])) {
			   result = true;
			   return result;
		   }
		   // a lower leading part decides the comparison
		   if (Integer.parseInt(strArr2[i]) < Integer.parseInt(strArr1[i])) {
			   return result;
		   }
	   }
	   return result;
	}
	
	/**
	 * Maps a server or connection error code to a message for the user; any code not listed gets
	 * the generic network-error text.
	 */
	public static String getErrorMessage(Context context, int errorCode) {
		String message = null;
		
		switch (errorCode) {
        case 101:
            message = "无此设备";
            break;
        case 102:
            message = "无此用户";
            break;
        case 103:
            message = "密码错误";
            break;
        case 104:
            message = "用户已存在";
            break;
        case 105:
            message = "一个主机只能注册一个用户";
            break;
        case 107:
            message = "有必填项目为空";
            break;
        case 108:
            message = "没找到关键字信息";
            break;
        case 109:
            message = "命令错误";
            break;
        case 106:
            message = "用户名和设备序列号不匹配";
            break;
        case 110:
        	// Code 110 returns null. Instead of a message, it broadcasts a new login request of
        	// type 60 built from the stored credentials, with the password hashed as md5(username
        	// + decoded password).
        	String userName = PrefsUtil.getString("login_info", "username");
        	String password = PrefsUtil.getString("login_info", "password");
        	
        	context.sendBroadcast(BroadcastIntents.createServiceBroadcast(1, buildLoginJson(60, 
        			userName, 
        			AppUtil.md5(userName + base64Decode(password))).toString()));
            break;
        case 3:
        	message = "应用已断开连接";
            break;
        case 2:
            message = "主机已断开连接";
            break;
        case 1:
        	message = "登录失败";
            break;
        default:
            message = "网络错误，请重试";
            break;
        }
		
		return message;
	}
	
	// 3: answers the server's seed with the login; 0: reports errors; 1: on success sends the pending request
	public static void handleServerMessage(OutputStream out, int msgId, int direction, JSONObject data, JSONObject root, JSONObject info, Message msg, Handler handler) throws IOException, JSONException {
		// The login password is md5(md5(username + decoded password) + seed + serial), so it
		// changes with every seed the server sends; the reply's direction field carries the
		// incoming msgId 3.
		if (msgId == 3) {
			JSONObject jsonInfo = root.getJSONObject("info");
			String serial = root.getString("serial");
			String seed = jsonInfo.getString("seed");
			
			JSONObject loginInfo = new JSONObject();
			loginInfo.put("imei", DeviceIdUtil.getDeviceId());
			loginInfo.put("username", PrefsUtil.getString("login_info", "username"));
			loginInfo.put("connect_type", 1);
			loginInfo.put("password", AppUtil.md5(AppUtil.md5(PrefsUtil.getString("login_info", "username") + base64Decode(PrefsUtil.getString("login_info", "password"))) + seed + serial));
			// Each outgoing message is one line ending in CRLF; getBytes uses the platform default
			// charset.
			String message = AppUtil.buildMessage(1, serial, msgId, loginInfo) + "\r\n";
			LogUtil.logInfo("loginNetWorkServer:" + serial);
			out.write(message.getBytes());
			out.flush();
		} else {
			// Any msgId other than 0, 1 or 3 is ignored.
			if (msgId == 0) {
				int errorCode = root.getInt("error_code");
				
				if (errorCode != 0) {
					// msg and handler come from the caller; msg.what carries the server's error
					// code, and a zero code sends nothing.
					msg.what = errorCode;
					handler.sendMessage(msg);
				}
			} else if (msgId == 1) {
				int errorCode = root.getInt("error_code");
				
				if (errorCode == 0) {
					// Here the caller's direction argument becomes the outgoing msgid, the
					// direction field is 2 and data becomes the info.
					String message = AppUtil.buildMessage(direction, root.getString("serial"), 2, data) + "\r\n";
					LogUtil.logInfo("loginNetWorkServer:" + message);
					out.write(message.getBytes());
					out.flush();
				} else {
					msg.what = errorCode;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Without adult mode the handler gets the type message at once. With it, only
	 * AdultModePasswordClickListener sends that message, after a matching password; cancelling
	 * sends none.
	 */
	public static void showParentalPassDialog(final Context context, final Handler handler, final int type) {
		LogUtil.logInfo("-----------------------showPass-------------------");
		
		if (isAdultMode()) {
			LogUtil.logError("-----------------------showPass-------------------");
			final Dialog dialog = new Dialog(context);
	        dialog.show();  
	        Window window = dialog.getWindow();
	        
	        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	        window.setContentView(R.layout.dialog_edit);

	        ((TextView)window.findViewById(R.id.dialog_title)).setText("家长模式");
	        ((TextView)window.findViewById(R.id.dialogEditTxt)).setText("密码:");
	        final EditText editText = (EditText)window.findViewById(R.id.dialogEdit);
	        // Password input hides the typed characters, and the cursor is placed after any
	        // existing text.
	        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	        editText.setHint("请输入控制密码");
	        Editable spanText = editText.getText();
	        Selection.setSelection(spanText, spanText.length());
	        	        
	        Button okBtn = (Button)window.findViewById(R.id.btn_ok);
	        okBtn.setOnClickListener(new AdultModePasswordClickListener(editText, context, handler, type, dialog));
	        
	        Button cancelBtn = (Button)window.findViewById(R.id.btn_cancel);
	        cancelBtn.setOnClickListener(new AdultModePasswordCancelListener(dialog));
		} else {
			handler.sendEmptyMessage(type);
		}
	}
	
	/**
	 * On any exception the input string comes back unchanged. Bytes and the result use the
	 * platform default charset, and Base64.DEFAULT wraps lines and ends the encoded text with a
	 * newline.
	 */
	public static String base64Encode(String string) {
		try {
            LogUtil.logError("base64Encode success");
            string = new String(Base64.encode(string.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.logError("base64Encode error");
        }
		return string;
	}
	
	/**
	 * Returns the input unchanged on any exception; the login code decodes the stored password
	 * with this before hashing.
	 */
	public static String base64Decode(String string) {
		try {
            LogUtil.logError("base64Decode success");
            string = new String(Base64.decode(string.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.logError("base64Decode error");
        }
		return string;
	}
	
	/**
	 * Creates the folder when it is missing, overwrites any existing file and returns true only
	 * when both the write and the close succeed; content bytes use the platform default charset.
	 */
	public static boolean saveToSdCard (String path, String fileName, String content)  {
		boolean result = false;
		File dir = new File(path);
		
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		File file = new File(path, fileName);
		LogUtil.logError(file.getAbsolutePath());
        
		try {
			try (FileOutputStream outStream = new FileOutputStream(file)) {
				outStream.write(content.getBytes());
			}
			result = true;
		} catch (IOException e) {
			LogUtil.logError("saveToSDCard ERROR");
			LogUtil.logError(e.toString());
			e.printStackTrace();
			result = false;
		}
        return result;
	}
	
	/**
	 * Time of the last click that isDoubleClick returned false for; it starts at 0 and is shared
	 * by all callers.
	 */
	private static long lastClickTime;
}
