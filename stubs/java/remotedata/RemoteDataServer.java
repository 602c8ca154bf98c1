// Stand-in for the public remote data services the app reads: the KHOA tide table
// (www.khoa.go.kr/<seatide_url>/tideObsPreTab/search.do), the KMA observation map, zone forecast
// RSS and mid-term RSS (www.kma.go.kr) and AirKorea's nearby-station and measurement APIs
// (apis.data.go.kr/B552584), and the Firebase Remote Config values (firebaseremoteconfig.googleapis.com,
// asked for by the Remote Config stand-in). One HTTP server on 127.0.0.1 that the JVM's
// http.proxyHost/http.proxyPort point at: requests arrive with the absolute URL and are routed by host and path. Every answer is
// built, in the shape the app's readers expect, from CSV files in the data folder, read again on
// every request. CSV: UTF-8, header line first, one row a record, plain commas (no quoting, so
// values hold no commas); an empty cell gives an empty value, except in observations.csv, where it
// leaves that attribute out of the <local> element (e.g. no rn_hr1, so the app falls back to sd_day).
//   tide_stations.csv  obs_code,obs_post_name                        (station name of a tide station)
//   tides.csv          obs_code,tph_time,hl_code,tph_level           (tph_time "yyyy-MM-dd HH:mm:ss",
//                                                                      hl_code 고조/저조, level in cm)
//   observations.csv   tm,stn_id,city,ta,rn_hr1,sd_day,desc          (tm yyyyMMddHHmm; the map shows
//                                                                      the rows of the latest tm)
//   forecast.csv       zone,tm,day,hour,temp,wfKor,pop,r06,reh,ws,wdKor (rows of the zone's latest
//                                                                      tm, in file order)
//   weekly_notes.csv   stn_id,wf                                     (header text of the mid-term RSS)
//   weekly.csv         stn_id,city,tmEf,wf,tmn,tmx,reliability      (per city, in file order)
//   stations.csv       stationName,tmX,tmY                          (measuring stations, TM metres)
//   measurements.csv   stationName,dataTime,khaiValue,khaiGrade,pm10Value,pm10Grade,pm25Value,
//                      pm25Grade,o3Value,o3Grade,no2Value,no2Grade,so2Value,so2Grade
//                                                                    (latest dataTime first)
//   remote_config.csv  key,value                                    (one Remote Config key a row)
package remotedata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RemoteDataServer {
    private final HttpServer server;
    private final File dataDir;

    private RemoteDataServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static RemoteDataServer start(File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        RemoteDataServer s = new RemoteDataServer(server, dataDir);
        server.createContext("/", s::handle);
        server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * No service key or other credential is checked, whereas the data.go.kr APIs refuse a request
     * that carries no registered serviceKey.
     */
    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
        String path = uri.getPath();
        Map<String, String> q = query(uri.getRawQuery());
        String body = null;
        boolean json = true;
        try {
            if (host.equals("www.khoa.go.kr") && path.endsWith("/tideObsPreTab/search.do")) {
                body = tides(q.get("ObsCode"), q.get("Date"));
            } else if (host.equals("www.kma.go.kr")) {
                json = false;
                if (path.equals("/repositary/xml/weather/sfc_web_map.xml")) body = observations();
                else if (path.equals("/wid/queryDFSRSS.jsp")) body = forecast(q.get("zone"));
                else if (path.equals("/weather/forecast/mid-term-rss3.jsp")) body = weekly(q.get("stnId"));
            } else if (host.equals("firebaseremoteconfig.googleapis.com")) {
                body = remoteConfig();
            } else if (host.equals("apis.data.go.kr")) {
                if (path.equals("/B552584/MsrstnInfoInqireSvc/getNearbyMsrstnList")) body = nearby(q);
                else if (path.equals("/B552584/ArpltnInforInqireSvc/getMsrstnAcctoRltmMesureDnsty")) body = measurements(q);
            }
        } catch (RuntimeException e) {
            body = null;
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/xml") + ";charset=UTF-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // {"result":{"meta":{"obs_post_name":..},"data":[{"tph_time","hl_code","tph_level"}..]}}
    private String tides(String code, String date) {
        StringBuilder meta = new StringBuilder();
        for (Map<String, String> r : read("tide_stations.csv")) {
            if (r.get("obs_code").equals(code)) meta.append(json(r, "obs_post_name"));
        }
        List<String> data = new ArrayList<>();
        for (Map<String, String> r : read("tides.csv")) {
            if (r.get("obs_code").equals(code) && r.get("tph_time").replace("-", "").startsWith(String.valueOf(date))) {
                data.add("{" + json(r, "tph_time", "hl_code", "tph_level") + "}");
            }
        }
        return "{\"result\":{\"meta\":{" + meta + "},\"data\":[" + String.join(",", data) + "]}}";
    }

    // {"entries":[{"key","value"}..]}
    private String remoteConfig() {
        List<String> entries = new ArrayList<>();
        for (Map<String, String> r : read("remote_config.csv")) entries.add("{" + json(r, "key", "value") + "}");
        return "{\"entries\":[" + String.join(",", entries) + "]}";
    }

    // <current><weather year month day hour><local stn_id ta rn_hr1 sd_day desc>city</local>..</weather></current>
    private String observations() {
        List<Map<String, String>> rows = latest(read("observations.csv"), "tm");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><current>");
        if (!rows.isEmpty()) {
            String tm = rows.get(0).get("tm");
            sb.append("<weather year=\"").append(tm, 0, 4)
                    .append("\" month=\"").append(Integer.parseInt(tm.substring(4, 6)))
                    .append("\" day=\"").append(Integer.parseInt(tm.substring(6, 8)))
                    .append("\" hour=\"").append(Integer.parseInt(tm.substring(8, 10))).append("\">");
            for (Map<String, String> r : rows) {
                sb.append("<local");
                for (String f : new String[]{"stn_id", "ta", "rn_hr1", "sd_day", "desc"}) {
                    if (!r.get(f).isEmpty()) sb.append(' ').append(f).append("=\"").append(esc(r.get(f))).append('"');
                }
                sb.append('>').append(esc(r.get("city"))).append("</local>");
            }
            sb.append("</weather>");
        }
        return sb.append("</current>").toString();
    }

    // <rss><channel><item><description><header><tm/></header><body><data>day hour temp ..</data>..
    private String forecast(String zone) {
        List<Map<String, String>> rows = read("forecast.csv");
        rows.removeIf(r -> !r.get("zone").equals(zone));
        rows = latest(rows, "tm");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel><item><description>");
        if (!rows.isEmpty()) sb.append("<header>").append(xml(rows.get(0), "tm")).append("</header>");
        sb.append("<body>");
        for (int i = 0; i < rows.size(); i++) {
            sb.append("<data seq=\"").append(i).append("\">")
                    .append(xml(rows.get(i), "hour", "day", "temp", "wfKor", "pop", "ws", "wdKor", "reh", "r06"))
                    .append("</data>");
        }
        return sb.append("</body></description></item></channel></rss>").toString();
    }

    // <rss>..<header><wf/></header><body><location><city/><data>tmEf wf tmn tmx reliability</data>..</location>..
    private String weekly(String stnId) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel><item><description>");
        for (Map<String, String> r : read("weekly_notes.csv")) {
            if (r.get("stn_id").equals(stnId)) sb.append("<header>").append(xml(r, "wf")).append("</header>");
        }
        Map<String, StringBuilder> cities = new LinkedHashMap<>();
        for (Map<String, String> r : read("weekly.csv")) {
            if (r.get("stn_id").equals(stnId)) {
                cities.computeIfAbsent(r.get("city"), c -> new StringBuilder())
                        .append("<data>").append(xml(r, "tmEf", "wf", "tmn", "tmx", "reliability")).append("</data>");
            }
        }
        sb.append("<body>");
        cities.forEach((city, data) -> sb.append("<location><city>").append(esc(city)).append("</city>").append(data).append("</location>"));
        return sb.append("</body></description></item></channel></rss>").toString();
    }

    // {"response":{"body":{"items":[{"stationName"}..]}}}, nearest to (tmX, tmY) first
    private String nearby(Map<String, String> q) {
        double x = Double.parseDouble(q.get("tmX")), y = Double.parseDouble(q.get("tmY"));
        List<Map<String, String>> rows = read("stations.csv");
        rows.sort(Comparator.comparingDouble(r -> Math.hypot(Double.parseDouble(r.get("tmX")) - x, Double.parseDouble(r.get("tmY")) - y)));
        // Each item here carries only stationName, whereas AirKorea's nearby-station list also
        // gives each station's address and its distance.
        return items(rows, q, "stationName");
    }

    // {"response":{"body":{"items":[{"khaiValue","khaiGrade",..}]}}}, latest dataTime first
    private String measurements(Map<String, String> q) {
        List<Map<String, String>> rows = read("measurements.csv");
        rows.removeIf(r -> !r.get("stationName").equals(q.get("stationName")));
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("dataTime")).reversed());
        // The items omit dataTime and stationName, which AirKorea's real-time measurement answer
        // includes with each row.
        return items(rows, q, "khaiValue", "khaiGrade", "pm10Value", "pm10Grade", "pm25Value", "pm25Grade",
                "o3Value", "o3Grade", "no2Value", "no2Grade", "so2Value", "so2Grade");
    }

    /**
     * numOfRows is honoured but pageNo is ignored, and the answer holds no header, resultCode or
     * totalCount, all of which the data.go.kr APIs send.
     */
    private String items(List<Map<String, String>> rows, Map<String, String> q, String... fields) {
        int n = q.containsKey("numOfRows") ? Integer.parseInt(q.get("numOfRows")) : rows.size();
        List<String> items = new ArrayList<>();
        for (Map<String, String> r : rows.subList(0, Math.min(n, rows.size()))) items.add("{" + json(r, fields) + "}");
        return "{\"response\":{\"body\":{\"items\":[" + String.join(",", items) + "]}}}";
    }

    /** The rows whose column has the greatest value (fixed-width times compare as text). */
    private static List<Map<String, String>> latest(List<Map<String, String>> rows, String column) {
        String max = rows.stream().map(r -> r.get(column)).max(Comparator.naturalOrder()).orElse("");
        rows.removeIf(r -> !r.get(column).equals(max));
        return rows;
    }

    private List<Map<String, String>> read(String name) {
        List<Map<String, String>> rows = new ArrayList<>();
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return rows;
        }
        if (lines.isEmpty()) return rows;
        String[] head = lines.get(0).replace("\uFEFF", "").split(",", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) continue;
            String[] cells = line.split(",", -1);
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < head.length; i++) row.put(head[i].trim(), i < cells.length ? cells[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String json(Map<String, String> r, String... fields) {
        List<String> out = new ArrayList<>();
        for (String f : fields) {
            out.add("\"" + f + "\":\"" + r.get(f).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        return String.join(",", out);
    }

    private static String xml(Map<String, String> r, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String f : fields) {
            sb.append('<').append(f).append('>').append(esc(r.get(f))).append("</").append(f).append('>');
        }
        return sb.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
