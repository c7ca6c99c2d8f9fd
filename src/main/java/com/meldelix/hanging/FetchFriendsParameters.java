/*
 * Builds a GET with no body to users that looks up accounts by contact details. Non-empty email
 * and phone lists become comma-joined query parameters, with phone numbers stripped of formatting
 * first, and the reply is a JSON array.
 */
package com.meldelix.hanging;

import java.util.HashMap;

class FetchFriendsParameters extends TaskParameters
{
	//vars
	final FetchFriendsTask task;
	
	FetchFriendsParameters(FetchFriendsTask task)
	{
		super(task);
		
		this.task = task;
	}

	@Override
	public String getMethod()
	{
		return "GET";
	}

	/**
	 * Example: phone numbers (555) 010-2030 and 555.010.9999 become
	 * phone_numbers=5550102030,5550109999; a null or empty list omits its parameter.
	 */
	@Override
	public String getUrl()
	{
		//create a parameter object
		HashMap<String, String> parameters = new HashMap<String, String>();
		
		//set email addresses
		if (task.emailAddresses != null && task.emailAddresses.size() > 0)
			task.putIfNotNull(parameters, "email_addresses", task.
					joinStrings(task.emailAddresses, ","));
		
		//set phone numbers
		if (task.phoneNumbers != null && task.phoneNumbers.size() > 0)
			task.putIfNotNull(parameters, "phone_numbers", task.
					joinPhoneNumbers(task.phoneNumbers, ","));
		
		//build the url
		return task.buildUrl(ServiceLocator.getConfigStore().getString(
				"ServerUrl",
				"http://localhost"), 
				"users", parameters);
	}

	@Override
	public PayloadType getBodyType()
	{
		return null;
	}

	@Override
	public String getBody()
	{
		return null;
	}

	@Override
	public PayloadType getResponseType()
	{
		return PayloadType.JSONArray;
	}
}
