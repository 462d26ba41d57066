/*
 * Sends form POST requests through Volley and turns each reply into exactly one listener call,
 * using the integer code field of the reply JSON to split success from failure. Volley errors
 * carry no body, so they are rewritten as a small JSON string, and the listener receives a string
 * in every case.
 */
package com.wellavia.zwjs.lib;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Created on the first call from that call's Activity and kept in this static field, so later
     * calls reuse it and their own context is not used for the queue.
     */
    private static RequestQueue requestQueue;

    /**
     * Posts form fields and reports through listener: onSuccess only when the reply JSON has
     * integer code 0, onFailure otherwise. All calls share one request queue, started once.
     */
    public static void HttpPost(Activity context, String url, final Map<String, String> params, final HttpListener listener){
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A body that is not JSON or has no integer code goes to onFailure as it is.
                        try {
                            JSONObject object = new JSONObject(s);
                            int code = object.getInt("code");
                            if (code==0){
                                listener.onSuccess(s);
                            }else {
                                listener.onFailure(s);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure(s);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Builds {code:-1, msg:...} as the failure payload, since a transport error has no
                // response body; the VolleyError itself is not passed on.
                JSONObject object = new JSONObject();
                try {
                    object.put("code",-1);
                    object.put("msg","网络异常");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onFailure(object.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // With null params no form fields are sent.
                if (params==null)
                    return null;
                Map<String, String> temp = new HashMap<>();
                for (Map.Entry<String,String> entry:params.entrySet()){
                    // Null or empty values are logged and left out, e.g. {a:"1", b:""} sends only
                    // a=1; the caller's map stays unchanged because a new map is filled.
                    if (entry.getValue() == null || entry.getValue().equals("")){
                        Log.w("HttpUtils",entry.getKey()+" is null");
                        continue;
                    }
                    temp.put(entry.getKey(),entry.getValue());
                }
                return temp;
            }
        };
        // Runs asynchronously, so this method returns before either listener method is called.
        requestQueue.add(stringRequest);
    }

}
