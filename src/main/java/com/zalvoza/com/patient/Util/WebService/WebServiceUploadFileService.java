/*
 * Sends a multipart/form-data POST over HttpURLConnection and parses the JSON reply with Gson into
 * mapClass. The calls must go in order: initNetWork opens the connection and body stream,
 * AddPostData and AddPostFile write parts, and doRequest writes the closing boundary, reads the
 * reply and disconnects. The show and dismiss steps of the ProgressDialog are posted to the
 * Handler's thread, so doRequest can run off the UI thread. The dialog exists only after
 * setProgressBarStyle.
 */
package com.zalvoza.com.patient.Util.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Util.CompressPicture;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WebServiceUploadFileService {


    /*返回数据的map*/
    protected Class mapClass;

    /*请求的url地址*/
    protected String m_RequestUrl;

    /*上下文*/
    protected Context m_Context;

    /**
     * Both progress runnables are posted here, so this Handler should belong to the UI thread.
     */
    private Handler m_handler;
    protected ProgressDialog progressDialog;

    /**
     * Set by initNetWork; doRequest reads from it and disconnects it.
     */
    protected HttpURLConnection connection;

    private final String lineEnd = "\r\n";
    private final String twoHyphens = "--";
    /**
     * Each part begins with --*****\r\n, and the body ends with --*****--\r\n, which doRequest
     * writes.
     */
    private final String boundary = "*****";

    protected DataOutputStream outputStream;

    public WebServiceUploadFileService(Context context, String requestUrl, Handler handler) {

        // 默认返回普通的接口类型
        mapClass = ResponseCommon.class;
        this.m_RequestUrl = requestUrl;
        m_Context = context;
        m_handler = handler;
    }

    public WebServiceUploadFileService(Context context, String requestUrl, Handler handler, Class mapClass) {
        this(context, requestUrl, handler);
        // The this() call runs first, so the ResponseCommon default is overwritten by the given
        // class.
        this.mapClass = mapClass;
    }

    /**
     * Opening the output stream connects, so every request property must be set before it. When it
     * fails, outputStream stays null and doRequest returns null.
     */
    public void initNetWork() {
        try {
            URL url = new URL(m_RequestUrl);
            connection = (HttpURLConnection) url.openConnection();
            // 允许输入输出流
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // 不允许使用缓存
            connection.setUseCaches(false);
            //获取TokenId
            SharedPreferenceManage manage = new SharedPreferenceManage(m_Context);
            String TokenId = manage.getTokenId();

            // The upload sends the saved token under the same tokenId header name that
            // BaseWebserviceHelper uses.
            connection.setRequestProperty("tokenId", TokenId);

            // 使用POST方法
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);


            outputStream = new DataOutputStream(connection.getOutputStream());
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Optional: without this call progressDialog stays null, and both runnables do nothing.
     */
    public void setProgressBarStyle() {
        progressDialog = new ProgressDialog(m_Context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Needs a successful initNetWork. Each file is read from CompressPicture.getSavePath() using
     * only the last path segment; for example, /sdcard/DCIM/p.jpg is read as getSavePath()/p.jpg.
     * Parts are named file0, file1 and so on by list index.
     */
    public void AddPostFile(ArrayList<String> fullFilePaths) {
        if (fullFilePaths != null && fullFilePaths.size() > 0 && outputStream != null) {

            // 允许每次最大读取的字节数
            int maxBufferSize = 1 * 1024 * 1024;
            for (int i = 0; i < fullFilePaths.size(); i++) {
                FileInputStream fileInputStream = null;
                FileInputStream fStream = null;
                try {
                    String[] strings=fullFilePaths.get(i).split("/");
                    String fullfilePath = CompressPicture.getSavePath() + "/" + strings[strings.length-1];
                    fileInputStream = new FileInputStream(fullfilePath);
                    String fileFullName = fullFilePaths.get(i);
                    String fileName = fileFullName.substring(fileFullName.lastIndexOf("\\") + 1);
                    outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"file" + i + "\";filename=\""
                            + strings[strings.length-1] + "\"" + ";type:image/jpg" + lineEnd);
                    outputStream.writeBytes(lineEnd);
                    fStream = new FileInputStream(fullfilePath);
                    // 获取最大可用字节
                    int bufferSize = fileInputStream.available();
                    // available() gives the size of the first chunk, capped at maxBufferSize.
                    int bufferSizeTemp = Math.min(bufferSize, maxBufferSize);

                    byte[] buffer = new byte[bufferSizeTemp];

                    // Read file
                    int bufferLength = fileInputStream.read(buffer, 0, bufferSizeTemp);

                    // The loop stops as soon as read returns 0 or -1.
                    while (bufferLength > 0) {
                        outputStream.write(buffer, 0, bufferLength);
                        bufferSizeTemp = Math.min(fileInputStream.available(), maxBufferSize);

                        bufferLength = fileInputStream.read(buffer, 0, bufferSizeTemp);
                    }

                    // The CRLF ends this part's data before the next boundary.
                    outputStream.writeBytes(lineEnd);
                } catch (FileNotFoundException e) {
                    // Opening the file fails before the boundary is written, so a missing file
                    // leaves out its part entirely and the loop goes on to the next path.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fStream != null) fStream.close();
                        if (fileInputStream != null) fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Returns null when initNetWork failed, when an IOException occurs, or when the reply cannot
     * be parsed.
     */
    public Object doRequest() {

        Object result = null;
        if (outputStream == null) {
            return result;
        }
        try {
            m_handler.post(new ProgressbarRunnable());
            // The closing boundary ends the multipart body, so no parts can be added after this.
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            outputStream.flush();
            // Forces the request to finish and the status line to be read before the reply body is
            // read.
            connection.getResponseMessage();
            InputStream inputStream = connection.getInputStream();
            BufferedReader buffReader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF8"));

            StringBuffer strBuff = new StringBuffer();
            String strSegment = "";
            // readLine drops line breaks, so a JSON reply spread over several lines is joined into
            // one string.
            while ((strSegment = buffReader.readLine()) != null) {
                strBuff.append(strSegment);
            }
            String responseText = new String(strBuff.toString());
            try {
                Gson gson = new Gson();
                outputStream.close();
                result = gson.fromJson(responseText, mapClass);
            } catch (Exception ex) {
                // A parse failure is only logged, and result stays null.
                Log.e("TAG_WEBSERVICE_ERROR", ex.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reply stream and releases the connection on success and failure alike.
            connection.disconnect();
        }

        // Posted after the try, so the dialog is dismissed whether the reply succeeded or an
        // IOException was caught.
        m_handler.post(new ProgressbarDismissRunnable());

        return result;
    }


    private class ProgressbarRunnable implements Runnable {

        @Override
        public void run() {
            // The null check is needed because the dialog exists only if setProgressBarStyle was
            // called.
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    private class ProgressbarDismissRunnable implements Runnable {

        @Override
        public void run() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Writes each entry as its own part: --*****, then Content-Disposition: form-data; name="k", a
     * blank line, the value, and CRLF. getBytes() uses the platform default charset, which is
     * UTF-8 on Android. Every exception is swallowed, including the NullPointerException from a
     * null outputStream, so a failed write leaves no trace.
     */
    public void AddPostData(HashMap<String, String> postData) {
        try {
            StringBuilder contentBody = new StringBuilder();
            if (postData != null && postData.size() > 0) {
                Set<Map.Entry<String, String>> set = postData.entrySet();
                Iterator<Map.Entry<String, String>> it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> mp = it.next();
                    contentBody.append(twoHyphens);
                    contentBody.append(boundary);
                    contentBody.append(lineEnd);
                    contentBody.append("Content-Disposition: form-data; name=\"" + mp.getKey() + "\"");
                    contentBody.append("\r\n");
                    contentBody.append("\r\n");
                    contentBody.append(mp.getValue());
                    contentBody.append("\r\n");
                    outputStream.write(contentBody.toString().getBytes());
                    // Clearing the builder makes each write hold exactly one part.
                    contentBody.setLength(0);
                }
            }
        } catch (FileNotFoundException fileNotFoundException) {

        } catch (MalformedURLException malformedURLException) {

        } catch (IOException e) {

        } catch (Exception ex) {

        }
    }
}
