/*
 * Part of the game server stand-in: one file that the server hands out as the file host (oss) does:
 * Content-Length and Last-Modified on every answer; a Range request "bytes=<start>-" answered 206 with
 * Content-Range, or 416 (its Content-Range gives the length) when the start is past the end;
 * If-Modified-Since answered 304 while the file is unchanged. A test may cut the next answer off after
 * some bytes, as a dropped connection does.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public class ServedFile implements HttpHandler {

    private final GameServer server;
    private byte[] content;
    private long modified;
    private int breakAfter = -1;
    private final List<String> ranges = new ArrayList<String>();
    /** Makes the content when the file is first asked for and none was put in place. */
    private Callable<byte[]> maker;

    ServedFile(GameServer server) {
        this.server = server;
    }

    /** Puts new content in place; it counts as modified now (at least a second after the last content). */
    public synchronized ServedFile setContent(byte[] content) {
        this.content = content;
        modified = Math.max(System.currentTimeMillis() / 1000 * 1000, modified + 1000);
        return this;
    }

    /** The content is made by this when it is first asked for, unless a test puts content in place before. */
    public synchronized ServedFile makeWith(Callable<byte[]> maker) {
        this.maker = maker;
        return this;
    }

    public synchronized byte[] getContent() {
        return content;
    }

    /** The Last-Modified date sent with the content. */
    public synchronized String getLastModified() {
        return httpDate().format(new Date(modified));
    }

    /** The next answer sends its headers, then only this many bytes of its body, then drops the connection. */
    public synchronized ServedFile breakAfter(int bytes) {
        breakAfter = bytes;
        return this;
    }

    /** The Range header of each request so far ("" for a request without one). */
    public synchronized List<String> getRanges() {
        return new ArrayList<String>(ranges);
    }

    private static SimpleDateFormat httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.record(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        byte[] body;
        int cut;
        boolean unchanged = false;
        synchronized (this) {
            if (content == null) {
                try {
                    setContent(maker.call());
                } catch (Exception e) {
                    throw new IOException("the file cannot be made", e);
                }
            }
            ranges.add(range == null ? "" : range);
            body = content;
            cut = breakAfter;
            breakAfter = -1;
            if (since != null) {
                try {
                    unchanged = modified <= httpDate().parse(since).getTime();
                } catch (ParseException e) {
                    // not a date: answered as if the header were absent
                }
            }
            exchange.getResponseHeaders().set("Last-Modified", getLastModified());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        // Only the start of a Range is read, unlike an HTTP server, which sends just the asked
        // bytes and answers 206 even from byte 0. Here "bytes=10-20" runs to the end, "bytes=0-"
        // gets a full 200, and "bytes=-500" fails to parse.
        int start = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        if (unchanged || start > 0 && start >= body.length) {
            if (!unchanged) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            }
            exchange.sendResponseHeaders(unchanged ? 304 : 416, -1);
            exchange.close();
            return;
        }
        if (start > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
        }
        int length = body.length - start;
        exchange.sendResponseHeaders(start > 0 ? 206 : 200, length == 0 ? -1 : length);
        OutputStream out = exchange.getResponseBody();
        if (cut >= 0 && cut < length) {
            out.write(body, start, cut);
            out.flush();
            // the server closes the connection of a handler that fails: the client has fewer bytes than promised
            throw new IOException("the connection drops after " + cut + " bytes");
        }
        out.write(body, start, length);
        out.close();
    }
}
