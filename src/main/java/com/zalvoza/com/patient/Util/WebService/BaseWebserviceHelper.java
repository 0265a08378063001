/*
 * Wraps one POST to a fixed URL. Each constructor reads the saved token, builds an HttpClient with
 * fixed timeouts and pool limits, and adds the token as a tokenId header. AddPostData sets a
 * form-encoded body. doRequest executes the POST, maps status 408 and 401 to exceptions, parses
 * the JSON into returnEntity with Gson, and can cache the result under the URL-encoded request
 * URL; getLocalData reads that cache back. soundFile downloads a URL into a local file, and
 * JudgeInternet checks connectivity.
 */
package com.zalvoza.com.patient.Util.WebService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Util.CompressPicture;
import com.zalvoza.com.patient.Util.ObjectToFile;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.WebService.Exception.LoginFailException;
import com.zalvoza.com.patient.Util.WebService.Exception.TimeOutException;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class BaseWebserviceHelper {
    protected HttpClient httpClient;
    protected HttpPost httpPost;
    protected String TokenId;
    protected final String HEADER_TOKEN_ID = "tokenId";
    protected Class returnEntity;
    protected Context context;
    /**
     * 10 000 ms, used for both the connect timeout and the read timeout.
     */
    private static int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;
    private static int DEFAULT_HOST_CONNECTIONS = 100;
    private static int DEFAULT_MAX_CONNECTIONS = 100;
    /**
     * 10240 bytes for the socket buffer.
     */
    private static int DEFAULT_SOCKET_BUFFER_SIZE = 10240;
    private Gson gson = new Gson();
    /**
     * Besides being the POST target, the URL is the cache key shared by getLocalData and
     * doRequest.
     */
    private String m_RequestUrl;

    public BaseWebserviceHelper(Context context, String requestUrl) {
        if (this.TokenId == null) {
            SharedPreferenceManage manage = new SharedPreferenceManage(context);
            this.TokenId = manage.getTokenId();
        }
        m_RequestUrl = requestUrl;
        httpClient = getHttpClient();
        httpPost = new HttpPost(requestUrl);
        // Without an explicit class, replies are parsed as ResponseCommon.
        returnEntity = ResponseCommon.class;
        /*默认所有接口追加Token*/
        addTokenIdToHttpHeader();
        this.context = context;
    }

    public BaseWebserviceHelper(Context context, String requestUrl, Class returnClass) {
        if (this.TokenId == null) {
            SharedPreferenceManage manage = new SharedPreferenceManage(context);
            this.TokenId = manage.getTokenId();
        }
        m_RequestUrl = requestUrl;
        httpClient = getHttpClient();
        httpPost = new HttpPost(requestUrl);
        returnEntity = returnClass;
        /*默认所有接口追加Token*/
        addTokenIdToHttpHeader();
        this.context = context;
    }

    public BaseWebserviceHelper(Context context, String requestUrl, Class returnClass, HashMap<String, String> postData) {
        // Delegates first so the client, the POST and the token header exist before the body is
        // attached.
        this(context, requestUrl, returnClass);
        if (postData != null) {
            AddPostData(postData);
        }
    }

    public BaseWebserviceHelper(Context context, String requestUrl, HashMap<String, String> postData) {
        this(context, requestUrl);
        if (postData != null) {
            AddPostData(postData);
        }
    }

    public Object getLocalData() {
        Object object = null;
        try {
            object = ObjectToFile.readObject(URLEncoder.encode(m_RequestUrl, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    private void addTokenIdToHttpHeader() {
        httpPost.addHeader(HEADER_TOKEN_ID, TokenId);
    }

    public void AddPostData(HashMap<String, String> postData) {
        // Each call builds the body from this map alone and replaces any entity set before, so
        // only the latest map is sent.
        List<NameValuePair> virtualFormData = new ArrayList<NameValuePair>();
        Set<Map.Entry<String, String>> set = postData.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> mp = it.next();
            virtualFormData.add(new BasicNameValuePair(mp.getKey(), mp.getValue()));
        }
        try {
            // Encodes as application/x-www-form-urlencoded in UTF-8; for example, {a=1, b=x y}
            // becomes a=1&b=x+y, in HashMap iteration order.
            httpPost.setEntity(new UrlEncodedFormEntity(virtualFormData, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public Object doRequest(boolean isSave) throws IOException, LoginFailException, TimeOutException {
        // Socket and connect timeouts surface here as IOException, so TimeOutException covers only
        // an HTTP 408 reply.
        HttpResponse response = httpClient.execute(httpPost);
        Object result = null;
        if (response != null) {
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_REQUEST_TIMEOUT) {
                throw new TimeOutException();
            } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                throw new LoginFailException("请重新登陆");
            }
            // Any other status, 500 included, still has its body read and parsed.
            String responseText = EntityUtils.toString(response.getEntity(), "utf-8");
            try {
                // Unparsable JSON leaves result null, and Gson also returns null for an empty
                // body.
                result = gson.fromJson(responseText, returnEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ObjectToFile skips a null result, so a reply that fails to parse keeps the cached data.
            if (isSave) {
                ObjectToFile.writeObject(result, URLEncoder.encode(m_RequestUrl, "utf-8"));
            }
        }
        return result;
    }

    /**
     * The field is still null when a constructor calls this, so every helper builds its own client
     * and connection pool.
     */
    private HttpClient getHttpClient() {

        if (httpClient == null) {
            HttpParams httpParams = new BasicHttpParams();

            // 设置从connect Manager获取Connection 超时
            ConnManagerParams.setTimeout(httpParams, 1000);
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    DEFAULT_SOCKET_TIMEOUT);
            // The same 10 s limit applies to waiting for response data, while taking a connection
            // from the pool is limited to 1000 ms above.
            HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
            // 设置httpclient每个connection的并发数
            ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
                    new ConnPerRouteBean(DEFAULT_HOST_CONNECTIONS));
            // At most 100 connections in total and 100 per route.
            ConnManagerParams.setMaxTotalConnections(httpParams,
                    DEFAULT_MAX_CONNECTIONS);
            // 设置 使用Expect-Continue 握手，减少不必要的网络通信（减轻服务器的负担）
            HttpProtocolParams.setUseExpectContinue(httpParams, true);
            // 设置是否使用 stale connection check
            HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
            // 设置http协议的版本
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            // 设置字符集
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
            // 设置重引导是否可用
            HttpClientParams.setRedirecting(httpParams, false);

            // 设置httpclient使用的 user agent header.
            String USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
            // Every request sends this fixed desktop-browser User-Agent.
            HttpProtocolParams.setUserAgent(httpParams, USER_AGENT);
            // 设置 socket 设置
            HttpConnectionParams.setTcpNoDelay(httpParams, true);
            HttpConnectionParams.setSocketBufferSize(httpParams,
                    DEFAULT_SOCKET_BUFFER_SIZE);

            // 定义基本的 SchemeRegistry
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Plain http on port 80 and https on port 443 with the default SSL socket factory.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            // The thread-safe manager lets one client serve concurrent requests within the pool
            // limits set above.
            ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
                    httpParams, schemeRegistry);

            // 返回 httpclient
            httpClient = new DefaultHttpClient(connectionManager, httpParams);
        }
        return httpClient;
    }

    public byte[] soundFile(String urlStr) {
        String filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        String finalsavepath = CompressPicture.getSavePath() + "/" + filename;
        HttpGet getMethod = new HttpGet(urlStr);
        InputStream is = null;
        FileOutputStream out = null;
        try {
            org.apache.http.HttpResponse response = httpClient.execute(getMethod);

            is = response.getEntity().getContent();
            // Copies the body in chunks of up to 1024 bytes until read returns -1, holding the
            // whole file in memory before writing it.
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int ch = 0;
            while (true) {
                ch = is.read(buf);
                if (ch == -1) {
                    break;
                }
                bos.write(buf, 0, ch);
            }

            is.close();
            bos.close();
            byte[] data = bos.toByteArray();


            out = new FileOutputStream(finalsavepath);//指定写入文件的路径
            out.write(data);
            out.close();
        } catch (Exception e) {

        } finally {
            // Closes whatever is still open if an exception interrupted the copy or the write.
            try {
                if (is != null) is.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //判断有无网络
    public static class JudgeInternet {

        /**
         * Returns true only when an active network exists and is connected; getActiveNetworkInfo
         * needs the ACCESS_NETWORK_STATE permission.
         */
        public static boolean checkNetWorkStatus(Context context) {
            boolean netStatus = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                netStatus = true;
            }
            return netStatus;
        }
    }


}
