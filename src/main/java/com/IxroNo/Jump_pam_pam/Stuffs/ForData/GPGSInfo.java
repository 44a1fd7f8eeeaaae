/*
 * Holds string identifiers for game-services entries: five achievements for play counts, one
 * best-score leaderboard and five rank achievements. It has only constants and no logic.
 */
package com.IxroNo.Jump_pam_pam.Stuffs.ForData;

public final class GPGSInfo
{
    public static final String achievementPlayGame10Times = "ACHIEVEMENT_PLAY_GAME_10_TIMES_ID";
    public static final String achievementPlayGame50Times = "ACHIEVEMENT_PLAY_GAME_50_TIMES_ID";
    public static final String achievementPlayGame100Times = "ACHIEVEMENT_PLAY_GAME_100_TIMES_ID";
    public static final String achievementPlayGame1000Times = "ACHIEVEMENT_PLAY_GAME_1000_TIMES_ID";
    public static final String achievementPlayGame25Times = "ACHIEVEMENT_PLAY_GAME_25_TIMES_ID";

    /**
     * This is the only leaderboard identifier; the rest are achievements, and each of the last
     * five has a short label beside it.
     */
    public static final String leaderboardBestScore = "LEADERBOARD_BEST_SCORE_ID";

    public static final String achievementBeginer = "ACHIEVEMENT_BEGINER_ID"; // تازه کار
    public static final String achievementGamer = "ACHIEVEMENT_GAMER_ID"; // بازی کن
    public static final String achievementVeteran = "ACHIEVEMENT_VETERAN_ID"; // کهنه کار
    public static final String achievementMaster = "ACHIEVEMENT_MASTER_ID"; // استاد
    public static final String achievementLegend = "ACHIEVEMENT_LEGEND_ID"; // افسانه ای


}
