/*
 * Stand-in for the request template of the maker's base library, which is served nowhere: the
 * base activities and the base fragment share it. onRunButtonPressed sends one request as the
 * subclass describes it.
 */
package com.basewood.lib.activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

public interface RequestTemplate {

    ResponseHandlerInterface getResponseHandler();

    RequestParams getRequestParams();

    String getRequestURL();

    boolean isRequestHeadersAllowed();

    /** "Name: value" lines; none by default. */
    default String getHeadersText() {
        return null;
    }

    boolean isRequestBodyAllowed();

    /** The request body; none by default. */
    default String getBodyText() {
        return null;
    }

    RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers, HttpEntity entity,
            ResponseHandlerInterface responseHandler);

    /** Builds the headers and the body that are allowed and hands them to execute. */
    default RequestHandle onRunButtonPressed() {
        Header[] headers = null;
        if (isRequestHeadersAllowed()) {
            List<Header> list = new ArrayList<Header>();
            String text = getHeadersText();
            for (String line : text == null ? new String[0] : text.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    list.add(new BasicHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
                }
            }
            headers = list.toArray(new Header[list.size()]);
        }
        HttpEntity entity = null;
        String body = isRequestBodyAllowed() ? getBodyText() : null;
        if (body != null) {
            entity = new StringEntity(body, "UTF-8");
        }
        return execute(new AsyncHttpClient(), getRequestURL(), headers, entity, getResponseHandler());
    }
}
