package com.zalnoren.fragments;

/**
 * The notification settings of the whole application: a SubscriptionFragment with no event and no
 * team, so Save stores the general settings.
 */
public class ApplicationNotificationsFragment extends SubscriptionFragment {
}
