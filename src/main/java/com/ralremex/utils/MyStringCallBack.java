/*
 * Base OkHttp string callback that parses each response body as a JSON object and routes it. When
 * success is true, the nested map object goes to onResult. When errorCode equals 9998, a
 * forced-logout dialog is shown. Any other error code goes to onErrorCode. Network failures reach
 * onError, which does nothing here.
 */
package com.ralremex.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

public abstract class MyStringCallBack extends StringCallback {
    private Context context;
    public MyStringCallBack(Context context) {
       this.context=context;
    }



    /**
     * Transport failures are ignored unless a subclass overrides this method.
     */
    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onResponse(String response) {
        JSONObject obj = JSON.parseObject(response);
        String errorCode = obj.getString("errorCode");
        boolean b = obj.getBoolean("success");
        if (b) {
            JSONObject objmap = obj.getJSONObject("map");
          onResult(objmap);
        } else {
            // The 9998 path never reaches onErrorCode; show_Dialog_IsLogin clears the session and
            // suppresses repeat dialogs itself.
            if(errorCode.equals("9998")) {
                new show_Dialog_IsLogin(context).show_Is_Login();
            }else {
               onErrorCode(errorCode);
            }
        }

    }

    /**
     * 此处成功后的结果
     * @param objmap
     */
    public abstract void onResult(JSONObject objmap);

    /**
     * 此处需要处理其它错误码
     * @param errorCode
     */
    public abstract void onErrorCode(String errorCode);


}
