/*
 * Runs the ball-jumping game. init stacks a column of blocks 40 pixels apart up from the screen
 * bottom, each with an optional bonus, and puts the ball at bottom centre. Each paint call reads
 * keys, starts or steers jumps, and every SPEED+1 ticks calls move_down to scroll everything 10
 * pixels, moving blocks that leave the bottom back to the top. It then draws through the layer
 * list and sprites shared in vars. jump_up and jump_down hold the jump state: ball_jump raises the
 * ball until jump_h, then hands over to ball_down, which falls until the ball rests on a block.
 * game_over switches paint to a score screen.
 */
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Game screen. Each paint() call is one game tick: it reads keys, advances physics and scrolling,
 * draws into the off-screen buffer and hands it to the screen. The ball's reference pixel is its
 * bottom centre.
 */
public class JumpCanvas extends GameCanvas {

/// BALL VARIABLES ///
	int jump_h = 0;
	/**
	 * Both hold whole seconds from Date.getTime()/1000, and start_time is reset at each 10-second
	 * speed step.
	 */
	long start_time, diff_time = 0;
	boolean jump_up = false;
	boolean jump_down = false;
	boolean start_level = true;
	boolean game_over = false;
	//bonus
	boolean show_bonus_msg = false;
	/**
	 * The y where "BONUS +20" is drawn; paint lifts it 5 px per tick and stops drawing it once it
	 * is no longer positive.
	 */
	private int show_bonus_pos = 0;
	boolean show_timebonus_msg = false;
	private int show_timebonus_pos = 0;

/// BLOCKS VARIABLES ///
	private int SPEED;
	/**
	 * SPEED is how many ticks are counted before each scroll, so a lower value means faster play.
	 * Per block, show_bonus is 1 while that block's bonus can be collected. show_time_bonus is 1
	 * while the time bonus is offered.
	 */
	private int SCORE = 0;
	private int[] show_bonus;
	private int show_time_bonus = 0;
	boolean mooving = false;
	private int movec = 0;
	/**
	 * Image keys for the block looks. current_block holds each block's index into this array.
	 */
	private int[] blocks_seq = {9,10,11};
	private int[] current_block;
	private int[] block_points;
	private boolean change_block = false;
	private Random rand = new Random();

    private Graphics graphics;
    private Font f;

/// MY CLASSES ///
	private JumpMidlet jmidlet;
	private JumpGraphics vars;
    private JumpRms jrms;


	/**
	 * super(true) stops key events, so paint polls getKeyStates instead. Drawing goes to the
	 * off-screen graphics and only appears when GameCanvas.paint copies it.
	 */
	public JumpCanvas(JumpMidlet jmidlet, JumpGraphics vars, JumpRms jrms) {
		super(true);
		setFullScreenMode(true);

	    graphics = getGraphics();

		this.jmidlet = jmidlet;

	    this.vars = vars;
		// Keeps vars.Chars out of this screen's layer list.
		if (this.vars.Chars != null)
			this.vars.JumpLM.remove(this.vars.Chars);

	    this.jrms = jrms;
	}

////////// INIT /////////
	public void init() {
		// Must run before the first paint. The old sprites are removed from JumpLM before the
		// vectors are cleared, because after clearing there would be no references left to remove
		// them by.
		jump_h = 0;
		jump_up = false;
		jump_down = false;
		start_level = true;
		game_over = false;
		mooving = false;
		movec = 0;
		SPEED = 5;
		SCORE = 0;

/// REMOVE ALL ELEMENTS ///
		int s_len = vars.Blocks.size();
		for (int i=0; i<s_len; i++)
			vars.JumpLM.remove( (Sprite) vars.Blocks.elementAt(i) );
		s_len = vars.Bonus.size();
		for (int i=0; i<s_len; i++)
			vars.JumpLM.remove( (Sprite) vars.Bonus.elementAt(i) );
		vars.Blocks.removeAllElements();
		vars.Bonus.removeAllElements();


/// BALL ///
		vars.BallSpr.defineReferencePixel(12,25);
		// With the reference pixel at (12,25), this top-left puts the bottom centre at (width/2,
		// height). For width 240 and height 320, top-left is (108,295).
		vars.BallSpr.setPosition((vars.width/2)-12, vars.height-25);
/// BLOCKS ///
		current_block = new int[vars.blocks];
		block_points = new int[vars.blocks];
		for (int i=0; i<block_points.length; i++)
			block_points[i] = 1;
		show_time_bonus = 0;
		show_bonus = new int[vars.blocks];
		// Each block gets a bonus with 50% chance.
		for (int i=0; i<vars.blocks; i++)
			show_bonus[i] = rand.nextInt(2);

		int _x;
		int _y = 0;
		int _len = 0;
		// A frame sequence that grows 0..4 and shrinks back, used as a pulse animation.
		int[] aim = {0,1,2,2,3,3,4,4,4,4,4,4,4,3,3,2,2,1,0};
		for (int i = 0; i < vars.blocks; i++) {
			current_block[i] = 0;
			vars.Blocks.addElement(new Sprite((Image) vars.m_images.get(new Integer(blocks_seq[current_block[i]])), 45,15));
			vars.Bonus.addElement(new Sprite((Image) vars.m_images.get(new Integer(7)), 16,15));
			((Sprite) vars.Bonus.elementAt(i)).setFrameSequence(aim);
			vars.TimeBonus.setFrameSequence(aim);

			if (i>0) {
				int random_x;
				// Re-rolls until this block is 10..60 px across from the block above it, so each
				// next block stays within reach.
				do {
					random_x = gen_x();
					_len = Math.abs(random_x - ((Sprite) vars.Blocks.elementAt(i-1)).getRefPixelX());
				} while (_len>60 || _len<10);
				_x = random_x;	// x
			} else {
				_x = gen_x();	// x
			}
			// Block 0 is highest and the last block sits 40 px above the bottom. For 5 blocks and
			// height 320, y runs 120, 160, ..., 280.
			_y = vars.height - ((vars.blocks-i)*40);
			((Sprite)vars.Blocks.elementAt(i)).setPosition(_x,_y);
			vars.JumpLM.insert((Sprite)vars.Blocks.elementAt(i),0);
			((Sprite)vars.Bonus.elementAt(i)).setPosition(gen_bonus_x(_x),_y-20);
			if (show_bonus[i]==1) {
				vars.JumpLM.insert((Sprite)vars.Bonus.elementAt(i),0);
			}
		}
		// Placed 20 px above the last bonus. It is only added to the layer list by move_down once
		// show_time_bonus is 1.
		vars.TimeBonus.setPosition(gen_bonus_x(((Sprite)vars.Bonus.elementAt(vars.blocks-1)).getRefPixelX()), ((Sprite)vars.Bonus.elementAt(vars.blocks-1)).getRefPixelY()-20);

		Runtime.getRuntime().gc();
	}

    private int gen_x() {
    	// Clamped to [15, width-60] so a 45-px block fits. For width 240, 10 becomes 15 and 200
    	// becomes 180.
    	int x = rand.nextInt(vars.width);
    	if (x<=15) x = 15;
    	if (x>=vars.width-60) x = vars.width-60;
    	return x;
	}

    private int gen_bonus_x(int i) {
    	// Spreads i-30..i+29, then applies the same clamp as gen_x.
    	int x = i + rand.nextInt(60) - 30;
    	if (x<=15) x = 15;
    	if (x>=vars.width-60) x = vars.width-60;
    	return x;
	}

    /**
     * A bonus counts when its reference y lies in ball_y-25..ball_y-16, and either its x is within
     * 12 px of the ball centre or the ball's left edge (x-12) lies in bonus_x..bonus_x+16.
     */
    private void check_bonus() {
        /* BONUS */
		int ball_y = vars.BallSpr.getRefPixelY();
		int ball_x = vars.BallSpr.getRefPixelX();
		for (int i=0;i<vars.blocks;i++) {
			int bonus_y = ((Sprite) vars.Bonus.elementAt(i)).getRefPixelY();
			int bonus_x = ((Sprite) vars.Bonus.elementAt(i)).getRefPixelX();

			if ((bonus_x>=ball_x-12 && bonus_x<=ball_x+12 && bonus_y>=ball_y-25 && bonus_y+16<=ball_y)
			||  (ball_x-12>=bonus_x && ball_x-12<=bonus_x+16 && bonus_y>=ball_y-25 && bonus_y+16<=ball_y)) {
				if (show_bonus[i]==1) {
					// Clearing the flag keeps the same bonus from scoring again on later
					// overlapping ticks.
					show_bonus[i] = 0;
					show_bonus_pos = bonus_y;
					show_bonus_msg = true;
					if (jrms.VibraOn==1)
						jmidlet.d.vibrate(150);
					SCORE=SCORE+20;
					vars.JumpLM.remove((Sprite) vars.Bonus.elementAt(i));
				}
			}
		}
		int bonus_y = vars.TimeBonus.getRefPixelY();
		int bonus_x = vars.TimeBonus.getRefPixelX();
		if ((bonus_x>=ball_x-12 && bonus_x<=ball_x+12 && bonus_y>=ball_y-25 && bonus_y+16<=ball_y)
		||  (ball_x-12>=bonus_x && ball_x-12<=bonus_x+16 && bonus_y>=ball_y-25 && bonus_y+16<=ball_y)) {
			if (show_time_bonus==1) {
				show_time_bonus = 0;
				show_timebonus_pos = bonus_y;
				show_timebonus_msg = true;
				if (jrms.VibraOn==1)
					jmidlet.d.vibrate(300);
				// Adds one tick between scrolls, which is shown to the player as "SPEED -1".
				SPEED++;
				vars.JumpLM.remove(vars.TimeBonus);
			}
		}
	}

    private void ball_move(int skok) {
    	int ball_x = vars.BallSpr.getRefPixelX();
        int ball_y = vars.BallSpr.getRefPixelY();

		int _x = ball_x + skok;
		int block_y = 0;
		int block_x = 0;

		// The move is only taken if the new centre stays within [23, width-23].
		if (_x>=15+8 && _x<=vars.width-15-8) { // jest w "GAME SCREEN"
			vars.BallSpr.move(skok,0);
			check_bonus();
			if (ball_y<vars.height-25) {
				for (int i = 0; i < vars.blocks; i++) {
					block_x = ((Sprite)vars.Blocks.elementAt(i)).getRefPixelX();
					block_y = ((Sprite)vars.Blocks.elementAt(i)).getRefPixelY();
					// While the ball rests on a block row, stepping at or past either block edge
					// starts a fall.
					if (_x<=block_x && ball_y==block_y && jump_up==false) jump_down=true;
					if (_x>=block_x+45 && ball_y==block_y && jump_up==false) jump_down=true;
				}
			}
		}
	}

    /**
     * Landing needs ball_y to equal a block's y exactly. This only works because the ball, the
     * jumps and the scroll all move in 10-px steps from heights that are multiples of 10 from the
     * bottom.
     */
    private void ball_down() {
		// down
		int ball_y = vars.BallSpr.getRefPixelY();
		int ball_x = vars.BallSpr.getRefPixelX();
		if (ball_y>=vars.height) {
			jump_down = false;
			if (jump_up==true) jump_up=false;
		}
		for (int i = 0; i < vars.blocks; i++) {
			if (ball_y == ((Sprite)vars.Blocks.elementAt(i)).getRefPixelY() && ball_x >= ((Sprite)vars.Blocks.elementAt(i)).getRefPixelX() && ball_x <= ((Sprite)vars.Blocks.elementAt(i)).getRefPixelX()+45) {
				jump_down = false;
				jump_up = false;
				// Scores once per landing, because jump_down becomes false and ball_down stops
				// being called.
				SCORE=SCORE+10;
			}
		}

		if (jump_down) {
			vars.BallSpr.move(0,10);
			check_bonus();
		}
		if (ball_y>=vars.height && start_level==false) {
			game_over = true;
			if (jrms.VibraOn==1)
				jmidlet.d.vibrate(600);
		}
	}

    private void ball_jump() {
    	int ball_y = vars.BallSpr.getRefPixelY();
        int ball_x = vars.BallSpr.getRefPixelX();

		if (jump_up) {
			// jump_h is the start y minus 50, so a jump from 320 moves to 270 in 5 steps. It stops
			// early if y falls below 50.
			if (ball_y>jump_h && ball_y>=50) {
				vars.BallSpr.move(0,-10);
				check_bonus();
			} else {
				jump_up = false;
				jump_down = true;
			}
		}
	    // The first time the ball's bottom rises above three quarters of the screen (y<240 for
	    // height 320), the timer starts and scrolling, speed steps and game over all begin.
	    if (ball_y<vars.height-(vars.height/4) && start_level) {
			Date d = new Date();
			start_time = d.getTime()/1000;
			diff_time = start_time;
			start_level = false;
		}
	}

    private void move_down() {
    	int _x;
    	int bi = 0;
    	int b_x = 0;
    	int bp;
    	int cb;
    	vars.TimeBonus.move(0,10);
    	for (int i=0; i<vars.blocks; i++) {
    		((Sprite)vars.Blocks.elementAt(i)).move(0,10);
    		((Sprite)vars.Bonus.elementAt(i)).move(0,10);

    		// A block reaching the bottom is reused at the top row. bi (i+1, wrapping to 0) is the
    		// block that is currently topmost.
    		if (((Sprite)vars.Blocks.elementAt(i)).getRefPixelY()>=vars.height) {
				_x = gen_x()+2;

				bi = i+1;
				if (bi>=vars.blocks) bi = 0;
				block_points[bi] = 1;
				// Steps the look index cyclically (for 3 looks, 2 becomes 0) and copies it to
				// every block. Blocks already on screen keep their image until they are recycled.
				if (change_block) {
					cb = current_block[bi];
					if (cb+1>=blocks_seq.length) cb=0;
					else cb++;
					current_block[bi] = cb;
					for (int k=0; k<current_block.length; k++) {
						if (k!=bi) current_block[k] = current_block[bi];
					}
					change_block = false;
				}
				((Sprite) vars.Blocks.elementAt(i)).setImage((Image) vars.m_images.get(new Integer(blocks_seq[current_block[bi]])), 45,15);

				int random_x;
				do {
					random_x = gen_x();
					b_x = Math.abs(random_x - ((Sprite) vars.Blocks.elementAt(bi)).getRefPixelX());
				} while (b_x>60 || b_x<10);
				_x = random_x; // x

				// For 5 blocks and height 320 this is 120, with the bonus at 100.
				bp = vars.height-(vars.blocks*40);
				((Sprite)vars.Bonus.elementAt(i)).setPosition(gen_bonus_x(_x), bp-20);
				((Sprite)vars.Blocks.elementAt(i)).setPosition(_x, bp);
				// While it is not offered, the time bonus follows the newest top block, so it
				// appears there once it is enabled.
				if (show_time_bonus==0)
					vars.TimeBonus.setPosition(gen_bonus_x(_x), bp-20);

				// BONUS SHOW
				show_bonus[i] = rand.nextInt(2);
				if (show_bonus[i]==1) {
					vars.JumpLM.insert((Sprite)vars.Bonus.elementAt(i),0);
				} else {
					vars.JumpLM.remove((Sprite) vars.Bonus.elementAt(i));
				}
			}
		}
    	if (show_time_bonus==1) {
    		vars.JumpLM.insert(vars.TimeBonus,0);
    	} else {
    		vars.JumpLM.remove(vars.TimeBonus);
    	}

    	// WALLS //
	    // Wall frames shift down one segment per scroll, and a new random frame 0..4 enters at the
	    // top.
	    for (int i=vars.walls-1; i>=1; i--) {
			((Sprite)vars.LeftWall.elementAt(i)).setFrame(((Sprite)vars.LeftWall.elementAt(i-1)).getFrame());
			((Sprite)vars.RightWall.elementAt(i)).setFrame(((Sprite)vars.RightWall.elementAt(i-1)).getFrame());
		}
		((Sprite)vars.LeftWall.elementAt(0)).setFrame(rand.nextInt(5));
		((Sprite)vars.RightWall.elementAt(0)).setFrame(rand.nextInt(5));
	}

	public void paint(Graphics g) {

	    int keyStates = getKeyStates();
	    if (game_over==false) {

	    	/* SPEED */
			if (!start_level) {
				Date d = new Date();
		    	diff_time = d.getTime()/1000;
				// Every 10 s SPEED drops, to no lower than 1. From SPEED 3 down, each step may
				// offer the time bonus (50%) and triggers a block look change.
				if (diff_time-start_time>=10) {
		 			start_time = d.getTime()/1000;
		 			if (SPEED>1) SPEED--;
		 			if (SPEED<=3 && show_time_bonus==0) show_time_bonus = rand.nextInt(2);
		 			if (SPEED<=3) change_block = true;
		 		}
		 	}

		    // Only one key branch runs per tick, in this priority. A jump aims 50 px above the
		    // current bottom and may only start when the ball is neither rising nor falling.
		    if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
				if (jump_up==false && jump_down==false) {
					jump_up = true;
					jump_h = vars.BallSpr.getRefPixelY()-50;
				}
			} else if ((keyStates & GameCanvas.GAME_D_PRESSED) != 0) {
				ball_move(5);
				if (jump_up==false && jump_down==false) {
					jump_up = true;
					jump_h = vars.BallSpr.getRefPixelY()-50;
				}
		    } else if ((keyStates & GameCanvas.GAME_C_PRESSED) != 0) {
				ball_move(-5);
				if (jump_up==false && jump_down==false) {
					jump_up = true;
					jump_h = vars.BallSpr.getRefPixelY()-50;
				}
			} else if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
				ball_move(-5);
				check_bonus();
			} else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
				ball_move(5);
				check_bonus();
		    } else if ((keyStates & GameCanvas.FIRE_PRESSED) != 0) {
				jmidlet.pause_menu();
				check_bonus();
			}

			// moving blocks
	    	if (movec>=SPEED) {
	    		movec = 0;
	    		move_down();
	    		if (jump_up==false) vars.BallSpr.move(0,10);
	    		if (vars.BallSpr.getRefPixelY()>=vars.height && start_level==false) {
					game_over = true;
	    		}
	    	} else if (start_level==false) movec++;

	    	// bonus animation
			for (int i=0;i<vars.blocks; i++) {
				((Sprite) vars.Bonus.elementAt(i)).nextFrame();
		    }
			vars.TimeBonus.nextFrame();

			/* GAME */
		    vars.JumpLM.paint(graphics,0,0);

		    if (start_level) {
		    	graphics.drawImage((Image) vars.m_images.get(new Integer(2)), 0, vars.height-5, Graphics.TOP | Graphics.LEFT);
			}

			// Physics runs after the layers are drawn but before the ball is painted.
			if (jump_up) ball_jump();
			if (jump_down) ball_down();

			vars.BallSpr.paint(graphics);

			// BONUS MSG
			if (show_bonus_msg&&show_bonus_pos>0) {
				graphics.drawString("BONUS +20", vars.width/2, show_bonus_pos, Graphics.TOP | Graphics.HCENTER);
				show_bonus_pos=show_bonus_pos-5;
			} else {
				show_bonus_msg = false;
			}
			if (show_timebonus_msg&&show_timebonus_pos>0) {
				graphics.drawString("SPEED -1", vars.width/2, show_timebonus_pos, Graphics.TOP | Graphics.HCENTER);
				show_timebonus_pos=show_timebonus_pos-5;
			} else {
				show_timebonus_msg = false;
			}

			/* STATUS MSG */
			graphics.setColor(0xFF, 0xFF, 0xFF);
		    graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    // SPEED 5 shows as 1 and SPEED 1 shows as 5.
		    graphics.drawString("SPEED: "+(6-SPEED), 15, 5, Graphics.TOP | Graphics.LEFT);
		    graphics.drawString("SCORE: "+SCORE, 15, vars.height-20, Graphics.TOP | Graphics.LEFT);

		} else {
		    vars.JumpLM.paint(graphics,0,0);

			/* MSG */
			f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		    int f_h = f.getHeight();
		    graphics.setFont(f);
			graphics.setColor(0x00, 0x00, 0x00);
		    // Each text is drawn black 1 px lower-right first, then white, which gives a shadow.
		    graphics.drawString("Game Over!", (vars.width/2)+1, (vars.height/2)+1+(f_h*0), Graphics.BOTTOM | Graphics.HCENTER);
		    graphics.drawString("SCORE: "+SCORE, (vars.width/2)+1, (vars.height/2)+1+(f_h*1), Graphics.BOTTOM | Graphics.HCENTER);
			graphics.setColor(0xFF, 0xFF, 0xFF);
		    graphics.drawString("Game Over!", vars.width/2, (vars.height/2)+(f_h*0), Graphics.BOTTOM | Graphics.HCENTER);
		    graphics.drawString("SCORE: "+SCORE, vars.width/2, (vars.height/2)+(f_h*1), Graphics.BOTTOM | Graphics.HCENTER);

			/* BALL */
			vars.BallSpr.setPosition(vars.width/2-10,(vars.height/2)+(f_h*1));
		    vars.BallSpr.paint(graphics);

		    /* OK */
			int _y = vars.height-f_h-10;
			f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	        int f_h_2 = f.getHeight();
	        graphics.setFont(f);
		    graphics.setColor(0x99, 0xCB, 0xF9);
			graphics.fillRect(0,_y-3,vars.width,3);
		    graphics.setColor(0x00, 0x84, 0xFF);
			graphics.fillRect(0,_y,vars.width,f_h_2);
		    graphics.setColor(0x99, 0xCB, 0xF9);
			graphics.fillRect(0,_y+f_h_2,vars.width,3);
			graphics.setColor(0x00, 0x00, 0x00);
		    graphics.drawString("OK", (vars.width/2)+1, _y+1, Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(0xFF, 0xFF, 0xFF);
		    graphics.drawString("OK", vars.width/2, _y, Graphics.TOP | Graphics.HCENTER);

		    boolean scr_set = false;

	    	// jrms.scores is read at odd indices 1..19. Beating any of the stored scores leads to
	    	// enter_score, otherwise reinit_menu is called.
	    	if ((keyStates & GameCanvas.FIRE_PRESSED) != 0) {
		    	for (int i=0; i<2*10; i+=2) {
		    		if (SCORE>Integer.parseInt(jrms.scores[i+1])) {
		    			jmidlet.enter_score(SCORE);
		    			scr_set = true;
		    		}
		    	}
		    	if (scr_set==false) jmidlet.reinit_menu();
		    }
		}

		/////////////////////////////////////////////////////

		super.paint(g);
	}
}
