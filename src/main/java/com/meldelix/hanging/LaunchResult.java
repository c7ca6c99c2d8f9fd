package com.meldelix.hanging;

/**
 * Reports that an image requested through PromoManager.downloadImage was downloaded and saved
 * under its image name, where the asset store finds it.
 */
public class LaunchResult {
}
