/*
 * Downloads the remote configuration, decrypts the raw response body itself, and flattens the
 * resulting JSON object into a name-to-value map for the callback. parseEntity decrypts the entity
 * with AES in CBC mode and returns the plain text. parseJsonObject then copies each top-level key
 * of the parsed object into a HashMap. When decryption throws, the exception message is appended
 * to the shared log buffer, the promo manager is reset, and null is returned in place of the text.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchConfigTask extends WebServiceTask<Map<String, Object>>
{
	public FetchConfigTask(Context context, Callback4<Map<String, Object>> callback)
	{
		super(context, callback);
	}

	@Override
	protected TaskParameters createParameters()
	{
		return new FetchConfigParameters(this);
	}

	@Override
	protected Map<String, Object> parseJsonObject(JSONObject json)
		throws JSONException
	{
	  	// A null object yields a null map rather than an empty one, while an object with no keys
	  	// yields an empty map because names() is then null and the loop never runs.
	  	Map<String, Object> rawResult = null;

	  	if (json != null)
	  	{
	  		//create the result map
	  		rawResult = new HashMap<String, Object>();

		  	//fetch the names
	  		JSONArray names = json.names();

	  		for (int nameIndex = 0; names != null && nameIndex < names.length(); nameIndex++)
	  		{
	  			//get the string
	  			String name = names.getString(nameIndex);

	  			// Values are stored exactly as org.json returns them, so nested objects and arrays
	  			// remain JSONObject and JSONArray instances rather than being converted.
	  			rawResult.put(name, json.get(name));
	  		}
	  	}

	  	return rawResult;
	}

	@Override
	protected boolean isCustomEntityParsing()
	{
		return true;
	}

	@Override
	protected String parseEntity(HttpEntity entity)
	{
		// placeholder for the 256-bit AES key
    	byte[] keyBytes = new byte[32];

    	// The 32-byte array gives an AES-256 key spec, and the 16-byte IV below matches the AES
    	// block size that CBC mode requires.
    	SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

    	byte[] ivBytes = new byte[] {
    	    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    	};

    	IvParameterSpec iv = new IvParameterSpec(ivBytes);

    	try
    	{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, iv);

	    	// The whole entity stream is read into memory, decrypted in one doFinal call, and
	    	// decoded with the platform default charset.
	    	return new String(cipher.doFinal(HashUtils.readAll(entity.getContent())));
		}
    	catch (NoSuchPaddingException e)
    	{
    		LogBuffer taskRunner = ServiceLocator.getLogBuffer();
    		taskRunner.append(e.getLocalizedMessage());
    	}
    	catch (NoSuchAlgorithmException e)
    	{
    		LogBuffer taskRunner = ServiceLocator.getLogBuffer();
    		taskRunner.append(e.getLocalizedMessage());
    	}
    	catch (InvalidKeyException e)
    	{
    		LogBuffer taskRunner = ServiceLocator.getLogBuffer();
    		taskRunner.append(e.getLocalizedMessage());
    	}
    	catch (IllegalBlockSizeException e)
    	{
    		LogBuffer taskRunner = ServiceLocator.getLogBuffer();
    		taskRunner.append(e.getLocalizedMessage());
    	}
    	catch (BadPaddingException e)
    	{
    		LogBuffer taskRunner = ServiceLocator.getLogBuffer();
    		taskRunner.append(e.getLocalizedMessage());
    	}
    	catch (IllegalStateException e)
    	{
    		LogBuffer taskRunner = ServiceLocator.getLogBuffer();
    		taskRunner.append(e.getLocalizedMessage());
    	}
    	catch (IOException e)
    	{
    		LogBuffer taskRunner = ServiceLocator.getLogBuffer();
    		taskRunner.append(e.getLocalizedMessage());
    	}
    	catch (InvalidAlgorithmParameterException e)
    	{
    		LogBuffer taskRunner = ServiceLocator.getLogBuffer();
    		taskRunner.append(e.getLocalizedMessage());
    	}

    	//decryption failed: reset the store manager and return null
    	ServiceLocator2.getPromoManager().reset();

    	return null;
	}
}
