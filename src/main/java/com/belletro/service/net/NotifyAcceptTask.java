/*
 * Listens on port 39293, registers each accepted socket in NotifyServer.clients and serves it on a
 * new thread with a ClientSocketTask. If binding or accepting throws, the thread ends after
 * sending an empty Message to the handler.
 */
package com.belletro.service.net;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.LogUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

class NotifyAcceptTask implements Runnable {

    NotifyAcceptTask(NotifyServer server, Handler handler) {
        this.owner = server;
        this.handler = handler;
    }

    public void run() {
        try {
            LogUtil.logError("NotifyThread is start");
            ServerSocket server = new ServerSocket(39293);
            owner.server = server;
            LogUtil.logError("NotifyThread--->" + server.getLocalSocketAddress());
            while (true) {
                Socket socket = server.accept();
                // Entries from the same remote address as the new socket are taken out of the list
                // before the new socket is added; they are not closed here.
                if (owner.clients.size() > 0) {
                    for (int i = 0; i < owner.clients.size(); i++) {
                        Socket s = (Socket) owner.clients.get(i);
                        if (s.getInetAddress() == socket.getInetAddress())
                            owner.clients.remove(i);
                    }
                }
                // 将所有接入的用户装载起来，以多线程方式向其发送数据
                owner.clients.add(socket);
                Thread t = new Thread(owner.createClientTask(socket));
                t.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = new Message();
            handler.sendMessage(msg);

        }
    }

    final NotifyServer owner;
    final Handler handler;
}
