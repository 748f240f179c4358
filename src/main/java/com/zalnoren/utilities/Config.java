/*
 * Holds the shared-preference key names used with Utility's preference helpers, an enum of
 * standings types, and helpers that build application ids from the package_name string resource.
 */
package com.zalnoren.utilities;

import android.content.Context;

import com.zalnoren.library.R;

public class Config {
    /**
     * Preferences is a non-static inner class, but its constants are compile-time constants, read
     * as Config.Preferences.X without any instance.
     */
    public class Preferences {
        public final static String ProductIdentifier = "PRODUCT_IDENTIFIER";
        public final static String Random = "RANDOM";
        public final static String PreviousEventId = "PREVIOUS_EVENT_ID";
        public final static String PreviousSportId = "PREVIOUS_SPORT_ID";
        public final static String SubscriptionsRegistrationToken = "SUBSCRIPTIONS_REGISTRATION_TOKEN";
        public final static String SubscriptionsEnabled = "SUBSCRIPTIONS_ENABLED";
        public final static String FavoritedPlayers = "FAVORITED_PLAYERS";
        public final static String SubscriptionTypeId = "SUBSCRIPTION_TYPE_ID";
        public final static String SubscriptionTypeName = "SUBSCRIPTION_TYPE_NAME";
        public final static String SubscriptionPhoneNumber = "SUBSCRIPTION_PHONE_NUMBER";
        public final static String SubscriptionEmail = "SUBSCRIPTION_EMAIL";
        public final static String SubscriptionCarrierName = "SUBSCRIPTION_CARRIER_NAME";
        public final static String SubscriptionCarrierEmail = "SUBSCRIPTION_CARRIER_EMAIL";

    }

    public enum StandingsType {
        Pool,
        Division,
        Bracket
    }

    public static String getApplicationId(Context context) {
        return context.getString(R.string.package_name);
    }

    /**
     * Appends the upgrade id after a dot: if package_name resolved to com.example.app and
     * upgradeId were 2, the result would be com.example.app.2.
     */
    public static String getApplicationUpgradeId(int upgradeId, Context context) {
        return getApplicationId(context) + "." + upgradeId;
    }

}
