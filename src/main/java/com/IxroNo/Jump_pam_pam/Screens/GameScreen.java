/*
 * Runs one round of a jumping game with Box2D and the Universal Tween Engine: the player drags to
 * aim, releases to launch a box, and must land on static posts. A sensor atop the newest post
 * reports each landing to beginContact, which defers createPost, and createPostU scores a point
 * each time it replaces a sensor. render steps physics at a fixed 1/60 s, updates tweens, then
 * cameraMagic follows the player or ends the round, showMeWorld draws the level and afterDie the
 * score and results buttons. restart must build the player before render runs, after
 * calculatePlayerDensity has set density and background.
 */
package com.IxroNo.Jump_pam_pam.Screens;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.IxroNo.Jump_pam_pam.Jump_pam_pam;
import com.IxroNo.Jump_pam_pam.Stuffs.Accessors.BA;
import com.IxroNo.Jump_pam_pam.Stuffs.Accessors.CA;
import com.IxroNo.Jump_pam_pam.Stuffs.Accessors.FA;
import com.IxroNo.Jump_pam_pam.Stuffs.Accessors.LA;
import com.IxroNo.Jump_pam_pam.Stuffs.Accessors.SA;
import com.IxroNo.Jump_pam_pam.Stuffs.ForData.UDH;
import com.IxroNo.Jump_pam_pam.Stuffs.SpriteButton;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings("deprecation")
public class GameScreen implements Screen, InputProcessor, ContactListener
{
	/**
	 * Integer division of the pixel size by 20 sets the units used by camera and batch: an 800x480
	 * screen gives w = 40, h = 24, so one unit covers 20 px. Both are read once when the class
	 * loads, so Gdx.graphics must exist by then, and later size changes are not picked up.
	 */
	public final static float w = Gdx.graphics.getWidth()/20;  public final static float h = Gdx.graphics.getHeight()/20;
	public static OrthographicCamera camera = new OrthographicCamera(w,h);
	public static SpriteBatch batch = new SpriteBatch();
	/**
	 * Gravity of -75 units/s² points down; the true flag lets resting bodies sleep, which render
	 * relies on, since a jump is allowed only while the player is not awake.
	 */
	public World world = new World(new Vector2(0,-75), true);
	public static BitmapFont font;
	
	public static Sprite trajBall, //trajectory
						 UW, DW; //wall
	public static Sprite playerS;
	/**
	 * playerDensity is filled by calculatePlayerDensity and read in createPlayer; stateTime
	 * accumulates frame time to pick the background animation frame.
	 */
	private static float playerDensity, stateTime;
	public static Body player, post, postU;
	/**
	 * endPost is false while a newly created post is still rising (one second); endCalk turns true
	 * one second after death; die marks a finished round; canJump is recomputed every frame in
	 * render.
	 */
	private boolean endPost, endCalk, die, canJump; 
	/**
	 * tX, tY hold the pending drag impulse; impX, impY the touch-down point as screen fractions;
	 * posX, posY the trajectory start; paramX, paramY, paramW scale the gap, height step and extra
	 * width of new posts; trajLen is the number of simulated steps between aim dots.
	 */
	private float trajLen, tX, tY, posX, posY, impX, impY, paramY, paramX, paramW;
	/**
	 * Upper limits that paramY and paramX grow toward, by 5% of the limit per new post.
	 */
	private float maxparamY = 0.9f, maxparamX = 0.58f;
	/**
	 * Set on restart and on each landing; cameraMagic ends the round once the camera centre is no
	 * longer above both.
	 */
	private float minDeadX, minDeadY; // X and Y you can't be less

	/**
	 * PostList keeps at most the four newest posts in creation order; PostUList keeps at most one
	 * top sensor.
	 */
	private List<Body> PostList = new ArrayList<Body>(), PostUList = new ArrayList<Body>();
	/**
	 * Results buttons by index, named after their textures: 0 Play, 1 Lead, 2 Share, 3 Ach, 4
	 * Rate, 5 Menu; total() addresses them by these indices.
	 */
	private List<SpriteButton> SBL = new ArrayList<SpriteButton>();
	
	/**
	 * Point record read at the start of the round and compared with the counted-up total to choose
	 * the "New Record" line.
	 */
	private long record;
	/**
	 * pointBack.l shifts the live score left by its value and starts at w, placing it off screen;
	 * firstAdd.l raises the camera at round start and is tweened down to 0.
	 */
	public static FA pointBack = new FA((long)w), firstAdd = new FA(0);
	
	/**
	 * points.l counts posts reached this round; total.l counts up to it on the results screen.
	 */
	private FA points = new FA(0), total = new FA(0);
	
	public static TweenManager tweenmanager = new TweenManager();
 	private Random rand = new Random();
 	
	public static Animation circle, triangle, square, now, fonAnim;
	
	/**
	 * Registers tween accessors, loads sprites and three six-frame looping background animations,
	 * builds the six results buttons parked off screen, and generates the score font.
	 */
	public GameScreen()
	{
		// Must run before any Tween.to on these types; FA objects are tweened through the LA
		// accessor.
		Tween.registerAccessor(Body.class, new BA());
		Tween.registerAccessor(FA.class, new LA());
		Tween.registerAccessor(SpriteButton.class, new SA());
		Tween.registerAccessor(Camera.class, new CA());
		
		playerS = new Sprite(LS.am.get("main/"+UDH.getPlayerType()+".png",Texture.class));
		
		UW = new Sprite(LS.am.get("main/UW.png",Texture.class)); 
		DW = new Sprite(LS.am.get("main/DW.png",Texture.class)); 
		trajBall = new Sprite(LS.am.get("main/trajBall.png",Texture.class));
		
		TextureRegion[] tmp = new TextureRegion[6];
		
		// Frames BG/1 to BG/6 form circle, 7 to 12 triangle and 13 to 18 square, each frame shown
		// for 0.1 s.
		for (int i = 0; i < 6; i++) tmp[i] = new TextureRegion(LS.am.get("BG/"+(i+1)+".png", Texture.class)); 
		circle = new Animation(0.1f,tmp);
		circle.setPlayMode(PlayMode.LOOP);
		
		tmp = new TextureRegion[6];
		for (int i = 6; i < 12; i++) tmp[i-6] = new TextureRegion(LS.am.get("BG/"+(i+1)+".png", Texture.class)); 
		triangle = new Animation(0.1f,tmp);
		triangle.setPlayMode(PlayMode.LOOP);
 		
		tmp = new TextureRegion[6];
		for (int i = 12; i < 18; i++) tmp[i-12] = new TextureRegion(LS.am.get("BG/"+(i+1)+".png", Texture.class)); 
		square = new Animation(0.1f,tmp);
		square.setPlayMode(PlayMode.LOOP);
		
		// Play starts h*3 up, above the view; the other buttons start left (-w), right (1.5w) or
		// below (-3h), the same spots total(false) returns them to.
		SBL.add(new SpriteButton(1, new Sprite(LS.am.get("main/Play.png",Texture.class)), new Sprite(LS.am.get("main/PlayP.png",Texture.class)),
				h*0.3f, h*0.3f, w/2-(h*0.3f)/2, h*3, new Task()
		{				
			@Override
			public void run()
			{
				// Every button ignores presses until the round is over, the last post has finished
				// rising and one second has passed since death, so presses during the results
				// slide-in do nothing.
				if (die && endPost && endCalk)
				{
					// Slides the buttons off and resets points while pointBack brings the live
					// score back on screen; restart waits one second, the length of both tweens.
					total(false); 
					Tween.to(pointBack, 0, 1).target(0).start(tweenmanager);
					
					Timer.schedule(new Task()
					{
						@Override
						public void run()
						{
							restart();
						}
					}, 1);
				}				
			}
		}));
			
		SBL.add(new SpriteButton(1, new Sprite(LS.am.get("main/Lead.png",Texture.class)), new Sprite(LS.am.get("main/LeadP.png",Texture.class)),
				h*0.15f, h*0.15f, -w, h/2-(h*0.15f)/2, new Task()
		{				
			@Override
			public void run()
			{
				if (die && endPost && endCalk)
				{
					Timer.schedule(new Task()
					{
						@Override
						public void run()
						{
							Jump_pam_pam.ti.getLeaderboardGPGS();
						}
					}, 1);
				}				
			}
		}));
		
		SBL.add(new SpriteButton(1, new Sprite(LS.am.get("main/Share.png",Texture.class)), new Sprite(LS.am.get("main/ShareP.png",Texture.class)),
				h*0.15f, h*0.15f, -w, h/2-(h*0.15f)/2, new Task()
		{				
			@Override
			public void run()
			{
				if (die && endPost && endCalk)
				{
					Timer.schedule(new Task()
					{
						@Override
						public void run()
						{
							Jump_pam_pam.ti.ShareButton("OMG! I got "+UDH.getPointRecord()+" points in "+"Jump-pam-pam https://apps.example/details?id=jump_pam_pam");
						}
					}, 1);
				}				
			}
		}));
		
		SBL.add(new SpriteButton(1, new Sprite(LS.am.get("main/Ach.png",Texture.class)), new Sprite(LS.am.get("main/AchP.png",Texture.class)),
				h*0.15f, h*0.15f, w*1.5f, h/2-(h*0.15f)/2, new Task()
		{				
			@Override
			public void run()
			{
				if (die && endPost && endCalk)
				{
					Timer.schedule(new Task()
					{
						@Override
						public void run()
						{
							Jump_pam_pam.ti.getAchievementsGPGS();
						}
					}, 1);
				}				
			}
		}));
		
		SBL.add(new SpriteButton(1, new Sprite(LS.am.get("main/Rate.png",Texture.class)), new Sprite(LS.am.get("main/RateP.png",Texture.class)),
				h*0.15f, h*0.15f, w*1.5f, h/2-(h*0.15f)/2, new Task()
		{				
			@Override
			public void run()
			{
				if (die && endPost && endCalk)
				{
					Timer.schedule(new Task()
					{
						@Override
						public void run()
						{
							Jump_pam_pam.ti.RateThisApp();
						}
					}, 1);
				} 				
			}
		}));
		
		SBL.add(new SpriteButton(1, new Sprite(LS.am.get("main/Menu.png",Texture.class)), new Sprite(LS.am.get("main/MenuP.png",Texture.class)),
				h*0.15f, h*0.15f, w/2-(h*0.15f)/2, -h*3, new Task()
		{				
			@Override
			public void run()
			{
				if (die && endPost && endCalk)
				{
					Jump_pam_pam.ti.FlurryEvent("Go to Menu");
					
					// for go to menu
					total(false); font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 0);
					
					// Copies the stored counters into MenuScreen's static fields before switching
					// to it.
					MenuScreen.playedGames = UDH.getNumPlayedGames();
					MenuScreen.bestScore = UDH.getPointRecord();
					MenuScreen.money = UDH.getMoney();
					
					Timer.schedule(new Task()
					{
						@Override
						public void run()
						{
							// Re-centres the shared static camera on the w×h view before
							// MenuScreen takes over.
							camera.position.set(w/2, h/2, 0);
							((Game)Gdx.app.getApplicationListener()).setScreen(LS.ms);
							font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 1); 		
						}
					}, 1);
				}				
			}
		}));
		
		batch.setProjectionMatrix(camera.combined);
		trajBall.setSize(h*0.01f, h*0.01f);
		
		// The camera starts at the origin, where createPlayer places the player; restart later
		// offsets it.
		camera.position.set(0,0,0);
		camera.update();
		
		String MEGAFONT_CHARS = "";
	    // Glyphs cover printable ASCII 32–126 and code points 1024–1278 (the Cyrillic block); the
	    // two later loops together form one continuous range.
	    for (int i = 32; i < 127; i++) MEGAFONT_CHARS = MEGAFONT_CHARS + (char) i;
	    for (int i = 1024; i < 1104; i++) MEGAFONT_CHARS = MEGAFONT_CHARS + (char) i;
	    for (int i = 1104; i < 1279; i++) MEGAFONT_CHARS = MEGAFONT_CHARS + (char) i;
	    
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(LS.FH));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
	    // The font is rasterised at h pixels and drawn at scale 0.05 in 20 px units, so text shows
	    // h pixels tall: with h = 24 a glyph spans 1.2 units, which is 24 px.
	    parameter.size = (int)h;
	    parameter.characters = MEGAFONT_CHARS;
	    	     
	    font = generator.generateFont(parameter);
	    generator.dispose();
	    
	    font.setColor(0.2f, 1, 1, 1);
	    font.setScale(0.05f);
	    
	    playerS.setSize(h*0.105f, h*0.105f);
	    // Centred origin makes the rotation set in showMeWorld turn the sprite around its middle,
	    // like the body.
	    playerS.setOriginCenter();
	}
	
	/**
	 * Tweens the results layout over one second: true slides the buttons into a centre row and
	 * pushes the live score off by tweening pointBack to w; false zeroes points and sends the
	 * buttons back to their off-screen starting spots.
	 */
	public void total(boolean show)
	{
		if (show)
		{
			// Button 0 is centred; 1 and 2 go to its left, 3 and 4 to its right, and 5 sits below,
			// 1.25 button-0 heights under the view centre.
			Timeline.createSequence().beginParallel()
				.push(Tween.to(SBL.get(0), 0, 1).target(w/2 - SBL.get(0).getWidth()/2, h/2-SBL.get(0).getHeight()/2))
				.push(Tween.to(SBL.get(1), 0, 1).target(w/2-SBL.get(1).getWidth()/2 - SBL.get(0).getWidth(), h/2-SBL.get(1).getHeight()/2))
				.push(Tween.to(SBL.get(2), 0, 1).target(w/2-SBL.get(1).getWidth() - SBL.get(0).getWidth()*1.5f, h/2-SBL.get(1).getHeight()/2))
				.push(Tween.to(SBL.get(3), 0, 1).target(w/2+SBL.get(1).getWidth()/2 + SBL.get(0).getWidth()/2, h/2-SBL.get(1).getHeight()/2))
				.push(Tween.to(SBL.get(4), 0, 1).target(w/2+SBL.get(1).getWidth() + SBL.get(0).getWidth(), h/2-SBL.get(1).getHeight()/2))
				.push(Tween.to(SBL.get(5), 0, 1).target(w/2-SBL.get(5).getWidth()/2, h/2-SBL.get(0).getHeight()*1.25f))
				.push(Tween.to(pointBack, 0, 1).target(w))
			.end().start(tweenmanager);
		}
		else
		{
			points.l = 0;
			Timeline.createSequence().beginParallel()
				.push(Tween.to(SBL.get(0), 0, 1).target(w/2-SBL.get(0).getWidth()/2, h * 3))
				.push(Tween.to(SBL.get(1), 0, 1).target(-w, h/2-(h*0.15f)/2))	
				.push(Tween.to(SBL.get(2), 0, 1).target(-w, h/2-(h*0.15f)/2))	
				.push(Tween.to(SBL.get(3), 0, 1).target(w*1.5f, h/2-(h*0.15f)/2))	
				.push(Tween.to(SBL.get(4), 0, 1).target(w*1.5f, h/2-(h*0.15f)/2))	
				.push(Tween.to(SBL.get(5), 0, 1).target(w/2-(h*0.15f)/2, -h*3))		
		  .end().start(tweenmanager);
		}
	}
	
	/**
	 * Predicts position after n fixed 1/60 s steps of semi-implicit Euler integration, matching
	 * the step in render: p + n·v·t + ½(n²+n)·g·t². With p = 0, v = 60, g = -75, n = 5: 5 +
	 * 15·(-0.0208) ≈ 4.69.
	 */
	public float getTrajectoryPoint(float startingPosition, float startingVelocity, float n, float gravity) //calculate trajectory
	{
		float t = 1 / 60.0f;
        float stepVelocity = t * startingVelocity;
        float stepGravity = t * t * gravity;
        
        return startingPosition + (n * stepVelocity) + (0.5f * (n * n + n) * stepGravity);
		
	}
	
	/**
	 * Draws nine dots at trajLen, 2·trajLen … 9·trajLen steps ahead; launch velocity is the
	 * pending impulse divided by the player's mass, the same impulse touchUp applies. Each dot
	 * keeps 75% of the previous alpha and 90% of its size.
	 */
	public void drawImp() //ball trajectory
	{
		if (Gdx.input.isTouched())
		{
			// Subtracts half the dot size so each dot is centred on the predicted body position.
			posX = player.getPosition().x - trajBall.getWidth()/2;
			posY = player.getPosition().y - trajBall.getHeight()/2;
		}
		trajBall.setAlpha(1);
		trajBall.setSize(h*0.02f, h*0.02f);
		for ( int i = 1; i < 10; i++ ) {
	        float n = i * trajLen;
	        trajBall.setPosition(getTrajectoryPoint(posX, tX/player.getMassData().mass, n, world.getGravity().x), getTrajectoryPoint(posY, tY/player.getMassData().mass, n, world.getGravity().y));
	        trajBall.draw(batch);
	        trajBall.setAlpha(trajBall.getColor().a * 0.75f);
	        trajBall.setSize(trajBall.getWidth()*0.9f, trajBall.getWidth()*0.9f);
	    }
	}
	
	/**
	 * Larger screens make a larger box (half-size h*0.04), so density falls with height: at 480 px
	 * h = 24, side 1.92, mass ≈ 3.69·0.175 ≈ 0.65; at 1080 px h = 54, side 4.32, mass ≈ 18.7·0.023
	 * ≈ 0.43. The drag impulse does not scale with screen size, so this mass sets how far a drag
	 * throws.
	 */
	public void calculatePlayerDensity()  //calculate player density by screen height and pick background animation
	{
		float h = Gdx.graphics.getHeight();
		if (h <= 240) playerDensity = 0.95f;
		else if (h <= 320) playerDensity = 0.45f;
		else if (h <= 360) playerDensity = 0.35f;
		else if (h <= 480) playerDensity = 0.175f;
		else if (h <= 540) playerDensity = 0.125f;
		else if (h <= 600) playerDensity = 0.09f;
		else if (h <= 640) playerDensity = 0.08f;
		else if (h <= 720) playerDensity = 0.057f;
		else if (h <= 750) playerDensity = 0.054f;
		else if (h <= 768) playerDensity = 0.05f;
		else if (h <= 800) playerDensity = 0.043f;
		else if (h <= 900) playerDensity = 0.033f;
		else if (h <= 1080) playerDensity = 0.023f;
		else if (h <= 1200) playerDensity = 0.0155f;
		else if (h <= 1600) playerDensity = 0.008f;
		else playerDensity = 0.0005f;
		
		// Also picks one of the three backgrounds at random; this is the only place now is
		// assigned, and drawBackgroung needs it.
		int n = rand.nextInt(3);
		
		if (n == 0) now = circle;
		else if (n == 1) now = triangle;
		else now = square;
	}
	
	/**
	 * Dynamic box at the origin with high friction and no bounce, so the player stays where it
	 * lands.
	 */
	public void createPlayer() //create player
	{
		BodyDef bd = new BodyDef();
		
		bd.type = BodyDef.BodyType.DynamicBody; 
		bd.position.set(0,0);
		player = world.createBody(bd);
		
		PolygonShape pols = new PolygonShape();
		pols.setAsBox(h*0.04f, h*0.04f);
		
		FixtureDef fd = new FixtureDef();
		fd.shape = pols;
		fd.density = playerDensity;
		fd.friction = 100;
		fd.restitution = 0;
		
		player.createFixture(fd);
		pols.dispose();
	}
	
	/**
	 * Posts keep their half-width in fixture friction and a height unit in fixture density, and
	 * this reads them back to tile each body 8·density tall: one UW cap then DW pieces, each
	 * 2·width wide and 0.6·width tall. Example: width 1.8, density 9 gives 3.6×1.08 tiles and k =
	 * round(72/1.08) = 67.
	 */
	public void renderWalls() //render walls
	{
		for (Body b:PostList)
		{	
			UW.setSize(b.getFixtureList().get(0).getFriction()*2, b.getFixtureList().get(0).getFriction()*0.6f);
			DW.setSize(b.getFixtureList().get(0).getFriction()*2, b.getFixtureList().get(0).getFriction()*0.6f);

			int k = Math.round(8*b.getFixtureList().get(0).getDensity() / UW.getHeight()); 
			// Starts at the top edge (centre + 4·density) minus one tile, so the first tile's top
			// matches the body top.
			float posY = b.getPosition().y + (4*b.getFixtureList().get(0).getDensity()) - UW.getHeight(); 
			
			for (int i = 0; i < k; i++)
			{
				if (i == 0)
				{
					UW.setPosition(b.getPosition().x-UW.getWidth()/2, posY);
					UW.draw(batch);
				}
				else
				{
					DW.setPosition(b.getPosition().x-DW.getWidth()/2, posY);
					DW.draw(batch);
				}
				
				// Steps down 95% of a tile, so neighbouring tiles overlap by 5%.
				posY -= DW.getHeight()*0.95f;
			}
		}
	}
	
	/**
	 * Adds one static post and ramps difficulty. The first post sits under the player with no
	 * sensor; each later one is placed right of the newest post, created 6·height below its
	 * resting centre posY, tweened toward posY, and gets a top sensor.
	 */
	public void createPost(boolean first) // creat post first and next
	{
		float width, height, posX, posY;
		
		if (first) //if it's first post
		{
			width = 0.075f*h;
			height = camera.viewportHeight*0.375f;
			posX = player.getPosition().x;
			// The first box centre is later set to posY − 3·height, so its top edge (centre +
			// 4·height) ends at player.y − width, just under the player.
			posY = (player.getPosition().y - (height + width));
		}
		else
		{
			// Width is a half-extent: 0.075h plus a random extra below h·paramW; as paramW
			// shrinks, later posts tend to 0.075h.
			width = 0.075f*h + rand.nextFloat()*h*paramW; 
			height = camera.viewportHeight*0.375f;
			// The gap between the edges of the last and new posts is 0.1h plus a random share, up
			// to paramX, of the view width.
			posX = (PostList.get(PostList.size()-1).getPosition().x + PostList.get(PostList.size()-1).getFixtureList().get(0).getFriction() + width) + h*0.1f + rand.nextFloat()*(camera.viewportWidth * paramX);
			// Resting centre is 0.1 of the view height below the last post's centre plus a random
			// rise up to paramY of it; with paramY = 0.9 and a view height of 24 that spans −2.4
			// to +19.2.
			posY = (PostList.get(PostList.size()-1).getPosition().y - camera.viewportHeight*0.1f) + camera.viewportHeight * (rand.nextFloat()*paramY);		
		
			// Blocks jumping and the results buttons until the one-second rise finishes.
			endPost = false;	
		}
		
		BodyDef bd = new BodyDef();
		
		bd.type = BodyDef.BodyType.StaticBody; 
		if (first) bd.position.set(posX,posY-3*height);
		else bd.position.set(posX,posY-6*height);
		world.step(0,0,0);
		post = world.createBody(bd);
		
		PolygonShape pols = new PolygonShape();
		pols.setAsBox(width, 4*height);
		
		FixtureDef fd = new FixtureDef();
		fd.shape = pols;
		// Density and friction double as storage: renderWalls, createPostU, cameraMagic and
		// beginContact read height and half-width back from them; on a static body density adds no
		// mass.
		fd.density = height;
		fd.friction = width;
		fd.restitution = 0;
		
		post.createFixture(fd);
		pols.dispose();
		
		PostList.add(post);
		
		// Keeps only the four newest posts, destroying the oldest body when a fifth is added.
		if (PostList.size() > 4)
		{
			world.destroyBody(PostList.get(0));
			PostList.remove(0);
		}
		
		if (!first)
		{
			createPostU();
			
			Timer.schedule(new Task()
			{		
				@Override
				public void run()
				{
					endPost = true;
				}
			}, 1);
			
			// Both tweens last one second, like the endPost timer; posY + 4·height is the top edge
			// of the box at rest.
			Timeline.createSequence().beginParallel()
				.push(Tween.to(PostList.get(PostList.size()-1), 0, 1).target(posY))
				.push(Tween.to(postU, 0, 1).target(posY+4*height))
			.end().start(tweenmanager);
		}
		
		// paramW loses 10% per post until below 0.01, then stays 0; paramY gains 0.045 up to 0.9;
		// paramX gains 0.029 while below 0.58 with no clamp, so it may end up to one step above
		// the limit.
		if (paramW > 0.01f) paramW -= paramW*0.1f;
		else paramW = 0;
		
		if (maxparamY > paramY)
		{
			if (paramY + maxparamY*0.05f > maxparamY) paramY = maxparamY; 
			else paramY += maxparamY*0.05f;
		}
		if (maxparamX > paramX)
		{
			paramX += maxparamX*0.05f;
		}
		
		// Aim dots move closer together: 5 shrinks by 10% per post while above 2, reaching about
		// 1.94 after nine posts.
		if (trajLen > 2) trajLen = trajLen*0.9f;			
	}
	
	/**
	 * Places a zero-height sensor across the newest post: centre y is post y + 2·density, which at
	 * creation (post at posY − 6·height) is posY − 4·height, and createPost then tweens it to the
	 * top edge.
	 */
	public void createPostU() // create sensor on top of the newest post
	{
		BodyDef bd = new BodyDef();
		
		bd.type = BodyDef.BodyType.StaticBody; 
		bd.position.set(PostList.get(PostList.size()-1).getPosition().x, PostList.get(PostList.size()-1).getPosition().y +
						(PostList.get(PostList.size()-1).getFixtureList().get(0).getDensity()*2));
		world.step(0,0,0);
		postU = world.createBody(bd);
		
		PolygonShape pols = new PolygonShape();
		pols.setAsBox(PostList.get(PostList.size()-1).getFixtureList().get(0).getFriction(), 0);
		
		FixtureDef fd = new FixtureDef();
		fd.shape = pols;
		fd.isSensor = true;
		postU.createFixture(fd);
		pols.dispose();
		
		PostUList.add(postU);
		
		// Only one sensor lives at a time; replacing the previous one adds a point, so a round's
		// first sensor scores nothing and each later post adds one.
		if (PostUList.size() > 1)
		{
			world.destroyBody(PostUList.get(0));
			PostUList.remove(0);
			points.l += 1;
		}
	}
	
	/**
	 * Starts a round: counts a played game, reads the record, resets aim and difficulty values,
	 * destroys any bodies left from the last round, then builds the player, the post under it and
	 * one more post with its sensor.
	 */
	public void restart()
	{
		Jump_pam_pam.ti.GetInfoAboutClient();
		
		UDH.setNumPlayedGames();
		record = UDH.getPointRecord();
		points.l = 0;
		
		posX = posY = impX = impY = tX = tY = paramX = paramY = 0; 
		paramW = 0.0625f*1;
		trajLen = 5;	
		
		if (player != null)
		{
			player.setActive(false);
			world.destroyBody(player);
			for (Body p:PostList)
			{
				p.setActive(false);
				world.destroyBody(p);
			}
			PostList.clear();
			
			for (Body p:PostUList)
			{
				p.setActive(false);
				world.destroyBody(p);
			}
			PostUList.clear();
		}
		
		createPlayer();
		createPost(true);
		createPost(false);
		
		// Camera centre is a third of the view right of and above the player, so the player
		// appears 1/6 of the width from the left and 1/6 of the height from the bottom.
		camera.position.set(
				player.getPosition().x + camera.viewportWidth/3, 
				player.getPosition().y + camera.viewportHeight/3,
				0);
		camera.update();
		
		// The round ends when the camera centre, which tracks the player, drops to these limits:
		// slightly left of the start, or a fifth of the view below it.
		minDeadX = player.getPosition().x - camera.viewportWidth * 0.05f;
		minDeadY = player.getPosition().y - camera.viewportHeight/5;
		
		// firstAdd.l starts at half the view height (12 when it is 24) and tweens to 0 in 0.5 s,
		// so the camera starts above and settles onto the player.
		die = endCalk = false; firstAdd.l = (long)(camera.viewportHeight*0.5f);
		
		Tween.to(firstAdd, 0, 0.5f).target(0).start(tweenmanager);
		font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 1); 		
	}
	
	/**
	 * Draws the current background frame stretched over the whole w×h view in screen units; now
	 * must already be picked by calculatePlayerDensity.
	 */
	public static void drawBackgroung()
	{
		stateTime += Gdx.graphics.getDeltaTime();
		// setToOrtho2D rewrites the batch's own matrix, so the camera projection must be set again
		// before world drawing, as showMeWorld does.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, w, h); 
    	batch.begin();
    	
    	batch.draw(now.getKeyFrame(stateTime, true), 0, 0, w, h);
    	
    	batch.end();
	}
	
	/**
	 * While the camera centre is above both limits it follows the player; with a view height of 24
	 * and minDeadY = y₀ − 4.8, the round ends once player.y + 8 + firstAdd.l ≤ y₀ − 4.8, a fall of
	 * 12.8. After that the camera stops, and the death block runs once, guarded by die.
	 */
	public void cameraMagic()
	{
		drawBackgroung();
		
		if (camera.position.x > minDeadX && camera.position.y > minDeadY)
		{
			camera.position.set(
					player.getPosition().x + camera.viewportWidth/3, 
					player.getPosition().y + camera.viewportHeight/3 + firstAdd.l,
					0);
			camera.update();
		}	
		else
		{
			if (!die)
			{
				total(true);
				for (Body b:PostList)
				{
					// Each kept post sinks by six of its height units.
					Tween.to(b, 0, 1).target(b.getPosition().y - b.getFixtureList().get(0).getDensity()*6).start(tweenmanager);
				}
				
				// Stores the score, reports it online, adds it as money, and restarts the results
				// count from 0.
				UDH.setPointRecord(points.l); 
				
				checkForGPGS();
				
				UDH.earnMoney(points.l);
				total.l = 0;				
				
				// Each death lowers the ad counter by one; at 0 or less showAds(true) runs and it
				// resets to 5, so from 5 this happens on every sixth death. At value 1,
				// showAds(false) runs first when MenuScreen.LoadAdMob is false.
				if (!MenuScreen.LoadAdMob && UDH.getAdLoad() == 1) Jump_pam_pam.ti.showAds(false);	
				if (UDH.getAdLoad() <= 0) 
				{
					Jump_pam_pam.ti.showAds(true);	
					MenuScreen.LoadAdMob = false;
					UDH.setAdLoad(5);
				}
				else UDH.setAdLoad(UDH.getAdLoad() - 1);
				
				// Counts total up to the score over two seconds, while endCalk enables the buttons
				// after one second.
				Tween.to(total, 0, 2).target(points.l).start(tweenmanager);
				Timer.schedule(new Task()
				{					
					@Override
					public void run()
					{
						endCalk = true;
					}
				}, 1);				
			}
			
			die = true;	
		}
	}
	
	/**
	 * Runs only with a connection and sign-in; submits a non-zero stored record and unlocks
	 * achievements by record (10, 25, 50, 100, 200) and games played (10, 25, 50, 100, 1000).
	 * Every passed threshold is sent again on each call, not just new ones.
	 */
	public static void checkForGPGS()
	{
		if (Jump_pam_pam.ti.checkInternetConnection() && Jump_pam_pam.ti.isSigned())
		{
			long bs = UDH.getPointRecord();
			long pg = UDH.getNumPlayedGames();
			
			if (UDH.getPointRecord() != 0) Jump_pam_pam.ti.submitScore("YOUR_LEADERBOARD_ID", bs);  
			
			if (bs >= 10) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_2");
			if (bs >= 25) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_4");
			if (bs >= 50) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_5");
			if (bs >= 100) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_7");
			if (bs >= 200) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_9");					
			
			if (pg >= 10) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_1");
			if (pg >= 25) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_6");
			if (pg >= 50) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_3");
			if (pg >= 100) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_8");
			if (pg >= 1000) Jump_pam_pam.ti.unlockAchievementGPGS("YOUR_ACHIEVEMENT_ID_10");				
		}
	}
	
	/**
	 * Draws the overlay in screen units: results buttons and total/record lines after death, and
	 * always the live score near the left at 70% height, shifted left by pointBack.l.
	 */
	public void afterDie() //after die draw to screen
	{
		batch.getProjectionMatrix().setToOrtho2D(0, 0, w, h);
    	batch.begin();
    	
    	if (die)
		{
		 	for (SpriteButton sbl:SBL) sbl.draw(batch);
		 	
		 	// total.l counts up from 0, so "New Record" appears only once the count passes the
		 	// record read at restart.
		 	if (total.l > record)
	 		{
	 			font.draw(batch, "Total "+total.l, w/2-font.getBounds("Total "+total.l).width/2, SBL.get(0).getY() + SBL.get(0).getHeight()*1.6f);
	 			font.setColor(Color.ORANGE);
	 			font.draw(batch, "New Record "+total.l, w/2-font.getBounds("New Record "+total.l).width/2, SBL.get(0).getY() + SBL.get(0).getHeight()*1.3f);
	 			// Restores the cyan colour set in the constructor.
	 			font.setColor(0.2f, 1, 1, 1); 
	 		}
	 		else 
	 		{
	 			font.draw(batch, "Total "+total.l, w/2-font.getBounds("Total "+total.l).width/2, SBL.get(0).getY() + SBL.get(0).getHeight()*1.6f);
	 			font.draw(batch, "Record "+record, w/2-font.getBounds("Record "+record).width/2, SBL.get(0).getY() + SBL.get(0).getHeight()*1.3f);
	 		} 			
		}
    	
    	font.draw(batch, ""+points.l, w*0.175f -font.getBounds(""+points.l).width/2 - pointBack.l, h*0.7f - font.getBounds(""+points.l).height/2);    		

    	batch.end();
	}
	
	/**
	 * Syncs the sprite to the body (Box2D angle in radians, sprite rotation in degrees) and draws
	 * walls, aim dots and player with the camera projection.
	 */
	public void showMeWorld() // Draw level
	{
		playerS.setRotation(player.getAngle()*MathUtils.radiansToDegrees);
		playerS.setPosition(
				player.getPosition().x - playerS.getWidth()/2, 
				player.getPosition().y - playerS.getHeight()/2);
		
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		renderWalls();
			
		// Aim dots show only while a finger is down and a jump is allowed.
		if (Gdx.input.isTouched() && canJump) drawImp(); // Ball trajectory
			
		playerS.draw(batch);
		
		batch.end();
	}

	@Override
	public void show()
	{
		// Routes touches and Box2D contacts to this screen; catching the back key keeps it from
		// taking its default action.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		
		world.setContactListener(this);
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0.195f, 0.254f, 0.294f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Jumping needs the player at rest (asleep) and the newest post done rising.
		if (player != null && endPost) canJump = (player.isAwake())?false:true;
		else canJump = false;

		// Fixed 1/60 s step regardless of delta, the same step getTrajectoryPoint assumes, so the
		// aim dots follow the real flight.
		world.step(1 / 60f, 6, 6);
		tweenmanager.update(delta);
		
		// Order matters: background and camera first, then the world with the camera projection,
		// then the overlay on top.
		cameraMagic(); 
	 
		showMeWorld();
							
		afterDie(); 
	}

	@Override
	public void resize(int width, int height){}

	@Override
	public void pause(){}

	@Override
	public void resume(){}

	@Override
	public void hide(){}

	@Override
	public void dispose()
	{
		world.dispose();
		camera = null; batch.dispose(); pointBack = null; firstAdd = null;
		total = null; points = null; tweenmanager = null;
		font.dispose(); 
	}

	@Override
	public boolean keyDown(int keycode){	return false;}

	@Override
	public boolean keyUp(int keycode){	return false;}

	@Override
	public boolean keyTyped(char character){	return false;}

	/**
	 * Flips y to bottom-up, lets the first button under the touch react, and stores the press
	 * point as fractions of the screen size.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		screenY = Gdx.graphics.getHeight()-screenY;
		
		for (SpriteButton sbl:SBL) if (sbl.checkforpress(screenX, screenY)) break;
		
		impX = screenX; impY = screenY;
		impX /= Gdx.graphics.getWidth();  impY /= Gdx.graphics.getHeight();

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		screenY = Gdx.graphics.getHeight()-screenY;
		
		// Applies the dragged impulse at the centre of mass, so no spin is added; the drag is
		// cleared either way, so a refused jump leaves nothing pending.
		if (canJump) player.applyLinearImpulse(new Vector2(tX, tY), player.getWorldCenter(), true);
		
		impX = impY = tX = tY = 0; 
		
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		screenY = Gdx.graphics.getHeight()-screenY;
		
		tX = screenX; tY = screenY;
		// Slingshot aim: impulse is the press point minus the current point, in screen fractions,
		// times 50. Pressing at (0.5, 0.5) and dragging to (0.3, 0.2) gives (10, 15), a launch up
		// and to the right.
		tX = (impX - tX/Gdx.graphics.getWidth())*50; tY = (impY - tY/Gdx.graphics.getHeight())*50;
		
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {return false;}

	@Override
	public boolean scrolled(int amount) {return false;}

	@Override
	public void beginContact(Contact contact) // player reached the sensor on top of the newest post
	{
		// Box2D may report the pair in either order, so both branches check for the player and the
		// current sensor postU.
		if (player != contact.getFixtureA().getBody())
		{
			if (postU == contact.getFixtureA().getBody() && player == contact.getFixtureB().getBody()) 
			{
				// The post before the newest sinks toward the oldest kept post's y minus four of
				// its height units.
				Tween.to(PostList.get(PostList.size()-2), 0, 1).target(PostList.get(0).getPosition().y - PostList.get(0).getFixtureList().get(0).getDensity()*4).start(tweenmanager);
				Gdx.app.postRunnable(new Runnable() {@Override public void run() {createPost(false);}}); // the world is locked in here: the post comes after the step
				
				// Moves the death limits to just left of, and a quarter view below, the landing
				// point.
				minDeadX = player.getPosition().x - camera.viewportWidth * 0.05f;
				minDeadY = player.getPosition().y - camera.viewportHeight/4;
			}
		} 
		else
		{
			if (postU == contact.getFixtureB().getBody() && player == contact.getFixtureA().getBody()) 
			{
				Tween.to(PostList.get(PostList.size()-2), 0, 1).target(PostList.get(0).getPosition().y - PostList.get(0).getFixtureList().get(0).getDensity()*4).start(tweenmanager);
				Gdx.app.postRunnable(new Runnable() {@Override public void run() {createPost(false);}}); // the world is locked in here: the post comes after the step
				
				minDeadX = player.getPosition().x - camera.viewportWidth * 0.05f;
				minDeadY = player.getPosition().y - camera.viewportHeight/4;
			}
		}
	}
	
	@Override
	public void endContact(Contact contact) {}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {}
}
