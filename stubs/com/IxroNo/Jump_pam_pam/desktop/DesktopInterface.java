/*
 * Each call only prints a line. showAds(false) also sets MenuScreen's ad-loaded flag, InAppBilling
 * never completes a purchase, and isConnected, checkInternetConnection, isTablet and
 * IsGameHelperNotNull give fixed answers.
 */
package com.IxroNo.Jump_pam_pam.desktop;

import com.IxroNo.Jump_pam_pam.Interfaces.MainInterface;
import com.IxroNo.Jump_pam_pam.Screens.MenuScreen;

/**
 * Stand-in for the Android platform's services: Google Play Games (sign-in, leaderboard,
 * achievements), AdMob, Play billing, Flurry analytics, and Android's share, rate and toast.
 * None of them is rebuilt: each call prints one line saying what the game asked for.
 * Billing always answers unpaid.
 */
public class DesktopInterface implements MainInterface {

    private boolean signed = true;

    protected void say(String call) {
        System.out.println("[platform] " + call);
    }

    @Override
    public boolean isSigned() {
        return signed;
    }

    @Override
    public void Login() {
        signed = true;
        say("Login");
    }

    @Override
    public void LogOut() {
        signed = false;
        say("LogOut");
    }

    @Override
    public void GetInfoAboutClient() {
        say("GetInfoAboutClient");
    }

    @Override
    public void FlurryEvent(String Item) {
        say("FlurryEvent " + Item);
    }

    @Override
    public void RateThisApp() {
        say("RateThisApp");
    }

    @Override
    public void ShareButton(String MSG) {
        say("ShareButton " + MSG);
    }

    @Override
    public void FlurryEndTimeEvent(String Item) {
        say("FlurryEndTimeEvent " + Item);
    }

    @Override
    public void submitScore(String leaderbord, long scores) {
        say("submitScore " + leaderbord + " " + scores);
    }

    @Override
    public void unlockAchievementGPGS(String achivmentGPGS) {
        say("unlockAchievementGPGS " + achivmentGPGS);
    }

    @Override
    public void unlockIncrementalAchievementGPGS(String achievment, int Increment) {
        say("unlockIncrementalAchievementGPGS " + achievment + " " + Increment);
    }

    @Override
    public void showAds(boolean Show) {
        if (Show) {
            say("showAds true: the ad is shown");
        } else {
            say("showAds false: the ad is loaded");
            MenuScreen.setLoadAdMob(true);
        }
    }

    @Override
    public void getLeaderboardGPGS() {
        say("getLeaderboardGPGS");
    }

    @Override
    public void getAchievementsGPGS() {
        say("getAchievementsGPGS");
    }

    @Override
    public void InAppBilling(int Type) {
        say("InAppBilling " + Type + ": the purchase was not completed");
    }

    @Override
    public void showMessage(String STR) {
        say("showMessage " + STR);
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean checkInternetConnection() {
        return true;
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    public void startServises() {
        say("startServises");
    }

    @Override
    public void getScoresData() {
        say("getScoresData");
    }

    @Override
    public boolean IsGameHelperNotNull() {
        return true;
    }
}
