/*
 * Task that finds users matching lists of email addresses and phone numbers. Its lists feed
 * FetchFriendsParameters, and the JSON array reply is parsed into WFUser objects. When nothing
 * matches, it reports a UserNotFound error instead of returning a result.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchFriendsTask extends WebServiceTask<List<WFUser>>
{
	//vars
	List<String> emailAddresses;
	List<String> phoneNumbers;
	
	public FetchFriendsTask(Context context, List<String> emailAddresses, 
			List<String> phoneNumbers, Callback4<List<WFUser>> callback)
	{
		super(context, callback);
		
		this.emailAddresses = emailAddresses;
		this.phoneNumbers = phoneNumbers;
	}

	@Override
	protected TaskParameters createParameters()
	{
		return new FetchFriendsParameters(this);
	}
	
	@Override
	protected List<WFUser> parseJsonObject(JSONObject json)
	{
		// Only array replies are handled, so this returns null; the assert fires only when
		// assertions are enabled.
		assert (false) : "JSON not supported by service";
		
		return null;
	}
	
	@Override
	protected List<WFUser> parseJsonArray(JSONArray json)
	{
		List<WFUser> users = ServiceLocator2.getApiResponseParser().
				parseUsers(json);
		
		//no matching users counts as an error
		if (ListUtils.isNullOrEmpty(users))
		{
			setError(ErrorCode2.UserNotFound, context.getString(StringResourceIds.
					error_code_user_not_found));
			users = null;
		}
		
		return users;
	}
	
	@Override
	protected ErrorCode2 mapErrorCode2(int errorCode)
	{
		ErrorCode2 result;
		
		// Both the numeric value of UserNotFound's ordinal and 404 map to UserNotFound; other
		// codes use the base mapping.
		if (errorCode == ErrorCode2.UserNotFound.ordinal())
			result = ErrorCode2.UserNotFound;
		else if (errorCode == 404)
			result = ErrorCode2.UserNotFound;
		else
			result = super.mapErrorCode2(errorCode);
		
		return result;
	}
	
	/**
	 * Returns null for a null list and an empty string for an empty one. Each item loses
	 * parentheses, dashes, plus signs, dots and spaces before being joined, and a null element
	 * throws NullPointerException.
	 */
	protected String joinPhoneNumbers(List<String> items, String delimeter) 
	{
		String result = null;
		
	    if (items != null) 
	    {
	        StringBuilder sb = new StringBuilder();
	        boolean first = true;
	        
	        for (String item : items) 
	        {
	            if (!first) 
	            {
	                sb.append(delimeter);
	            }
	            
	            String fixedItem = item.replace("(", "").replace(")", "").
	            		replace("-", "").replace("+", "").replace(".", "").
	            		replace(" ", "");
	            sb.append(fixedItem);
	            
	            //no longer first
	            first = false;
	        }
	        
	        result = sb.toString();
	    }
	    
	    return result;
	}
}
