/*
 * Singleton holding the sockets of notify clients: NotifyAcceptTask adds them, and each
 * ClientSocketTask removes its own socket as it ends. broadcast writes one JSON line to every
 * socket that is still open. stopServer closes the listening socket, which ends the accept thread.
 */
package com.belletro.service.net;

import android.os.Handler;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来通知主机执行状态和传递主机主动发送来的所有信息 端口39293
 *
 */
public class NotifyServer {

    public static NotifyServer getInstance() {
        return instance;
    }

    Runnable createClientTask(Socket socket) {
        return new ClientSocketTask(this, socket);
    }

    public void startServer(Handler handler) {
        NotifyAcceptTask task = new NotifyAcceptTask(this, handler);
        new Thread(task).start();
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

    public void broadcast(String json) {
        if (clients.size() > 0) {
            // 发送数据
            for (int i = 0; i < clients.size(); i++) {
                Socket s = (Socket) clients.get(i);
                if (null != s && !s.isClosed()) {
                    try {
                        // The writer is flushed but not closed, because closing it would close the
                        // socket's output stream and the connection with it.
                        PrintWriter out = new PrintWriter(s.getOutputStream());
                        out.println(json);
                        out.flush();
                    } catch (IOException e) {
                        // A failed write skips only that client; the others still get the message.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    List clients = new ArrayList();
    ServerSocket server;
    private static NotifyServer instance = new NotifyServer();

    private NotifyServer() {
    }

}
