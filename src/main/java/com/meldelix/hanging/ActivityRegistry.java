/*
 * Keeps one process-wide map from ActivityKey to an Activity subclass, so code can look up which
 * screen class to launch without naming it. Callers register a class with setActivityClass or a
 * named setter, and read it back with getActivityClass or a named getter. Each named pair is a
 * thin wrapper bound to one fixed key. A lookup with a null key, or with a key nothing was
 * registered under, returns null, so a getter called before its setter yields null. The map is a
 * plain HashMap, and no locking surrounds reads or writes.
 */
package com.meldelix.hanging;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistry {

    /**
     * Created eagerly when the class loads. The private constructor means this is the only
     * instance.
     */
    private final static ActivityRegistry instance = new ActivityRegistry();

    /**
     * A second put for the same key replaces the earlier class. A null class can be stored, and it
     * then reads back as null, just like an absent key.
     */
    private Map<ActivityKey, Class<? extends Activity>> activityClasses = new HashMap<>();

    /**
     * Returns the same object on every call, so all callers share one map.
     */
    public static ActivityRegistry getInstance(){
        return instance;
    }

    private ActivityRegistry(){}

    /**
     * Starts from null and fills it only when the key is non-null, so both a null key and an
     * unregistered key return null rather than throwing.
     */
    public Class<? extends Activity> getActivityClass(ActivityKey key){
        Class<? extends Activity> activityClass = null;
        // HashMap itself would accept a null key. This guard makes null mean "not found" and keeps
        // the getter symmetric with setActivityClass, which ignores null keys.
        if(key != null)
            activityClass = activityClasses.get(key);

        return activityClass;
    }

    /**
     * A null key is silently dropped and nothing is stored. A null activity is stored as is. An
     * existing entry for the key is overwritten.
     */
    public void setActivityClass(ActivityKey key, Class<? extends Activity> activity){
        if(key != null){
            activityClasses.put(key, activity);
        }
    }

    /**
     * The named getters below all delegate to getActivityClass with one fixed key, so they share
     * its null behaviour.
     */
    public Class<? extends Activity> getMainActivity() {
        return getActivityClass(ActivityKey.Main);
    }

    /**
     * Replaces any class already registered under ActivityKey.Main.
     */
    public void setMainActivity(Class<? extends Activity> mainActivity) {
        setActivityClass(ActivityKey.Main, mainActivity);
    }

    public Class<? extends Activity> getGameEntryActivity() {
        return getActivityClass(ActivityKey.GameEntry);
    }

    public void setGameEntryActivity(Class<? extends Activity> gameEntryActivity) {
        setActivityClass(ActivityKey.GameEntry, gameEntryActivity);
    }

    public Class<? extends Activity> getGameActivity() {
        return getActivityClass(ActivityKey.Game);
    }

    public void setGameActivity(Class<? extends Activity> gameActivity) {
        setActivityClass(ActivityKey.Game, gameActivity);
    }

    public Class<? extends Activity> getGameListActivity() {
        return getActivityClass(ActivityKey.GameList);
    }

    public void setGameListActivity(Class<? extends Activity> gameListActivity) {
        setActivityClass(ActivityKey.GameList, gameListActivity);
    }

    public Class<? extends Activity> getChatActivity() {
        return getActivityClass(ActivityKey.Chat);
    }

    public void setChatActivity(Class<? extends Activity> chatActivity) {
        setActivityClass(ActivityKey.Chat, chatActivity);
    }

    public Class<? extends Activity> getLoginActivity() {
        return getActivityClass(ActivityKey.Login);
    }

    public void setLoginActivity(Class<? extends Activity> loginActivity) {
        setActivityClass(ActivityKey.Login, loginActivity);
    }

    public Class<? extends Activity> getCustomizeActivity() {
        return getActivityClass(ActivityKey.Customize);
    }

    public void setCustomizeActivity(Class<? extends Activity> customizeActivity) {
        setActivityClass(ActivityKey.Customize, customizeActivity);
    }

    public Class<? extends Activity> getCoinStoreActivity() {
        return getActivityClass(ActivityKey.CoinStore);
    }

    public void setCoinStoreActivity(Class<? extends Activity> coinStoreActivity) {
        setActivityClass(ActivityKey.CoinStore, coinStoreActivity);
    }

    public Class<? extends Activity> getOptionsActivity() {
        return getActivityClass(ActivityKey.Options);
    }

    public void setOptionsActivity(Class<? extends Activity> optionsActivity) {
        setActivityClass(ActivityKey.Options, optionsActivity);
    }

    public Class<? extends Activity> getSettingsActivity() {
        return getActivityClass(ActivityKey.Settings);
    }

    public void setSettingsActivity(Class<? extends Activity> settingsActivity) {
        setActivityClass(ActivityKey.Settings, settingsActivity);
    }

    public Class<? extends Activity> getUserAccountSettingsActivity() {
        return getActivityClass(ActivityKey.UserAccountSettings);
    }

    public void setUserAccountSettingsActivity(Class<? extends Activity> userAccountSettingsActivity) {
        setActivityClass(ActivityKey.UserAccountSettings, userAccountSettingsActivity);
    }

    public Class<? extends Activity> getTwitterActivity() {
        return getActivityClass(ActivityKey.Twitter);
    }

    public void setTwitterActivity(Class<? extends Activity> twitterActivity) {
        setActivityClass(ActivityKey.Twitter, twitterActivity);
    }

    public Class<? extends Activity> getCreateGamesActivity() {
        return getActivityClass(ActivityKey.CreateGames);
    }

    public void setCreateGamesActivity(Class<? extends Activity> createGamesActivity){
        setActivityClass(ActivityKey.CreateGames, createGamesActivity);
    }

    public Class<? extends Activity> getHelpActivity() {
        return getActivityClass(ActivityKey.Help);
    }

    public void setHelpActivity(Class<? extends Activity> helpActivity){
        setActivityClass(ActivityKey.Help, helpActivity);
    }

    public Class<? extends Activity> getTermsOfServiceActivity(){
        return getActivityClass(ActivityKey.TermsOfService);
    }

    public void setTermsOfServiceActivity(Class<? extends Activity> termsOfServiceActivity){
        setActivityClass(ActivityKey.TermsOfService, termsOfServiceActivity);
    }

    public Class<? extends Activity> getUserAccountSupportActivity() {
        return getActivityClass(ActivityKey.UserAccountSupport);
    }

    public void setUserAccountSupportActivity(Class<? extends Activity> supportActivity) {
        setActivityClass(ActivityKey.UserAccountSupport, supportActivity);
    }

    /**
     * Writes ActivityKey.Website. The value is read back through
     * getActivityClass(ActivityKey.Website).
     */
    public void setWebsiteActivity(Class<? extends Activity> aClass) {
        setActivityClass(ActivityKey.Website, aClass);
    }

    public Class<? extends Activity> getSearchUserActivity() {
        return getActivityClass(ActivityKey.SearchUser);
    }

    public void setSearchUserActivity(Class<? extends Activity> activity) {
        setActivityClass(ActivityKey.SearchUser, activity);
    }

    /**
     * The setter appears before its getter here, but order in the class has no effect. Both use
     * ActivityKey.ContactList.
     */
    public void setContactListActivity(Class<? extends Activity> aClass) {
        setActivityClass(ActivityKey.ContactList, aClass);
    }

    public Class<? extends Activity> getContactListActivity() {
        return getActivityClass(ActivityKey.ContactList);
    }

    public void setFacebookContactsActivity(Class<? extends Activity> aClass){
        setActivityClass(ActivityKey.FacebookContacts, aClass);
    }

    public Class<? extends Activity> getFacebookContactsActivity(){
        return getActivityClass(ActivityKey.FacebookContacts);

    }

    /**
     * Writes ActivityKey.GwfSync. It is read back through getActivityClass(ActivityKey.GwfSync).
     */
    public void setGwfSyncActivity(Class<? extends Activity> gwfSyncAccActivity) {
        setActivityClass(ActivityKey.GwfSync, gwfSyncAccActivity);
    }

    public void setStoreActivity(Class<? extends Activity> storeActivity) {
        setActivityClass(ActivityKey.Store, storeActivity);

    }

    /**
     * Declared as Class<?> rather than Class<? extends Activity>, so a caller that needs the
     * Activity bound must cast, even though only Activity subclasses can be stored.
     */
    public Class<?> getStoreActivity() {
        return getActivityClass(ActivityKey.Store);
    }

    /**
     * Writes ActivityKey.GenericWebActivity. It is read back through getActivityClass with the
     * same key.
     */
    public void setGenericWebActivity(Class<? extends Activity> genericWebActivity) {
        setActivityClass(ActivityKey.GenericWebActivity, genericWebActivity);
    }

    public void setLapsedUserActivity(Class<? extends Activity> lapsedUserActivity) {
        setActivityClass(ActivityKey.LapsedUserActivity, lapsedUserActivity);
    }

    /**
     * Returns Class<?>, so the Activity bound is lost to callers, as with getStoreActivity.
     */
    public Class<?> getLapsedUserActivity() {
        return getActivityClass(ActivityKey.LapsedUserActivity);
    }

    public void setNPSSurveyActivity(Class<? extends Activity> npsSurveyActivity) {
        setActivityClass(ActivityKey.NPSSurvey, npsSurveyActivity);
    }

    /**
     * Also typed Class<?>. It reads the value stored by setNPSSurveyActivity under
     * ActivityKey.NPSSurvey.
     */
    public Class<?> getNPSSurveyActivity() {
        return getActivityClass(ActivityKey.NPSSurvey);
    }

    /**
     * Only a getter exists for FTUE, so the class must be registered with
     * setActivityClass(ActivityKey.FTUE, ...). Until then this returns null.
     */
    public Class<?> getFTUEActivity(){
        return getActivityClass(ActivityKey.FTUE);
    }
}
