/*
 * Shows the main menu, or with pause set, the pause menu that adds Continue as its first row. FIRE
 * on a row becomes a call on the midlet that switches screens. Each paint reads keys, then draws
 * the background layers, an image, the row highlight and the shadowed labels. Moving the selection
 * starts a slide in which the old row's bar shrinks while the new one grows, and keys are ignored
 * until the slide ends.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class MenuCanvas extends GameCanvas
{
  private JumpMidlet    jmidlet;
  private Graphics      graphics;
  private JumpGraphics  vars;
  private Font          f;
  private boolean       change_item=false;
  private int		citem=0;
  private int           previtem=0, previtem_x=0;
  private int           f_h=0, top_y=0;
  private boolean	pause=false;
  /**
   * Holds the row count: 5 normally and 6 when paused. citem runs from 0 to max_item-1.
   */
  private int		max_item=5;

  public MenuCanvas(JumpMidlet jmobj, JumpGraphics vars_obj, boolean ispause)
  { 
       super(true);
       setFullScreenMode(true);
       jmidlet=jmobj;
       pause=ispause;
       max_item=5;
       if(pause) max_item++;
       graphics = getGraphics(); 
       vars=vars_obj;

       //Remove level items
       if(!vars.Blocks.isEmpty() && !pause)
	for(int i=0;i<vars.blocks;i++) {
	  vars.JumpLM.remove((Sprite)vars.Blocks.elementAt(i));
	  vars.JumpLM.remove((Sprite)vars.Bonus.elementAt(i));
	}

       // When paused, the level sprites stay in the shared layer manager for the kept game. The
       // character layer is removed in both modes.
       if(!vars.Blocks.isEmpty() && !pause) vars.JumpLM.remove(vars.TimeBonus);

       //Remove characters
       if(vars.Chars!=null) vars.JumpLM.remove(vars.Chars);

       Runtime.getRuntime().gc();
  }

  private void draw_item_bg()
  {
    // Slide step: previtem_x starts at the width and drops by 30 each paint, so the old bar is
    // previtem_x wide and the new one takes the rest. With a width of 240 it runs 210, 180 … 0,
    // -30 over nine paints. The tenth paint takes the else branch, which draws the full bar and
    // clears change_item. A new menu starts with previtem_x at 0, so its first paint runs this
    // branch once.
    if(previtem_x>=0) {
      previtem_x-=30;
      graphics.setColor(153, 203, 249);
      graphics.fillRect(0, top_y-3+previtem*f_h, previtem_x, 3);
      graphics.setColor(0, 132, 255);
      graphics.fillRect(0, top_y+previtem*f_h, previtem_x, f_h);
      graphics.setColor(153, 203, 249);
      graphics.fillRect(0, top_y+f_h+previtem*f_h, previtem_x, 3);

      /*Draw new item bg*/
      graphics.setColor(153, 203, 249);
      graphics.fillRect(0, top_y-3+citem*f_h, vars.width-previtem_x, 3);
      graphics.setColor(0, 132, 255);
      graphics.fillRect(0, top_y+citem*f_h, vars.width-previtem_x, f_h);
      graphics.setColor(153, 203, 249);
      graphics.fillRect(0, top_y+f_h+citem*f_h, vars.width-previtem_x, 3);
    }
    else {
      change_item=false;
      graphics.setColor(153, 203, 249);
      graphics.fillRect(0, top_y-3+citem*f_h, vars.width, 3);
      graphics.setColor(0, 132, 255);
      graphics.fillRect(0, top_y+citem*f_h, vars.width, f_h);
      graphics.setColor(153, 203, 249);
      graphics.fillRect(0, top_y+f_h+citem*f_h, vars.width, 3);
    }
  }

  public void paint(Graphics g)
  {
    int KeyPressed=getKeyStates();

    // Keys count only while no slide is running, so a held key moves one row per finished slide.
    if(((KeyPressed & UP_PRESSED) != 0) && !change_item)
    {
      if(citem>0) { previtem=citem; previtem_x=vars.width; citem--; change_item=true; }
    }

    if(((KeyPressed & DOWN_PRESSED) != 0) && !change_item)
    {
      if(citem<max_item-1) { previtem=citem; previtem_x=vars.width; citem++; change_item=true;  }
    }

    // Row numbers differ by mode because Continue pushes the paused rows down by one. For example,
    // case 1 is New Game here but Scores in the main menu.
    if(((KeyPressed & FIRE_PRESSED) != 0) && !change_item)
    {
      if(!pause) {
	switch(citem)
	{
	  case 0:
	    jmidlet.start_game();
	    break;
	  case 1:
	    jmidlet.show_scores(false, -1);
	    break;
	  case 2:
	    jmidlet.show_settings(false);
	    break;
	  case 3:
	    jmidlet.show_about(false);
	    break;
	  case 4:
	    // destroyApp cancels the shared timer and closes the player before the MIDlet ends.
	    jmidlet.destroyApp(false);
	    break;
	  default:
	    break;
	}
      }
      else {
	switch(citem)
	{
	  case 0:
	    jmidlet.continue_game();
	    break;
	  case 1:
	    jmidlet.start_game();
	    break;
	  case 2:
	    jmidlet.show_scores(true, -1);
	    break;
	  case 3:
	    jmidlet.show_settings(true);
	    break;
	  case 4:
	    jmidlet.show_about(true);
	    break;
	  case 5:
	    jmidlet.destroyApp(false);
	    break;
	  default:
	    break;
	}
      }
    }

    vars.JumpLM.paint(graphics, 0, 0);
    // m_images is a static map keyed by Integer. The image stored under 5 is drawn centred, 20
    // pixels from the top.
    graphics.drawImage((Image)JumpGraphics.m_images.get(new Integer(5)), vars.width/2, 20, Graphics.TOP|Graphics.HCENTER);

    f=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    f_h=f.getHeight();
    // Uses the same centring as the settings screen, whatever the row count. With a height of 320
    // and f_h of 20, top_y is 130, so five rows end at 230 and six at 250.
    top_y=vars.height/2-3*f_h/2;
    graphics.setFont(f);
    draw_item_bg();
    graphics.setColor(0, 0, 0);

    int m=0;

    // m shifts the shared labels down one row when Continue fills row 0, which keeps each label on
    // the row its switch case expects.
    if(pause) { graphics.drawString("Continue", vars.width/2+1, top_y+1, Graphics.TOP|Graphics.HCENTER); m=1; }
    graphics.drawString("New Game", vars.width/2+1, top_y+(0+m)*f_h+1, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("Scores", vars.width/2+1, top_y+(1+m)*f_h+1, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("Settings", vars.width/2+1, top_y+(2+m)*f_h+1, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("Help/About", vars.width/2+1, top_y+(3+m)*f_h+1, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("Exit", vars.width/2+1, top_y+(4+m)*f_h+1, Graphics.TOP|Graphics.HCENTER);

    graphics.setColor(255, 255, 255);

    m=0;

    if(pause) { graphics.drawString("Continue", vars.width/2, top_y, Graphics.TOP|Graphics.HCENTER); m=1; }
    graphics.drawString("New Game", vars.width/2, top_y+(0+m)*f_h, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("Scores", vars.width/2, top_y+(1+m)*f_h, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("Settings", vars.width/2, top_y+(2+m)*f_h, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("Help/About", vars.width/2, top_y+(3+m)*f_h, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("Exit", vars.width/2, top_y+(4+m)*f_h, Graphics.TOP|Graphics.HCENTER);

    // Flushes the off-screen buffer to the display.
    super.paint(g);
  }
}
