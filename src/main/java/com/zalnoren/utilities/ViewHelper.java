/*
 * Helpers that read state from the current activity by casting it to the app's activity and
 * interface types. The event comes only from an EventActivity, and the Application comes from a
 * context that implements IApplication. Color and sport lookups use the event's sport when there
 * is one and otherwise fall back to the application, then to a resource color.
 */
package com.zalnoren.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Application;
import com.zalnoren.data.Event;
import com.zalnoren.data.Sport;
import com.zalnoren.library.R;

public class ViewHelper {

    /**
     * Returns null for any activity that is not an EventActivity.
     */
    public static Event getViewEvent( Activity activity ) {

        if ( activity instanceof EventActivity ) {

            return ((EventActivity)activity).getEvent();
        }

        return null;
    }

    /**
     * The activity must be an EventActivity, or the cast throws ClassCastException; getViewEvent
     * has no such check.
     */
    public static void setViewEvent(Event event, Activity activity ) {

        ((EventActivity)activity).setEvent( event );
    }

    public static void updateTitle( String title, Activity activity ) {

        ((BaseActivity)activity).setCustomTitle( title );
    }

    /**
     * The context must implement IApplication; the cast throws otherwise.
     */
    public static Application getViewApplication( Context activity ) {

        return ((IApplication)activity).getEventApplication();
    }

    /**
     * With an event, the color comes from the event's sport: a stored hex such as "1A2B3C" becomes
     * "#1A2B3C" for parseColor. Without an event, it falls back to the application color.
     */
    public static int getColor( Activity activity ) {

        Event event = ViewHelper.getViewEvent( activity );
        if( event != null ) {

            // mainSport is null when no sport in the application matches the event's sport id, and
            // the next line then dereferences it.
            Sport mainSport  = Utility.getSport( ViewHelper.getViewApplication( activity ).getSports(), event.getSportId() );
            return Color.parseColor( "#" + mainSport.getColor() );
        }

        return ViewHelper.getColor( activity, ViewHelper.getViewApplication( activity ) );
    }

    /**
     * A null application falls back to the darkColor resource string, which must itself be in a
     * form parseColor accepts.
     */
    public static int getColor( Activity activity, Application application ) {

        int colorId = R.color.darkColor;
        String color;

        if( application == null ) {

            color = activity.getResources().getString( colorId );
        }
        else {

            color = "#" + application.getColor();
        }

        return Color.parseColor( color );
    }

    /**
     * Sport from the open event when there is one, otherwise the sport selected in the
     * application.
     */
    public static Sport getSport( BaseActivity activity ) {

        Event event 	            = null;

        if ( activity instanceof EventActivity ) {

            event = ((EventActivity)activity).getEvent();
        }

        if( event != null ) {

            return Utility.getSport( getViewApplication( activity ).getSports(), event.getSportId() );
        }

        return getViewApplication( activity ).getSelectedSport();
    }

    /**
     * The score is set only when a team label exists. Bold is applied only when both labels exist
     * and isWinner is true; non-winners keep whatever typeface the labels already have.
     */
    public static void populateTeamGame( TextView teamLabel, TextView scoreLabel, String team, String score, boolean isWinner ) {

        if( teamLabel != null ) {

            teamLabel.setText( team );

            if( scoreLabel != null ) {

                scoreLabel.setText( score );

                if( isWinner ) {

                    teamLabel.setTypeface( Typeface.DEFAULT_BOLD, Typeface.BOLD );
                    scoreLabel.setTypeface( Typeface.DEFAULT_BOLD, Typeface.BOLD );
                }
            }
        }
    }
}
