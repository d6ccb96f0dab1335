/*
 * Runs one request over a raw socket on a worker thread and reports the reply to a Handler. It
 * replaces UpdateAPP's shared mSocket with a new connection and sends an opening message built by
 * AppUtil.buildMessage with the stored username, ended by CRLF. It then reads until the stream
 * ends, splitting accumulated text into CRLF-terminated JSON lines. Lines with msgid 1 go to
 * AppUtil.handleServerMessage with the request type and body; msgid 8 is posted as what 200 with
 * its info object, or 404 on a non-zero error_code. Host, I/O and parse failures are shown through
 * the activity's loading dialog instead of a message.
 */
package com.belletro.activity.popwindow;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class AppUpdateSocketTask implements Runnable {
    final UpdateAPP app;
    final String host;
    final int port;
    final int requestType;
    final JSONObject requestBody;
    /**
     * Receives the outcome; the same Message instance built in run is filled in and sent.
     */
    final Handler replyHandler;
    final int requestId;

    AppUpdateSocketTask(UpdateAPP app, int requestId, String host, int port, int requestType, JSONObject body, Handler handler) {
        this.app = app;
        this.requestId = requestId;
        this.host = host;
        this.port = port;
        this.requestType = requestType;
        this.requestBody = body;
        this.replyHandler = handler;
    }

    public void run() {
        // One Message is reused for the reply, so arg1 carries the caller's requestId into
        // whichever callback reads it.
        Message msg = new Message();
        msg.arg1 = requestId;
        try {
            // Closing any earlier socket first means the activity holds at most one connection
            // through mSocket; onDestroy closes the same field.
            if (app.mSocket != null) {
                app.mSocket.close();
                app.mSocket = null;
            }
            app.mSocket = new Socket(host, port);
            // If the connection is not usable the task returns without sending anything to
            // replyHandler.
            if (app.mSocket.isClosed() || !app.mSocket.isConnected() ) {
                return;
            }
            OutputStream toServer = app.mSocket.getOutputStream();
            JSONObject action_json = new JSONObject();
            action_json.put("username",PrefsUtil.getString("login_info", "username"));
            // Each protocol message is one JSON line ended by CRLF, the same delimiter the read
            // loop splits on.
            String initToServer = AppUtil.buildMessage(1,"", 2, action_json)+"\r\n";
            LogUtil.logInfo("UpdateApp ---"+initToServer);
            toServer.write(initToServer.getBytes());
            toServer.flush();
            InputStream fromServer = app.mSocket.getInputStream();
            // 10 KB read buffer; a line longer than one read is assembled across reads in
            // strBuffer.
            byte[] buf = new byte[1024*10];
            int readCount;
            String strBuffer = "";
            while(!app.mSocket.isInputShutdown()){
                readCount = fromServer.read(buf);
                if(readCount == -1){
                    break;
                }
                if(readCount > 0 ){
                    byte[] copy = Arrays.copyOf(buf, readCount);
                    String read = new String(copy);
                    strBuffer += read;
                    // Once the buffer contains an html tag nothing more is parsed, and later data
                    // only accumulates.
                    if( strBuffer.indexOf("<html>") >= 0 || strBuffer.indexOf("</html>") >= 0){
                        // 服务器返回的是HTML错误页，不符合协议，不做处理
                    }else{
                        // Handles every complete line now buffered and leaves a trailing partial
                        // line for the next read. For example, a buffer holding {a}, CRLF, then {b
                        // parses {a} and keeps {b.
                        for(int first = strBuffer.indexOf("\r\n");first >= 0 ;first = strBuffer.indexOf("\r\n") ){
                            String	receiveMsg = strBuffer.substring(0, first);
                            LogUtil.logInfo("UpdateApp ---"+receiveMsg);
                            JSONObject json = new JSONObject(receiveMsg);
                            int replyAction = json.getInt("msgid");
                            int direction = json.getInt("direction");
                            switch (replyAction) {
                                case 1:
                                    AppUtil.handleServerMessage(toServer, direction, requestType, requestBody, json,action_json,msg,replyHandler);
                                    break;
                                case 8:
                                    // error_code 0 sends the info object as 200; any other value
                                    // sends 404, closes the socket and ends the task.
                                    int statusError = json.getInt("error_code");
                                    if(statusError == 0){
                                        msg.obj = json.getJSONObject("info");
                                        msg.what = 200;
                                        replyHandler.sendMessage(msg);
                                    }else{
                                        msg.what = 404;
                                        replyHandler.sendMessage(msg);
                                        app.mSocket.close();
                                        return;
                                    }
                                    break;
                            }
                            // Drops the parsed line and its two-character delimiter; when nothing
                            // follows, the buffer is emptied.
                            int length = strBuffer.length();
                            if(length > first+2){
                                strBuffer = strBuffer.substring(first+2);
                            }else{
                                strBuffer = "";
                            }
                        }
                    }
                }
            }//while
            // Reached when read returns -1 or input is shut down.
            app.mSocket.close();
            toServer.close();
            fromServer.close();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            app.loadingDialog.showResultDialog(false,"服务器发生错误");
        } catch (IOException e) {
            e.printStackTrace();
            app.loadingDialog.showResultDialog(false,"读写数据出错");
        } catch (JSONException e) {
            e.printStackTrace();
            app.loadingDialog.showResultDialog(false,"数据解析出错");
        }

    }//run
}
