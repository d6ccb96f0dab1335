/*
 * Serves one client connected to the notify server: each read is parsed as a JSON object, and its
 * "action" decides the reply. Action 0 is relayed to every listed client through
 * NotifyServer.broadcast, actions 5 and 6 are echoed back to this client only, and any other
 * action is dropped. When the stream ends or a read or parse fails, the finally block removes the
 * socket from the shared client list and closes it.
 */
package com.belletro.service.net;

import com.belletro.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class ClientSocketTask implements Runnable {

    ClientSocketTask(NotifyServer server, Socket socket) {
        this.owner = server;
        this.socket = socket;
    }

    public void run() {
        LogUtil.logInfo("accept socket----->" + socket.toString());
        try {
            InputStream in = socket.getInputStream();
            byte[] rd = new byte[10240];
            int count;
            PrintWriter out = new PrintWriter(socket.getOutputStream());

            while (!socket.isClosed() && !socket.isInputShutdown()) {
                if ((count = in.read(rd)) != -1) {
                    if (count > 0) {
                        // Each read must hold exactly one JSON message: a message split over two
                        // reads, or two messages in one read, fails to parse and ends this
                        // connection. The bytes are decoded with the platform default charset.
                        String json = new String(Arrays.copyOf(rd, count));
                        if(null == json) {
                            continue;
                        }
                        json=json.trim();
                        int type = new JSONObject(json).getInt("action");
                        switch (type) {
                        case 0:
                            owner.broadcast(json);
                            break;
                        case 5:
                        case 6:
                            out.println(json);
                            out.flush();
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            LogUtil.logError("socketRunnable close");
            owner.clients.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    final NotifyServer owner;
    final Socket socket;
}
