/*
 * Stand-in for the project's HTTP servers: the app server of ProjectCache.rooUrl and ConfigUpdateActivity
 * (http://203.0.113.10:8087: theme config files, update check, APK), the interface URLs of output.xml
 * (HttpRequest.submitData / submitGpsPoint) and the AMap web route service behind HttpRequest.getGDRoute
 * (http://restapi.amap.com/v3/direction/driving). Runs on the host JVM only (tests, start command).
 * Clients reach it as their HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so the request
 * line holds the absolute URL and only its path is matched. It reads HTTP/1.1 from plain sockets rather than
 * using com.sun.net.httpserver, because the JDK client sends non-ASCII paths (the Chinese theme names) as raw
 * UTF-8, which com.sun.net.httpserver refuses with 400. Files in the folder:
 *   app/themes/<theme>/config/<file>  served as is (any GET of an existing file is served from the folder)
 *   app/update.properties             newest version: VersionCode, VersionName, ModifyContent (UTF-8),
 *                                     Apk = name of the APK in app/; without it /app/update answers 404
 *   submitted.txt                     one JSON line per submit: method, path, fields, files
 *   uploads/<name>                    files sent with a multipart submit
 */
package com.telriza.server;

import com.alibaba.fastjson.JSON;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class LocalServer {
    /** Driving speed of the straight route, m/s (36 km/h). */
    private static final double SPEED = 10;
    private static ServerSocket server;
    private static File folder;

    public static void start(int port, File dir) throws IOException {
        folder = dir;
        final ServerSocket socket = server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }).start();
    }

    public static void stop() throws IOException {
        server.close();
        server = null;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("LocalServer on 127.0.0.1:" + args[0] + ", folder " + new File(args[1]).getAbsolutePath());
    }

    /** One request per connection: request line, headers, Content-Length body; answers with Connection: close. */
    private static void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            new DataInputStream(in).readFully(body);
            String target = line[1].startsWith("http") ? line[1].substring(line[1].indexOf('/', 8)) : line[1];
            int q = target.indexOf('?');
            String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), "UTF-8");
            String query = q < 0 ? null : target.substring(q + 1);
            int code = 200;
            byte[] answer;
            try {
                answer = handle(line[0], path, query, headers, body);
            } catch (FileNotFoundException e) {
                code = 404;
                answer = "not found".getBytes(UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                answer = String.valueOf(e).getBytes(UTF_8);
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Length: " + answer.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(answer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n' && c != -1; ) {
            line.write(c);
        }
        return line.toString("UTF-8").trim();
    }

    private static byte[] handle(String method, String path, String query, Map<String, String> headers, byte[] body)
            throws IOException {
        File file = new File(folder, path);
        File update = new File(folder, "app/update.properties");
        if (path.equals("/v3/direction/driving")) {
            return route(query(query));
        } else if (path.equals("/app/update") && update.isFile()) {
            return update(update, headers.get("host"));
        } else if (method.equals("GET") && file.isFile()) {
            return Files.readAllBytes(file.toPath());
        } else if (!method.equals("GET") || query != null) {
            return submit(method, path, query, headers.get("content-type"), body);
        }
        throw new FileNotFoundException(path);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /** AppUpdateEntity JSON; DownloadUrl points back at the asked host, ApkSize is the APK's real size. */
    private static byte[] update(File update, String host) throws IOException {
        Properties p = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(update), UTF_8)) {
            p.load(reader);
        }
        File apk = new File(update.getParentFile(), p.getProperty("Apk"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("UpdateStatus", 1);
        m.put("VersionCode", Integer.parseInt(p.getProperty("VersionCode")));
        m.put("VersionName", p.getProperty("VersionName"));
        m.put("ModifyContent", p.getProperty("ModifyContent"));
        m.put("DownloadUrl", "http://" + host + "/app/" + apk.getName());
        m.put("ApkSize", String.format("%.2fM", apk.length() / 1048576.0));
        return JSON.toJSONString(m).getBytes(UTF_8);
    }

    /** Appends the request's fields (query, form or multipart) to submitted.txt and answers a BaseResponse. */
    private static byte[] submit(String method, String path, String query, String type, byte[] body) throws IOException {
        Map<String, String> fields = query(query);
        List<String> files = new ArrayList<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8);
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
                String fileName = attr(head, "filename");
                if (fileName == null) {
                    fields.put(attr(head, "name"), new String(value, UTF_8));
                } else {
                    File f = new File(folder, "uploads/" + fileName);
                    f.getParentFile().mkdirs();
                    Files.write(f.toPath(), value);
                    files.add("uploads/" + fileName);
                }
            }
        } else {
            fields.putAll(query(new String(body, UTF_8)));
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("method", method);
        record.put("path", path);
        record.put("fields", fields);
        record.put("files", files);
        Files.write(new File(folder, "submitted.txt").toPath(), (JSON.toJSONString(record) + "\n").getBytes(UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "{\"code\":0,\"msg\":\"提交成功\"}".getBytes(UTF_8);
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** A straight one-step driving route from origin to destination ("lng,lat"), refused outside China like AMap. */
    private static byte[] route(Map<String, String> q) {
        String[] o = q.get("origin").split(","), d = q.get("destination").split(",");
        double lng1 = Double.parseDouble(o[0]), lat1 = Double.parseDouble(o[1]);
        double lng2 = Double.parseDouble(d[0]), lat2 = Double.parseDouble(d[1]);
        Map<String, Object> res = new LinkedHashMap<>();
        if (!inChina(lng1, lat1) || !inChina(lng2, lat2)) {
            res.put("status", "0");
            res.put("info", "INSUFFICIENT_ABROAD_PRIVILEGES");
            return JSON.toJSONString(res).getBytes(UTF_8);
        }
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin((r2 - r1) / 2), 2) + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(dl / 2), 2);
        long distance = Math.round(2 * 6371008.8 * Math.asin(Math.sqrt(a)));
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(r2),
                Math.cos(r1) * Math.sin(r2) - Math.sin(r1) * Math.cos(r2) * Math.cos(dl)));
        String[] directions = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("instruction", "沿直线行驶" + distance + "米");
        step.put("orientation", directions[(int) Math.round((bearing + 360) % 360 / 45) % 8]);
        step.put("distance", "" + distance);
        step.put("duration", "" + Math.round(distance / SPEED));
        step.put("polyline", q.get("origin") + ";" + q.get("destination"));
        Map<String, Object> path = new LinkedHashMap<>();
        path.put("distance", "" + distance);
        path.put("duration", "" + Math.round(distance / SPEED));
        path.put("traffic_lights", "0");
        path.put("steps", Collections.singletonList(step));
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("origin", q.get("origin"));
        route.put("destination", q.get("destination"));
        route.put("paths", Collections.singletonList(path));
        res.put("status", "1");
        res.put("info", "OK");
        res.put("count", "1");
        res.put("route", route);
        return JSON.toJSONString(res).getBytes(UTF_8);
    }

    /** Rough bounding box of China. */
    private static boolean inChina(double lng, double lat) {
        return lng > 73.5 && lng < 135.1 && lat > 3.8 && lat < 53.6;
    }
}
