package com.selbelor.score_module;

import android.graphics.Bitmap;

/**
 * Answers of ScoreModuleHandler.RequestGlobalTopScorerDetails, on the UI thread.
 */
public interface IGlobalTopScorerCallback {

	void GlobalTopScorerFlag(Bitmap flag);

	void GlobalTopScorerNameAndScore(String name, String score, String country);
}
