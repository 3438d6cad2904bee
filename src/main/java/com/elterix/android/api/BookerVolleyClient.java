/*
 * Builds HTTP requests and hands them to ApplicationController.sendNewRequest, in two families.
 * One family sends JSON objects answered to an ApiJsonHandler, and the other (the Gson-named
 * methods) passes a target Class with an ApiResultCallback. Relative paths are prefixed with the
 * base URL of the current EnvironmentSettings. These settings, like the access and refresh tokens,
 * are read from and written to the DataBlock that FragmentNavigator returns, and the static
 * getters give null when there is none. Query parameters are encoded into the URL by
 * buildUrlFromMap, body parameters become JSON, and several paths add an access_token field to the
 * body.
 */
package com.elterix.android.api;

import android.net.Uri;

import app.util.FragmentNavigator;

import com.android.volley.Request;
import com.elterix.android.activities.ApplicationController;
import com.elterix.android.bookerobject.DataBlock;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class BookerVolleyClient {

    /**
     * Fixed set of endpoints and keys for one server environment. baseURL is set once at
     * construction as url plus the API appendix, while the file and internal API appendices are
     * stored alone and joined to url on each getter call.
     */
    public static class EnvironmentSettings implements Serializable {

        private final String apiKey;
        private final String apiSecret;
        private final String baseURL;
        private final String url;
        private final String v5baseUrl;
        private final String bpsBaseUrl;
        private final String crmBaseUrl;
        private final String internalApimKey;
        private final String merchantApimKey;
        private final String name;
        private final String internalApi;
        private final String fileApi;
        private final String authUrl;
        private final String clientCredentials;
        private final String mindBodyBaseUrl;
        private final String employeeScheduleV2Api;

        public EnvironmentSettings(String name, String url, String apiAppendix, String internalApiAppendix, String fileApiAppendix, String apikey, String apiSec, String merchantApim, String internalApim, String authUrl, String clientCredentials, String v5baseUrl, String bpsBaseUrl, String crmBaseUrl, String mindBodyBaseUrl, String employeeScheduleV2Api) {
            this.mindBodyBaseUrl = mindBodyBaseUrl;
            this.employeeScheduleV2Api = employeeScheduleV2Api;
            this.url = url;
            this.internalApi = internalApiAppendix;
            this.fileApi = fileApiAppendix;
            this.merchantApimKey = merchantApim;
            this.internalApimKey = internalApim;
            this.authUrl = authUrl;
            this.baseURL = url + apiAppendix;
            this.apiKey = apikey;
            this.apiSecret = apiSec;
            this.name = name;
            this.clientCredentials = clientCredentials;
            this.v5baseUrl = v5baseUrl;
            this.bpsBaseUrl = bpsBaseUrl;
            this.crmBaseUrl = crmBaseUrl;
        }

        /**
         * Static accessor used by the request builders, which call it with the result of
         * getEnvironmentSettings; the argument must be non-null.
         */
        public static String baseUrlOf(EnvironmentSettings environmentSettings) {
            return environmentSettings.baseURL;
        }

        public String geCrmBaseUrl() {
            return crmBaseUrl;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getApiSecret() {
            return apiSecret;
        }

        public String getAuthUrl() {
            return authUrl;
        }

        public String getBaseURL() {
            return baseURL;
        }

        public String getBpsBaseUrl() {
            return bpsBaseUrl;
        }

        public String getClientCredentials() {
            return clientCredentials;
        }

        public String getEnvironmentName() {
            return name;
        }

        public String getFileApi() {
            return url + fileApi;
        }

        /**
         * Returns the same value as getBaseURL.
         */
        public String getFullUrl() {
            return baseURL;
        }

        public String getInternalApi() {
            return url + internalApi;
        }

        public String getInternalApimKey() {
            return internalApimKey;
        }

        public String getMerchantApimKey() {
            return merchantApimKey;
        }

        public String getRootUrlWithProtocol() {
            if (baseURL != null) {
                int index = baseURL.indexOf("//");
                int firstOccurrence = baseURL.indexOf("/", index + 3);
                if (index < firstOccurrence && index > 0) {
                    return baseURL.substring(0, firstOccurrence);
                }
            }
            return baseURL;
        }

        public String getRootUrlWithoutProtocol() {
            if (baseURL != null) {
                int index = baseURL.indexOf("//");
                int firstOccurrence = baseURL.indexOf("/", index + 3);
                if (index < firstOccurrence && index > 0) {
                    return baseURL.substring(index + 2, firstOccurrence);
                }
            }
            return baseURL;
        }

        public String getUrl() {
            return url;
        }

        public String getV5baseUrl() {
            return v5baseUrl;
        }

        /**
         * The MindBody API host, absolute.
         */
        public String getMindBodyBaseUrl() {
            return mindBodyBaseUrl;
        }

        /**
         * The employee schedule V2 API host, absolute.
         */
        public String getEmployeeScheduleV2Api() {
            return employeeScheduleV2Api;
        }
    }

    /**
     * The method codes 0, 1 and 2 used by get, post and put equal Volley's Request.Method GET,
     * POST and PUT. Here the map is turned into a JSON object and passed on with the request.
     */
    public void get(Object tag, String api_url, HashMap<String, Object> params, ApiJsonHandler handler) {
        makeRequest(tag, api_url, buildJsonFromMap(params), handler, 0);
    }

    /**
     * Both flags reach makeRequest unchanged; with both false, no access_token is added to the
     * JSON.
     */
    public void get(Object tag, String api_url, HashMap<String, Object> params, ApiJsonHandler handler, boolean authReq, boolean authReqIfExists) {
        makeRequest(tag, api_url, buildJsonFromMap(params), handler, 0, authReq, authReqIfExists);
    }

    public void post(Object tag, String api_url, JSONObject jsonparams, ApiJsonHandler handler) {
        makeRequest(tag, api_url, jsonparams, handler, 1);
    }

    public void put(Object tag, String api_url, JSONObject jsonparams, ApiJsonHandler handler) {
        makeRequest(tag, api_url, jsonparams, handler, 2);
    }

    /**
     * The token and settings accessors all go through the DataBlock from FragmentNavigator:
     * getters return null and setters do nothing when there is none.
     */
    public static String getAccessToken() {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null) {
            return dataBlock.getAccess_token();
        }
        return null;
    }

    public static EnvironmentSettings getEnvironmentSettings() {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null) {
            return dataBlock.getSettings();
        }
        return null;
    }

    public static String getRefreshToken() {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null) {
            return dataBlock.getRefresh_token();
        }
        return null;
    }

    public static void setAccessToken(String accessToken) {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null) {
            dataBlock.setAccess_token(accessToken);
        }
    }

    public static void setEnvironmentSettings(EnvironmentSettings environmentSettings) {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null) {
            dataBlock.setSettings(environmentSettings);
        }
    }

    public static void setRefreshToken(String refreshToken) {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null) {
            dataBlock.setRefresh_token(refreshToken);
        }
    }

    public static void cancelAllWithDefaultKey() {
        ApplicationController.getInstance().cancelPendingRequests();
    }

    /**
     * A null key falls back to cancelling with the default key.
     */
    public static void cancelAllWithKey(Object key) {
        if (key == null) {
            cancelAllWithDefaultKey();
        } else {
            ApplicationController.getInstance().cancelPendingRequests(key);
        }
    }

    /**
     * params must be non-null. Each entry is copied into a new JSONObject, and an entry that
     * JSONObject.put rejects is logged and left out while the remaining entries are still copied.
     */
    public static JSONObject buildJsonFromMap(HashMap<String, Object> params) {
        JSONObject jsonparams = new JSONObject();
        for (Map.Entry<String, Object> entrySet : params.entrySet()) {
            String key = entrySet.getKey();
            Object value = entrySet.getValue();
            try {
                jsonparams.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonparams;
    }

    /**
     * A path that contains "http" nowhere is prefixed with the environment base URL, and anything
     * else is used as given. Each parameter is appended as an encoded query pair, and a null value
     * is sent as an empty value. So {page=2, q=null} on "clients" gives the base URL plus
     * "clients?page=2&q=", in the map's iteration order.
     */
    public static String buildUrlFromMap(HashMap<String, ?> params, String api_url) {
        EnvironmentSettings environmentSettings = getEnvironmentSettings();
        if (api_url != null) {
            if (!api_url.contains("http")) {
                api_url = EnvironmentSettings.baseUrlOf(environmentSettings) + api_url;
            }
        }
        Uri.Builder builder = Uri.parse(api_url).buildUpon();
        if (params != null) {
            for (Map.Entry entry : params.entrySet()) {
                String sValue;
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof Integer) {
                        sValue = Integer.toString((Integer) entry.getValue());
                    } else if (entry.getValue() instanceof Float) {
                        sValue = Float.toString((Float) entry.getValue());
                    } else if (entry.getValue() instanceof Double) {
                        sValue = Double.toString((Double) entry.getValue());
                    } else if (entry.getValue() instanceof Boolean) {
                        sValue = Boolean.toString((Boolean) entry.getValue());
                    } else {
                        sValue = entry.getValue().toString();
                    }
                } else {
                    sValue = "";
                }
                builder.appendQueryParameter((String) entry.getKey(), sValue);
            }
        }
        return builder.build().toString();
    }

    public void makeRequest(Object tag, String api_url, JSONObject jsonparams, ApiJsonHandler handler, int method) {
        makeRequest(tag, api_url, jsonparams, handler, method, true, true);
    }

    public void makeRequest(Object tag, String api_url, JSONObject jsonparams, ApiJsonHandler handler, int method, boolean authReq, boolean authReqIfExists) {
        boolean hasAppended = false;
        if (api_url != null && (api_url.startsWith("https://") || api_url.startsWith("http://"))) {
            hasAppended = true;
        }
        // The token goes into the body only for relative URLs, only when the caller has not set
        // one already, and only when at least one auth flag is true. jsonparams is modified in
        // place.
        if (jsonparams != null && !jsonparams.has("access_token") && !hasAppended && (authReq || authReqIfExists)) {
            try {
                jsonparams.put("access_token", getAccessToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!hasAppended) {
            // The base URL is added after the token step, since hasAppended was computed from the
            // unprefixed path.
            api_url = EnvironmentSettings.baseUrlOf(getEnvironmentSettings()) + api_url;
        }
        // Tag, handler and both flags are handed to ApplicationController, which performs the
        // request; every request from this overload carries a JSON content type.
        ApplicationController.getInstance().sendNewRequest(method, "application/json; charset=utf-8", api_url, jsonparams, tag, handler, authReq, authReqIfExists);
    }


    /**
     * GET and DELETE put their parameters in the query string through buildUrlFromMap and send a
     * null body.
     */
    public <E> void getGson(Object tag, HashMap<String, ?> params, String api_url, ApiResultCallback<E> resultCallback,Class<E> clazz) {
        makeGsonRequest(Request.Method.GET, tag, (byte[])null, buildUrlFromMap(params, api_url), resultCallback, clazz, true, true);
    }

    public <E> void getGson(Object tag, HashMap<String, String> headers, HashMap<String, ?> params, String api_url, ApiResultCallback<E> resultCallback,Class<E> clazz) {
        makeGsonRequest(Request.Method.GET, tag, headers,null, buildUrlFromMap(params, api_url), resultCallback, clazz, true, true);
    }


    /**
     * Adds access_token to the caller's params object and always prefixes the base URL, so api_url
     * must be relative here, unlike the String-based putGson.
     */
    public <E> void putGson(Object tag, JSONObject params, String api_url, ApiResultCallback<E> resultCallback, Class<E> clazz) {
        EnvironmentSettings environmentSettings = getEnvironmentSettings();
        try {
            params.put("access_token", getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSONObjectInstrumentation.toString serialises the object through the New Relic agent;
        // params must be non-null because put was already called on it.
        makeGsonRequest(Request.Method.PUT, tag, params instanceof JSONObject ? JSONObjectInstrumentation.toString(params) : params.toString(),
                EnvironmentSettings.baseUrlOf(environmentSettings) + api_url, resultCallback, clazz,true,true);
    }

    /**
     * @param params 需要用在RequestBody上的参数
     * @param api_url 如果是相对和主域名的完整地址，如果是绝对的，也可。
     */
    public <E> void postGson(Object tag, String params, String api_url, ApiResultCallback<E> resultCallback, Class<E> clazz,boolean toAppenAccessToken,boolean requestAgain) {
        // Relative paths receive the base URL, and the two flags pass through unchanged instead of
        // defaulting to true as in the shorter overload.
        EnvironmentSettings environmentSettings = getEnvironmentSettings();
        if (api_url != null) {
            if (!api_url.contains("http")) {
                api_url = EnvironmentSettings.baseUrlOf(environmentSettings) + api_url;
            }
        }
        makeGsonRequest(Request.Method.POST, tag, params,api_url, resultCallback, clazz, toAppenAccessToken, requestAgain);
    }

    public <E>  void postGson(Object tag,String params,String api_url,ApiResultCallback<E>resultCallback,Class<E>clazz)
    {
        EnvironmentSettings environmentSettings = getEnvironmentSettings();
        if(api_url!=null)
        {
            if(!api_url.contains("http"))
            {
                api_url = EnvironmentSettings.baseUrlOf(environmentSettings) +api_url;
            }
        }
        makeGsonRequest(Request.Method.POST,tag,params,api_url,resultCallback,clazz,true,true);
    }

    public <E> void postGson(Object tag, Map<String, String> headers, String params, String api_url, ApiResultCallback<E> resultCallback, Class<E> clazz) {
        EnvironmentSettings environmentSettings = getEnvironmentSettings();
        if (api_url != null) {
            if (!api_url.contains("http")) {
                api_url = EnvironmentSettings.baseUrlOf(environmentSettings) + api_url;
            }
        }
        makeGsonRequest(Request.Method.POST, tag, headers, params, api_url, resultCallback, clazz, true, true);
    }

    public <E> void putGson(Object tag, HashMap<String, String> headers, String params, String api_url, ApiResultCallback<E> resultCallback, Class<E> clazz) {
        EnvironmentSettings environmentSettings = getEnvironmentSettings();
        if (api_url != null) {
            if (!api_url.contains("http")) {
                api_url = EnvironmentSettings.baseUrlOf(environmentSettings) + api_url;
            }
        }
        makeGsonRequest(Request.Method.PUT, tag, headers, params, api_url, resultCallback, clazz, true, true);
    }

    /**
     * Sends raw bytes with a caller-chosen content type, for bodies that are not JSON text.
     */
    public <E> void postGson(Object tag, String content_type, byte[] requestbody, String api_url, ApiResultCallback<E> resultCallback, Class<E> clazz, boolean toAppenAccessToken, boolean requestAgain) {
        EnvironmentSettings environmentSettings = getEnvironmentSettings();
        if (api_url != null) {
            if (!api_url.contains("http")) {
                api_url = EnvironmentSettings.baseUrlOf(environmentSettings) + api_url;
            }
        }
        makeGsonRequest(Request.Method.POST, content_type,tag, requestbody,api_url, resultCallback, clazz, toAppenAccessToken, requestAgain);
    }

    /**
     * @param requestbody 需要用在RequestBody上的参数
     * @param api_url 如果是相对和主域名的完整地址，如果是绝对的，也可。
     */
    public <E> void postGson(Object tag, String content_type, byte[] requestbody, Map<String,String> headers, String api_url, ApiResultCallback<E> resultCallback, Class<E> clazz,boolean toAppenAccessToken,boolean requestAgain) {
        EnvironmentSettings environmentSettings = getEnvironmentSettings();
        if (api_url != null && !api_url.contains("http")) {
            api_url = EnvironmentSettings.baseUrlOf(environmentSettings) + api_url;
        }
        // Calls ApplicationController directly so that the extra headers travel with the custom
        // content type and byte body.
        ApplicationController.getInstance().sendNewRequest(Request.Method.POST, content_type, api_url, requestbody, headers, clazz, tag, resultCallback,toAppenAccessToken,requestAgain);
    }


    /**
     * @param postParams 用postParams放在requestbody里
     * @param api_url 如果是相对和主域名的完整地址，如果是绝对的，也可。
     */
    public <E> void postGson(Object tag, HashMap<String,Object> postParams, String api_url, ApiResultCallback<E> resultCallback, Class<E> clazz){
        // The token is written into the caller's map before conversion, so the map still holds the
        // access_token entry after the call.
        postParams.put("access_token",getAccessToken());
        JSONObject jsonObject =buildJsonFromMap(postParams);
        postGson(tag, jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString(), api_url, resultCallback,clazz);
    }
    public <E> void putGson(Object tag, HashMap<String,Object> postParams, String api_url, ApiResultCallback<E> resultCallback, Class<E> clazz){
        // Goes through the String-based putGson, so a relative api_url receives the base URL
        // there.
        postParams.put("access_token",getAccessToken());
        JSONObject jsonObject =buildJsonFromMap(postParams);
        putGson(tag, jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString(), api_url, resultCallback,clazz);
    }

    public <E> void putGson(Object tag, String params, String api_url, ApiResultCallback<E> resultCallback, Class<E> clazz) {
        EnvironmentSettings environmentSettings = getEnvironmentSettings();
        if (api_url != null) {
            if (!api_url.contains("http")) {
                api_url = EnvironmentSettings.baseUrlOf(environmentSettings) + api_url;
            }
        }
        makeGsonRequest(Request.Method.PUT, tag, params, api_url,resultCallback, clazz,true, true);
    }
    public <E> void deleteGson(Object tag, HashMap<String, ?> params, String api_url,
                               ApiResultCallback<E> resultCallback,Class<E> clazz) {
        makeGsonRequest(Request.Method.DELETE, tag, (byte[])null, buildUrlFromMap(params, api_url), resultCallback, clazz, true, true);
    }



    /**
     * requestBody must be non-null because getBytes is called on it directly; getBytes uses the
     * platform default charset, which is UTF-8 on Android.
     */
    public <E> void makeGsonRequest(int method, Object tag, String requestBody, String api_url,
                               ApiResultCallback<E> resultCallback,Class<E> clazz,boolean appendAccessToken,boolean isAgainIfAuthInvalid) {
        ApplicationController.getInstance().sendNewRequest(
                method, "application/json; charset=utf-8",api_url, requestBody.getBytes(), clazz, tag, resultCallback,appendAccessToken,isAgainIfAuthInvalid);
    }

    public  <E> void makeGsonRequest(int method, Object tag, Map<String,String> headers, String requestBody, String api_url,ApiResultCallback<E>resultCallback,Class<E>clazz,
                                   boolean toAppenAccessToken,boolean requestAgain) {
        // Unlike the String overload without headers, this one accepts a null body and passes it
        // on as null.
        ApplicationController.getInstance().sendNewRequest(
                method, "application/json; charset=utf-8",api_url, headers,requestBody!=null?requestBody.getBytes():null , clazz, tag, resultCallback,toAppenAccessToken,requestAgain);
    }


    /**
     * Takes the body bytes as given, null included, which the GET and DELETE helpers rely on.
     */
    public  <E> void makeGsonRequest(int method, Object tag, byte[] requestBody2, String api_url,ApiResultCallback<E>resultCallback
            ,Class<E>clazz,boolean toAppenAccessToken,boolean requestAgain) {
            ApplicationController.getInstance().sendNewRequest(
                    method, "application/json; charset=utf-8",api_url, requestBody2 , clazz, tag, resultCallback,toAppenAccessToken,requestAgain);
        }

    /**
     * The only makeGsonRequest overload where the caller picks the content type.
     */
    public  <E> void makeGsonRequest(int method,String content_type, Object tag, byte[] requestBody2, String api_url, ApiResultCallback<E>resultCallback
            , Class<E>clazz, boolean toAppenAccessToken, boolean requestAgain) {
        ApplicationController.getInstance().sendNewRequest(
                method, content_type,api_url, requestBody2 , clazz, tag, resultCallback,toAppenAccessToken,requestAgain);
    }



}
