/*
 * List adapter that draws one game per row. Each row has a subtitle chosen by SortOrder, both
 * teams with scores and winner styling via ViewHelper, an optional work-team line, the division
 * with the game name, and the status. Items are held as BaseEntity and cast to Game on each
 * access, so the list must contain only Game objects.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Game;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

import java.text.MessageFormat;
import java.util.List;

public class GameRowListAdapter extends BaseAdapter {

    /**
     * Only chooses the subtitle text; the adapter never reorders the list.
     */
    public enum SortOrder {Location, DateTime, Date}

	private Context context;
    private SortOrder sortOrder;
	private List<? extends BaseEntity> list;
	public GameRowListAdapter(List<? extends BaseEntity> list, Context context) {
		this.list = list;
		this.context = context;
        // Location is the default when no order is given.
        sortOrder = SortOrder.Location;
	}
	
	public GameRowListAdapter(List<? extends BaseEntity> list, Context context, SortOrder sortOrder) {
		this.list = list;
		this.context = context;
        this.sortOrder = sortOrder;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Game getItem(int position) {
		return (Game) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The game id serves as the row id.
		return ((Game) list.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = LayoutInflater.from(context).inflate(R.layout.game_row, parent, false);

		Game item = (Game) list.get(position);
		
		TextView textView = rowView.findViewById(R.id.game_subtitle);
		if (textView != null) {
            // Location shows time then date, e.g. "9:00 AM - Sat"; Date shows the time only;
            // DateTime shows venue and court.
            if (sortOrder == SortOrder.Location) {
                textView.setText(MessageFormat.format("{0} - {1}", item.getTime(), item.getDate()));
            } else if (sortOrder == SortOrder.Date) {
                textView.setText(item.getTime());
            } else {
                textView.setText(MessageFormat.format("{0} - {1}", item.getVenue(), item.getCourt()));
            }
        }



		TextView awayTeamName = rowView.findViewById(R.id.awayteam_name);
		TextView awayTeamScore = rowView.findViewById(R.id.awayteam_score);
		TextView homeTeamName = rowView.findViewById(R.id.hometeam_name);
		TextView homeTeamScore = rowView.findViewById(R.id.hometeam_score);
		
		ViewHelper.populateTeamGame(awayTeamName, awayTeamScore, item.getAwayTeamName(), item.getAwayTeamScore(), item.getAwayTeamWinner());
		ViewHelper.populateTeamGame(homeTeamName, homeTeamScore, item.getHomeTeamName(), item.getHomeTeamScore(), item.getHomeTeamWinner());
		
		
		// The work row is touched only when a work-team name is present; otherwise its visibility
		// stays as the layout sets it. If the layout has the row but no workteam_name view, the
		// row is hidden.
		if (item.getWorkTeamName() != null && !item.getWorkTeamName().equals("")) {
			LinearLayout linearLayout = rowView.findViewById(R.id.game_row_work);
			if (linearLayout != null) {
				TextView workTeamName = rowView.findViewById(R.id.workteam_name);
				if (workTeamName != null) {
					workTeamName.setText(item.getWorkTeamName());
					linearLayout.setVisibility(View.VISIBLE);
				} else {
					linearLayout.setVisibility(View.GONE);
				}
			}
		}
		
		
		TextView gameName = rowView.findViewById(R.id.game_name);
		if (gameName != null) {
			gameName.setText(MessageFormat.format("{0} - {1}", item.getDivision(), item.getGameName()));
		}
		
		TextView gameStatus = rowView.findViewById(R.id.game_status);
		gameStatus.setText(item.getStatus());

		return rowView;
	}


}
