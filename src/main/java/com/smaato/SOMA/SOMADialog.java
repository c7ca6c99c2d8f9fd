/*
 * Presents a dialog where the user turns the ad-targeting profile on or off and enters a gender
 * and an age. onCreate first builds a SOMAUserProfile so that the static gender and age are loaded
 * from shared preferences. It then hands those values and the stored enable flag to a SOMAProfile
 * view, which creates the widgets. Pressing OK runs saveProfile. That writes the choices to the
 * static fields of SOMAUserProfile and to the same preference file and keys that SOMAUserProfile
 * reads, then dismisses the dialog.
 */
package com.smaato.SOMA;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/*
 * Dialog that lets the user edit the anonymous profile (gender, age)
 * used for ad targeting, and stores it in shared preferences.
 */

public class SOMADialog extends Dialog {

	/**
	 * These key strings repeat the ones in SOMAUserProfile; if the two sets differ, values saved
	 * here are not loaded by the SOMAUserProfile constructor.
	 */
	private static final String profileKey = "SOMAProfile";//name of shared preference
	private static final String profileEnableKey = "SOMAProfileEnable";
	private static final String profileGenderKey = "SOMAGenderProfile";
	private static final String profileAgeKey = "SOMAAgeProfile";
	
	SOMAUserProfile sup;
	SOMAProfile ll;

	public SOMADialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

		super(context, cancelable, cancelListener);

	}

	public SOMADialog(Context context, int theme) {

		super(context, theme);

	}

	public SOMADialog(Context context) {

		super(context);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("SOMA Anoymous Profile");
		// Built before the getters below are read: its constructor copies stored gender and age
		// into the static fields when the profile is enabled.
		sup = new SOMAUserProfile(this.getContext());
		
		SharedPreferences settings = this.getContext().getSharedPreferences(profileKey, Context.MODE_PRIVATE);
		// A missing flag counts as enabled, the same default SOMAUserProfile uses.
		boolean supEnable = settings.getBoolean(profileEnableKey, true);
		int supAge = SOMAUserProfile.getSomaAge();
		String supGender = SOMAUserProfile.getSomaGender();
		
		ll = new SOMAProfile(this.getContext());
		// setInit creates every child widget, so okButton and the other fields of ll stay null
		// until this call returns.
		ll.setInit(supEnable, supAge, supGender);
		
		this.setContentView(ll);
		
		Button buttonOK = ll.okButton;
		buttonOK.setOnClickListener(new OKListener());
	}
	
	private class OKListener implements android.view.View.OnClickListener {

		public void onClick(View v) {
			saveProfile();
			SOMADialog.this.dismiss();
		}
	}
	
	private void saveProfile(){
		
		CheckBox enable = ll.enablePro;
		RadioGroup gender = ll.genderG;
		EditText age = ll.ageEditText;
		
		// 1002 and 1003 are the ids initView gives the Female and Male buttons; when neither is
		// checked, RadioGroup returns -1 and the gender is left as it was.
		int gi = gender.getCheckedRadioButtonId();
		
		SharedPreferences settings = this.getContext().getSharedPreferences(profileKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// Each put is committed right after it, so the flag and gender are saved even when the age
		// step is skipped.
		if(enable.isChecked()){
			editor.putBoolean(profileEnableKey, true);
			editor.commit();

			if(gi == 1002){
				SOMAUserProfile.setSomaGender("f");
				editor.putString(profileGenderKey, "f");
				editor.commit();
			}
			else if(gi == 1003){
				SOMAUserProfile.setSomaGender("m");
				editor.putString(profileGenderKey, "m");
				editor.commit();
			}
			
			String ag = age.getText().toString();
			// An empty field leaves the age untouched, and text such as "abc" is dropped by the
			// catch; a parsed number goes to setSomaAge, which keeps only 0 to 99.
			if(ag.length() > 0){
				try {
					int a = Integer.parseInt(ag);
					SOMAUserProfile.setSomaAge(a);
					editor.putInt(profileAgeKey, a);
					editor.commit();
				} catch (NumberFormatException e) {
					// non-numeric age input is ignored
				}
			}
		}
		else{
			// Disabling clears both the static values and the stored keys, so the next
			// SOMAUserProfile finds the flag false and loads nothing.
			editor.putBoolean(profileEnableKey, false);
			SOMAUserProfile.setSomaAge(0);
			SOMAUserProfile.setSomaGender(null);
			editor.remove(profileGenderKey);
			editor.remove(profileAgeKey);
			editor.commit();
		}
	}
	
	//The customized profile setting view	
	public class SOMAProfile extends LinearLayout {
	
		/**
		 * Hold the values passed to setInit until initView reads them to preset the widgets.
		 */
		boolean initEnabled = true;
		int initAge = 0;
		String initGender = null;
		
		TextView ageTextView;
		TextView genderTextView;
		TextView footerView;
		EditText ageEditText;
		RadioButton genderF;
		RadioButton genderM;
		RadioGroup genderG;
		
		Button okButton;
		CheckBox enablePro;
		
		public SOMAProfile(Context context) {
			super(context);
		}
	
		public SOMAProfile(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Must be called after construction, because neither constructor adds any children.
		 */
		public void setInit(boolean isEnabled, int userAge, String userGender) {
			initEnabled = isEnabled;
			initAge = userAge;
			initGender = userGender;
			initView(this.getContext());
		}
		
		private void initView(Context context) {
			
			this.setOrientation(LinearLayout.VERTICAL);
			int lHeight = LayoutParams.WRAP_CONTENT;
			int lWidth = LayoutParams.WRAP_CONTENT;
			
			ageTextView = new TextView(this.getContext());
			ageEditText = new EditText(this.getContext());

			genderTextView = new TextView(this.getContext());
			
			footerView = new TextView(this.getContext());
			okButton = new Button(this.getContext());
			enablePro = new CheckBox(this.getContext());
			
			genderG = new RadioGroup(this.getContext());
			genderF = new RadioButton(this.getContext());
			genderM = new RadioButton(this.getContext());
			
			LinearLayout llh = new LinearLayout(this.getContext());
			llh.setOrientation(LinearLayout.HORIZONTAL);
			
			genderF.setText("Female");						
			// saveProfile compares getCheckedRadioButtonId against these ids, so a change here
			// must be matched there.
			genderF.setId(1002);
			genderM.setText("Male");	
			genderM.setId(1003);
			// Only "f" or "m" preselects a button; null or any other value leaves both unchecked.
			if(initGender != null) {
				if(initGender.equals("f")){
					genderF.setChecked(true);
				} else if(initGender.equals("m")){
					genderM.setChecked(true);
				}
			}
			
			genderG.setOrientation(LinearLayout.HORIZONTAL);
			genderG.addView(genderF, new LinearLayout.LayoutParams(lWidth, lHeight));
			genderG.addView(genderM, new LinearLayout.LayoutParams(lWidth, lHeight));

			footerView.setText("The anonymous data is used only to target advertising " +
	    				"within the application according to the entered information.");
			
			ageTextView.setText("Age:");
			// An age of 0 means unset, so the field shows the hint "35"; an age of 27 fills the
			// field with "27".
			if(initAge > 0){
				String ageStr = String.valueOf(initAge);
				ageEditText.setText(ageStr);
			}
			else
				ageEditText.setHint("35");
			ageEditText.setSingleLine(true);
			
			genderTextView.setText("Gender:");	
			
			okButton.setText("OK");
			
			enablePro.setText("Enable Profile Setting");
			if(initEnabled)
				enablePro.setChecked(true);
			
			//Add the Views
			llh.addView(ageEditText, new LinearLayout.LayoutParams(lWidth, LayoutParams.FILL_PARENT));
			// The age field and the enable checkbox share the horizontal row llh, placed under the
			// Age label and above the footer and the full-width OK button.
			llh.addView(enablePro, new LinearLayout.LayoutParams(lWidth, LayoutParams.FILL_PARENT));
			this.addView(genderTextView, new LinearLayout.LayoutParams(lWidth, lHeight));
			this.addView(genderG, new LinearLayout.LayoutParams(lWidth, lHeight));
			this.addView(ageTextView, new LinearLayout.LayoutParams(lWidth, lHeight));
			this.addView(llh, new LinearLayout.LayoutParams(lWidth, lHeight));
			this.addView(footerView, new LinearLayout.LayoutParams(lWidth, lHeight));
			this.addView(okButton, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, lHeight));
		}
	}
}
