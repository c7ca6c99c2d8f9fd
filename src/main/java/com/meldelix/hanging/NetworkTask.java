/*
 * Carries out one HTTP request described by subclass-supplied TaskParameters and turns the
 * response into a Result. performRequest validates the parameters, context and network, then
 * builds a request for the method, attaches the body, runs prepareRequest and executes it. On a
 * 2xx status the body is parsed as a JSON object, a JSON array or bytes. On any other status the
 * body goes to the error handlers, and if they set nothing, the status line becomes the error.
 * Errors pass through setError and mapErrorCode. Traffic counts approximate bytes by character
 * lengths and are reported to the tracker.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs an HTTP request and parses its response.
 * @param <Result> Type of response as returned by parseJsonObject() and parseJsonArray() implementations.
 *
 */

public abstract class NetworkTask<Result> implements Runnable {

    /**
     * Holds the outcome of the last execute; it stays null after a failure or when no parser
     * produced a value.
     */
    protected Result result = null;

    /**
     * Zero means no error; performRequest resets it on each call.
     */
    protected int errorCode = 0;
    protected String errorMessage = null;

    /**
     * These counters sum character lengths of the URL, body and headers, not encoded bytes.
     */
    protected long sentBytes = 0;
    protected long receivedBytes = 0;
    protected long elapsedMillis = 0;

    protected Context context = null;

    /**
     * Implements common processing for network requests. 
     * Offloads abstract methods to abstract createParameters(), parseJsonArray(..), parseJsonObject(..), prepareRequest(..), onResponseReceived(..), handleJsonArrayError(..) and handleJsonObjectError(..).
     * @param context A valid Context object is needed to perform network requests and retrieve localized strings.
     */
    public NetworkTask(Context context) {
        // Only the application context is stored; a null context passes through and makes
        // performRequest fail with 600.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /** 
     * Processes the raw HTTP response.
     * @param data Raw HTTP body (if any) or null.
     * @return Processed response.
     */
    protected Result parseBytes(byte[] data) {
        return null;
    }

    /**
     * Processes the raw HTTP error response.
     * @param data Raw HTTP body (if any) or null.
     */
    protected void handleErrorBytes(byte[] data) {
    }

    public void onPostExecute() { }

    public void onCleanup() { }

    public void onPreExecute() {}

    /**
     * Runs synchronously on the calling thread and copies the outcome into the result field.
     */
    public Result execute() {
        result = performRequest();
        return result;
    }

    private Result performRequest() {
        // This local shadows the field, which only execute updates.
        Result result = null;
        elapsedMillis = 0;
        sentBytes = 0;
        receivedBytes = 0;
        errorCode = 0;
        errorMessage = null;

        // Checks run in order: parameters, then context, then connectivity, and the first failure
        // decides the code.
        TaskParameters parameters = createParameters();

        if (parameters == null) {
            setError(600, "invalid TaskParameters");
        } else if (context == null) {
            setError(600, "context is null");
        } else if (!DeviceInfo.isNetworkAvailable(context)) {
            setError(601, context.getString(StringRes.txt_no_network));
        } else {
            // A new client is made per request and is shut down in the finally block on every
            // path.
            HttpClient client = new DefaultHttpClient();
            // Connect and read timeouts are both 30 seconds.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
            HttpConnectionParams.setSocketBufferSize(client.getParams(), 8192);

            try {
                HttpRequestBase request;

                // Method names are compared case-sensitively, so "post" falls through to
                // Unsupported HttpMethod.
                if ("POST".equals(parameters.getMethod())) {
                    request = new HttpPost(parameters.getUrl());
                } else if ("PUT".equals(parameters.getMethod())) {
                    request = new HttpPut(parameters.getUrl());
                } else if ("DELETE".equals(parameters.getMethod())) {
                    request = new HttpDelete(parameters.getUrl());
                } else if ("GET".equals(parameters.getMethod())) {
                    request = new HttpGet(parameters.getUrl());
                } else {
                    setError(600, "Unsupported HttpMethod");
                    // Returning here still runs the finally block, which shuts the client down.
                    return null;
                }

                // Only POST and PUT carry a body, which is what makes the later cast to an
                // entity-enclosing request valid.
                if ("POST".equals(parameters.getMethod()) || "PUT".equals(parameters.getMethod())) {
                    // Disables the Expect: 100-continue handshake, so the body is sent with the
                    // headers.
                    request.getParams().setParameter("http.protocol.expect-continue", false);

                    switch (parameters.getBodyType()) {
                        case JSON:
                        case JSONArray:
                            request.setHeader("Content-Type", "application/json");
                            break;
                        case FormEncoded:
                            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                            break;
                        default:
                            break;
                    }
                    // The URL length is counted only for POST and PUT, so for GET and DELETE
                    // sentBytes starts from the headers.
                    sentBytes += parameters.getUrl() != null ? parameters.getUrl().length() : 0;
                    // Body type None sends no entity even if getBody returns text.
                    if (parameters.getBodyType() != PayloadType.None) {
                        String str = parameters.getBody();
                        if (str != null) {
                            sentBytes += str.length();
                        }
                        StringEntity entity = new StringEntity(str, "UTF8");
                        ((HttpEntityEnclosingRequestBase) request).setEntity(entity);
                    }
                }

                HttpResponse response;
                // prepareRequest runs after the Content-Type is set and before header counting, so
                // headers it adds are counted and it can replace the Content-Type.
                prepareRequest(request);

                // addHeader appends, so an Accept set in prepareRequest is kept alongside this
                // one.
                if (parameters.getResponseType() == PayloadType.JSON || parameters.getResponseType() == PayloadType.JSONArray) {
                    request.addHeader("Accept", "application/json");
                }

                sentBytes += countHeaderBytes(request.getAllHeaders());

                // The timing covers only client.execute, not reading the body.
                long startMillis = System.currentTimeMillis();
                response = client.execute(request);
                elapsedMillis = System.currentTimeMillis() - startMillis;

                receivedBytes += countHeaderBytes(response.getAllHeaders());

                if (response.getStatusLine().getStatusCode() >= 200 && response.getStatusLine().getStatusCode() < 300) {
                    String entity;
                    if (PayloadType.JSON == parameters.getResponseType() || PayloadType.JSONArray == parameters.getResponseType()) {
                       
                        // With custom parsing and the default parseEntity, the entity is null, so
                        // no result, no error and no traffic report follow.
                        if (isCustomEntityParsing())  {
                        	entity = parseEntity(response.getEntity());
                        } else {
                        	entity = EntityUtils.toString(response.getEntity(), "UTF8");
                        }
                        if (entity != null) {
                        	receivedBytes += entity.length();
                            String trimmedEntity = entity.trim();
                            // This hook runs only on the JSON success path with a body, and before
                            // parsing.
                            onResponseReceived(response);
                            if (parameters.getResponseType() == PayloadType.JSON) {
                                // Malformed JSON throws JSONException, which the catch turns into
                                // error 600 with the result left null.
                                JSONObject object = new JSONObject(trimmedEntity);

                                result = parseJsonObject(object);
                            } else if (parameters.getResponseType() == PayloadType.JSONArray) {
                                JSONArray array = new JSONArray(trimmedEntity);
                                result = parseJsonArray(array);
                            }
                            // Traffic is reported only after parsing succeeds.
                            ServiceLocator.getTrackerListener().trackTraffic(elapsedMillis, sentBytes, receivedBytes);
                        }
                    } else if (PayloadType.Binary == parameters.getResponseType()) {
                        byte[] data = EntityUtils.toByteArray(response.getEntity());
                        if (data != null) {
                            receivedBytes += data.length;
                            // For binary responses the traffic is reported before parseBytes runs.
                            ServiceLocator.getTrackerListener().trackTraffic(elapsedMillis, sentBytes, receivedBytes);
                            result = parseBytes(data);
                        }
                    } else if (PayloadType.None != parameters.getResponseType()){
                        // Any other response type, such as FormEncoded, yields error 602.
                        setError(602, context.getString(StringRes.txt_no_response));
                    }
                } else {
                    // The error body is parsed so that the subclass handlers can call setError
                    // with their own code, and their exceptions are swallowed.
                    if (PayloadType.JSON == parameters.getResponseType() || PayloadType.JSONArray == parameters.getResponseType()) {
                        String entity;
                    	entity = EntityUtils.toString(response.getEntity(), "UTF8");
                        if (entity != null) {
                            receivedBytes += entity.length();
                            String trimmedEntity = entity.trim();
                            try {
                                if (parameters.getResponseType() == PayloadType.JSON) {
                                    JSONObject object = new JSONObject(trimmedEntity);
                                    handleJsonObjectError(object);
                                } else if (parameters.getResponseType() == PayloadType.JSONArray) {
                                    JSONArray array = new JSONArray(trimmedEntity);
                                    handleJsonArrayError(array);
                                }
                            } catch (Exception exc) {
                                // ignore
                            }
                        }
                    } else if (PayloadType.Binary == parameters.getResponseType()) {
                        byte[] data = EntityUtils.toByteArray(response.getEntity());
                        if (data != null) {
                            receivedBytes += data.length;
                            try {
                                handleErrorBytes(data);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                    // The status code is used only when the handlers left no error; the message is
                    // the status line, for example "HTTP/1.1 404 Not Found".
                    if (errorCode == 0) {
                        setError(response.getStatusLine().getStatusCode(), response.getStatusLine().toString());
                    }
                    ServiceLocator.getTrackerListener().trackTraffic(elapsedMillis, sentBytes, receivedBytes);
                }
            } catch (ClientProtocolException e) {
                // ClientProtocolException is caught before IOException, but both map to 601.
                setError(601, context.getString(StringRes.txt_no_network));
            } catch (IOException e) {
                setError(601, context.getString(StringRes.txt_no_network));
            } catch (JSONException e) {
                // Parse failures and unexpected exceptions both map to 600 with the exception
                // message.
                setError(600, e.getLocalizedMessage());
            } catch (Exception e) {
                setError(600, e.getLocalizedMessage());
            } finally {
                client.getConnectionManager().shutdown();
            }
        }

        // Returns the local result, which is null on every error path.
        return result;
    }

    protected abstract TaskParameters createParameters();

    protected abstract Result parseJsonArray(JSONArray array) throws JSONException;

    protected abstract Result parseJsonObject(JSONObject object) throws JSONException;

    /**
     * Receives the built request just before it is executed, for adding headers or parameters.
     */
    protected abstract void prepareRequest(HttpRequest request);

    protected abstract void onResponseReceived(HttpResponse response);

    /**
     * Exceptions from the error handlers are swallowed by the caller.
     */
    protected abstract void handleJsonArrayError(JSONArray responseArray) throws JSONException;

    protected abstract void handleJsonObjectError(JSONObject responseObject) throws JSONException;

    /**
     * Every code passes through here, HTTP status codes included, so an override changes all
     * stored codes.
     */
    protected int mapErrorCode(int inCode) {
        return inCode;
    }

    public void setError(int errorCode, String errorMessage) {
        this.errorCode = mapErrorCode(errorCode);
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Runs the whole lifecycle on the calling thread; TaskExecutor calls these hooks separately so
     * that onCleanup runs on the main thread.
     */
    @Override
    public void run() {
        onPreExecute();
        execute();
        onPostExecute();
        onCleanup();
    }

    /**
     * When this returns true, parseEntity replaces EntityUtils for reading a successful JSON body.
     */
    protected boolean isCustomEntityParsing() {
    	return false;
    }    
    
    protected String parseEntity(HttpEntity entity) {
    	return null;
    }
    
    /**
     * Sums the name and value lengths of the headers and ignores separators, so "Accept:
     * application/json" counts 6 + 16 = 22.
     */
    private static long countHeaderBytes(Header[] headers) {
    	long count = 0;
    	if (headers != null) {
    		for (Header header : headers) {
    			if (header != null) {
    				String name = header.getName(); 
    				String value = header.getValue();
    				count += name != null ? name.length() : 0;
    				count += value != null ? value.length() : 0;    				
    			}
    		}
    	}
    	
    	return count;
    }
}
