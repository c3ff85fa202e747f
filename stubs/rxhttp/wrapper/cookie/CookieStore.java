// Stand-in for RxHttp (rxhttp.wrapper.cookie): in-memory cookie jar saved to a text file.
package rxhttp.wrapper.cookie;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** File format: one persistent cookie a line, "url TAB Set-Cookie text". IO errors are ignored. */
public class CookieStore implements CookieJar {
    private final File file;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /**
     * RxHttp's CookieStore treats its File as a directory for a disk cache; this stub reads and
     * rewrites it as one text file and silently skips lines it cannot parse.
     */
    public CookieStore(File file) {
        this.file = file;
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split("\t", 2);
                HttpUrl url = f.length == 2 ? HttpUrl.parse(f[0]) : null;
                Cookie c = url == null ? null : Cookie.parse(url, f[1]);
                if (c != null) cookies.put(key(c), c);
            }
        } catch (IOException ignored) { }
    }

    private static String key(Cookie c) { return c.domain() + ";" + c.path() + ";" + c.name(); }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie c : list) cookies.put(key(c), c);
        StringBuilder sb = new StringBuilder();
        for (Cookie c : cookies.values())
            if (c.persistent()) sb.append("https://").append(c.domain()).append(c.path()).append('\t').append(c).append('\n');
        try (FileWriter w = new FileWriter(file)) {
            w.write(sb.toString());
        } catch (IOException ignored) { }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (c.expiresAt() < now) it.remove();
            else if (c.matches(url)) out.add(c);
        }
        return out;
    }
}
