/*
 * Holds one process-wide OkHttp client and a single Retrofit instance built on it. Every request
 * passes through headerInterceptor, which adds device, client-parameter and token headers, logs
 * request and response text, and re-wraps the response body so the Retrofit converter can still
 * read it. eventListener logs connection and call failures. The static block sets the user agent
 * and fallback JSON media type before any instance exists, and the TLS helper classes defer every
 * check to the platform's default verifier and trust manager.
 */
package com.ym.ecpark.common.network;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.ym.ecpark.common.response.ResponseConverterFactory;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.utils.DeviceInfo;
import com.ym.ecpark.common.utils.StringUtil;
import com.ym.ecpark.logic.base.manager.LogicManager;
import com.ym.ecpark.logic.config.update.ClientParams;
import com.ym.ecpark.sxcgd.network.config.AppConstant;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * @Description Retrofit客户端
 */
public class RetrofitClient {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * client to another thread.
     */
    private static volatile RetrofitClient instance;
    /**
     * Volatile for the same double-checked pattern in getRetrofit, which locks on the class
     * object.
     */
    private volatile Retrofit retrofit;
    private static String userAgent;
    private static MediaType jsonMediaType;
    private OkHttpClient httpClient;

    /**
     * headerInterceptor and eventListener are instance field initializers, which Java runs before
     * the constructor body whatever their textual position, so both are non-null here.
     */
    private RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.addInterceptor(headerInterceptor);
        builder.eventListener(eventListener);
        httpClient = builder.build();
        // OkHttpClient copies the builder's interceptor list at build(), so clearing the builder
        // afterwards leaves httpClient's header interceptor in place.
        builder.interceptors().clear();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * 创建使用系统默认证书校验的SSLSocketFactory
     */
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSslSocketFactory() {
        // Returns null if obtaining or initializing the TLS context throws, so callers must handle
        // a null factory; certificate decisions go to TrustAllCertificates.
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new TrustAllCertificates()}, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (Exception ignored) {

        }
        return factory;
    }


    /**
     * Runs on every call made through httpClient: it adds the headers, logs the request, proceeds,
     * then logs and re-wraps the response.
     */
    private Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // userAgent is never null here because the static block falls back to an empty string,
            // and OkHttp rejects null header values.
            builder.addHeader("User-Agent", userAgent);
            builder.addHeader("platform", String.valueOf(1));
            // The hp and lp headers carry the JSON text from ClientParams and are added only when
            // the matching builder returns non-null.
            JSONObject hpJSONObject = ClientParams.getInstance().buildHighParams();
            if (hpJSONObject != null) {
                builder.addHeader("hp", hpJSONObject.toString());
            }
            JSONObject lpJSONObject = ClientParams.getInstance().buildConfigParams();
            if (lpJSONObject != null) {
                builder.addHeader("lp", lpJSONObject.toString());
            }
            //添加token
            String token = LogicManager.getInstance().getUserService().getToken();
            // Anonymous calls carry no token header at all, rather than an empty one.
            if (!TextUtils.isEmpty(token)) {
                builder.addHeader("token", token);
            }
            builder.addHeader("yame-source", "mvimappper");
            Request request = builder.build();
            StringBuilder http = new StringBuilder();
            if (request.url() != null) {
                http.append("request: url = " + request.url());
                http.append("\n");
            }
            // The body is copied into an okio Buffer to read it as UTF-8 text for the log and for
            // rebuilding.
            if (request.body() != null && request.body() instanceof RequestBody) {
                RequestBody requestBody = request.body();
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                String requestString = buffer.readString(AppConstant.UTF8_CHARSET);
                // A present token is logged as "***"; an empty or null token is printed as it is.
                http.append("header: token").append(" = ").append(TextUtils.isEmpty(token) ? token : "***")
                        .append(" yame-source").append(" = ").append("mvimappper");
                http.append("\n");
                if (!TextUtils.isEmpty(requestString)) {
                    // hp and lp go into the log only when both are present.
                    if (hpJSONObject != null && lpJSONObject != null) {
                        http.append("hp").append(" = ").append(hpJSONObject.toString())
                                .append("\n");
                        http.append("lp").append(" = ").append(lpJSONObject.toString())
                                .append("\n");
                    }
                    http.append("parameters = ").append(requestString);
                    http.append("\n");
                    // A non-empty body is resent as the same text under the form media type,
                    // whatever its original content type; an empty body stays untouched.
                    RequestBody body = RequestBody.create(AppConstant.FORM_MEDIA_TYPE, requestString);
                    builder.method(request.method(), body);
                }
            }
            // Proceeds with a fresh build of the builder, not request, so any replaced body is the
            // one sent.
            Response response = chain.proceed(builder.build());
            Response.Builder responseBuilder = response.newBuilder();
            http.append("response: code = " + response.code() + " message = " + response.message());
            http.append("\n");
            if (response.body() != null) {
                try {
                    // string() reads and consumes the whole body, so it is rebuilt from the same
                    // text below, letting the Retrofit converter read it again.
                    String responseString = response.body().string();
                    http.append("reString").append(" = ").append(responseString);
                    MediaType mediaType = response.body().contentType();
                    // A response without a Content-Type gets the JSON media type set in the static
                    // block.
                    MediaType contentType = mediaType == null ? jsonMediaType : mediaType;
                    responseBuilder.body(ResponseBody.create(contentType, responseString));
                    response = responseBuilder.build();
                } catch (Exception ignored) {

                }
            }
            // Each exchange is written once as an info log and once as a record, both under the
            // tag "sxcgd_http".
            Logger.getInstance().info("sxcgd_http", http.toString());
            Logger.getInstance().record("sxcgd_http", http.toString());

            return response;
        }
    };

    static {
        // Each device value passes through encodeIfNeeded before being placed in the user agent.
        try {
            userAgent = "SXCGD/1.1.0 (Linux; Android " + StringUtil.encodeIfNeeded(DeviceInfo.getOsVersion())
                    + "; " + StringUtil.encodeIfNeeded(Build.MODEL) + " Build/"
                    + StringUtil.encodeIfNeeded(Build.ID) + ")";
        } catch (Exception e) {
        }
        // Any failure while building the user agent leaves the empty string, keeping the header
        // value non-null.
        if (userAgent == null) {
            userAgent = "";
        }
        jsonMediaType = MediaType.parse("application/json;charset=UTF-8");
    }

    /**
     * connectFailed can fire for each route OkHttp tries, and callFailed fires when the call
     * fails, so one failed call may log more than once.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
                                  Proxy proxy, Protocol protocol, IOException ioe) {
            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            logFailure(call, ioe);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            super.callFailed(call, ioe);
            logFailure(call, ioe);
        }

        // Returns silently when the call, exception, request or URL is missing. It logs the URL,
        // only the value of a form field named "parameters", and the exception message; bodies
        // that are not FormBody are logged without parameters.
        private void logFailure(Call call, IOException ioe) {
            if (call == null || ioe == null) {
                return;
            }
            if (call.request() == null) {
                return;
            }
            Request request = call.request();
            if (request.url() == null) {
                return;
            }
            StringBuilder http = new StringBuilder();
            http.append("request: url = " + request.url());
            http.append("\n");
            if (request.body() != null && request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0, n = formBody.size(); i < n; i++) {
                    String key = formBody.name(i);
                    String value = formBody.value(i);
                    if ("parameters".equals(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            http.append("parameters = ").append(value);
                            http.append("\n");
                        }
                    }
                }
            }
            http.append("response: ioe = " + ioe.getMessage());
            Logger.getInstance().error("sxcgd_http", http.toString());
            Logger.getInstance().record("sxcgd_http", http.toString());
        }
    };

    /**
     * baseUrl is used only when the Retrofit instance is first built; later calls return that
     * instance whatever URL they pass.
     */
    public Retrofit getRetrofit(String baseUrl) {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    // Responses go through ResponseConverterFactory, and every call uses
                    // httpClient with its interceptor and listener.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(ResponseConverterFactory.createDefault())
                            .client(httpClient)
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Returns whatever the platform's default hostname verifier decides for the host and session.
     */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Passes each client and server chain check to the platform's default X509TrustManager, which
     * throws on a chain it rejects.
     */
    public static class TrustAllCertificates implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // When the default trust manager cannot be loaded, no accepted issuers are
                // reported.
                return new X509Certificate[0];
            }
        }

        /**
         * Builds a fresh TrustManagerFactory on every call; init with a null KeyStore loads the
         * system default trust store. It returns the first X509TrustManager found, wraps any setup
         * failure in a CertificateException, and throws one if none exists.
         */
        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }
    }


}
