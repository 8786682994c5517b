/*
 * Asks an update server whether a newer version of the app exists and reports the answer to the
 * caller's Handler. The request goes through Volley on the queue that the caller supplies. A reply
 * with code 1 sends HAS_NEW_VERSION with the JSON as msg.obj, and code 0 sends NO_NEW_VERSION. A
 * network error or a reply that cannot be parsed sends CHECK_FAILED.
 */
package com.sd.clip.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sd.clip.util.HttpUtil;
import com.sd.clip.util.Mlog;

import org.json.JSONObject;

public class UpdateUtil {
    /**
     * 是否有新版本
     */
    public static final int HAS_NEW_VERSION = 1;
    /**
     * These values are used as Message.what codes; 1 and 0 also match the server's "code" field.
     */
    public static final int CHECK_FAILED = 2;
    public static final int NO_NEW_VERSION = 0;


    public static void versionRequestPra(final Context context, RequestQueue queue, final Handler handler) {
        // The system property "update.host" sets the server, and the built-in host is used when it
        // is absent.
        String host = System.getProperty("update.host", "http://203.0.113.10:8092/apk");
        String meth = "/update";
        // The query carries device and app identifiers from HttpUtil; String.format writes a null
        // value as "null".
        String updateVersionUrl = host + meth + String
                .format("?imei=%s&imsi=%s&channel=%s&package=%s&version=%s",
                        HttpUtil.getIMEI(context), HttpUtil.getIMSI(context),
                        HttpUtil.getCpId(context), context.getPackageName(), HttpUtil.getVersion(context));

        Mlog.E("--TAG", "升级 updateVersionUrl = " + updateVersionUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                updateVersionUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                Mlog.e("--update-url", updateVersionUrl);
                Mlog.e("--updateVersion页面数据", response.toString());
                try {
                    JSONObject jsonobj = new JSONObject(response.toString());
                    // A reply without "code", or with any code other than 0 or 1, sends no message
                    // at all.
                    if (jsonobj.has("code")) {
                        int code = jsonobj.getInt("code");
                        if (code == HAS_NEW_VERSION) {//有新版本
                            Mlog.e("--haveNew", "code=" + code);
                            // obtainMessage ties the message to this handler, so sendMessage
                            // delivers it to the same handler.
                            Message msg = handler.obtainMessage();
                            msg.what = HAS_NEW_VERSION;
                            msg.obj = jsonobj;
                            handler.sendMessage(msg);
                        } else if (code == NO_NEW_VERSION) {//无新版本
                            handler.sendEmptyMessage(NO_NEW_VERSION);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An answer that cannot be read is a failed check, as a failed request is.
                    handler.sendEmptyMessage(CHECK_FAILED);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Mlog.e("--updateVersion", "url = " + updateVersionUrl);
                handler.sendEmptyMessage(CHECK_FAILED);
            }
        });
        queue.add(jsonObjectRequest);
        queue.start();
    }

}
