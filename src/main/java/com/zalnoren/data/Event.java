/*
 * Parses an event from JSON. It holds the name, date and location shown in the events list, the
 * labels for participants, divisions, venues and locations, and the flags that choose which
 * screens show. It also holds the event's social pages, links, ad unit and contact details. Each
 * key goes through BaseEntity's helpers, so an absent key gives null, false, 0 or an empty list.
 * The fields are not final because the no-argument constructor leaves them blank, and
 * setIsSubscribed and setColor change an event after parsing.
 */
package com.zalnoren.data;

import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

/**
 * An event with its labels, flags, social pages and links; also a row of the events list.
 */
public class Event extends BaseEntity implements IEventRow {

    private String name;
    private String date;
    private String location;
    private int sportId;
    private String logo;
    private String participantType;
    private String divisionType;
    private String subdivisionType;
    private String venueType;
    private String locationType;
    private boolean showSubscriptions;
    private boolean showSponsors;
    private boolean showPitchingLog;
    private String pitchingLogUrl;
    private boolean showPools;
    private boolean showBrackets;
    private boolean showSchedule;
    private String registrationWebsite;
    private String twitterPage;
    private String facebookPage;
    private String instagramPage;
    private String website;
    /**
     * Initialised here so that an event made with the no-argument constructor still returns an
     * empty list from getLinks, not null. The JSON constructor replaces it.
     */
    private ListArray<Link> links = new ListArray<>();
    private String redirectUrl;
    private String adMobUnitId;
    /**
     * Starts from the Subscribed key and can be flipped later by setIsSubscribed.
     */
    private boolean subscribed;
    private int gameDuration;
    private String timeZone;
    private String contactEmail;
    /**
     * The JSON constructor does not read this field, so it stays null until setColor is called.
     */
    private String color;

    /**
     * An event with only an id to be set, loaded later.
     */
    public Event() {
    }

    /**
     * Package-private: outside this package, events are parsed through getEvent or
     * getApplicationEvents. The "Id" key is read first, in BaseEntity.
     */
    Event(JSONObject json) {
        super(json);
        this.name = getString(json, "Name");
        this.date = getString(json, "Date");
        this.location = getString(json, "Location");
        // optInt gives 0 when SportId is absent or not numeric.
        this.sportId = json.optInt("SportId");
        this.logo = getString(json, "Logo");
        this.participantType = getString(json, "ParticipantType");
        this.divisionType = getString(json, "DivisionType");
        this.subdivisionType = getString(json, "SubdivisionType");
        this.venueType = getString(json, "VenueType");
        this.locationType = getString(json, "LocationType");
        // Each Show flag below reads false when its key is absent, so an answer must send true to
        // turn one on.
        this.showSubscriptions = json.optBoolean("ShowSubscriptions");
        this.showSponsors = json.optBoolean("ShowSponsors");
        this.showPitchingLog = json.optBoolean("ShowPitchingLog");
        this.pitchingLogUrl = getString(json, "PitchingLogUrl");
        this.showPools = json.optBoolean("ShowPools");
        this.showBrackets = json.optBoolean("ShowBrackets");
        this.showSchedule = json.optBoolean("ShowSchedule");
        this.registrationWebsite = getString(json, "RegistrationWebsite");
        this.twitterPage = getString(json, "TwitterPage");
        this.facebookPage = getString(json, "FacebookPage");
        this.instagramPage = getString(json, "InstagramPage");
        this.website = getString(json, "Website");
        // Each element of the Links array becomes a Link; an absent array leaves an empty list.
        this.links = getList(json, "Links", Link::new);
        this.redirectUrl = getString(json, "RedirectUrl");
        this.adMobUnitId = getString(json, "AdMobUnitId");
        this.subscribed = json.optBoolean("Subscribed");
        // optInt gives 0 when GameDuration is absent.
        this.gameDuration = json.optInt("GameDuration");
        this.timeZone = getString(json, "TimeZone");
        this.contactEmail = getString(json, "ContactEmail");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public String getLocation() {
        return location;
    }

    public int getSportId() {
        return sportId;
    }

    public String getLogo() {
        return logo;
    }

    public String getParticipantType() {
        return participantType;
    }

    public String getDivisionType() {
        return divisionType;
    }

    public String getSubdivisionType() {
        return subdivisionType;
    }

    public String getVenueType() {
        return venueType;
    }

    public String getLocationType() {
        return locationType;
    }

    public boolean isShowSubscriptions() {
        return showSubscriptions;
    }

    public boolean isShowSponsors() {
        return showSponsors;
    }

    public boolean isShowPitchingLog() {
        return showPitchingLog;
    }

    public String getPitchingLogUrl() {
        return pitchingLogUrl;
    }

    public boolean isShowPools() {
        return showPools;
    }

    public boolean isShowBrackets() {
        return showBrackets;
    }

    public boolean isShowSchedule() {
        return showSchedule;
    }

    public String getRegistrationWebsite() {
        return registrationWebsite;
    }

    public String getTwitterPage() {
        return twitterPage;
    }

    public String getFacebookPage() {
        return facebookPage;
    }

    public String getInstagramPage() {
        return instagramPage;
    }

    public String getWebsite() {
        return website;
    }

    public ListArray<Link> getLinks() {
        return links;
    }

    /**
     * When set, the schedule opens this page instead of the built-in screens.
     */
    public String redirectUrl() {
        return redirectUrl;
    }

    public String getAdMobUnitId() {
        return adMobUnitId;
    }

    /**
     * Whether the event is one of the caller's favourites.
     */
    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Only changes the flag held in this object.
     */
    public void setIsSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * The length of a game in minutes.
     */
    public int getGameDuration() {
        return gameDuration;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * The colour of the event's sport, hex digits without "#".
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Parses the "Event" object itself.
     */
    public static Event getEvent(JSONObject json) {
        // Reads the keys from json directly, so the caller passes the event object itself, not an
        // answer that wraps it under a key.
        return new Event(json);
    }

    /**
     * The "Events" of a favourites (or application) object.
     */
    public static ListArray<Event> getApplicationEvents(JSONObject json) {
        // Each element of the Events array is parsed by the package-private constructor. An absent
        // array gives an empty list, never null.
        return getList(json, "Events", Event::new);
    }
}
