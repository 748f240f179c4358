/*
 * Performs one HTTPS request and keeps its status, message and body for the caller. Callers add
 * params and headers, call Execute, then read getResponse, getResponseCode and getErrorMessage.
 * Params go into the query string for GET and DELETE, and into a url-encoded body for POST and
 * PUT. Failures are caught inside executeRequest, so after an error the getters keep their earlier
 * values, which are null or 0 on a fresh instance.
 */
package com.zalnoren.utilities;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RestClient {

    public enum RequestMethod
    {
        GET,
        POST,
        DELETE,
        PUT
    }

    private ArrayList <NameValuePair> params;
    private ArrayList <NameValuePair> headers;

    private String url;

    private int responseCode;
    private String responseMessage;

    private String responseData;

    public String getResponse()
    {
        return responseData;
    }

    public String getErrorMessage()
    {
        return responseMessage;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public RestClient(String url)
    {
        this.url = url;
        params = new ArrayList<NameValuePair>();
        headers = new ArrayList<NameValuePair>();
    }

    public void AddParam(String name, String value)
    {
        params.add(new BasicNameValuePair(name, value));
    }

    public void AddHeader(String name, String value)
    {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void Execute(RequestMethod method) throws Exception
    {
        // The query is appended to this.url itself, so the stored url keeps it after the call;
        // with params a=1 the request goes to url?a=1.
        switch(method) {
            case GET:
            case DELETE:
            {
                //add parameters
                if(!params.isEmpty())
                    this.url += "?" + getQuery(params);

                executeRequest(this.url, method);

                break;
            }
            case POST:
            case PUT:
            {
                executeRequest(this.url, method);
                break;
            }
        }
    }

    private void executeRequest(String url, RequestMethod method)
    {
        HttpsURLConnection request = null;

        try {
            URL constructedUrl = new URL(url);

            // The url must be https, because the connection is cast to HttpsURLConnection.
            request = (HttpsURLConnection) constructedUrl.openConnection();

        } catch (IOException e) {

            FirebaseCrashlytics.getInstance().recordException(e);

        }

        try
        {
            // The read timeout is 240000 ms (4 minutes) and the connect timeout is 120000 ms (2
            // minutes).
            request.setReadTimeout(240000);
            request.setConnectTimeout(120000);
            request.setRequestMethod(String.valueOf(method));

            // add headers to request
            for(NameValuePair h : headers)
            {
                request.addRequestProperty(h.getName(), h.getValue());
            }

            if(method == RequestMethod.POST || method == RequestMethod.PUT){

                String query = getQuery(params);

                request.setDoInput(true);
                request.setDoOutput(true);
                // URLEncoder output is all ASCII, so the query's char count equals its UTF-8 byte
                // count and matches the fixed-length mode.
                request.setFixedLengthStreamingMode(query.length());

                OutputStream os = request.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
            }

            request.connect();

            responseCode = request.getResponseCode();
            responseMessage = request.getResponseMessage();

            BufferedReader in;

            // A failing status that has a body gives an error stream, so an error body is read
            // into responseData just like a success body.
            if(request.getErrorStream() != null)
            {
               in= new BufferedReader(new InputStreamReader(request.getErrorStream()));
            }
            else
            {
               in= new BufferedReader(new InputStreamReader(request.getInputStream()));
            }

            String line;
            StringBuilder response = new StringBuilder();

            // Lines are joined without separators, so newlines in the body are lost.
            while((line = in.readLine()) != null) {
                response.append(line);
            }

            in.close();

            responseData = response.toString();

        }
        catch (SSLHandshakeException ex) {
            // TLS, host and I/O failures are only printed, while other exceptions go to
            // Crashlytics; in both cases responseData keeps its earlier value.
            ex.printStackTrace();
        }
        catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        finally
        {
            if (request != null)
            {
                // disconnect runs on every path where a connection was opened.
                request.disconnect();
            }
        }
    }

    /**
     * Joins the pairs as name=value with & between them, both parts URL-encoded in UTF-8. For
     * example [(a,1),(q,x y)] gives a=1&q=x+y, and an empty list gives an empty string.
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;


        for (NameValuePair pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

}
