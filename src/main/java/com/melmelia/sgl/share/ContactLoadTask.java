/*
 * Loads the device contacts on a worker thread for the contact picker, with a spinner that cannot
 * be cancelled shown from onPreExecute until onPostExecute dismisses it. Once loading ends, on the
 * main thread, the activity's allContacts list goes to PengYouQuanManager.fillContacts and the
 * activity's adapter is told to redraw.
 */
package com.melmelia.sgl.share;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.manager.PengYouQuanManager;

final class ContactLoadTask extends AsyncTask<Object, Void, Void> {
	
	/**
	 * The activity that gives the context for loading and for the dialog, and that owns the
	 * contact list and adapter updated when loading ends.
	 */
	final SelectWithContactActivity contactActivity;
	/**
	 * Assigned in onPreExecute; it stays null if building or showing the dialog throws, so
	 * onPostExecute checks it before dismissing.
	 */
	ProgressDialog progressDialog;
	
	ContactLoadTask(SelectWithContactActivity selectWithContactActivity) {
		
		this.contactActivity = selectWithContactActivity;
	}
	
	@Override
	protected final Void doInBackground(Object... params) {
		
		// Runs off the main thread, with the activity passed in as the context for loading.
		LocalContactManager.getInstance().loadContacts(this.contactActivity);		
		
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		
		try {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// onPostExecute runs on the main thread, so the adapter can be refreshed right after
			// the loaded contacts are handed over.
			PengYouQuanManager.getInstance().fillContacts(contactActivity.allContacts);
			contactActivity.contactAdapter.notifyDataSetChanged();
		} catch (final Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	protected final void onPreExecute() {
				
		super.onPreExecute();
		
		try {

	        progressDialog = new ProgressDialog(this.contactActivity);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setMessage(this.contactActivity.getString(R.string.str_loading));
	        progressDialog.setIndeterminate(false);
	        // The spinner cannot be dismissed by the user, so it stays up until onPostExecute
	        // closes it.
	        progressDialog.setCancelable(false);
	        progressDialog.show();
		} catch (final Exception exp) {
		}
	}	
}
