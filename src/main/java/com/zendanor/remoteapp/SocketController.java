package com.zendanor.remoteapp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds one TCP connection to the device, with its streams and the results of the last
 * worker-thread calls. The connect, send and receive threads share these fields without locking.
 */
public class SocketController {
    static SocketController sSocketController;

    private Socket socket;
    private InputStream indata;
    private OutputStream out;

    private final int PACKET_SIZE = 500;
    private ByteArrayOutputStream mResponseData;
    private float mProgress;
    private boolean mSuccess;
    private boolean mIsFinish;
    private int mPosition;
    private final int FIRST_POSITION = 1;
    private String mConnectingIpAddress = "";
    private int mPort = 1256;
    private int mWaitTime = 10000;
    public boolean mConnecting = false;
    public boolean mMicStatusEnd;
    private String mSplString;

    private byte[] mRetRecv = {0};
    private byte[] mRetRecvNew = {0};
    private byte[] mBufSend = {0};
    private boolean mRetSend;
    private boolean isSuccessSend;
    private int mSizeRecv;
    private int mCounter;
    private int retryCount = 0;

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isFinish() {
        return mIsFinish;
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * The instance is created on the first call, and the same one is returned after that.
     */
    public static SocketController sharedInstance() {
        if (sSocketController == null) {
            sSocketController = new SocketController();
        }
        return sSocketController;
    }

    /**
     * A port of 0 keeps the current port, which starts at 1256.
     */
    public void setPortNum(int aPort) {
        if (aPort != 0) {
            mPort = aPort;
        }
    }

    public String getConnectingIp() {
        return mConnectingIpAddress;
    }

    /**
     * Connect the socket of the port of the IP address appointed by the argument. Any socket that
     * is still open is closed first.
     *
     * @param setIpAddres IP address to be connected to
     * @param setPort Port number to be connected to
     * @return Success or failure of the connection of the socket
     */
    private synchronized boolean connect(String setIpAddres, int setPort) {
        // Any open socket is closed first, which also waits 200 ms, so only one connection is ever
        // held.
        if (socket != null) {
            close();
        }
        try {
            if (socket == null) {
                socket = new Socket( setIpAddres, setPort);
            }

            if (socket.isConnected() && socket != null) {
                indata = socket.getInputStream();
                out = socket.getOutputStream();
                // Blocking reads on this socket give up after mWaitTime, which is 10000 ms.
                socket.setSoTimeout(mWaitTime);
            } else {
                return false;
            }
        } catch (Exception e) {
            // Failures such as an unknown host or a refused connection are logged and returned as
            // false, not thrown.
            LogUtil.d("connect " + e.toString());
            return false;
        }
        return true;
    }

    private boolean mRetConnect;

    /**
     * Connect the socket of the port of the IP address appointed by the argument in a separate
     * thread, waiting at most 4 seconds for the result.
     *
     * @param setIpAddres IP address to be connected to
     * @return Success or failure of the connection of the socket
     */
    public boolean connectTh(String setIpAddres) {
        mConnectingIpAddress = setIpAddres;
        boolean result;
        mRetConnect = false;

        // Each call gets its own executor. shutdown() does not interrupt the task, so after a
        // timeout the connect can still finish and store a socket while this method returns false.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            mRetConnect = executor.submit(()-> connect(mConnectingIpAddress, mPort)).get(4, TimeUnit.SECONDS);
        } catch (ExecutionException e){
            LogUtil.e("Error: Exception in the method: " + e.getCause());
        } catch (InterruptedException e) {
            LogUtil.e("Error: Process was interrupted.");
        } catch (TimeoutException e) {
            LogUtil.e("Error: Timeout.");
        } finally {
            executor.shutdown();
        }
        result = mRetConnect;
        mConnecting = result;
        return result;
    }

    /**
     * Close the socket communicated with up to now becoming during the connection and clear the
     * connection information.
     */
    public void close() {
        // With no socket open, close() throws and the exception is swallowed, so calling this is
        // allowed at any time.
        try {
            socket.close();
            socket = null;
        } catch (Exception e) {
        }
        mConnecting = false;
        try {
            // This 200 ms pause always runs, even when no socket was open.
            Thread.sleep(200);
        } catch (Exception e) {
        }
    }

    /**
     * Send the data to the thread for socket communication.
     *
     * @param sendBuf Command string to be sent
     * @return Success or failure of sending
     */
    public boolean sendTh(final byte[] sendBuf) {
        // The buffer reaches the worker thread through a field. join() then makes this call block
        // until the write is done.
        mBufSend = sendBuf;

        Thread th = new Thread() {
            @Override
            public void run() {
                mRetSend = send(mBufSend);
            }
        };
        th.start();

        try {
            th.join();
        } catch (InterruptedException e) {
            // After an interrupt, the value returned is whatever mRetSend held from an earlier
            // send.
            LogUtil.e("TCPIP.sendTh " + e.toString());
        }

        return mRetSend;
    }

    // Asynchronous way
    public interface ConnectionCallback {
        void onConnectionResult(boolean success);
    }

    // Public method to connect with callback
    public void connectThWithCallback(String setIpAddres, ConnectionCallback callback) {
        mConnectingIpAddress = setIpAddres;
        // The callback runs on the worker thread. Unlike connectTh, there is no 4-second limit and
        // mConnecting is not updated.
        new Thread() {
            @Override
            public void run() {
                boolean success = connect(mConnectingIpAddress, mPort);
                callback.onConnectionResult(success);
            }
        }.start();
    }

    public void sendThWithCallback(byte[] sendBuf, ConnectionCallback callback) {
        mBufSend = sendBuf;
        new Thread() {
            @Override
            public void run() {
                // The callback runs on the worker thread, not on the caller's thread.
                mRetSend = send(sendBuf);
                callback.onConnectionResult(mRetSend);

            }
        }.start();
    }

    public String getSplString() {
        return mSplString;
    }

    private int mTotalReciveLength;
    int countReceiveData = 0;
    int countReceiveCommand = 0;

    /**
     * Receive data of the appointed size in a separate thread and wait for it to finish.
     *
     * @param sizeOfData Size of the receiving buffer in bytes
     * @return Receiving data (up to sizeof which was set)
     */
    public byte[] recvChReportTh(int sizeOfData) {
        // The size reaches the worker through a field. This call blocks until data arrives, the
        // peer closes the connection or the socket's read timeout passes.
        mSizeRecv = sizeOfData;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("TCPIP.recvChReportTh calling recv");
                mRetRecv = new byte[1];
                mRetRecv = recvChReport(mSizeRecv);
            }
        });
        th.start();
        try {
            th.join();
        } catch (InterruptedException e) {
            return mRetRecv;
        }

        return mRetRecv;
    }

    private int mReceiveLengthFromSocket;

    private byte[] recvChReport(int sizeOfData) {
        byte[] get = new byte[sizeOfData];

        int readDataSize = 0;
        int storageStartPoint = 0;
        int mReceiveLengthFromSocketTmp = 0;
        // Reads what available() reports, else waits in a blocking read, until at least one byte is
        // stored. A closed socket, the peer's end of stream (-1) or an exception, such as the
        // socket's read timeout, ends the loop.
        while (1 > storageStartPoint) {
            try {
                if (indata.available() > 0) {
                    mReceiveLengthFromSocket = indata.available();
                    LogUtil.d("TCPIP.recvChReport in.available():" + indata.available());
                    mReceiveLengthFromSocketTmp = mReceiveLengthFromSocket;
                    readDataSize = indata.read(get, storageStartPoint, sizeOfData - storageStartPoint);
                    storageStartPoint += readDataSize;
                    if(indata.available() > sizeOfData - storageStartPoint){
                        storageStartPoint = storageStartPoint + (sizeOfData - storageStartPoint);
                    }else{
                        storageStartPoint += mReceiveLengthFromSocketTmp;
                    }

                } else if (socket.isClosed()
                        || (readDataSize = indata.read(get, 0, sizeOfData)) < 0) {
                    break;
                } else {
                    // Counted twice, as the branch above counts, for the halving below.
                    storageStartPoint += readDataSize * 2;
                }
            } catch (Exception e) {
                break;
            }
        }

        LogUtil.d("recvChReport readDataSize 3:" + storageStartPoint);
        mTotalReciveLength = storageStartPoint/2;

        // The array is always sizeOfData long, and positions that were not filled stay 0.
        return get;
    }

    public boolean getConnecting() {
        return mConnecting;
    }

    /**
     * Receive data in a separate thread, waiting at most 1 second for it.
     *
     * @param sizeOfData Size of the data to receive
     * @return Receiving data, or null when nothing arrived in time
     */
    public byte[] recvTh(int sizeOfData) {
        mSizeRecv = sizeOfData;
        Thread th = new Thread() {
            @Override
            public void run() {
                mRetRecv = recv();
            }
        };
        th.start();
        try {
            // Waits at most 1 s. The interrupt stops recv(), which checks Thread.interrupted(),
            // and null is returned.
            th.join(1000);
            if (th.isAlive()) {
                th.interrupt();
                mRetRecv = null;
                return null;
            }

        } catch (InterruptedException e) {
            LogUtil.e("TCPIP.recvTh " + e.toString());
        }

        return mRetRecv;
    }

    /**
     * Any write failure, including out still being null before a connect, returns false.
     */
    private boolean send(byte[] sendBuf) {

        try {
            out.write(sendBuf, 0, sendBuf.length);
            out.flush();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private byte[] recv() {
        // Always returns a 500-byte array. At most one read fills it from offset 0, and the rest
        // stays 0.
        byte[] get = new byte[PACKET_SIZE];
        int storageStartPoint = 0;
        while (1 > storageStartPoint && !Thread.interrupted()) {
            try {
                if (indata.available() > 0) {
                    storageStartPoint += indata.read(get, 0, PACKET_SIZE);
                }
            } catch (Exception e) {
            }
        }
        try {
            String receivedString = new String(get, "UTF-8");
            LogUtil.d("getHeosUsernameFromConnectedAVR success.recv>>>" + receivedString);
        } catch (Exception e) {
            LogUtil.d("getHeosUsernameFromConnectedAVR .recv>>> catched");
        }
        return get;
    }

    /**
     * Reads the bytes as an unsigned big-endian value. For example, (0x01, 0x2C) gives 256 + 44 =
     * 300, and (0xFF, 0xFF) gives 65535 because the mask stops sign extension.
     */
    private int calc2bytesToInt(byte x, byte y) {
        byte data[] = new byte[2];
        data[0] = x;
        data[1] = y;

        int d = 0;
        for (int i = 0; i < data.length; i++) {
            int bValue = (int) data[i] & 0x000000ff;
            d = (d << 8) + bValue;
        }
        return d;
    }

    private void setScccess(boolean success) {
        mSuccess = success;
    }

    private boolean getSuccess() {
        return mSuccess;
    }
}
