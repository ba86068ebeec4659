// Stand-in for the app's HTTP backend: a JDK HttpServer on 127.0.0.1 routing every RequestUrl path to the area route classes.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Serves every path through one context on a loopback JDK HttpServer with daemon worker threads,
 * wrapping each request in Req and looking it up in Routes. Results go out as Gson JSON unless
 * they are Routes.Raw. Unmatched paths get Routes.env(0, "", null) with status 200, and any
 * exception gets status 500 with code -1.
 */
public class StandinBackend {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final BackendState state;
    private final Routes routes;
    private HttpServer server;
    private ExecutorService executor;

    public StandinBackend(BackendState state) {
        this.state = state;
        this.routes = new Routes(state);
        routes.registerAreas();
    }

    public BackendState state() {
        return state;
    }

    public Routes routes() {
        return routes;
    }

    /** Starts on the port of system property standin.port (0 or unset: any free port); returns the base URL. */
    public synchronized String start() throws IOException {
        if (server != null) return baseUrl();
        int port = Integer.getInteger("standin.port", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** http://127.0.0.1:PORT, no trailing slash. */
    public synchronized String baseUrl() {
        if (server == null) throw new IllegalStateException("stand-in backend not started");
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req req = new Req(ex, state);
            Routes.Handler h = routes.find(req.path);
            if (h == null) {
                routes.logUnknown(req);
                out = Routes.env(0, "", null);
            } else {
                out = h.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Routes.env(-1, String.valueOf(e), null);
        }
        byte[] bytes;
        String type = "application/json;charset=utf-8";
        if (out instanceof Routes.Raw) {
            bytes = ((Routes.Raw) out).bytes;
            type = ((Routes.Raw) out).contentType;
        } else {
            bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
