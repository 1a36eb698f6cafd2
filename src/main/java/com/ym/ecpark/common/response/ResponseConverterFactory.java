/*
 * Plugs into Retrofit as the converter for both request and response bodies. Outgoing values
 * become UTF-8 JSON: strings pass through unchanged, and other values go through Gson's adapter
 * for their type. Incoming bodies are read as text, split by ResponseParser into code, data and
 * message, and turned by parseBean into an instance of the requested BaseResponseBean subclass
 * carrying those three values. When data is missing, an array or unparseable, parseBean falls back
 * to an empty bean made by reflection, and it clears the stored user on codes 9991 and 9992.
 */
package com.ym.ecpark.common.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.manager.LogicManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @Description 解析Response工厂类
 */
public class ResponseConverterFactory extends Converter.Factory {

    /**
     * Used for request conversion and handed to each response converter; parseBean's JSON parsing
     * creates its own Gson instead.
     */
    private final Gson gson;

    /**
     * A null Gson is rejected at construction rather than failing later during a conversion.
     */
    public ResponseConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static ResponseConverterFactory createDefault() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    /**
     * Every response type is routed to ResponseBodyConverter with no check; parseBean casts the
     * type to a Class of a BaseResponseBean subclass.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new ResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up once when Retrofit asks for the converter and reused for every
        // value it writes.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    /**
     * 解析数据
     */
    private BaseResponseBean parseBean(ResponseData responseData, Type type) {
        // The data text decides the branch in order: empty, array, the literal text "null", then
        // anything else parsed as JSON into the requested type.
        BaseResponseBean result = null;
        try {
            // Trace: an empty HTTP body gives null responseData, so an empty bean is made here,
            // and the null-data branch below marks it failed with the fixed network-error message.
            if (responseData == null || TextUtils.isEmpty(responseData.getResult())) {
                //data为空的
                result = (BaseResponseBean) ResponseParser.newInstanceOf(((Class<?>) type).getName());
            } else if (responseData.getResult().startsWith("[")) {
                //[{},{},{}]
                result = (BaseResponseBean) ResponseParser.newInstanceOf(((Class<?>) type).getName());
                //通过反射来创建对象
            } else if ("null".equalsIgnoreCase(responseData.getResult())) {
                // A literal "null" data value returns early with a null result, and clears the user
                // itself on an invalid token.
                result = (BaseResponseBean) ResponseParser.newInstanceOf(((Class<?>) type).getName());
                // Such as the text optString yields for a JSON null: the bean keeps the code and
                // message but no result text.
                result.setResponseCode(isSuccessCode(responseData.getCode()));
                result.setResponseResult(null);
                result.setResponseMessage(responseData.getMessage());
                if ("9991".equals(responseData.getCode()) || "9992".equals(responseData.getCode())) {
                    LogicManager.getInstance().getUserService().clearUser();
                }
                return result;
            } else {
                // fromJson returns null for JSON it cannot parse, which sends the flow to the code
                // check further down.
                result = (BaseResponseBean) fromJson(responseData.getResult(), type);
            }
            if (result != null) {
                if (responseData != null) {
                    // Example: code "9992" marks the bean successful yet still clears the user,
                    // while "9991" marks it failed and clears the user.
                    result.setResponseCode(isSuccessCode(responseData.getCode()));
                    result.setResponseResult(responseData.getResult());
                    result.setResponseMessage(responseData.getMessage());
                    //判断是否令牌失效，清除用户信息
					if ("9991".equals(responseData.getCode()) || "9992".equals(responseData.getCode())) {
						LogicManager.getInstance().getUserService().clearUser();
					}
                } else {
                    result.setResponseCode(false);
                    result.setResponseMessage("网络不给力，请稍后尝试");
                }
            } else {
                // Only codes 0000 and 200 get a populated bean here; any other code drops to the
                // final fallback, which sets no code or message.
                if (responseData.getCode().equals("0000") || "200".equalsIgnoreCase(responseData.getCode())) {
                    result = (BaseResponseBean) ResponseParser.newInstanceOf(((Class<?>) type).getName());
                    //通过反射来创建对象
                    result.setResponseCode(isSuccessCode(responseData.getCode()));
                    result.setResponseResult(responseData.getResult());
                    result.setResponseMessage(responseData.getMessage());
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            // The last fallback is an empty bean; it is null only if reflection cannot create the
            // type.
            result = (BaseResponseBean) ResponseParser.newInstanceOf(((Class<?>) type).getName());
        }
        return result;
    }


    /**
     * success conditions
     *
     * @param code response code
     * @return true or false
     */
    private boolean isSuccessCode(String code) {
        // Codes "0000", "9992" and "200" count as success; any other value, including null, is
        // failure.
        return "0000".equals(code) || "9992".equals(code) || "200".equals(code);
    }

    /**
     * 解析JSON数据
     *
     * @param value json
     * @param type  BaseResponseBean
     * @return BaseResponseBean
     */
    public static <T> T fromJson(String value, Type type) {
        // Empty text or a null type yields null, and Gson parse errors are printed and also yield
        // null.
        if (TextUtils.isEmpty(value) || type == null) {
            return null;
        }
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(value, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 数据的编辑
     */
    final class RequestBodyConverter<T> implements Converter<T, RequestBody> {

        /**
         * Every request body is sent as UTF-8 JSON, whatever the value's type.
         */
        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = Charset.forName("UTF-8");
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {

            // A String is sent as it is, not quoted as a JSON string.
            if (value instanceof String) {

                return RequestBody.create(mediaType, (String) value);
            }
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the writer flushes its buffered characters into the okio Buffer before the
            // buffer is read.
            jsonWriter.close();
            return RequestBody.create(mediaType, buffer.readString(charset));
        }
    }

    /**
     * 解析数据
     */
    final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        ResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        public T fromResponseBody(ResponseBody value) throws IOException {
            // string() reads the whole body into memory and consumes it.
            String valueStr = value.string();
            if (TextUtils.isEmpty(valueStr)) {
                // An empty body still goes through parseBean, which returns a failed bean carrying
                // the network-error message rather than null.
                return (T) parseBean(null, type);
            }
            ResponseData responseData = ResponseParser.parse(valueStr);
            return (T) parseBean(responseData, type);
        }

        @Override
        public T convert(ResponseBody responseBody) throws IOException {
            return fromResponseBody(responseBody);
        }
    }
}
