package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The organisation's application: its look, pages, sports, events and subscription choices.
 * Parcelable by carrying its JSON, which the CREATOR parses back.
 */
public class Application extends BaseEntity implements Parcelable {

    /**
     * The source JSON; the parcel carries only this, and CREATOR parses every field again from it.
     */
    private final String json;
    private final String name;
    private final String logo;
    private final String color;
    private final boolean transition;
    private final boolean showMessages;
    private final String website;
    private final String exposureWebsite;
    private final String twitterPage;
    private final String facebookPage;
    private final String instagramPage;
    private final String licenseKey;
    private final Event event;
    private final Event upgrade;
    private final ListArray<Sport> sports;
    private final Sport selectedSport;
    private final ListArray<Event> events;
    private final ListArray<Link> links;
    private final ListArray<SubscriptionUser> subscriptionUsers;
    private final ListArray<Carrier> carriers;

    /**
     * Private: an Application comes only from getApplication or from a parcel.
     */
    private Application(JSONObject json) {
        super(json);
        // Kept as text, so nested objects and lists need no parcel code of their own.
        this.json = json.toString();
        this.name = getString(json, "Name");
        this.logo = getString(json, "Logo");
        this.color = getString(json, "Color");
        this.transition = json.optBoolean("Transition");
        this.showMessages = json.optBoolean("ShowMessages");
        this.website = getString(json, "Website");
        this.exposureWebsite = getString(json, "ExposureWebsite");
        this.twitterPage = getString(json, "TwitterPage");
        this.facebookPage = getString(json, "FacebookPage");
        this.instagramPage = getString(json, "InstagramPage");
        this.licenseKey = getString(json, "LicenseKey");
        // Event and Upgrade are never null; an absent one reads as an Event with id 0.
        this.event = getEventOrEmpty(json, "Event");
        this.upgrade = getEventOrEmpty(json, "Upgrade");
        this.sports = getList(json, "Sports", Sport::new);
        // Unlike the events above, this one stays null when absent; absent lists read as empty.
        this.selectedSport = getObject(json, "SelectedSport", Sport::new);
        // Events use Event's own reader, which reads this same "Events" key.
        this.events = Event.getApplicationEvents(json);
        this.links = getList(json, "Links", Link::new);
        this.subscriptionUsers = getList(json, "SubscriptionUsers", SubscriptionUser::new);
        this.carriers = getList(json, "Carriers", Carrier::new);
    }

    /**
     * An absent or null event reads as an Event with id 0.
     */
    private static Event getEventOrEmpty(JSONObject json, String key) {
        Event value = getObject(json, key, Event::new);
        // Callers tell "none" by id 0, not by null.
        return (value != null) ? value : new Event();
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Hex digits without "#".
     */
    public String getColor() {
        return color;
    }

    /**
     * Whether the app is phased out in favour of another.
     */
    public boolean isTransition() {
        return transition;
    }

    public boolean isShowMessages() {
        return showMessages;
    }

    public String getWebsite() {
        return website;
    }

    public String getExposureWebsite() {
        return exposureWebsite;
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

    /**
     * Base64 X.509 RSA public key that purchases are verified with.
     */
    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * The app's single event; id 0 for an app of many events. Never null.
     */
    public Event getEvent() {
        return event;
    }

    /**
     * The upgrade event; id 0 when there is none. Never null.
     */
    public Event getUpgrade() {
        return upgrade;
    }

    public ListArray<Sport> getSports() {
        return sports;
    }

    /**
     * Null when no sport is selected.
     */
    public Sport getSelectedSport() {
        return selectedSport;
    }

    public ListArray<Event> getEvents() {
        return events;
    }

    public ListArray<Link> getLinks() {
        return links;
    }

    public ListArray<SubscriptionUser> getSubscriptionUsers() {
        return subscriptionUsers;
    }

    public ListArray<Carrier> getCarriers() {
        return carriers;
    }

    /**
     * The "Application" of an applications answer; null when it is absent or null.
     */
    public static Application getApplication(JSONObject json) {
        return getObject(json, "Application", Application::new);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    /**
     * A parcel round trip rebuilds every field, nested lists included, from the JSON text.
     */
    public static final Parcelable.Creator<Application> CREATOR = new Parcelable.Creator<Application>() {
        @Override
        public Application createFromParcel(Parcel source) {
            try {
                return new Application(new JSONObject(source.readString()));
            } catch (JSONException e) {
                // The string was written by writeToParcel from a parsed object.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Application[] newArray(int size) {
            return new Application[size];
        }
    };
}
