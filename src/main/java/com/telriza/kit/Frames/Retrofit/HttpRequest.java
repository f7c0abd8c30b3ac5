/*
 * Runs HTTP calls on a new background thread each and hands results back on the main thread
 * through one shared main-looper Handler. getGDRoute builds a driving-route query from two lon/lat
 * pairs and parses the reply into RouteResponse. submitData and submitGpsPoint both go through
 * submit, which parses the reply into BaseResponse. All three reach request, which encodes params
 * and sends them as a GET query, a form body or a multipart body, and returns the reply text only
 * on HTTP 200. An exception on a worker thread goes to postFailed, which reports its message to
 * whichever callback was passed.
 */
package com.telriza.kit.Frames.Retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：在子线程中用HttpURLConnection请求，回调在主线程执行
 */
public class HttpRequest {
    /** 高德Web服务驾车路径规划 */
    private static final String GD_ROUTE_URL = "http://restapi.amap.com/v3/direction/driving";
    /** 高德Web服务key，需到高德开放平台申请后填写 */
    private static final String GD_KEY = "";
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread; this is what
     * lets both callback types update views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 获取高德驾车路径，参数为起点、终点的经纬度
     */
    public static void getGDRoute(Context context, double startLon, double startLat, double endLon, double endLat,
                                  final HttpRouteCallback<Object> callback) {
        // Coordinates go in longitude first, e.g. start lon 116.4 and lat 39.9 give
        // origin=116.4,39.9.
        final String url = GD_ROUTE_URL + "?origin=" + startLon + "," + startLat + "&destination=" + endLon + ","
                + endLat + "&key=" + GD_KEY;
        // Each call starts its own thread because Android does not allow network I/O on the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // request gets method "get" and no params, so the query already built into url
                    // is sent unchanged; response can be null, and the Runnable below checks for
                    // that.
                    final RouteResponse response = JSON.parseObject(request(url, "get", null, null), RouteResponse.class);
                    // The status check runs inside the posted Runnable, so both outcomes reach the
                    // callback on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty answer goes to onSuccess, which tells the user that no path was found.
                            if (response == null || "1".equals(response.getStatus())) {
                                callback.onSuccess(response);
                            } else {
                                // Any status other than "1", e.g. "0", sends the reply's info text
                                // to onFailed.
                                callback.onFailed(response.getInfo());
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Network, HTTP-status and JSON errors all land here; the route callback goes
                    // first and the submit callback is null, so postFailed takes the route branch.
                    postFailed(callback, null, e);
                }
            }
        }.start();
    }

    /**
     * 提交一个要素的数据和照片；get方式只把参数拼在地址后，其它方式用multipart提交参数和照片
     *
     * @param type 调用方都传0，未用到
     */
    public static void submitData(Context context, String url, Map<String, String> params, List<String> images,
                                  int type, String method, HttpCallback<Object> callback) {
        // context and type are not passed on; with images non-null a non-GET method sends
        // multipart, and with null it sends a form body.
        submit(url, params, images, method, callback);
    }

    /**
     * 提交一个轨迹点；get方式把参数拼在地址后，其它方式用表单提交
     */
    public static void submitGpsPoint(Context context, String url, Map<String, String> params, String method,
                                      HttpCallback<Object> callback) {
        // images is null here, so a non-GET method always sends a form-encoded body.
        submit(url, params, null, method, callback);
    }

    /**
     * Shared worker for both submit entry points; params, images and method go to request
     * unchanged.
     */
    private static void submit(final String url, final Map<String, String> params, final List<String> images,
                               final String method, final HttpCallback<Object> callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // A parse failure throws here and is reported through postFailed like a
                    // network error.
                    final BaseResponse response = JSON.parseObject(request(url, method, params, images), BaseResponse.class);
                    // Unlike getGDRoute, a null parse result counts as a failure: the thrown
                    // IOException reaches onFailed with the message "empty response".
                    if (response == null) {
                        throw new IOException("empty response");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // code and msg in the reply are not mapped by BaseResponse, so any
                            // reply that parses reaches onSuccess, whatever code it holds.
                            callback.onSuccess(response, response.getData());
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    postFailed(null, callback, e);
                }
            }
        }.start();
    }

    /**
     * One of the two callbacks is expected to be non-null; routeCallback is used when set,
     * otherwise callback.
     */
    private static void postFailed(final HttpRouteCallback<Object> routeCallback, final HttpCallback<Object> callback,
                                   final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (routeCallback != null) {
                    routeCallback.onFailed(String.valueOf(e.getMessage()));
                } else {
                    callback.onFailed(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * 发送请求并返回响应内容；images为null时用表单提交，否则用multipart
     */
    private static String request(String url, String method, Map<String, String> params, List<String> images)
            throws IOException {
        // The comparison ignores case, so "GET" and "get" both count as GET; any other value is
        // sent as a method with a body.
        boolean isGet = "get".equalsIgnoreCase(method);
        StringBuilder query = new StringBuilder();
        if (params != null) {
            // Keys and values are URL-encoded as UTF-8 and joined with & in the map's iteration
            // order, e.g. a=1 and b="x y" become a=1&b=x+y; a null value becomes the text "null".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        // For GET the query is joined with ?, or with & when the url already has a query, e.g.
        // p?x=1 plus a=1 becomes p?x=1&a=1; an empty query leaves the url unchanged.
        if (isGet && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HttpURLConnection matches method names in upper case only, so "post" must become "POST";
        // an unknown name makes it throw ProtocolException.
        connection.setRequestMethod(method.toUpperCase());
        if (!isGet) {
            connection.setDoOutput(true);
            // images, not the method, picks the body format: null sends the query built above as a
            // form body.
            if (images == null) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            } else {
                // Appending the current time makes the boundary differ per request.
                String boundary = "----wydh" + System.currentTimeMillis();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = connection.getOutputStream();
                try {
                    // Each param becomes its own text part with its value written raw, not
                    // URL-encoded; params must not be null on this path.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                    // Every image is sent under the same part name file, with its own file name
                    // and the type image/jpeg.
                    for (String path : images) {
                        File file = new File(path);
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                                + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                        // copy closes the FileInputStream when it finishes, even after a read
                        // error.
                        copy(new FileInputStream(file), out);
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                    // The closing delimiter is the boundary followed by --; it marks the end of
                    // the multipart body.
                    out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                } catch (IOException e) {
                    // On a write failure the connection is dropped before the error is rethrown to
                    // the caller's catch.
                    connection.disconnect();
                    throw e;
                } finally {
                    // finally closes the output stream on both the success and the failure path.
                    out.close();
                }
            }
        }
        // Any status other than 200, including other 2xx codes, throws; the message looks like
        // "404 Not Found" and reaches onFailed.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The whole reply is buffered in memory and decoded as UTF-8 whatever charset the server
        // declares.
        copy(connection.getInputStream(), body);
        return body.toString("UTF-8");
    }

    /**
     * Copies in 1 KB chunks until read returns -1 and always closes in; out stays open for the
     * caller.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
    }
}
