package com.a.b.a;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class o extends com.android.volley.Request {
    private final Response.Listener a;

    public o(int method, String url, Response.Listener listener,
                   Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    	this.a = listener;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
    	
    	String parsedResponse;
        try {
        	String charset = HttpHeaderParser.parseCharset(response.headers);
			parsedResponse = new String(response.data, charset);

		} catch (UnsupportedEncodingException e) {
			parsedResponse = new String(response.data);
		}
    	
        
        return Response.success(parsedResponse,
                HttpHeaderParser.parseCacheHeaders(response));
    }

	@Override
	protected void deliverResponse(Object response) {
		c((String) response);
	}

	protected void c(String response) {
		a.onResponse(response);
	}


}
