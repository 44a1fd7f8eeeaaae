/*
 * Main menu screen built from textures already loaded into LS.am and drawn with GameScreen's
 * shared batch, camera, font and tween manager. The main, shop and about views are stacked
 * vertically. The Shop button tweens the camera one screen height down, About tweens it one screen
 * height up, and the back key tweens it back to the main view. show() slides the Play, Shop, About
 * and title buttons in from off screen, and Play slides them out again before switching to LS.gs.
 * Touches are routed by menuType, and the money, best score and games-played figures come from
 * UDH.
 */
package com.IxroNo.Jump_pam_pam.Screens;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.IxroNo.Jump_pam_pam.Jump_pam_pam;
import com.IxroNo.Jump_pam_pam.Stuffs.ForData.UDH;
import com.IxroNo.Jump_pam_pam.Stuffs.ShopButton;
import com.IxroNo.Jump_pam_pam.Stuffs.SpriteButton;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

import java.util.ArrayList;
import java.util.List;

public class MenuScreen implements Screen,InputProcessor{

	/**
	 * Filled by the constructor with ten buttons numbered 1 to 10, in two rows of five.
	 */
	public static List<ShopButton> ShopL= new ArrayList<ShopButton>();	
	/**
	 * Menu buttons by index: 0 Play, 1 Shop, 2 About, 3 money board, 4 title. showMeMenu, render
	 * and touchDown all depend on these positions.
	 */
	private List<SpriteButton> SBL = new ArrayList<SpriteButton>();
	/**
	 * True for two seconds after the first back press on the main view. A second press within that
	 * window exits.
	 */
	private boolean isExit=false;
	
	public Sprite AboutUs;
	
	public int menuType=0;//0(main)-1(Shop)
	/**
	 * Read once from UDH when the class loads. Render draws these values as they stand.
	 */
	public static long money = UDH.getMoney();
	public static long bestScore = UDH.getPointRecord();
	public static long playedGames = UDH.getNumPlayedGames();
	public static boolean LoadAdMob=false;
	
	public static void setLoadAdMob(boolean point){
		LoadAdMob=point;
	}
	public MenuScreen() {
		super();
		
		// Play is a 0.3h square that starts above the screen at y = 3h, the same spot
		// showMeMenu(false) returns it to. Its task slides the menu out, then after one second
		// switches to LS.gs, restarts it and tweens GameScreen.pointBack to 0.
		SBL.add(new SpriteButton(0, new Sprite(LS.am.get("main/Play.png",Texture.class)), new Sprite(LS.am.get("main/PlayP.png",Texture.class)), GameScreen.h*0.3f, GameScreen.h*0.3f, GameScreen.w/2-GameScreen.h*0.3f/2, GameScreen.h*3, new Task(){
			
			@Override
			public void run() {
				Jump_pam_pam.ti.FlurryEvent("Play Game");
				
				showMeMenu(false);
				Timer.schedule(new Task(){

					@Override
					public void run() {
						((Game) Gdx.app.getApplicationListener()).setScreen(LS.gs);
						LS.gs.restart();
						Tween.to(GameScreen.pointBack, 0, 1).target(0).start(GameScreen.tweenmanager);
					}	
				}, 1);
			}
			
		}));
		
		// Shop starts off screen at x = -w. Pressing it tweens the camera to y = h/2 - h, one
		// screen height below the main view (for h = 720, from 360 to -360), and sets menuType to
		// 1 so touches go to the shop.
		SBL.add(new SpriteButton(0, new Sprite(LS.am.get("main/Shop.png",Texture.class)), new Sprite(LS.am.get("main/ShopP.png",Texture.class)),GameScreen.h*0.15f, GameScreen.h*0.15f, -GameScreen.w, GameScreen.h/2-GameScreen.h*0.15f/2, new Task(){
			
			@Override
			public void run() {
				Jump_pam_pam.ti.FlurryEvent("Press shop");
				
				Tween.to(GameScreen.camera, 0, 1).target(GameScreen.h/2 - GameScreen.h).start(GameScreen.tweenmanager);
				menuType=1;
			}
			
		}));
		// About starts off screen at x = 1.5w. Pressing it tweens the camera up to h/2 + h, where
		// AboutUs is centred. menuType stays 0.
		SBL.add(new SpriteButton(0, new Sprite(LS.am.get("main/About.png",Texture.class)), new Sprite(LS.am.get("main/AboutP.png",Texture.class)),GameScreen.h*0.15f, GameScreen.h*0.15f, GameScreen.w*1.5f, GameScreen.h/2-GameScreen.h*0.15f/2, new Task(){
			
			@Override
			public void run() {
				Jump_pam_pam.ti.FlurryEvent("Press AboutUs");
				
                
				Tween.to(GameScreen.camera, 0, 1).target(GameScreen.h/2 + GameScreen.h).start(GameScreen.tweenmanager);
			}
			
		}));
		
		// The money board is 0.3w by 0.075h and sits at y = -0.15h, inside the shop view. It is
		// checked for presses only when menuType is 1, and it calls InAppBilling(0).
		SBL.add(new SpriteButton(0, new Sprite(LS.am.get("main/moneyBoard.png",Texture.class)), new Sprite(LS.am.get("main/moneyBoardP.png",Texture.class)),GameScreen.w*0.3f, GameScreen.h*0.075f, GameScreen.w/2-GameScreen.w*0.3f/2, - GameScreen.h*0.15f, new Task(){
			
			@Override
			public void run() {
				Jump_pam_pam.ti.FlurryEvent("Try to buy");
				
				Jump_pam_pam.ti.InAppBilling(0);
			}
			
		}));
		
		// The title uses one sprite for both states and is 0.7w wide at a 4.75:1 ratio (for w =
		// 1280, 896 by about 189). Its task is empty, and touchDown never checks index 4.
		SBL.add(new SpriteButton(0, new Sprite(LS.am.get("main/Name.png",Texture.class)), new Sprite(LS.am.get("main/Name.png",Texture.class)),GameScreen.w*0.7f, GameScreen.w*0.7f/4.75f, GameScreen.w/2-GameScreen.w*0.7f/2, GameScreen.h*3, new Task(){
			
			@Override
			public void run() {
			}
			
		}));
		
		// Centres the camera on the main view. keyDown treats camera y == h/2 as being on the main
		// view.
		GameScreen.camera.position.set(GameScreen.w/2, GameScreen.h/2, 0);
		
		// Two rows at y = 0.5h and 0.2h, starting 0.4h left of centre and stepping 0.16h (0.15h
		// plus a 0.01h gap). For w = 1280 and h = 720 the x values are 352, 467.2, 582.4, 697.6
		// and 812.8.
		ShopL.add(new ShopButton(1,GameScreen.w/2-GameScreen.h*0.4f, GameScreen.h*0.5f));
		ShopL.add(new ShopButton(2,GameScreen.w/2-GameScreen.h*0.4f + GameScreen.h*0.15f + GameScreen.h*0.01f, GameScreen.h*0.5f));
		ShopL.add(new ShopButton(3,GameScreen.w/2-GameScreen.h*0.4f + GameScreen.h*0.15f*2+ GameScreen.h*0.02f, GameScreen.h*0.5f));
		ShopL.add(new ShopButton(4,GameScreen.w/2-GameScreen.h*0.4f + GameScreen.h*0.15f*3+ GameScreen.h*0.03f, GameScreen.h*0.5f));
		ShopL.add(new ShopButton(5,GameScreen.w/2-GameScreen.h*0.4f + GameScreen.h*0.15f*4+ GameScreen.h*0.04f, GameScreen.h*0.5f));
		
		ShopL.add(new ShopButton(6,GameScreen.w/2-GameScreen.h*0.4f, GameScreen.h*0.2f));
		ShopL.add(new ShopButton(7,GameScreen.w/2-GameScreen.h*0.4f + GameScreen.h*0.15f + GameScreen.h*0.01f, GameScreen.h*0.2f));
		ShopL.add(new ShopButton(8,GameScreen.w/2-GameScreen.h*0.4f + GameScreen.h*0.15f*2+ GameScreen.h*0.02f, GameScreen.h*0.2f));
		ShopL.add(new ShopButton(9,GameScreen.w/2-GameScreen.h*0.4f + GameScreen.h*0.15f*3+ GameScreen.h*0.03f, GameScreen.h*0.2f));
		ShopL.add(new ShopButton(10,GameScreen.w/2-GameScreen.h*0.4f + GameScreen.h*0.15f*4+ GameScreen.h*0.04f, GameScreen.h*0.2f));
		
		AboutUs= new Sprite(LS.am.get("main/AboutUs.png",Texture.class));
		AboutUs.setSize(GameScreen.h*0.7f, GameScreen.h*0.7f);
		// Centred one screen height above the main view, where the About button moves the camera.
		AboutUs.setPosition(GameScreen.w/2 - AboutUs.getWidth()/2, GameScreen.h + GameScreen.h/2 - AboutUs.getHeight()/2);
		
		}
		
	@Override
	public void show() {
		// Catching the back key delivers it to keyDown instead of letting the platform handle it.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		
		showMeMenu(true);
	}
	
	/**
	 * true slides Play, Shop, About and the title into place together over one second. false sends
	 * them back to their starting off-screen spots. The money board (index 3) is never moved here.
	 */
	public void showMeMenu(boolean point){
		if (point){
			// Shop lands halfway between the left edge and Play's left side, About mirrors it on
			// the right, and the title sits on top of Play. For w = 1280 and h = 720: Play x =
			// 532, Shop x = 212, About x = 960, title y = 468.
			Timeline.createSequence()
            .beginParallel()	
            	.push(Tween.to(SBL.get(0), 0, 1).target(GameScreen.w/2-SBL.get(0).getWidth()/2, GameScreen.h/2-SBL.get(0).getHeight()/2))
            	.push(Tween.to(SBL.get(1), 0, 1).target((GameScreen.w/2-SBL.get(0).getWidth()/2)/2 - SBL.get(1).getWidth()/2, GameScreen.h/2-SBL.get(1).getHeight()/2))
            	.push(Tween.to(SBL.get(2), 0, 1).target(GameScreen.w-(GameScreen.w/2-SBL.get(0).getWidth()/2)/2 -SBL.get(1).getWidth()/2, GameScreen.h/2-SBL.get(1).getHeight()/2))
            	.push(Tween.to(SBL.get(4), 0, 1).target(GameScreen.w/2-SBL.get(4).getWidth()/2, GameScreen.h/2 + SBL.get(0).getHeight()/2)).end()
            .start(GameScreen.tweenmanager);
		}else{	
			// These targets match the start positions given in the constructor.
			Timeline.createSequence()
            .beginParallel()	
            	.push(Tween.to(SBL.get(0), 0, 1).target(GameScreen.w/2-SBL.get(0).getWidth()/2, GameScreen.h*3))
            	.push(Tween.to(SBL.get(1), 0, 1).target(-GameScreen.w, GameScreen.h/2-GameScreen.h*0.15f/2))
            	.push(Tween.to(SBL.get(2), 0, 1).target(GameScreen.w*1.5f, GameScreen.h/2-GameScreen.h*0.15f/2))
            	.push(Tween.to(SBL.get(4), 0, 1).target(GameScreen.w/2-SBL.get(4).getWidth()/2, GameScreen.h*3)).end()
            .start(GameScreen.tweenmanager);
		}
		
	}
	
	@Override
	public void render(float delta) {
		
		// Clear the screen
		Gdx.gl.glClearColor(0.195f, 0.254f, 0.294f, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
	    GameScreen.drawBackgroung();
		//Tweens
		GameScreen.tweenmanager.update(delta);

		
	    // Tweens advance before the camera update, so this frame's projection already uses the
	    // moved camera position.
	    GameScreen.camera.update();
		GameScreen.batch.setProjectionMatrix(GameScreen.camera.combined);
		
		
		
	    GameScreen.batch.begin();
	    
	    // Every button is drawn every frame whatever menuType is. Only the camera decides which
	    // view is visible.
	    for (SpriteButton B: SBL)
	    	B.draw(GameScreen.batch);
	    
	    for (ShopButton B: ShopL)
	    	B.draw(GameScreen.batch);

	    
	    // The money text is centred on the board: x is the board centre minus half the text width,
	    // and y is the board centre plus half the text height, because the font draws downward
	    // from y.
	    GameScreen.font.draw(GameScreen.batch, ""+money, SBL.get(3).getX() + SBL.get(3).getWidth()/2 - GameScreen.font.getBounds(""+money).width/2, SBL.get(3).getY()+SBL.get(3).getHeight()/2+ GameScreen.font.getBounds(""+money).height/2);
	    
	    // Labels and values are centred under the Shop and About buttons at 0.25h and 0.15h, so
	    // they follow those buttons as they slide.
	    GameScreen.font.draw(GameScreen.batch, "BEST SCORE", SBL.get(1).getX() + SBL.get(1).getWidth()/2 - GameScreen.font.getBounds("BEST SCORE").width/2, GameScreen.h * 0.25f);
	    GameScreen.font.draw(GameScreen.batch, ""+bestScore, SBL.get(1).getX() + SBL.get(1).getWidth()/2 - GameScreen.font.getBounds(""+bestScore).width/2, GameScreen.h * 0.15f);

	    GameScreen.font.draw(GameScreen.batch, "GAMES PLAYED", SBL.get(2).getX() + SBL.get(2).getWidth()/2 - GameScreen.font.getBounds("GAMES PLAYED").width/2, GameScreen.h * 0.25f);
	    GameScreen.font.draw(GameScreen.batch, ""+playedGames, SBL.get(2).getX() + SBL.get(2).getWidth()/2 - GameScreen.font.getBounds(""+playedGames).width/2, GameScreen.h * 0.15f);

	    
	    AboutUs.draw(GameScreen.batch);
	    
	    GameScreen.batch.end();
	    
	}


	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {	
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean keyDown(int keycode) {
		// On the main view, exiting needs two back presses within two seconds. From the shop or
		// about view, back tweens the camera home and resets menuType to 0.
		if (Gdx.input.isKeyPressed(Keys.BACK)){
			if (GameScreen.camera.position.y==GameScreen.h/2){
				if (isExit){

                    Jump_pam_pam.ti.FlurryEvent("Exit");

                    Jump_pam_pam.ti.showAds(true);


                    // Disposing the loading screen also frees the shared AssetManager textures and
                    // the game screen before the process exits.
                    Jump_pam_pam.ls.dispose();
					System.runFinalization();
					System.exit(0);
				}else{

                    Jump_pam_pam.ti.showMessage("Press again to exit.");

					isExit=true;
					Timer.schedule(new Task(){
						@Override
						public void run() {
							isExit=false;
						}
			    	}, 2);
				}
			}else{				
				Tween.to(GameScreen.camera, 0, 1).target(GameScreen.h/2).start(GameScreen.tweenmanager);
				menuType=0;
			}
        }
		// Returns false for every event, so none is marked as handled.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Touch y counts from the top of the screen. Flipping it gives bottom-up coordinates like
		// the sprites use.
		y = Gdx.graphics.getHeight() - y;
		
		if (menuType==0){
			// Checks Play, Shop and About, stopping at the first that reports a press.
			for (int i=0;i<3;i++)
				if (SBL.get(i).checkforpress(x, y))
					break;
		}
		
		if (menuType==1){
			// The money board's result does not stop the loop, so one touch can reach both it and
			// a shop button.
			SBL.get(3).checkforpress(x, y);
			for (ShopButton B: ShopL)
		    	if (B.checkforpress(x, y))
		    		break;
		}
		
		
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int p) {
		return false;
	}
}
