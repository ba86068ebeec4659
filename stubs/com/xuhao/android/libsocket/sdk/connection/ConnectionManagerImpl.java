// Replacement for the TCP socket library (not served): a real TCP connection with a reader thread
// (header, then body by the header protocol), a writer thread, heartbeat and reconnection; every
// event goes to the listeners on the main looper.
package com.xuhao.android.libsocket.sdk.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuhao.android.libsocket.impl.exceptions.PurifyException;
import com.xuhao.android.libsocket.interfaces.IPulseSendable;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.IHeaderProtocol;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionManagerImpl implements IConnectionManager {
    private static final String TAG = "OkSocket";
    private static final String ACTION_SUCCESS = "action_connection_success";
    private static final String ACTION_FAILED = "action_connection_failed";
    private static final String ACTION_DISCONNECTION = "action_disconnection";
    private static final String ACTION_READ = "action_read_complete";
    private static final String ACTION_WRITE = "action_write_complete";
    private static final String ACTION_IO_START = "action_io_thread_start";
    private static final String ACTION_IO_SHUTDOWN = "action_io_thread_shutdown";

    private interface Event {
        void fire(ISocketActionListener l);
    }

    private final Context mContext;
    private final boolean mDebug;
    private final List<ISocketActionListener> mListeners = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService mTimer;
    private final PulseManager mPulse = new PulseManager(this);
    private final ReconnectionManager mReconnection = new ReconnectionManager();
    private volatile ConnectionInfo mInfo;
    private volatile OkSocketOptions mOptions;
    private volatile Conn mConn;
    private boolean mConnecting;
    private boolean mManual;
    private boolean mPurged;
    private volatile boolean mHolder = true;
    private int mGeneration;
    private int mFails;
    private ScheduledFuture<?> mRetry;
    private final Runnable mPurge = new Runnable() {
        @Override
        public void run() {
            if (isConnect()) {
                mPurged = true;
                disConnect(new PurifyException("background live time is over"));
            }
        }
    };

    public ConnectionManagerImpl(Context context, ConnectionInfo info, OkSocketOptions options, boolean debug) {
        mContext = context;
        mInfo = info;
        mOptions = options;
        mDebug = debug;
        ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "OkSocket-" + mInfo);
                t.setDaemon(true);
                return t;
            }
        });
        // The timer thread ends when nothing is scheduled, so idle managers hold no thread.
        timer.setKeepAliveTime(10, TimeUnit.SECONDS);
        timer.allowCoreThreadTimeOut(true);
        mTimer = timer;
    }

    ScheduledExecutorService timer() {
        return mTimer;
    }

    @Override
    public synchronized void connect() {
        if (mConn != null || (mConnecting && !mManual)) return;
        cancelRetry();
        mManual = false;
        mConnecting = true;
        final int generation = ++mGeneration;
        final ConnectionInfo info = mInfo;
        mTimer.execute(new Runnable() {
            @Override
            public void run() {
                open(generation, info);
            }
        });
    }

    private void open(int generation, final ConnectionInfo info) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(info.getIp(), info.getPort()), mOptions.getConnectTimeoutSecond() * 1000);
            socket.setTcpNoDelay(true);
        } catch (final Exception e) {
            close(socket);
            synchronized (this) {
                if (generation != mGeneration) return;
                mConnecting = false;
            }
            log("connect " + info + " failed: " + e);
            dispatch(new Event() {
                @Override
                public void fire(ISocketActionListener l) {
                    l.onSocketConnectionFailed(mContext, info, ACTION_FAILED, e);
                }
            });
            synchronized (this) {
                scheduleRetry(true);
            }
            return;
        }
        Conn conn;
        synchronized (this) {
            if (generation != mGeneration || mManual) {
                close(socket);
                return;
            }
            mConnecting = false;
            mFails = 0;
            conn = new Conn(socket, info);
            mConn = conn;
        }
        log("connected " + info);
        conn.start();
        dispatch(new Event() {
            @Override
            public void fire(ISocketActionListener l) {
                l.onSocketIOThreadStart(mContext, ACTION_IO_START);
            }
        });
        final Conn announced = conn;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                announced.announced = true;
                for (ISocketActionListener l : mListeners) {
                    if (announced.told.add(l)) l.onSocketConnectionSuccess(mContext, info, ACTION_SUCCESS);
                }
            }
        });
    }

    private void scheduleRetry(boolean failed) {
        if (mManual || !mHolder || !mOptions.isConnectionHolden()) return;
        ConnectionInfo backup = mInfo.getBackupInfo();
        if (failed && backup != null) {
            ConnectionInfo next = new ConnectionInfo(backup.getIp(), backup.getPort());
            next.setBackupInfo(new ConnectionInfo(mInfo.getIp(), mInfo.getPort()));
            mInfo = next;
        }
        long delay = Math.min(60000L, 3000L * ++mFails);
        mRetry = mTimer.schedule(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void cancelRetry() {
        if (mRetry != null) {
            mRetry.cancel(false);
            mRetry = null;
        }
    }

    @Override
    public void disConnect() {
        disConnect(null);
    }

    @Override
    public void disConnect(Exception e) {
        Conn conn;
        synchronized (this) {
            mManual = !mReconnection.shouldReconnect(e);
            cancelRetry();
            if (mConnecting) {
                mConnecting = false;
                mGeneration++;
            }
            conn = mConn;
        }
        if (conn != null) shutdown(conn, e);
    }

    /** Closes one connection once, reports it, and retries when the reason calls for it. */
    private void shutdown(final Conn conn, final Exception e) {
        if (!conn.closed.compareAndSet(false, true)) return;
        close(conn.socket);
        conn.writer.interrupt();
        synchronized (this) {
            if (mConn == conn) mConn = null;
        }
        mPulse.stop();
        log("disconnected " + conn.info + (e == null ? "" : ": " + e));
        dispatch(new Event() {
            @Override
            public void fire(ISocketActionListener l) {
                l.onSocketDisconnection(mContext, conn.info, ACTION_DISCONNECTION, e);
            }
        });
        dispatch(new Event() {
            @Override
            public void fire(ISocketActionListener l) {
                l.onSocketIOThreadShutdown(mContext, ACTION_IO_SHUTDOWN, e);
            }
        });
        if (mReconnection.shouldReconnect(e)) {
            synchronized (this) {
                scheduleRetry(false);
            }
        }
    }

    @Override
    public void send(ISendable sendable) {
        Conn conn = mConn;
        if (conn != null && sendable != null && !conn.closed.get()) conn.queue.offer(sendable);
    }

    @Override
    public boolean isConnect() {
        Conn conn = mConn;
        return conn != null && !conn.closed.get();
    }

    @Override
    public PulseManager getPulseManager() {
        return mPulse;
    }

    @Override
    public ReconnectionManager getReconnectionManager() {
        return mReconnection;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return mInfo;
    }

    @Override
    public synchronized void switchConnectionInfo(ConnectionInfo info) {
        if (info != null && mConn == null) mInfo = info;
    }

    @Override
    public OkSocketOptions getOption() {
        return mOptions;
    }

    @Override
    public void option(OkSocketOptions options) {
        if (options == null) return;
        long old = mOptions.getPulseFrequency();
        mOptions = options;
        if (old != options.getPulseFrequency() && mPulse.isRunning()) mPulse.pulse();
    }

    @Override
    public void setIsConnectionHolder(boolean holder) {
        mHolder = holder;
    }

    public boolean isConnectionHolder() {
        return mHolder;
    }

    /**
     * A receiver that comes to a connection already announced is told it is connected, as the
     * others were (a receiver registered earlier hears it with them), and reads only after that.
     */
    @Override
    public void registerReceiver(final ISocketActionListener listener) {
        if (listener == null || mListeners.contains(listener)) return;
        mListeners.add(listener);
        final Conn conn = mConn;
        if (conn == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (conn.announced && !conn.closed.get() && mListeners.contains(listener) && conn.told.add(listener)) {
                    listener.onSocketConnectionSuccess(mContext, conn.info, ACTION_SUCCESS);
                }
            }
        });
    }

    @Override
    public void unRegisterReceiver(ISocketActionListener listener) {
        mListeners.remove(listener);
    }

    /** No activity started any more: drop the connection after the background live time. */
    public void onBackground(Handler handler) {
        int minutes = mOptions.getBackgroundLiveMinute();
        if (minutes >= 0 && isConnect()) handler.postDelayed(mPurge, minutes * 60000L);
    }

    /** Back in the foreground: reconnect what the background time dropped. */
    public void onForeground(Handler handler) {
        handler.removeCallbacks(mPurge);
        if (mPurged) {
            mPurged = false;
            connect();
        }
    }

    private void dispatch(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ISocketActionListener l : mListeners) {
                    event.fire(l);
                }
            }
        });
    }

    private void log(String msg) {
        if (mDebug) Log.i(TAG, msg);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private class Conn {
        final Socket socket;
        final ConnectionInfo info;
        final LinkedBlockingQueue<ISendable> queue = new LinkedBlockingQueue<>();
        final AtomicBoolean closed = new AtomicBoolean();
        /** Set on the main looper once the listeners were told of this connection. */
        boolean announced;
        /** The receivers told of this connection, each once; only they are handed what it reads. */
        final Set<ISocketActionListener> told = new HashSet<>();
        final Thread reader;
        final Thread writer;

        Conn(Socket s, ConnectionInfo i) {
            socket = s;
            info = i;
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }, "OkSocket-read-" + i);
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    write();
                }
            }, "OkSocket-write-" + i);
            reader.setDaemon(true);
            writer.setDaemon(true);
        }

        void start() {
            reader.start();
            writer.start();
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (!closed.get()) {
                    OkSocketOptions options = mOptions;
                    IHeaderProtocol protocol = options.getHeaderProtocol();
                    byte[] head = new byte[protocol.getHeaderLength()];
                    in.readFully(head);
                    int length = protocol.getBodyLength(head, options.getReadByteOrder());
                    if (length < 0 || length > options.getMaxReadDataMB() * 1024L * 1024L) {
                        throw new IOException("body length out of range: " + length);
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    final OriginalData data = new OriginalData(head, body);
                    dispatch(new Event() {
                        @Override
                        public void fire(ISocketActionListener l) {
                            if (told.contains(l)) l.onSocketReadResponse(mContext, info, ACTION_READ, data);
                        }
                    });
                }
            } catch (Exception e) {
                shutdown(this, e);
            }
        }

        private void write() {
            try {
                OutputStream out = socket.getOutputStream();
                while (!closed.get()) {
                    final ISendable sendable = queue.take();
                    byte[] bytes;
                    try {
                        bytes = sendable.parse();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "parse failed", e);
                        continue;
                    }
                    if (bytes == null) continue;
                    out.write(bytes);
                    out.flush();
                    dispatch(new Event() {
                        @Override
                        public void fire(ISocketActionListener l) {
                            if (sendable instanceof IPulseSendable) {
                                l.onPulseSend(mContext, info, (IPulseSendable) sendable);
                            } else {
                                l.onSocketWriteResponse(mContext, info, ACTION_WRITE, sendable);
                            }
                        }
                    });
                }
            } catch (InterruptedException ignored) {
                // closed
            } catch (Exception e) {
                shutdown(this, e);
            }
        }
    }
}
