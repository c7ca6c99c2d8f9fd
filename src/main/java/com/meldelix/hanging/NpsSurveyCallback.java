/*
 * Handles fetchNpsSurvey from onResume. Both outcomes store the current time under
 * LastNPSSurveyCheck, restarting the one-day wait, and only a non-empty result is kept in
 * surveyText for onBackPressed.
 */
package com.meldelix.hanging;

class NpsSurveyCallback implements ResultCallback4<String> {
    final AbstractGameFragment gameFragment;

    NpsSurveyCallback(AbstractGameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onComplete(String data) {
        this.onSurveyResult(data);
    }

    @Override
    public void onError(ErrorCode error, String errorMessage) {
        ServiceLocator.getConfigStore().putLong("LastNPSSurveyCheck", System.currentTimeMillis());
    }

    public void onSurveyResult(String nps) {
        ServiceLocator.getConfigStore().putLong("LastNPSSurveyCheck", System.currentTimeMillis());

        // A null or empty result leaves any earlier surveyText in place.
        if (nps != null && nps.length() > 0) {
            gameFragment.surveyText = nps;
        }
    }
}
