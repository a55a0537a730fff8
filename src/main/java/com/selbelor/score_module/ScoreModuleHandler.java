package com.selbelor.score_module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.score_server.GlobalScoreServer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

/**
 * Local scores, one private file each, holding the player's name and best score on two lines; and
 * the global score service, which it reaches through GlobalScoreServer alone.
 */
public class ScoreModuleHandler {

	public enum EOrder {
		/** the higher score is the better one */
		EDesc
	}

	public static class LocalTopScorerDetails {
		public String mTopScorerName;
		public String mTopScorerScore;
	}

	/**
	 * The stored name and score, or "0" and "0" where none is stored.
	 */
	public LocalTopScorerDetails getLocalPlayerDetails(String aFile, Activity aActivity) {
		LocalTopScorerDetails details = new LocalTopScorerDetails();
		details.mTopScorerName = "0";
		details.mTopScorerScore = "0";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(aActivity.openFileInput(aFile)));
			String name = reader.readLine();
			String score = reader.readLine();
			reader.close();
			if (name != null && score != null) {
				details.mTopScorerName = name;
				details.mTopScorerScore = score;
			}
		} catch (Exception e) {
		}
		return details;
	}

	/**
	 * Stores the name with aScore; when aKeepBest, with the better of aScore and the stored score
	 * by aOrder.
	 */
	public void savePlayerLocalScore(String aFile, String aName, String aScore, Activity aActivity,
			EOrder aOrder, boolean aKeepBest) {
		String stored = getLocalPlayerDetails(aFile, aActivity).mTopScorerScore;
		if (aKeepBest && aOrder == EOrder.EDesc && Integer.parseInt(stored) > Integer.parseInt(aScore)) {
			aScore = stored;
		}
		try {
			FileOutputStream stream = aActivity.openFileOutput(aFile, Activity.MODE_PRIVATE);
			stream.write((aName + "\n" + aScore + "\n").getBytes());
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the player's name, the stored one filled in. OK saves the score locally, then sends the
	 * stored name and best with the device's country to the global service under aGameCode.
	 */
	public void LaunchSubmitScoreDlg(final String aGameCode, final String aScore, final String aFile,
			final EOrder aOrder, final boolean aKeepBest, final Activity aActivity) {
		final EditText input = NameInput(aFile, aActivity);
		new AlertDialog.Builder(aActivity).setTitle("Submit Score").setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						savePlayerLocalScore(aFile, input.getText().toString(), aScore, aActivity, aOrder, aKeepBest);
						LocalTopScorerDetails details = getLocalPlayerDetails(aFile, aActivity);
						GlobalScoreServer.Submit(aGameCode, details.mTopScorerName,
								Integer.parseInt(details.mTopScorerScore), Locale.getDefault().getDisplayCountry());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Edits the stored name; OK stores it with the same score.
	 */
	public void LaunchEditLocalPlayerDetails(final String aFile, final Activity aActivity) {
		final EditText input = NameInput(aFile, aActivity);
		new AlertDialog.Builder(aActivity).setTitle("Edit Name").setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						savePlayerLocalScore(aFile, input.getText().toString(),
								getLocalPlayerDetails(aFile, aActivity).mTopScorerScore, aActivity, EOrder.EDesc, false);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private EditText NameInput(String aFile, Activity aActivity) {
		EditText input = new EditText(aActivity);
		input.setSingleLine(true);
		String name = getLocalPlayerDetails(aFile, aActivity).mTopScorerName;
		if (!name.equals("0")) {
			input.setText(name);
		}
		return input;
	}

	/**
	 * Answers on the UI thread with the service's best entry: its name, score and country, and a
	 * flag; with a null name and no flag when there is none.
	 */
	public void RequestGlobalTopScorerDetails(final String aGameCode, final EOrder aOrder,
			final IGlobalTopScorerCallback aCallback, final Activity aActivity) {
		new Handler(aActivity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<GlobalScoreServer.Entry> entries = GlobalScoreServer.GetEntries(aGameCode, aOrder == EOrder.EDesc);
				if (entries.isEmpty()) {
					aCallback.GlobalTopScorerNameAndScore(null, null, null);
					return;
				}
				GlobalScoreServer.Entry top = entries.get(0);
				aCallback.GlobalTopScorerNameAndScore(top.mName, String.valueOf(top.mScore), top.mCountry);
				aCallback.GlobalTopScorerFlag(MmitApp.Context().getBitmapFromAssets("score_module/flag.png"));
			}
		});
	}

	/**
	 * Lists the service's entries for aGameCode in aOrder.
	 */
	public void LaunchMorePlayers(Activity aActivity, String aGameCode, EOrder aOrder) {
		List<GlobalScoreServer.Entry> entries = GlobalScoreServer.GetEntries(aGameCode, aOrder == EOrder.EDesc);
		String[] items = new String[entries.size()];
		for (int i = 0; i < items.length; i++) {
			GlobalScoreServer.Entry entry = entries.get(i);
			items[i] = (i + 1) + ". " + entry.mName + "  " + entry.mScore + "  " + entry.mCountry;
		}
		new AlertDialog.Builder(aActivity).setTitle("More Players").setItems(items, null)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
