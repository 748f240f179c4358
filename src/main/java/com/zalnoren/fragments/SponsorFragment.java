/*
 * Shows one sponsor's logo, name, website, description and comments once the activity is created.
 * setSponsor must be called first, since every value is read from the sponsor.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoren.data.Sponsor;
import com.zalnoren.library.R;
import com.zalnoren.utilities.DownloadImageTask;

public class SponsorFragment extends BaseFragment {

	private Sponsor sponsor;

	public void setSponsor(Sponsor sponsor) {
		this.sponsor = sponsor;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ImageView sponsorImage = getView().findViewById(R.id.sponsor_image);
		if (sponsorImage != null) {
			// The logo is fetched asynchronously into the image view.
			new DownloadImageTask(sponsorImage).execute(sponsor.getLogo());
		}
		
	
		((TextView) getView().findViewById(R.id.textview_sponsor_name)).setText(sponsor.getName());
		
		// Optional fields that are null are skipped, so those views keep their layout text.
		if(sponsor.getWebsite() != null){
			((TextView) getView().findViewById(R.id.textview_sponsor_website)).setText(sponsor.getWebsite());
		}
		
		if(sponsor.getDescription() != null){
			((TextView) getView().findViewById(R.id.textview_sponsor_description)).setText(sponsor.getDescription());
		}
		
		if(sponsor.getComments() != null){
			((TextView) getView().findViewById(R.id.textview_sponsor_comments)).setText(sponsor.getComments());
		}
	}

	@Override
	public int getDetailView() {
		return R.layout.sponsor;
	}

	@Override
	public String getTitle() {
		return "Sponsor";
	}
}
