// Stand-in servers facade: starts the HTTP backend, the socket push and the chat socket on loopback and gives the app's host settings.
package standin.backend;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Standin {
    /** PfUtil keys RequestUrl reads its hosts from (the last three for its fixed hosts), then the pay module's gateway host (SyPayRequest). */
    public static final String[] HOST_KEYS = {"hostPax", "hostBus", "hostIm", "hostIntl", "hostProxy", "hostH5", "hostLogReport", "hostTrack", "hostSyPay"};

    public final BackendState state = new BackendState();
    public final StandinBackend backend = new StandinBackend(state);
    public final StandinSocketPush push = new StandinSocketPush(state);
    public final StandinImSocket imSocket = new StandinImSocket(state);
    private boolean started;

    /** Order status changes made in the state are pushed over the socket to the order's owner. */
    public Standin() {
        state.onOrderStatus(push::pushOrderStatus);
    }

    /** Starts the servers; returns hostSettings(). */
    public synchronized Map<String, String> start() throws IOException {
        if (!started) {
            backend.start();
            int port = push.start();
            state.socketHosts = Collections.singletonList("127.0.0.1:" + port);
            state.imServer = "127.0.0.1:" + imSocket.start();
            started = true;
        }
        return hostSettings();
    }

    public synchronized void stop() {
        backend.stop();
        push.stop();
        imSocket.stop();
        started = false;
    }

    /** Each host key mapped to the stand-in base URL (http://127.0.0.1:PORT, no trailing slash). */
    public Map<String, String> hostSettings() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String key : HOST_KEYS) m.put(key, backend.baseUrl());
        return m;
    }
}
