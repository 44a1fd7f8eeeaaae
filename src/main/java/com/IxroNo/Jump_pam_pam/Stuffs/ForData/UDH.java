/*
 * Stores the player's progress in libGDX Preferences, passing every key name and value through
 * StringCrypter, so the stored file holds only encrypted text. Setters encrypt a number's decimal
 * text, put it and flush at once. Getters read with an encrypted default, decrypt it and parse it;
 * if decryption gives null, they write the default back and return it. Counters such as money and
 * played games are updated by reading the current value and writing the sum.
 */
package com.IxroNo.Jump_pam_pam.Stuffs.ForData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class UDH
{

    /**
     * One crypter instance serves every key name and value in this class.
     */
    public static final StringCrypter sc = new StringCrypter("CHANGEME".getBytes());
    /**
     * The static fields use Gdx.app at class load, so this class must first be touched after the
     * libGDX application exists; before that, Gdx.app is null.
     */
    public static final Preferences pref = Gdx.app.getPreferences(sc.encrypt("Saves"));
    public static final String points = sc.encrypt("points");
    public static final String sound = sc.encrypt("sound");
    public static final String language = sc.encrypt("language");
    public static final String money = sc.encrypt("money");
    public static final String FirstRunComplete = sc.encrypt("FirstRunComplete");
    public static final String PlayedGames = sc.encrypt("PlayedGames");
    public static final String PlayerType = sc.encrypt("PlayerType");
    public static final String Player1 = sc.encrypt("Player1");
    public static final String Player2 = sc.encrypt("Player2");
    public static final String Player3 = sc.encrypt("Player3");
    public static final String Player4 = sc.encrypt("Player4");
    public static final String Player5 = sc.encrypt("Player5");
    public static final String Player6 = sc.encrypt("Player6");
    public static final String Player7 = sc.encrypt("Player7");
    public static final String Player8 = sc.encrypt("Player8");
    public static final String Player9 = sc.encrypt("Player9");
    public static final String Player10 = sc.encrypt("Player10");
    public static final String NumBuyPlayers = sc.encrypt("NumBuyPlayers");
    private static final String AdLoad = sc.encrypt("AdLoad");

    public static boolean setPointRecord(Long pointsL)
    {
        // Writes only a strictly higher score and reports whether it did; e.g. with a record of
        // 120, passing 150 stores it and returns true, while passing 120 returns false. The Long
        // is unboxed, so passing null throws.
        if (pointsL > getPointRecord()) {
            pref.putString(points, sc.encrypt(Long.toString(pointsL)));
            pref.flush();
            return true;
        }
        return false;
    }
    public static long getPointRecord()
    {
        // The stored string is read and decrypted twice, once for the null check and once to parse
        // it; a decrypted text that is not a number makes parseLong throw.
        if (sc.decrypt(pref.getString(points,sc.encrypt("0"))) != null) {
            return Long.parseLong((sc.decrypt(pref.getString(points, sc.encrypt("0")))));
        } else {
            pref.putString(points, sc.encrypt("0"));
            pref.flush();
            return 0;
        }
    }
    public static boolean setPlayerType(long num)
    {
            // There is no range check, so any long is stored as the selected player type.
            pref.putString(PlayerType, sc.encrypt(Long.toString(num)));
            pref.flush();
            return true;
    }
    public static long getPlayerType()
    {
        if (sc.decrypt(pref.getString(PlayerType,sc.encrypt("1"))) != null) {
            return Long.parseLong((sc.decrypt(pref.getString(PlayerType, sc.encrypt("1")))));
        } else {
            pref.putString(PlayerType, sc.encrypt("1"));
            pref.flush();
            return 1;
        }
    }

    public static boolean setNumBuyPlayers(long p1)
    {
        pref.putString(NumBuyPlayers, sc.encrypt(Long.toString(p1)));
        pref.flush();
        return true;
    }


    public static long getNumBuyPlayers()
    {
        if (sc.decrypt(pref.getString(NumBuyPlayers,sc.encrypt("1"))) != null) {
            return Long.parseLong((sc.decrypt(pref.getString(NumBuyPlayers, sc.encrypt("1")))));
        } else {
            pref.putString(NumBuyPlayers, sc.encrypt("1"));
            pref.flush();
            return 0;
        }
    }


    /**
     * game must be 1 to 10 to select one of the Player keys; buy is stored as given, and
     * ShopButton passes 1 to mean bought.
     */
    public static boolean setBuyPlayer(int game,long buy)
    {
        String pl = "";
        switch (game)
        {
            case 1:pl=Player1;break;
            case 2:pl=Player2;break;
            case 3:pl=Player3;break;
            case 4:pl=Player4;break;
            case 5:pl=Player5;break;
            case 6:pl=Player6;break;
            case 7:pl=Player7;break;
            case 8:pl=Player8;break;
            case 9:pl=Player9;break;
            case 10:pl=Player10;break;
        }
        pref.putString(pl, sc.encrypt(Long.toString(buy)));
        pref.flush();
        return true;

    }
    public static long getBuyPlayer(int game)
    {
        String pl = "";
        switch (game)
        {
            case 1:pl=Player1;break;
            case 2:pl=Player2;break;
            case 3:pl=Player3;break;
            case 4:pl=Player4;break;
            case 5:pl=Player5;break;
            case 6:pl=Player6;break;
            case 7:pl=Player7;break;
            case 8:pl=Player8;break;
            case 9:pl=Player9;break;
            case 10:pl=Player10;break;
        }
        // A player with no entry reads as 0, which ShopButton treats as not bought.
        if (sc.decrypt(pref.getString(pl,sc.encrypt("0"))) != null) {
            return Long.parseLong((sc.decrypt(pref.getString(pl, sc.encrypt("0")))));
        } else {
            pref.putString(pl, sc.encrypt("0"));
            pref.flush();
            return 0;
        }
    }
    public static boolean earnMoney(long earned_money)
    {
        // Adds to the current balance, so a negative amount spends money; e.g. a balance of 500
        // and an amount of -299 leaves 201.
        pref.putString(money,sc.encrypt(Long.toString(getMoney()+earned_money)));
        pref.flush();
        return true;
    }
    public static boolean setMoney(long num)
    {
        pref.putString(money,sc.encrypt(Long.toString(num)));
        pref.flush();
        return true;
    }
    /**
     * Follows the same read-or-reset pattern as the other getters, with 0 as the default balance.
     */
    public static long getMoney()
    {
        if(sc.decrypt(pref.getString(money,sc.encrypt("0")))!=null)
            return Long.parseLong(sc.decrypt(pref.getString(money,sc.encrypt("0"))));
        else {pref.putString(money,sc.encrypt("0"));  pref.flush(); return 0;}
    }

    public static boolean setNumPlayedGames()
    {
        // Takes no argument: each call raises the stored count by one.
        pref.putString(PlayedGames,sc.encrypt(Long.toString(getNumPlayedGames()+1)));
        pref.flush();
        return true;
    }
    public static long getNumPlayedGames()
    {
        if(sc.decrypt(pref.getString(PlayedGames,sc.encrypt("0")))!=null)
            return Long.parseLong(sc.decrypt(pref.getString(PlayedGames,sc.encrypt("0"))));
        else {pref.putString(PlayedGames,sc.encrypt("0"));  pref.flush(); return 0;}
    }

    public static boolean setAdLoad(long num)
    {
        pref.putString(AdLoad,sc.encrypt(Long.toString(num)));
        pref.flush();
        return true;
    }
    public static long getAdLoad()
    {
        // AdLoad defaults to 5 when the entry is absent or cannot be decrypted.
        if(sc.decrypt(pref.getString(AdLoad,sc.encrypt("5")))!=null)
            return Long.parseLong(sc.decrypt(pref.getString(AdLoad,sc.encrypt("5"))));
        else {pref.putString(AdLoad,sc.encrypt("5"));  pref.flush(); return 5;}
    }


}
