package app.http.request;

import java.util.Map;

import app.http.HttpRequest;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST of form fields (or of JSON when the Content-Type header says so). */
public class PostRequest extends HttpRequest {

    public PostRequest url(String url) {
        this.url = url;
        return this;
    }

    public PostRequest setUrl(String url) {
        return url(url);
    }

    public PostRequest header(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public PostRequest addHeader(String name, String value) {
        return header(name, value);
    }

    public PostRequest addParam(String name, String value) {
        if (name != null && value != null) {
            params.put(name, value);
        }
        return this;
    }

    public PostRequest params(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                addParam(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public PostRequest addParams(Map<String, String> values) {
        return params(values);
    }

    public PostRequest setBody(Map<String, String> values) {
        return params(values);
    }

    @Override
    protected Request buildRequest(String target) {
        String type = headers.get("Content-Type");
        RequestBody body;
        if (type != null && type.contains("json")) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                    new org.json.JSONObject(params).toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(target).post(body);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (!"Content-Type".equalsIgnoreCase(e.getKey())) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }
}
