/*
 * Plays the whole game end to end in a desktop LWJGL window. A saves file is written before
 * launch, the game is started once, and the numbered tests then run in name order, each carrying
 * on from the screen the one before it left. Every read or change of game state runs on the render
 * thread through onRender, and waitFor repeats a check there about every 20 ms until it holds or
 * its deadline passes. Private fields are read by reflection through get. The Platform subclass
 * records each call the game makes, so a test clears that list just before the action it checks.
 */
package com.IxroNo.Jump_pam_pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.IxroNo.Jump_pam_pam.Screens.GameScreen;
import com.IxroNo.Jump_pam_pam.Screens.LS;
import com.IxroNo.Jump_pam_pam.Screens.MenuScreen;
import com.IxroNo.Jump_pam_pam.Stuffs.Accessors.FA;
import com.IxroNo.Jump_pam_pam.Stuffs.ForData.StringCrypter;
import com.IxroNo.Jump_pam_pam.Stuffs.ForData.UDH;
import com.IxroNo.Jump_pam_pam.Stuffs.ShopButton;
import com.IxroNo.Jump_pam_pam.Stuffs.SpriteButton;
import com.IxroNo.Jump_pam_pam.desktop.DesktopInterface;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game, started once as DesktopLauncher starts it, played through its screens' own input handlers, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JumpPamPamTest {

    /** The platform stand-in, keeping what the game asked of it. */
    static class Platform extends DesktopInterface {
        /**
         * Copy-on-write because the game adds calls on the render thread while the test thread
         * reads and clears the list.
         */
        final List<String> calls = new CopyOnWriteArrayList<String>();

        @Override
        protected void say(String call) {
            calls.add(call);
            super.say(call);
        }
    }

    /**
     * One instance for the whole run, so calls carries over between tests unless a test clears it.
     */
    static final Platform platform = new Platform();
    /**
     * Filled by the wrapped font on the render thread and read on the test thread, hence the
     * concurrent set. It is never cleared, so a contains check also matches texts drawn in earlier
     * tests.
     */
    static final Set<String> drawn = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Volatile because the test thread sets these and the render thread reads them. logoFadedPart
     * is set in start when a poll sees the logo's alpha strictly between 0.05 and 0.95.
     */
    static volatile boolean touching, backPressed, logoFadedPart;
    static Jump_pam_pam game;
    static float w, h; // the world's size: 20 pixels a unit

    @BeforeClass
    public static void start() throws Exception {
        // Test t02 expects the menu to show 2, 3 and 300, so the game must find and decrypt
        // exactly these entries when it starts.
        StringCrypter sc = new StringCrypter("CHANGEME".getBytes());
        Properties saves = new Properties(); // a best score, games played and money left by an earlier run
        saves.setProperty(sc.encrypt("points"), sc.encrypt("2"));
        saves.setProperty(sc.encrypt("PlayedGames"), sc.encrypt("3"));
        saves.setProperty(sc.encrypt("money"), sc.encrypt("300"));
        // Same place that t13 reopens with new LwjglPreferences(encrypt("Saves"), ".prefs/"): a
        // file under user.home/.prefs named by the encrypted word.
        File file = new File(System.getProperty("user.home"), ".prefs/" + sc.encrypt("Saves"));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            saves.storeToXML(out, null);
        }

        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Jump-pam-pam";
        config.width = 400; // a small phone's screen: quick to draw where GL is emulated
        config.height = 240;
        // With forceExit off, the LWJGL backend does not call System.exit when the app ends, so
        // the test JVM survives.
        config.forceExit = false;
        // Static, so it is set before the application is created, which keeps the backend from
        // opening audio.
        LwjglApplicationConfiguration.disableAudio = true;
        game = new Jump_pam_pam(platform);
        new LwjglApplication(game, config);
        // Waits up to 120 s, checking every 50 ms, until the game's startup sets the static
        // Jump_pam_pam.ls.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(120); Jump_pam_pam.ls == null; Thread.sleep(50))
            assertTrue("the game is created", System.nanoTime() < end);
        // Allows up to 600 s for every asset to load. Each poll also samples the logo overlay's
        // alpha so that t01 can tell it was seen part way through its fade.
        waitFor("the menu after loading", () -> {
            float alpha = ((Sprite) get(LS.class, "forLogo")).getColor().a;
            if (alpha > 0.05f && alpha < 0.95f) logoFadedPart = true;
            return LS.ms != null && game.getScreen() == LS.ms;
        }, 600);

        // Copied once, after the menu is shown. Later tests treat these as fixed.
        w = GameScreen.w;
        h = GameScreen.h;
        onRender(() -> {
            // Swapped inside onRender so that no frame sees a half-done change. The proxy answers
            // isTouched with true while touching is set, and isKeyPressed(BACK) with true while
            // backPressed is set. Every other call goes to the real input.
            final Input real = Gdx.input; // the desktop maps no key to BACK and no test holds the mouse
            Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class}, (p, m, a) -> {
                if (m.getName().equals("isTouched") && touching) return true;
                if (m.getName().equals("isKeyPressed") && backPressed && (Integer) a[0] == Keys.BACK) return true;
                return m.invoke(real, a);
            });
            // The new font is built from the old one's data and regions, so it draws the same
            // glyphs. Only the draw(Batch, CharSequence, float, float) overload is recorded; texts
            // drawn through other overloads are not noted.
            BitmapFont font = GameScreen.font; // the same glyphs, noting each text drawn
            GameScreen.font = new BitmapFont(font.getData(), font.getRegions(), font.usesIntegerPositions()) {
                @Override
                public TextBounds draw(Batch batch, CharSequence str, float x, float y) {
                    drawn.add(str.toString());
                    return super.draw(batch, str, x, y);
                }
            };
            // A BitmapFont built this way starts white, so the old colour is copied over.
            GameScreen.font.setColor(font.getColor());
            return null;
        });
    }

    @Test
    public void t01_startLoadsEveryAssetThenTheMenu() throws Exception {
        // A 400-pixel width with w equal to 20 gives 20 pixels per world unit, which tap relies
        // on.
        assertEquals(400, Gdx.graphics.getWidth());
        assertEquals(20, w, 0);
        assertEquals(54, LS.am.getLoadedAssets());
        assertTrue("the logo's overlay faded in part way", logoFadedPart);
        // Once the menu is up, the overlay must be fully opaque.
        assertEquals(1f, ((Sprite) get(LS.class, "forLogo")).getColor().a, 0.01);
    }

    @Test
    public void t02_menuFliesInWithTheSaves() throws Exception {
        // Buttons in SBL order: 0 is Play, 1 is Shop, 2 is About.
        List<SpriteButton> b = get(LS.ms, "SBL");
        waitFor("Play, Shop and About in place", () -> near(b.get(0).getY(), h / 2 - b.get(0).getHeight() / 2)
                && near(b.get(1).getY(), h / 2 - b.get(1).getHeight() / 2) && near(b.get(2).getY(), b.get(1).getY()), 30);
        // Left to right the buttons run Shop, Play, About, and About starts inside the window.
        assertTrue(b.get(1).getX() < b.get(0).getX() && b.get(0).getX() < b.get(2).getX() && b.get(2).getX() < w);
        // These match the values written in start, so the encrypted saves were read back.
        assertEquals(2, MenuScreen.bestScore);
        assertEquals(3, MenuScreen.playedGames);
        assertEquals(300, MenuScreen.money);
        waitFor("the menu's texts", () -> drawn.containsAll(Arrays.asList("BEST SCORE", "GAMES PLAYED", "2", "3", "300")), 60);
    }

    @Test
    public void t03_playStartsAGame() throws Exception {
        List<SpriteButton> b = get(LS.ms, "SBL");
        // tapMenu clears calls first, so this check sees only the event from this tap.
        tapMenu(b.get(0));
        assertTrue(platform.calls.contains("FlurryEvent Play Game"));
        waitFor("the game", () -> game.getScreen() == LS.gs, 60);
        // 3 games from the saves plus this one.
        assertEquals(4, UDH.getNumPlayedGames());
        // Box2D puts a body to sleep once it rests, so isAwake going false means the player has
        // settled.
        waitFor("the player at rest", () -> !GameScreen.player.isAwake(), 60);
        onRender(() -> {
            List<Body> posts = get(LS.gs, "PostList");
            assertEquals(2, posts.size());
            Body first = posts.get(0);
            // The test takes y + 4 × the first fixture's density as the post's top. It expects the
            // player to sit h × 0.04 above that, within 0.1.
            float top = first.getPosition().y + 4 * first.getFixtureList().get(0).getDensity();
            assertEquals(first.getPosition().x, GameScreen.player.getPosition().x, 0.01);
            assertEquals(top + h * 0.04f, GameScreen.player.getPosition().y, 0.1);
            assertTrue(posts.get(1).getPosition().x > first.getPosition().x);
            return null;
        });
    }

    @Test
    public void t04_landingScoresAndMovesThePosts() throws Exception {
        List<Boolean> lockedAfterLanding = new CopyOnWriteArrayList<Boolean>();
        onRender(() -> {
            // The proxy forwards every ContactListener call to LS.gs. After the game's
            // beginContact returns, it records whether the world is still locked.
            World world = LS.gs.world; // the game's own listener, noting whether the world stays locked through it
            world.setContactListener((ContactListener) Proxy.newProxyInstance(ContactListener.class.getClassLoader(),
                    new Class<?>[]{ContactListener.class}, (p, m, a) -> {
                        Object r = m.invoke(LS.gs, a);
                        if (m.getName().equals("beginContact")) lockedAfterLanding.add(world.isLocked());
                        return r;
                    }));
            return null;
        });
        // Three landings in a row. Each one waits for the new post, puts the player 0.1 above the
        // newest post's resting height with no speed, then waits for the point.
        for (int k = 1; k <= 3; k++) {
            waitFor("the new post risen", () -> is("endPost"), 60);
            List<Body> posts = get(LS.gs, "PostList");
            // Captured before landing. Once the game adds a post, newest becomes the
            // second-to-last entry.
            Body newest = posts.get(posts.size() - 1), old = posts.get(posts.size() - 2);
            float oldY = old.getPosition().y;
            onRender(() -> {
                float top = newest.getPosition().y + 4 * newest.getFixtureList().get(0).getDensity();
                GameScreen.player.setTransform(newest.getPosition().x, top + h * 0.04f + 0.1f, 0);
                GameScreen.player.setLinearVelocity(0, 0);
                return null;
            });
            final int points = k;
            waitFor("a point", () -> count("points") == points, 60);
            assertSame(newest, posts.get(posts.size() - 2));
            assertTrue(posts.get(posts.size() - 1).getPosition().x > newest.getPosition().x);
            // The list grows from 2 posts to 3, then 4, then stays at 4: k=1 gives 3, k=2 gives 4,
            // k=3 gives min(5, 4) = 4.
            assertEquals(Math.min(k + 2, 4), posts.size());
            // The left-behind post must sink more than a screen height below where it stood.
            waitFor("the old post sunk", () -> old.getPosition().y < oldY - h, 60);
        }
        assertFalse("the world is changed after the step, not in it", lockedAfterLanding.contains(false));
    }

    @Test
    public void t05_dragAimsAndReleaseJumps() throws Exception {
        waitFor("the player can jump", () -> is("canJump"), 60);
        // Window pixels: with w = 20, x0 is 300 and x1 is 250. Window y grows downward, so this
        // drag goes left and down.
        int x0 = (int) (w * 15), y0 = (int) (h * 8.4f), x1 = (int) (w * 12.5f), y1 = (int) (h * 12.5f); // to the left and down
        // The desktop mouse is not held, so isTouched is forced true for the whole drag.
        touching = true;
        onRender(() -> {
            LS.gs.touchDown(x0, y0, 0, 0);
            LS.gs.touchDragged(x1, y1, 0);
            return null;
        });
        // The aim dots are checked before the release. The speed is read right after touchUp in
        // the same frame and returned as vx.
        float vx = onRender(() -> {
            assertTrue("the dots lead right", GameScreen.trajBall.getX() > GameScreen.player.getPosition().x + 1);
            LS.gs.touchUp(x1, y1, 0, 0);
            assertTrue("pushed right and up", GameScreen.player.getLinearVelocity().x > 1 && GameScreen.player.getLinearVelocity().y > 1);
            return GameScreen.player.getLinearVelocity().x;
        });
        // In the air canJump is false. A full drag and release then must leave the x speed within
        // 0.5 of vx.
        onRender(() -> {
            assertFalse(is("canJump"));
            LS.gs.touchDown(x0, y0, 0, 0);
            LS.gs.touchDragged(x1, y1, 0);
            LS.gs.touchUp(x1, y1, 0, 0);
            assertEquals("no push in the air", vx, GameScreen.player.getLinearVelocity().x, 0.5);
            return null;
        });
        touching = false;
    }

    @Test
    public void t06_fallingEndsTheGameWithANewRecord() throws Exception {
        // Moves the player 3 × h down and waits for die.
        dropPlayer(true);
        long points = count("points");
        // At least the three points from t04.
        assertTrue(points >= 3);
        assertEquals(points, UDH.getPointRecord());
        // Each point earned is added to the 300 from the saves.
        assertEquals(300 + points, UDH.getMoney());
        // One less than 5, the default t13 shows for an unreadable value. t08 likewise sees 1 drop
        // to 0 on a death.
        assertEquals(4, UDH.getAdLoad());
        assertTrue(platform.calls.contains("submitScore YOUR_LEADERBOARD_ID " + points));
        waitFor("the total counted up", () -> count("total") == points, 60);
        waitFor("the new record shown", () -> drawn.contains("New Record " + points), 60);
        List<SpriteButton> b = get(LS.gs, "SBL");
        // Button 0 (play again) settles in the centre. Buttons 1 to 5 only need to have come
        // inside the window edges.
        waitFor("the result buttons in place", () -> near(b.get(0).getX(), w / 2 - b.get(0).getWidth() / 2)
                && near(b.get(0).getY(), h / 2 - b.get(0).getHeight() / 2) && b.get(5).getY() > 0 && b.get(1).getX() > 0 && b.get(4).getX() < w, 30);
    }

    @Test
    public void t07_playGamesGetsTheScoreAndAchievements() throws Exception {
        // Runs in one runnable, so no frame runs between the saves being changed and put back.
        onRender(() -> {
            // The raw encrypted strings, kept so the real record and game count are restored at
            // the end.
            String points = UDH.pref.getString(UDH.points), played = UDH.pref.getString(UDH.PlayedGames);
            platform.calls.clear();
            // 50 points and 100 games give the score plus exactly these seven unlocks, in this
            // order.
            saves(50, 100);
            GameScreen.checkForGPGS();
            assertEquals(Arrays.asList("submitScore YOUR_LEADERBOARD_ID 50", "unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_2",
                    "unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_4", "unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_5",
                    "unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_1", "unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_6",
                    "unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_3", "unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_8"), platform.calls);
            platform.calls.clear();
            // 200 and 1000 give 11 calls: the score and ten unlocks, including three more.
            saves(200, 1000);
            GameScreen.checkForGPGS();
            assertEquals(11, platform.calls.size());
            assertTrue(platform.calls.containsAll(Arrays.asList("unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_7",
                    "unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_9", "unlockAchievementGPGS YOUR_ACHIEVEMENT_ID_10")));
            platform.calls.clear();
            saves(0, 0);
            GameScreen.checkForGPGS();
            assertEquals("no score of 0 is sent", 0, platform.calls.size());
            saves(200, 1000);
            // LogOut makes isSigned false. Login afterwards restores it but also records "Login",
            // which later tests clear away.
            platform.LogOut();
            platform.calls.clear();
            GameScreen.checkForGPGS();
            assertEquals("nothing is sent signed out", 0, platform.calls.size());
            platform.Login();
            UDH.pref.putString(UDH.points, points);
            UDH.pref.putString(UDH.PlayedGames, played);
            return null;
        });
    }

    @Test
    public void t08_adsEveryFifthDeath() throws Exception {
        // With the ad load at 1, the next death brings it to 0.
        onRender(() -> UDH.setAdLoad(1));
        // With no ad loaded, the game asks showAds(false). The platform's showAds(false) sets
        // LoadAdMob back to true, as checked below.
        MenuScreen.LoadAdMob = false;
        playAgainAndDie();
        assertTrue(platform.calls.contains("showAds false: the ad is loaded"));
        assertTrue(MenuScreen.LoadAdMob);
        assertEquals(0, UDH.getAdLoad());

        // Ad load now 0 and an ad loaded: this death shows it, clears LoadAdMob and resets the
        // load to 5.
        playAgainAndDie();
        assertTrue(platform.calls.contains("showAds true: the ad is shown"));
        assertFalse(MenuScreen.LoadAdMob);
        assertEquals(5, UDH.getAdLoad());

        // Load at 1 with an ad already loaded: the death brings it to 0 but makes no showAds call
        // at all.
        onRender(() -> UDH.setAdLoad(1));
        MenuScreen.LoadAdMob = true;
        playAgainAndDie();
        assertFalse("no second ad asked for", platform.calls.toString().contains("showAds"));
        assertEquals(0, UDH.getAdLoad());
    }

    @Test
    public void t09_resultButtons() throws Exception {
        List<SpriteButton> b = get(LS.gs, "SBL");
        long played = UDH.getNumPlayedGames();
        playAgain();
        assertEquals(played + 1, UDH.getNumPlayedGames());
        waitFor("the new post risen", () -> is("endPost"), 60);
        // No wait here, so the poll below can catch the first frame of die.
        dropPlayer(false);
        // In the first frame with die set, the count-up must still be running. All six buttons are
        // tapped in that same frame.
        waitFor("the game over, then every button tapped at once", () -> {
            if (!is("die")) return false;
            assertFalse(is("endCalk"));
            platform.calls.clear();
            for (SpriteButton button : b) tap(button, 0);
            return true;
        }, 60);
        // 1.5 s later none of those taps has produced a call, so taps made before the result
        // settles do nothing.
        Thread.sleep(1500);
        assertTrue("nothing before the result settled", platform.calls.isEmpty());
        assertTrue(is("die"));
        waitFor("the record shown", () -> drawn.contains("Record " + UDH.getPointRecord()), 60);

        // Buttons 1 to 4 are each expected to make one of these calls. The share text carries the
        // record.
        String[] asked = {"getLeaderboardGPGS", "ShareButton OMG! I got " + UDH.getPointRecord() + " points in Jump-pam-pam",
                "getAchievementsGPGS", "RateThisApp"};
        for (int i = 0; i < 4; i++) {
            SpriteButton button = b.get(i + 1);
            onRender(() -> tap(button, 0));
            String call = asked[i];
            waitFor(call, () -> platform.calls.toString().contains(call), 60);
        }

        platform.calls.clear();
        // Button 5 goes back to the menu.
        onRender(() -> tap(b.get(5), 0));
        assertTrue(platform.calls.contains("FlurryEvent Go to Menu"));
        waitFor("the menu", () -> game.getScreen() == LS.ms, 60);
        // The menu's figures are refreshed from the saves.
        assertEquals(UDH.getNumPlayedGames(), MenuScreen.playedGames);
        assertEquals(UDH.getPointRecord(), MenuScreen.bestScore);
        assertEquals(UDH.getMoney(), MenuScreen.money);
    }

    @Test
    public void t10_shopBuysAndChooses() throws Exception {
        List<SpriteButton> b = get(LS.ms, "SBL");
        waitFor("the menu in place", () -> b.get(1).getX() > 0, 60);
        tapMenu(b.get(1));
        assertTrue(platform.calls.contains("FlurryEvent Press shop"));
        // The shop is one screen height below the menu.
        waitFor("the shop", () -> GameScreen.camera.position.y == h / 2 - h, 60);
        List<ShopButton> shop = MenuScreen.ShopL;
        // Player 1 is owned and chosen; player 2 is not owned.
        assertTrue(shop.get(0).isBuy && shop.get(0).isChecked && !shop.get(1).isBuy);

        long money = UDH.getMoney();
        // Button 3 asks for a real-money purchase. The platform never completes it, so money is
        // unchanged.
        tapMenu(b.get(3));
        assertTrue(platform.calls.contains("InAppBilling 0: the purchase was not completed"));
        assertEquals(money, UDH.getMoney());

        // Player 2 costs 299, and there is enough money from the saves and earned points.
        tapMenu(shop.get(1));
        assertTrue(shop.get(1).isBuy);
        assertEquals(1, UDH.getBuyPlayer(2));
        assertEquals(money - 299, UDH.getMoney());
        assertEquals(money - 299, MenuScreen.money);

        tapMenu(shop.get(2));
        assertFalse("too little money", shop.get(2).isBuy);
        assertEquals(0, UDH.getBuyPlayer(3));
        assertEquals(money - 299, UDH.getMoney());

        // Tapping an owned player chooses it and swaps the player's texture to main/2.png.
        tapMenu(shop.get(1));
        assertTrue(shop.get(1).isChecked && !shop.get(0).isChecked);
        assertEquals(2, UDH.getPlayerType());
        assertSame(LS.am.get("main/2.png", Texture.class), GameScreen.playerS.getTexture());
    }

    @Test
    public void t11_aboutSlidesIn() throws Exception {
        // From the shop back to the menu.
        back();
        waitFor("the menu", () -> GameScreen.camera.position.y == h / 2, 60);
        List<SpriteButton> b = get(LS.ms, "SBL");
        tapMenu(b.get(2));
        assertTrue(platform.calls.contains("FlurryEvent Press AboutUs"));
        // The about panel is one screen height above the menu.
        waitFor("the about panel", () -> GameScreen.camera.position.y == h / 2 + h, 60);
        Sprite about = LS.ms.AboutUs;
        // The panel lies wholly inside the band from h to 2h.
        assertTrue(about.getY() > h && about.getY() + about.getHeight() < 2 * h);
    }

    @Test
    public void t12_backKey() throws Exception {
        back();
        waitFor("the menu from the about panel", () -> GameScreen.camera.position.y == h / 2, 60);
        tapMenu(JumpPamPamTest.<List<SpriteButton>>get(LS.ms, "SBL").get(1));
        waitFor("the shop", () -> GameScreen.camera.position.y == h / 2 - h, 60);
        back();
        // menuType is already 0 right after the key, before the camera gets there.
        assertEquals(0, LS.ms.menuType);
        waitFor("the menu from the shop", () -> GameScreen.camera.position.y == h / 2, 60);
        assertFalse(platform.calls.contains("showMessage Press again to exit."));

        // On the menu itself, BACK only shows the warning.
        back();
        assertEquals(Collections.singletonList("showMessage Press again to exit."), platform.calls);
        // Waits until isExit is cleared, which ends the window in which a second BACK would count.
        waitFor("the warning over", () -> !JumpPamPamTest.<Boolean>get(LS.ms, "isExit"), 60);
        back(); // not an exit: the warning starts over
        assertEquals(Collections.singletonList("showMessage Press again to exit."), platform.calls);
    }

    @Test
    public void t13_savesReadBackAndFallBack() throws Exception {
        onRender(() -> {
            UDH.setMoney(1234);
            UDH.setPointRecord(99999L);
            UDH.setPlayerType(7);
            UDH.setBuyPlayer(7, 1);
            UDH.setNumBuyPlayers(3);
            long played = UDH.getNumPlayedGames();
            UDH.setNumPlayedGames();
            // LwjglPreferences loads from the file when it is built, so finding the values here
            // shows the setters wrote them to disk.
            Preferences again = new LwjglPreferences(UDH.sc.encrypt("Saves"), ".prefs/");
            String[][] saved = {{UDH.money, "1234"}, {UDH.points, "99999"}, {UDH.PlayerType, "7"}, {UDH.Player7, "1"},
                    {UDH.NumBuyPlayers, "3"}, {UDH.PlayedGames, "" + (played + 1)}};
            for (String[] s : saved) assertEquals(s[1], UDH.sc.decrypt(again.getString(s[0])));

            // The key for the ad load is private, so it is read by reflection.
            String adLoad = get(UDH.class, "AdLoad");
            String[][] defaults = {{UDH.money, "0"}, {UDH.points, "0"}, {UDH.PlayerType, "1"}, {UDH.Player7, "0"},
                    {UDH.NumBuyPlayers, "1"}, {UDH.PlayedGames, "0"}, {adLoad, "5"}};
            // decrypt gives null for this text, so each getter falls back to its default.
            for (String[] d : defaults) UDH.pref.putString(d[0], "not a cipher text");
            assertEquals("all 0 but the player type's 1 and the ad load's 5", 6, UDH.getMoney() + UDH.getPointRecord() + UDH.getPlayerType() + UDH.getBuyPlayer(7)
                    + UDH.getNumBuyPlayers() + UDH.getNumPlayedGames() + UDH.getAdLoad());
            // Each getter is expected to write its default back as cipher text, so every key now
            // decrypts to the table's value.
            for (String[] d : defaults) assertEquals(d[1], UDH.sc.decrypt(UDH.pref.getString(d[0])));
            return null;
        });
    }

    // ---- helpers

    static void saves(long points, long played) {
        // Writes the encrypted strings straight into the preferences, bypassing UDH's setters.
        UDH.pref.putString(UDH.points, UDH.sc.encrypt("" + points));
        UDH.pref.putString(UDH.PlayedGames, UDH.sc.encrypt("" + played));
    }

    /** Plays again from the settled result panel, then lets the player fall at once. */
    void playAgainAndDie() throws Exception {
        playAgain();
        dropPlayer(true);
    }

    void playAgain() throws Exception {
        // The result is settled once both the count-up and the post movement have ended.
        waitFor("the result settled", () -> is("endCalk") && is("endPost"), 60);
        // Button 0 (play again), tapped with no camera offset since the game screen does not
        // scroll.
        onRender(() -> tap(JumpPamPamTest.<List<SpriteButton>>get(LS.gs, "SBL").get(0), 0));
        waitFor("a new game", () -> !is("die"), 60);
        // Cleared after the restart, so only calls from the coming game remain.
        platform.calls.clear();
    }

    void dropPlayer(boolean wait) throws Exception {
        onRender(() -> {
            Body p = GameScreen.player;
            // Skipped if the game is already over. Three screen heights down is far below every
            // post.
            if (!is("die")) p.setTransform(p.getPosition().x, p.getPosition().y - 3 * h, 0);
            return null;
        });
        if (wait) waitFor("the game over", () -> is("die"), 60);
    }

    void back() throws Exception {
        platform.calls.clear();
        // backPressed is true only while keyDown runs, so the handler sees BACK as held if it
        // checks. The desktop has no BACK key, so keyDown is called directly.
        backPressed = true;
        onRender(() -> Gdx.input.getInputProcessor().keyDown(Keys.BACK));
        backPressed = false;
    }

    /** A tap on a menu sprite where the camera shows it. */
    void tapMenu(Sprite s) throws Exception {
        platform.calls.clear();
        // The offset is 0 on the menu, -h in the shop and +h on the about panel.
        onRender(() -> tap(s, GameScreen.camera.position.y - h / 2));
    }

    /** Touches the middle of the sprite as drawn on the window, the world being 20 pixels a unit. */
    static boolean tap(Sprite s, float cameraOffset) {
        // World units times 20 give pixels. y is flipped because window y grows downward: a sprite
        // at y 5 with height 2 in a 240-pixel window gives 240 - 6 × 20 = 120.
        int x = (int) ((s.getX() + s.getWidth() / 2) * 20);
        int y = Gdx.graphics.getHeight() - (int) ((s.getY() + s.getHeight() / 2 - cameraOffset) * 20);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown(x, y, 0, 0);
        // touchUp's result is returned so the call can be used as an onRender value.
        return input.touchUp(x, y, 0, 0);
    }

    static boolean near(float a, float b) {
        // 0.01 world units is 0.2 pixels.
        return Math.abs(a - b) < 0.01f;
    }

    static boolean is(String flag) throws Exception {
        return get(LS.gs, flag);
    }

    static long count(String fa) throws Exception {
        return JumpPamPamTest.<FA>get(LS.gs, fa).l;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        // A Class means a static field, read with a null owner.
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner instanceof Class ? null : owner);
    }

    /** Runs on the render thread, between two frames, and gives back what it returned or threw. */
    @SuppressWarnings("unchecked")
    static <T> T onRender(Callable<T> c) throws Exception {
        // Slot 0 holds the result and slot 1 holds anything thrown.
        Object[] out = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        // postRunnable runs the task on the render thread before the next frame.
        Gdx.app.postRunnable(() -> {
            try {
                out[0] = c.call();
            } catch (Throwable t) {
                out[1] = t;
            }
            done.countDown();
        });
        assertTrue("the render thread answers", done.await(60, TimeUnit.SECONDS));
        // Rethrown on the test thread, so a failed assertion inside the task fails the test.
        if (out[1] instanceof Exception) throw (Exception) out[1];
        if (out[1] != null) throw (Error) out[1];
        return (T) out[0];
    }

    static void waitFor(String what, Callable<Boolean> done, double seconds) throws Exception {
        // The deadline is checked only after a false poll, so the check always runs at least once.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!onRender(done)) {
            if (System.nanoTime() > end) fail("waited in vain for " + what);
            Thread.sleep(20);
        }
    }
}
