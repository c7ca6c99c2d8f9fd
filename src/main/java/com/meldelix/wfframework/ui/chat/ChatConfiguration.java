/*
 * Holds display options for the chat screen and carries them through a Parcel by packing every
 * field into one Bundle. Nullable fields (the Integer resource ids and the strings) are written
 * only when set. The Parcel constructor restores them only when their key is present, so an unset
 * value comes back as null rather than 0. Enum fields travel as ordinals and booleans are always
 * written. The key strings in writeToParcel and in the constructor must stay identical, because a
 * mismatch silently leaves that field at its default.
 */
package com.meldelix.wfframework.ui.chat;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.hanging.ChatConfigurationCreator;
import com.meldelix.hanging.ChatHeaderStyle;
import com.meldelix.hanging.PhotoDisplayMode;

/**
* Configuration object for when creating a ChatFragment.
*/
public class ChatConfiguration implements Parcelable {
    
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<ChatConfiguration> CREATOR = new ChatConfigurationCreator();
    
    /**
     * Integer rather than int so that null can mean no background was given; writeToParcel keeps
     * that meaning by leaving the key out.
     */
    public Integer backgroundResId = null;
    
    /**
     * These defaults hold for a config built with the no-argument constructor; the Parcel
     * constructor overwrites every enum and boolean from the bundle.
     */
    public ChatHeaderStyle headerConfiguration = ChatHeaderStyle.Logo;
    public String headerTypefaceName = null;
    
    public boolean displayStatus = true;
    
    public String dateFormatString = null;
    public String timeFormatString = null;
    public String timestampTypefaceName = null;
    
    public PhotoDisplayMode messagePictureConfiguration = PhotoDisplayMode.NoPhoto;
    
    public boolean messageDisplayUsername = true;
    public String messageTypefaceName = null;
    
    public boolean inputDisplayPhoto = false;
    public Integer inputEditTextBackgroundResId = null;
    public String inputEditTextTypefaceName = null;
    public String sendButtonTypefaceName = null;
    
    public boolean showRematchSection = false;
    /**
     * Sound for the rematch button; ChatFragment.onAction plays it only when this is non-null.
     */
    public Integer  rematchButtonClickSound = null;
    public String rematchTextViewTypefaceName = null;
    public String rematchButtonTypefaceName = null;

    public ChatConfiguration() {}
    
    @Override
    public int describeContents () {
        // Only ints, strings and booleans are written, so no special content flags are reported.
        return 0;
    }

    /**
    * Flatten this object in to a Parcel
    *
    * @param dest  The Parcel in which the object should be written.
    * @param flags Additional flags about how the object should be written.
    *              May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
    */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One Bundle holds all fields, so the parcel holds just that bundle and fields can be read
        // back in any order by key.
        Bundle bundle = new Bundle();

        if (null != backgroundResId) {
            bundle.putInt("backgroundResId", backgroundResId);
        }

        // Stored as the enum position, so reordering or inserting ChatHeaderStyle constants
        // changes what an existing parcel decodes to; e.g. a stored 1 maps to whichever constant
        // is second at read time.
        bundle.putInt("headerConfiguration", headerConfiguration.ordinal());

        if (null != headerTypefaceName) {
            bundle.putString("headerTypefaceName", headerTypefaceName);
        }

        bundle.putBoolean("displayStatus", displayStatus);

        if (null != dateFormatString) {
            bundle.putString("dateFormatString", dateFormatString);
        }

        if (null != timeFormatString) {
            bundle.putString("timeFormatString", timeFormatString);
        }

        if (null != timestampTypefaceName) {
            bundle.putString("timestampTypefaceName", timestampTypefaceName);
        }

        bundle.putInt("messagePictureConfiguration", messagePictureConfiguration.ordinal());
        bundle.putBoolean("messageDisplayUsername", messageDisplayUsername);

        if (null != messageTypefaceName) {
            bundle.putString("messageTypefaceName", messageTypefaceName);
        }

        bundle.putBoolean("inputDisplayPhoto", inputDisplayPhoto);

        if (null != inputEditTextBackgroundResId) {
            bundle.putInt("inputEditTextBackgroundResId", inputEditTextBackgroundResId);
        }

        if (null != inputEditTextTypefaceName) {
            bundle.putString("inputEditTextTypefaceName", inputEditTextTypefaceName);
        }

        if (null != sendButtonTypefaceName) {
            bundle.putString("sendButtonTypefaceName", sendButtonTypefaceName);
        }

        // Rematch config
        bundle.putBoolean("showRematchSection", showRematchSection);

        if (null != rematchButtonClickSound) {
            bundle.putInt("rematchButtonClickSound", rematchButtonClickSound);
        }

        if (null != rematchTextViewTypefaceName) {
            bundle.putString("rematchTextViewTypefaceName", rematchTextViewTypefaceName);
        }

        if (null != rematchButtonTypefaceName) {
            bundle.putString("rematchButtonTypefaceName", rematchButtonTypefaceName);
        }

        // Writes the single bundle that the Parcel constructor reads back with readBundle.
        dest.writeBundle(bundle);
    }

    public ChatConfiguration(Parcel in) {
        // Must read exactly what writeToParcel wrote, since that bundle is the only thing this
        // object puts in the parcel.
        Bundle bundle = in.readBundle();

        // containsKey tells a stored value apart from one that was never set; getInt alone would
        // return 0 for a missing key.
        if (bundle.containsKey("backgroundResId")) {
            this.backgroundResId = bundle.getInt("backgroundResId");
        }

        // values()[ordinal] throws ArrayIndexOutOfBoundsException if the stored ordinal falls
        // outside the current enum's range.
        this.headerConfiguration = ChatHeaderStyle.values()[bundle.getInt("headerConfiguration")];

        if (bundle.containsKey("headerTypefaceName")) {
            this.headerTypefaceName = bundle.getString("headerTypefaceName");
        }

        // Booleans are always written, so getBoolean's false default for a missing key is never
        // reached for parcels made by writeToParcel.
        this.displayStatus = bundle.getBoolean("displayStatus");

        if (bundle.containsKey("dateFormatString")) {
            this.dateFormatString = bundle.getString("dateFormatString");
        }

        if (bundle.containsKey("timeFormatString")) {
            this.timeFormatString = bundle.getString("timeFormatString");
        }

        if (bundle.containsKey("timestampTypefaceName")) {
            this.timestampTypefaceName = bundle.getString("timestampTypefaceName");
        }

        this.messagePictureConfiguration = PhotoDisplayMode.values()[bundle.getInt("messagePictureConfiguration")];
        this.messageDisplayUsername = bundle.getBoolean("messageDisplayUsername");

        if (bundle.containsKey("messageTypefaceName")) {
            this.messageTypefaceName = bundle.getString("messageTypefaceName");
        }

        this.inputDisplayPhoto = bundle.getBoolean("inputDisplayPhoto");

        if (bundle.containsKey("inputEditTextBackgroundResId")) {
            this.inputEditTextBackgroundResId = bundle.getInt("inputEditTextBackgroundResId");
        }

        if (bundle.containsKey("inputEditTextTypefaceName")) {
            this.inputEditTextTypefaceName = bundle.getString("inputEditTextTypefaceName");
        }

        if (bundle.containsKey("sendButtonTypefaceName")) {
            this.sendButtonTypefaceName = bundle.getString("sendButtonTypefaceName");
        }

        // Rematch config
        this.showRematchSection = bundle.getBoolean("showRematchSection");
        // The same presence check as the other Integer fields, so a parcel without a click sound
        // leaves rematchButtonClickSound null and no sound is played.
        if (bundle.containsKey("rematchButtonClickSound")) {
            this.rematchButtonClickSound = bundle.getInt("rematchButtonClickSound");
        }

        if (bundle.containsKey("rematchTextViewTypefaceName")) {
            this.rematchTextViewTypefaceName = bundle.getString("rematchTextViewTypefaceName");
        }

        if (bundle.containsKey("rematchButtonTypefaceName")) {
            this.rematchButtonTypefaceName = bundle.getString("rematchButtonTypefaceName");
        }
    }
}
