package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * An abstract object that keeps configuration relevant information of demand sources and is used to fetch ad
 */
public abstract class AdUnit {
    /**
     * defines the AdUnit code, which will be used to represent the AdUnit
     */
    protected String code;
    /**
     * defines the AdUnit uuid, which will be generated to representing the AdUnit
     */
    protected String uuid;
    /**
     * store demandsources' status
     */
    protected HashMap<DemandSource, Boolean> demandSourceStatus;
    /**
     * store the AdSize
     */
    protected ArrayList<AdSize> sizes;

    /**
     * The time of the last refresh of this ad unit. Zero means it has never been refreshed.
     */
    private long lastRefreshTime = 0;

    /**
     * initialize runs here, so the uuid is set before any use. The map is still empty at this
     * point.
     */
    AdUnit(String code){
        this.code = code;
        sizes = new ArrayList<AdSize>();
        demandSourceStatus = new HashMap<DemandSource, Boolean>();
        initialize();
    }

    /**
     * add a sources to an AdUnit
     * @param demandSource demandSource to be added
     */
    public void addDemandSource(final DemandSource demandSource){
        // Null and duplicate sources are ignored. A new source starts as not started (false).
        if(demandSource != null && !demandSourceStatus.containsKey(demandSource)){
            demandSourceStatus.put(demandSource, false);
        }
    }

    /**
     * get demand sources of the AdUnit
     * @return demand sources
     */
    public Set<DemandSource> getDemandSources(){
        // This returns the map's live key set, so removing from it also removes that source and
        // its status.
        return demandSourceStatus.keySet();
    }

    /**
     * get the code of the AdUnit
     * @return the AdUnit code
     */
    public String getCode(){
        return code;
    }
    /**
     * get the uuid of the AdUnit
     * @return the AdUnit uuid
     */
    public String getUuid(){
        return uuid;
    }

    /**
     * get AdSizes of the AdUnit
     * @return the AdSize list
     */
    public ArrayList<AdSize> getSizes(){
        return sizes;
    }


    /**
     * initialize the AdUnit by generating a new UUID and resetting the status of every demand source.
     */
    void initialize(){
        // Each call makes a new uuid, so status updates tagged with an earlier uuid are then
        // ignored.
        uuid = UUID.randomUUID().toString();
        for(DemandSource demandsource : getDemandSources()) {
            // Replacing a value for an existing key does not change the map's structure, so this
            // is allowed while iterating its key set.
            demandSourceStatus.put(demandsource, false);
        }
    }

    /**
     * mark the demand source as started when the uuid matches the current request
     * @param demandSource the demand source whose status to be set
     * @param uuid the uuid for the current fetching request
     */
    void updateDemandSourceStatus(final DemandSource demandSource, final String uuid){
        // A null or outdated uuid leaves the status unchanged.
        if(getUuid().equals(uuid)) {
            demandSourceStatus.put(demandSource, true);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Codes are compared ignoring case. A unit with a null code equals no unit, not even
        // itself.
        return obj instanceof AdUnit && getCode() != null && ((AdUnit) obj).getCode() != null && getCode().equalsIgnoreCase(((AdUnit) obj).getCode());
    }

    @Override
    public int hashCode() {
        return (code == null)?super.hashCode():code.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString(){
        return "code: " + getCode() + " demandSources: " + describeDemandSources() + " sizes: " + describeSizes();
    }

    /**
     * returns a String representing the demand sources for this AdUnit
     * @return the string describing the demand sources for this AdUnit
     */
    private String describeDemandSources() {
        String result = "";
        for(DemandSource d : getDemandSources()) {
            // Names are joined with no separator.
            result = result.concat(d.getName());
        }
        return result;
    }

    /**
     * returns a String representing sizes of this AdUnit
     * @return the string describing AdSizes of this AdUnit
     */
    private String describeSizes() {
        String result = "";
        for(AdSize adSize : sizes) {
            result += "Width: " + adSize.getWidth() + " Height: " + adSize.getHeight();
        }
        return result;
    }

    /**
     * Stores the given time if it is later than the last refresh time.
     * @param currentTime defines the time of current refresh
     */
    void setLastRefreshTime(long currentTime) {
        // Earlier or equal times are ignored, so the stored value never goes backwards.
        if (currentTime > lastRefreshTime) {
            lastRefreshTime = currentTime;
        }
    }

    /**
     * Indicates whether the given time is later than this ad unit's last refresh time.
     * @param time the time to check
     */
    boolean isAfterLastRefresh(long time) {
        // The comparison is strict. While the value is still 0, any positive time counts as after.
        return time > lastRefreshTime;
    }

    /**
     * returns type of this AdUnit
     * @return type of AdUnit, one of BANNER, INTERSTITIAL, NATIVE
     */
    public abstract AdType getAdType();
}
