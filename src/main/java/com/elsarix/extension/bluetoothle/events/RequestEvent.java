/*
 * Names the read and write request events and formats their payloads, each tagged with the request
 * id. A read carries a single request converted by BLEJSONUtils. A write can batch several Request
 * objects into a JSON array under "requests". Failures print a stack trace and return "{}".
 */
package com.elsarix.extension.bluetoothle.events;

import com.elsarix.extension.bluetoothle.BLEJSONUtils;
import com.elsarix.extension.bluetoothle.objects.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestEvent
{
    
    public static final String  WRITE					= "request:write";
    public static final String  READ					= "request:read";
    
    
    public static String formatRequestForEvent( int requestId, Request request )
    {
        String json = "{}";
        try
        {
            JSONObject jsonObj = new JSONObject();
            // The id is stored as a string, so an id of 42 appears as "42" in the JSON, not as a
            // number.
            jsonObj.put( "id",          String.valueOf( requestId ) );
            jsonObj.put( "request",     BLEJSONUtils.requestToJSONObject( request ) );
            json = jsonObj.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    
    
    public static String formatWriteRequestsForEvent( int requestId, List<Request> receivedRequests )
    {
        String json = "{}";
        try
        {
            JSONArray requestsObj = new JSONArray();
            // An empty list yields "requests": [], while a null list throws and the method falls
            // back to "{}".
            for (Request r : receivedRequests)
            {
                // Array entries keep the list's iteration order.
                requestsObj.put( BLEJSONUtils.requestToJSONObject( r ) );
            }
            
            JSONObject jsonObj = new JSONObject();
            jsonObj.put( "id",          String.valueOf( requestId ) );
            jsonObj.put( "requests",    requestsObj );
            json = jsonObj.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
