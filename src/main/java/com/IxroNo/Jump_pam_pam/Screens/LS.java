/*
 * Loading screen that shows a centred logo and fades a second image in behind it while the shared
 * AssetManager loads the queued background and menu textures. The constructor only queues loads.
 * Each render call advances loading with am.update() and sets the fade from am.getProgress(). Once
 * everything is loaded, render builds the GameScreen and MenuScreen, keeps both in static fields
 * and switches the application to the menu.
 */
package com.IxroNo.Jump_pam_pam.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LS implements Screen {

	public static String FH= "IxroNoFont.ttf";
	
	private static Sprite Logo;
	private static Sprite forLogo;
	/**
	 * Shared by every screen, since MenuScreen fetches its textures through LS.am. It is disposed
	 * together with this screen.
	 */
	public static AssetManager am = new AssetManager();
	public static MenuScreen ms;
	public static GameScreen gs;
	private SpriteBatch batch;

	public LS() {
		batch = new SpriteBatch();
		Logo = new Sprite(new Texture("loading/Logo.png"));
		// The logo is a square 0.8 of the screen height, centred on screen: at 1280 by 720 it is
		// 576 wide, placed at (352, 72).
		Logo.setSize(Gdx.graphics.getHeight() * 0.8f, Gdx.graphics.getHeight() * 0.8f);
		Logo.setPosition(Gdx.graphics.getWidth() / 2 - Logo.getWidth() / 2,
                         Gdx.graphics.getHeight() / 2 - Logo.getHeight() / 2);

        forLogo = new Sprite(new Texture("loading/forLogo.png"));
        forLogo.setSize(Logo.getWidth(), Logo.getHeight());
        forLogo.setPosition(Logo.getX(), Logo.getY());
        // Starts invisible. Render raises its alpha from 0 to 1 as loading progresses.
        forLogo.setAlpha(0.0f);

		// Queues BG/1.png to BG/18.png, then main/1.png to main/10.png. Nothing loads until render
		// calls am.update().
		for (int i=1;i<19;i++)
			am.load("BG/"+i+".png", Texture.class);
		
		for (int i=1;i<11;i++)
			am.load("main/"+i+".png", Texture.class);

        am.load("main/About.png", Texture.class);
        am.load("main/AboutP.png", Texture.class);
        am.load("main/AboutUs.png", Texture.class);
        am.load("main/Ach.png", Texture.class);
        am.load("main/AchP.png", Texture.class);
        am.load("main/DW.png", Texture.class);
        am.load("main/Lead.png", Texture.class);
        am.load("main/LeadP.png", Texture.class);
        am.load("main/Menu.png", Texture.class);
        am.load("main/MenuP.png", Texture.class);
        am.load("main/moneyBoard.png", Texture.class);
        am.load("main/moneyBoardP.png", Texture.class);
        am.load("main/Name.png", Texture.class);
        am.load("main/Place.png", Texture.class);
        am.load("main/Play.png", Texture.class);
        am.load("main/PlayP.png", Texture.class);
        am.load("main/Pointer.png", Texture.class);
        am.load("main/PointerP.png", Texture.class);
        am.load("main/Rate.png", Texture.class);
        am.load("main/RateP.png", Texture.class);
        am.load("main/Share.png", Texture.class);
        am.load("main/ShareP.png", Texture.class);
        am.load("main/Shop.png", Texture.class);
        am.load("main/ShopP.png", Texture.class);
        am.load("main/trajBall.png", Texture.class);
        am.load("main/About.png", Texture.class);
        am.load("main/UW.png", Texture.class);

	}

	@Override
	public void dispose() {
		// Frees the batch, every texture the AssetManager holds, both logo textures and the game
		// screen.
		batch.dispose();
		am.dispose();
		Logo.getTexture().dispose();
		forLogo.getTexture().dispose();
		gs.dispose();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float arg0) {

		// Clear the screen
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


		// update() loads one step per call and returns true once every queued asset is ready. The
		// screens built here read textures with am.get, which needs them loaded. MenuScreen's
		// constructor uses GameScreen's static w, h and camera, and its Play button switches to
		// LS.gs.
		if (am.update()){
            gs = new GameScreen();
            gs.calculatePlayerDensity();
			ms = new MenuScreen();
			((Game) Gdx.app.getApplicationListener()).setScreen(ms);
		}
		forLogo.setAlpha(am.getProgress());
		batch.begin();

		forLogo.draw(batch);
		Logo.draw(batch);

		batch.end();
	}

	@Override
	public void resize(int arg0, int arg1) {

	}

	@Override
	public void resume() {
	}

}
