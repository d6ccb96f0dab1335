/*
 * Listens on port 10000 and handles one connection at a time on this thread. It reads one line,
 * parses it as JSON, posts it to the handler as a Message with what 1, then echoes the same line
 * back before closing. A failure inside one connection is only logged, and the loop goes on to
 * accept the next one. An IOException from the ServerSocket itself, for example after
 * ControlServer.stopServer closes it, ends the thread.
 */
package com.belletro.service.net;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;

import org.json.JSONObject;

/*
 * 开始接受网络请求
 */
class ControlAcceptTask implements Runnable {

    ControlAcceptTask(ControlServer server, Handler handler) {
        this.owner = server;
        this.handler=handler;
    }

    public void run() {
        try {
            ServerSocket server = new ServerSocket(10000);
            // The ServerSocket is published to the owner so that stopServer can close it from
            // another thread.
            owner.server = server;
            while (true) {
                owner.socket = server.accept();
                try {
                    // 读取数据
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                                owner.socket.getInputStream()));
                    String line = reader.readLine();
                    JSONObject json=new JSONObject(line);

                    Message msg = new Message();
                    msg.obj = json;
                    msg.what = 1;
                    handler.sendMessage(msg);

                    PrintWriter out = new PrintWriter(new BufferedWriter(
                                new OutputStreamWriter(owner.socket.getOutputStream())),
                            true);
                    out.println(line);
                    out.close();
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    owner.socket.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final ControlServer owner;
    final Handler handler;
}
