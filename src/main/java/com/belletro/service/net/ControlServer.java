/*
 * Singleton that starts the control listener on a new thread and stops it by closing its
 * ServerSocket, which makes the blocked accept throw. Each startServer call starts another thread;
 * a second one started while the first still listens fails to bind port 10000 and ends.
 */
package com.belletro.service.net;

import android.os.Handler;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 接收来自其他模块的工作请求<br>
 * 参数改变请求<br>
 * socket服务器进程<br>
 * 此单例模式收到大量json数据后，处理后进行返回<br>
 *
 */
public class ControlServer {

    public static ControlServer getInstance() {
        return instance;
    }

    public void startServer(Handler handler) {
        ControlAcceptTask task = new ControlAcceptTask(this, handler);
        Thread thread = new Thread(task);
        thread.start();
    }

    /* 关闭监听端口，接受线程随之结束 */
    public void stopServer() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    Socket socket;
    ServerSocket server;
    private static ControlServer instance = new ControlServer();

    private ControlServer() {
    }
}
