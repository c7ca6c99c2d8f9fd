/*
 * Reads particle-effect settings from a JSON file. The constructor loads the file by name from
 * device storage when it exists there, otherwise from the particles/ asset folder. The getters
 * read values by key and return 0 when no config is held, or when the key is missing or its value
 * is not numeric. The static strings are the JSON key names callers pass to the getters.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticleConfig {
	/**
	 * Holds whatever the asset store returned, so it may be null, in which case every getter
	 * yields 0 or false.
	 */
	JSONObject config;
	/**
	 * Prefix for the asset fallback only, e.g. fire.json is loaded as particles/fire.json.
	 */
	private static String particlesPath = "particles/";

	/**
	 * Each setting is looked up under one of these key strings, passed as the key argument of
	 * getInt, getFloat or hasKey.
	 */
	public static String blendFunctionFrom = "blend_function_from";
	public static String blendFunctionTo = "blend_function_to";

	public static String initialPositionX = "initial_position_x"; 
	public static String initialPositionY = "initial_position_y"; 
	public static String modifyPositionX = "modify_position_x"; 
	public static String modifyPositionY = "modify_position_y"; 

	/**
	 * Ranges are stored as two separate keys, such as initial_rate_min and initial_rate_max, each
	 * read on its own.
	 */
	public static String initialRateMin = "initial_rate_min"; 
	public static String initialRateMax = "initial_rate_max"; 
	public static String particleNumMax = "particle_num_max"; 
	public static String modifyExpire = "modify_expire"; 

	public static String initialVelocityXMin = "initial_velocity_x_min";
	public static String initialVelocityXMax = "initial_velocity_x_max";
	public static String initialVelocityYMin = "initial_velocity_y_min"; 
	public static String initialVelocityYMax = "initial_velocity_y_max"; 

	public static String initialScaleMin = "initial_scale_min"; 
	public static String initialScaleMax = "initial_scale_max"; 
	public static String modifyScaleFromScale = "modify_scale_from_scale";
	public static String modifyScaleToScale = "modify_scale_to_scale";
	public static String modifyScaleFromTime = "modify_scale_from_time";
	public static String modifyScaleToTime = "modify_scale_to_time";

	public static String initialAccelerationX = "initial_acceleration_x";
	public static String initialAccelerationY = "initial_acceleration_y";

	public static String initialRotationMin = "initial_rotation_min"; 
	public static String initialRotationMax = "initial_rotation_max"; 

	public static String initialColorRed = "initial_color_red"; 
	public static String initialColorGreen = "initial_color_green"; 
	public static String initialColorBlue = "initial_color_blue"; 
	/**
	 * Color, alpha and scale changes each use from/to value keys plus from/to time keys, all read
	 * as plain numbers.
	 */
	public static String modifyColorFromRed = "modify_color_from_red";
	public static String modifyColorToRed = "modify_color_to_red";
	public static String modifyColorFromGreen = "modify_color_from_green";
	public static String modifyColorToGreen = "modify_color_to_green";
	public static String modifyColorFromBlue = "modify_color_from_blue";
	public static String modifyColorToBlue = "modify_color_to_blue";
	public static String modifyColorFromTime = "modify_color_from_time";
	public static String modifyColorToTime = "modify_color_to_time";

	public static String initialAlpha = "initial_alpha";
	public static String modifyAlphaFromAlpha = "modify_alpha_from_alpha";
	public static String modifyAlphaToAlpha = "modify_alpha_to_alpha";
	public static String modifyAlphaFromTime = "modify_alpha_from_time";
	public static String modifyAlphaToTime = "modify_alpha_to_time";

	/**
	 * The container keys follow the same min/max and from/to pattern as the particle keys above.
	 */
	public static String modifyContainerExpireMin = "modify_container_expire_min"; 
	public static String modifyContainerExpireMax = "modify_container_expire_max"; 
	public static String modifyContainerScaleFromScale = "modify_container_scale_from_scale";
	public static String modifyContainerScaleToScale = "modify_container_scale_to_scale";
	public static String modifyContainerScaleFromTime = "modify_container_scale_from_time";
	public static String modifyContainerScaleToTime = "modify_container_scale_to_time";
	
	public static String zOrder = "z_order";
	
	/**
	 * The storage check uses the bare fileName, and only the asset fallback adds the particles/
	 * prefix.
	 */
	public ParticleConfig(Context context, String fileName) {
		
		if(DeviceInfo.existsInStorage(context, fileName))
		{
			config = ServiceLocator.getAssetStore().loadJson(fileName);
		}
		else {
			config = ServiceLocator.getAssetStore().loadJson(particlesPath + fileName);
		}
	}
	
	/**
	 * Returns 0 both for a missing key and for a stored 0, so use hasKey to tell them apart.
	 * JSONObject.getInt also coerces values: 2.9 gives 2, and the string "5" gives 5.
	 */
	public int getInt(String key) {
		
		int value = 0;
		if(config != null) {
			try {
				value = config.getInt(key);
			} catch (JSONException e) {
				value = 0;
			}
		}
		
		return value;
	}
	
	/**
	 * Reads a double and narrows it to float, with the same 0 fallback as getInt.
	 */
	public float getFloat(String key) {
		
		float value = 0;
		if(config != null) {
			try {
				value = (float)config.getDouble(key);
			} catch (JSONException e) {
				value = 0f;
			}
		}
		
		return value;
	}
	
	/**
	 * False when no config is held; true for a key stored as JSON null, even though the getters
	 * return 0 for it.
	 */
	public boolean hasKey(String key) {
		return config == null ? false : config.has(key);
	}
	
	
}
