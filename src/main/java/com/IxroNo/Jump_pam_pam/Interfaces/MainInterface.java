/*
 * Declares the platform calls that the shared game code makes through the static Jump_pam_pam.ti:
 * sign-in, analytics events, rating and sharing, scores and achievements, ads, billing, messages
 * and connectivity and device checks. An implementation is handed to the Jump_pam_pam constructor.
 */
package com.IxroNo.Jump_pam_pam.Interfaces;

public interface MainInterface {

    boolean isSigned();
    void Login();
    void LogOut();
    void GetInfoAboutClient();

    void FlurryEvent(String Item);

    void RateThisApp();

    void ShareButton(String MSG);

    void FlurryEndTimeEvent(String Item);

    void submitScore(String leaderbord, long scores);
    void unlockAchievementGPGS(String achivmentGPGS);
    void unlockIncrementalAchievementGPGS(String achievment, int Increment);
    void showAds(boolean Show);
    void getLeaderboardGPGS();
    void getAchievementsGPGS();
    void InAppBilling(int Type);
    void showMessage(String STR);

    boolean isConnected();
    boolean checkInternetConnection();

    boolean isTablet();

    void startServises();
    void getScoresData();

    boolean IsGameHelperNotNull();
 }
