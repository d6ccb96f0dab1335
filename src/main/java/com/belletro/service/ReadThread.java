/*
 * Reads the server socket as UTF-8 text, cuts it at each CRLF and hands every complete line to
 * ClientService.handleMessage. Any received data sets service.dataReceived, which
 * ConnectionCheckTask reads to decide against a restart. An IOException schedules a reconnect only
 * while running is still true, so calling terminate before closing the socket keeps a deliberate
 * close from causing one.
 */
package com.belletro.service;

import com.belletro.util.LogUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.Socket;

class ReadThread extends Thread {

    public ReadThread(ClientService service, Socket socket) {
        this.service = service;
        // The socket is held weakly, so if it has already been collected when run starts, the
        // thread exits without reading.
        socketRef = new WeakReference<Socket>(socket);
        buffer = "";
    }

    public void terminate() {
        running = false;
    }

    @Override
    public void run() {
        super.run();
        Socket socket = socketRef.get();
        if (null == socket)
            return;

        try {
            // The reader keeps a character cut between two reads until its last bytes arrive.
            InputStreamReader inStream = new InputStreamReader(socket.getInputStream(), "UTF-8");
            char[] rd = new char[service.bufferSize];
            int count;
            // running is checked only between reads, so terminate does not interrupt a read that
            // is already blocked.
            while (!socket.isClosed() && socket.isConnected() &&
                    (!socket.isInputShutdown()) && running) {
                count = inStream.read(rd);
                // End of stream ends the thread quietly, without scheduling a reconnect.
                if(-1 == count) {
                    return;
                }

                if (count > 0) {
                    // 服务器连接正常，不用再重新连接
                    service.dataReceived = true;

                    // 获取缓冲区中的字符串
                    buffer = buffer + new String(rd, 0, count);
                    /*
                     * 网络重定向为html 时，重连，直到连接上
                     */
                    if (buffer.indexOf("<html>") > 0 && buffer.indexOf("</html>") > 0) {
                        /* 重新连接SOCKET */
                        service.reconnectHandler.post(service.reconnectTask);
                        // After asking for a reconnect, this read skips the line splitting below.
                        continue;
                    }

                    /*
                     * 只有接收到完整的数据以后，才知道有多少个包粘结在一起了， 需要开始循环处理一段时间内接收到的数据
                     */
                    while (running) {
                        // For example, a buffer of "A\r\nB\r\nC" passes "A" and then "B" to
                        // handleMessage and leaves "C" in the buffer for the next read.
                        int index = buffer.indexOf("\r\n");
                        // 取到第一个\r\n，也就是第一个完成后消息的末尾
                        if (index >= 0) {
                            // 取出第一个数据包，从其实字符到\r\n
                            String data = buffer.substring(0, index);

                            // 将接收到的完整信息交给服务进行处理
                            service.handleMessage(data);

                            // The two CRLF characters are skipped; when they are the last
                            // characters, the buffer becomes empty.
                            if (buffer.length() > index + 2) {
                                buffer = buffer.substring(index + 2);
                            } else {
                                buffer = "";
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logError("ReadThread IOException---"+e.toString());
            if(running) {
                service.scheduleReconnect();
            } else {
                LogUtil.logError("no need to restart!!!!!!!!!!!!!!!!!!");
            }
        }
    }

    /**
     * The field is volatile so that the read loop sees a terminate call made from another thread.
     */
    private volatile boolean running = true;
    private WeakReference<Socket> socketRef;
    private String buffer;
    final ClientService service;
}
