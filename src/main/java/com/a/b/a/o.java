package com.a.b.a;

import com.a.b.t;
import com.a.b.u;
import com.a.b.v;

import java.io.UnsupportedEncodingException;

public class o extends com.a.b.o {
    private final v a;

    public o(int method, String url, v listener,
                   u errorListener) {
        super(method, url, errorListener);
    	this.a = listener;
    }

    @Override
    protected t a(com.a.b.m response) {
    	
    	String parsedResponse;
        try {
        	String charset = j.a(response.c);
			parsedResponse = new String(response.b, charset);

		} catch (UnsupportedEncodingException e) {
			parsedResponse = new String(response.b);
		}
    	
        
        return t.a(parsedResponse,
                j.a(response));
    }

	@Override
	protected void a(Object response) {
		c((String) response);
	}

	protected void c(String response) {
		a.a(response);
	}


}
