package com.quavavio.laser.clock;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pong-style clock: two paddles play each other, and the user can take over either paddle until it
 * sits idle.
 */
public class Main extends Game implements InputProcessor {
	Texture background;
	SpriteBatch batch;
	ShapeRenderer draw;
	
	public int gap=38;
	public Paddle player = new Paddle(gap+60, 500, 100, 300);
	public Paddle ai = new Paddle(1762-gap, 300, 100, 300);
	public Ball ball = new Ball(200, 200, 50);
	public Viewport view = new StretchViewport(Values.WIDTH, Values.HEIGHT);
	
	public Camera defaultCam;
	
	/**
	 * Frames since the last manual input, capped at 1000; from 200 on, the steered paddle plays by
	 * itself again.
	 */
	public int idle=1000;
	public boolean controlling=false;
	/**
	 * True when the user steers the right paddle (ai); the other paddle then always follows the
	 * ball.
	 */
	public boolean dillys=true;
	public boolean thick = false;
	public boolean toggle12 = true;
	/**
	 * Set by label clicks so the same press does not also move a paddle; cleared once the button
	 * is released.
	 */
	public boolean ignore = false;
	//UI
	public Stage stage;
	public Label time,date,leftPaddle, rightPaddle, leftScore, rightScore, streak;
	public DateFormat timeFormat12, timeFormat24, dateFormat;
	public Date currentDate;
	
	public String leftName = "Enter Name", rightName = "Enter Name", editing="";
	public int maxLength = 10;
	public int leftStreak, rightStreak;
	public boolean visible = true;

	@Override
	public void create() {

		//Camera
        defaultCam = new OrthographicCamera(Values.WIDTH,Values.HEIGHT);
        // Centring the camera on the world puts (0,0) at the bottom-left corner.
        defaultCam.position.set(defaultCam.viewportWidth / 2f, defaultCam.viewportHeight / 2f, 0);
        
        //current date and time
        currentDate = new Date();
        
		batch = new SpriteBatch();
		draw = new ShapeRenderer();
		background = new Texture("background.png");
		// Serves from the centre, replacing the ball's constructor position.
		ball.reset();
		
		//date stuff
		timeFormat12 = new SimpleDateFormat("hh:mm:ssa");
		timeFormat24 = new SimpleDateFormat("HH:mm:ss");
		dateFormat = new SimpleDateFormat("EEEE dd/MM/yyyy");
		
		

		LoadUI();
	}
	
	public void LoadUI(){
		// LoadUI runs again on every thickness toggle, so the previous stage is disposed first.
		if(stage!=null) stage.dispose();
		stage = new Stage(view);
		Table table = new Table(new Skin());
		table.setFillParent(true);
		
		
	////////////////////////////Creating your labels and buttons ///////////////////////
				
		Label.LabelStyle l = new Label.LabelStyle();
		
		// font type
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/angular.ttf"));
			 
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.borderColor = Color.ORANGE;
			// thick raises border widths and small label sizes; the 100 and 160 sizes do not
			// change.
			parameter.borderWidth=thick?4:2;
			parameter.color = Color.BLACK;
			parameter.size =100; //font size
			BitmapFont font12 = generator.generateFont(parameter);
			 l.font = font12;
			
			// create labels
			 leftScore = new Label(leftName +": 0",l);
			 
			 parameter.size=thick?70:50;
			 font12 = generator.generateFont(parameter);
			 l.font = font12;
			 leftPaddle = new Label(strategyText(player.strategy),l);
			 
			 parameter.borderColor = new Color(0,0.5f,1,1);
			 parameter.size=100;
			 font12 = generator.generateFont(parameter);
			 l.font = font12;
			 rightScore = new Label("Right : 0",l);
			 
			 parameter.size=thick?70:50;
			 font12 = generator.generateFont(parameter);
			 l.font = font12;
			 rightPaddle = new Label(strategyText(ai.strategy),l);
			 
			 
			 parameter.borderColor = Color.CYAN;
			 parameter.size=160;
			 parameter.borderWidth=4;
			 font12 = generator.generateFont(parameter);
			 l.font = font12;
				
			 time= new Label("8:24 PM",l);
			 
			 parameter.size=thick?70:50;
			 parameter.borderWidth=thick?4:2;
			 font12 = generator.generateFont(parameter);
			 l.font = font12;
				
			 date= new Label("DATES",l);
			 
			 parameter.borderColor = Color.CYAN;
			 parameter.size=100;
			 parameter.borderWidth=thick?4:2;
			 font12 = generator.generateFont(parameter);
			 l.font = font12;
				
			 streak= new Label("0:0",l);
			 
			 
			  parameter.size=50;
			  font12 = generator.generateFont(parameter);
			  l.font = font12;
			  
			  generator.dispose(); // don't forget to dispose to avoid memory leaks!
		
				
		
				
		///////////////////// Creating table layout that is used to position your labels and buttons////////////////////////////
		table.add(leftScore).top().left().pad(50).padBottom(5);
		table.add(streak).expandX().padTop(70);
		table.add(rightScore).top().right().pad(50).padBottom(5);
		table.row();
		table.add(leftPaddle).top().left().padLeft(100);
		table.add(new Label("",l)).expandX();
		table.add(rightPaddle).top().right().padRight(100);
		table.row();
		table.add(time).height(200).padTop(200).center().colspan(3);
		table.row();
		table.add(date).height(50).center().colspan(3);
		table.row();
		table.add(new Label("",l)).expand().center().colspan(3);
		
		stage.addActor(table);
		
		table.setFillParent(true);
		
		leftScore.addListener(new ClickListener() {
			public void clicked(InputEvent input, float ix, float iy) {
				Gdx.input.setOnscreenKeyboardVisible(true);
				editing="left";
				
			}
		});
		
		rightScore.addListener(new ClickListener() {
			public void clicked(InputEvent input, float ix, float iy) {
				Gdx.input.setOnscreenKeyboardVisible(true);
				editing="right";
			
			}
		});
		
		// Toggles the thick style and rebuilds the whole UI; ignore keeps the click from steering
		// a paddle.
		streak.addListener(new ClickListener() {
			public void clicked(InputEvent input, float ix, float iy) {
				thick^=true;
				controlling = false;
				ignore = true;
				LoadUI();
				
			}
		});
		
		time.addListener(new ClickListener() {
			public void clicked(InputEvent input, float ix, float iy) {
				ignore=true;
				controlling = false;
				toggle12^=true;
			}
		});
		
		// This comes first so keyTyped (which returns true) takes typed characters, while touches
		// pass through to the stage. It is re-registered here so each new stage gets input.
		InputMultiplexer multi = new InputMultiplexer();
		multi.addProcessor(this);
		multi.addProcessor(stage);
		Gdx.input.setInputProcessor(multi);
	}

	// Label text for a strategy value, cut to at most 15 characters
	private static String strategyText(float strategy){
		// e.g. "Strategy: -12.34567" becomes "Strategy: -12.3".
		String text = "Strategy: "+strategy;
		return text.substring(0, Math.min(15, text.length()));
	}

	@Override
	public void render() {
		
		if(visible){
			//game stuff
			currentDate = new Date();
			defaultCam.update();
			draw.setProjectionMatrix(defaultCam.combined);
			batch.setProjectionMatrix(defaultCam.combined);
			
			
			Gdx.gl.glClearColor(0, 0, 0, 0.1f);
			float shade=0.1f;
			draw.begin(ShapeRenderer.ShapeType.Filled);
			
	
	
			draw.setColor(shade, shade, shade,0.1f);
			draw.box(0, 0, 0, Values.WIDTH, Values.HEIGHT, 0);
			
			// Filled shapes are drawn before the background texture and outlines after the stage,
			// so the outlines stay on top.
			player.render(draw,0);
			ai.render(draw,0);
			ball.render(draw,0);
			
			draw.end();
			
			
			batch.begin();
			batch.draw(background, 0, 0, Values.WIDTH,Values.HEIGHT);
			batch.end(); 
			
			
			stage.act();
			stage.draw();
	
			draw.begin(ShapeRenderer.ShapeType.Line);
			Gdx.gl20.glLineWidth(2);
		
			player.render(draw,0);
			ai.render(draw,0);	
			ball.render(draw,0);
			draw.end();
			
			if(!controlling){	
				if(toggle12)
					time.setText(timeFormat12.format(currentDate));
				else
					time.setText(timeFormat24.format(currentDate));
				
				date.setText(dateFormat.format(currentDate));
			
			}else{
				// While the user is steering, the clock text is blanked.
				time.setText("        ");
				date.setText("        ");
			}
			
			
			
			
			
			// Right button drops the ball at the cursor; y is flipped because screen y grows
			// downward.
			if(Gdx.input.isButtonPressed(1)){
				ball.x=Gdx.input.getX();
				ball.y=Values.HEIGHT-Gdx.input.getY();
			}
			
			
			idle++;
			if(idle>1000){
				idle=1000;
			}
			if(Gdx.input.isButtonPressed(0) && !ignore ){
				// A press on the right half of the back buffer selects the right paddle.
				if(Gdx.input.getX()>Gdx.graphics.getBackBufferWidth()/2)
					dillys=true;
				else 
					dillys=false;
				
				if(!controlling)
					controlling=true;
				
				idle=0;
				double y;
				if(dillys)
					y=ai.y+ai.height/2;
				else 
					y=player.y+player.height/2;
				
				// Paddle centre minus touch height in world units; touch y is scaled to 0..1080
				// and flipped, so the top of the screen is 1080.
				double distance=(y)
						-(Values.HEIGHT-Main.map(Gdx.input.getY(0), 0, Gdx.graphics.getBackBufferHeight(), 0, Values.HEIGHT));
				
				// Within a 10-unit dead band the paddle is only slowed (yv divided by 1.2 each
				// frame) instead of pushed.
				if(Math.abs(distance)>=10){
					// A touch at or above the paddle centre moves it up (positive y).
					if(distance<=0){
						if(dillys)
							ai.up();
						else 
							player.up();
					}
					else{
						if(dillys)
							ai.down();
						else
							player.down();
					}
					
				}else{
					if(dillys)
						ai.yv/=1.2f;
					else
						player.yv/=1.2f;
				}
			}else{
				ignore = false;
			}
			
			
			if(Gdx.input.isKeyPressed(Keys.DOWN)){
				if(!controlling){
					controlling=true;
				}
				// Keys set idle to -100, so hand-back takes 300 frames instead of 200.
				idle=-100;
				player.down();
			}
			if(Gdx.input.isKeyPressed(Keys.UP)){
				if(!controlling){
					controlling=true;
				}
				idle=-100;
				player.up();
			}
			
		
			ball.update();
			player.update();
			ai.update();
			
			
			if(dillys)
				player.follow(ball);
			else
				ai.follow(ball);
			
			
			// After 200 idle frames the steered paddle also follows the ball and the clock text
			// returns.
			if(idle>=200){
				if(controlling)
					controlling=false;
				
				if(dillys)
					ai.follow(ball);
				else
					player.follow(ball);
			}
			
			ball.checkCollision(player);
			ball.checkCollision(ai);
			
			
			// 20 points ends a round: scores reset, the winner's streak grows, and the loser's is
			// halved. Once it reaches 0, the loser draws a strategy derived from the winner's.
			if(ball.left==20){
				ball.left=0;
				ball.right=0;
				leftStreak++;
				rightStreak/=2;
				if(rightStreak<=0)
					ai.newStrategy(player.strategy);
				if(rightStreak<0)
					rightStreak=0;
			
			}
			
			if(ball.right==20){
				ball.left=0;
				ball.right=0;
				rightStreak++;
				leftStreak/=2;
				if(leftStreak<=0)
					player.newStrategy(ai.strategy);
				if(leftStreak<0)
					leftStreak=0;
			}
			
			leftScore.setText(leftName +": "+ball.left);
			rightScore.setText(rightName +": "+ball.right);
			
			leftPaddle.setText(strategyText(player.strategy));
			rightPaddle.setText(strategyText(ai.strategy));
			streak.setText(leftStreak +":"+rightStreak);
			
			
		}
	}

	@Override
	public void pause() {
		// render() draws and updates nothing while the app is paused.
		visible=false;
	}
	@Override
	public void resume() {
		visible=true;
	}
	
	@Override
	public void dispose() {
		batch.dispose();
		background.dispose();
		stage.dispose();
	}
	/**
	 * Clamps x into [in_min, in_max], then scales linearly, e.g. map(480, 0, 1920, 0, 1) = 0.25.
	 * Expects in_min < in_max.
	 */
	public static double map(double x, double in_min, double in_max, double out_min, double out_max)
	{
		if(x<in_min)
			x=in_min;
		if(x>in_max)
			x=in_max;
		
	    return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
	}
	@Override
	public boolean keyDown(int keycode) {

		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	
	@Override
	public boolean keyTyped(char character) {
		if(editing.equals("left")){
			
			// The first typed key clears the placeholder.
			if(leftName.equals("Enter Name")){
				leftName="";
			}

			// Char 8 (backspace) removes the last character; any other is appended while under
			// maxLength (10).
			if(character == (char)8){
				if(leftName.length()>0)
					leftName=leftName.substring(0, leftName.length()-1);
			}else if(leftName.length()<maxLength)
				leftName += character;
			 
		}
		if(editing.equals("right")){
			if(rightName.equals("Enter Name")){
				rightName="";
			}
			
			if(character == (char)8){
				if(rightName.length()>0)
					rightName=rightName.substring(0, rightName.length()-1);
			}else if(rightName.length()<maxLength)
				rightName += character;
			 
			 
		}
		// Consuming every typed character keeps it away from the stage.
		return true;
	}
	
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		
		return false;
	}
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		
		return false;
	}
	
	@Override
	public boolean touchCancelled(int x, int y, int pointer, int button) {
		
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
	public boolean scrolled(float amountX, float amountY) {
		
		return false;
	}
    	
}
