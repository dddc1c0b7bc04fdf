/*
 * Lets the player toggle sound and vibration and save them along with the score table, drawn over
 * the shared layer manager's background. Toggles only change fields of the shared JumpRms. Nothing
 * is written until SAVE, which rewrites the record store and returns to the pause menu or the main
 * menu. Each paint runs a key debounce, reads keys, then draws the three rows centred vertically
 * with the current row highlighted.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class JumpSettings extends GameCanvas
{
  private JumpMidlet    jmidlet;
  private Graphics      graphics;
  private JumpGraphics  vars;
  private Font          f;
  private boolean       change_item=false;
  /**
   * Row index: 0 is sound, 1 is vibration, 2 is save. The screen opens on save.
   */
  private int		citem=2;
  private int           previtem=0, previtem_x=0;
  private int		max_item=3;
  private int           f_h=0, top_y=0;
  /**
   * keywait and wait form the debounce: after a handled key, further keys are ignored until wait
   * has counted up to 5.
   */
  private boolean	keywait=false;
  private int		wait=0;
  private boolean	pause=false;
  private JumpRms	jrms;
  private String	MusicStatus, VibraStatus;

  public JumpSettings(JumpMidlet jmobj, JumpGraphics vars_obj, JumpRms jrmsobj, boolean ispause)
  { 
       super(true);
       setFullScreenMode(true);
       jmidlet=jmobj;
       jrms = jrmsobj;

       if(jrms.MusicOn==0) MusicStatus="OFF";
       else MusicStatus="ON";

       if(jrms.VibraOn==0) VibraStatus="OFF";
       else VibraStatus="ON";

       pause=ispause;
       graphics = getGraphics(); 
       vars=vars_obj;

       //Remove level items
       if(!vars.Blocks.isEmpty() && !pause)
	for(int i=0;i<vars.blocks;i++) {
	  vars.JumpLM.remove((Sprite)vars.Blocks.elementAt(i));
	  vars.JumpLM.remove((Sprite)vars.Bonus.elementAt(i));
	}

       // The character layer is removed even when paused, while the level sprites stay for a
       // paused game.
       if(!vars.Blocks.isEmpty() && !pause) vars.JumpLM.remove(vars.TimeBonus);

       //Remove characters
       if(vars.Chars!=null) vars.JumpLM.remove(vars.Chars);

       Runtime.getRuntime().gc();
  }

  private void draw_item_bg()
  {
    change_item=false;
    graphics.setColor(153, 203, 249);
    graphics.fillRect(0, top_y-3+citem*f_h, vars.width, 3);
    graphics.setColor(0, 132, 255);
    graphics.fillRect(0, top_y+citem*f_h, vars.width, f_h);
    graphics.setColor(153, 203, 249);
    graphics.fillRect(0, top_y+f_h+citem*f_h, vars.width, 3);
  }

  public void paint(Graphics g)
  { 
    // Five paints are skipped after a key, as wait counts 1 to 5. The sixth paint resets it and
    // reads keys in that same call.
    if(keywait) {
      if(wait<5) wait++;
      else {
	wait=0;
	keywait=false;
      }
    }

    int KeyPressed;

    if(!keywait) {
      KeyPressed=getKeyStates();

      if((KeyPressed & UP_PRESSED) != 0)
      {
	// UP and DOWN keep citem within 0..2 but set keywait even at an edge, so a held key still
	// waits between steps.
	if(citem>0) { previtem=citem; previtem_x=vars.width; citem--; change_item=true; }
	keywait=true;
      }

      if((KeyPressed & DOWN_PRESSED) != 0)
      {
	if(citem<max_item-1) { previtem=citem; previtem_x=vars.width; citem++; change_item=true;  }
	keywait=true;
      }

      if((KeyPressed & FIRE_PRESSED) != 0)
      {
	switch(citem)
	{
	  case 0:
	    if(jrms.MusicOn==1) jrms.MusicOn=0;
	    else jrms.MusicOn=1;
	    break;
	  case 1:
	    if(jrms.VibraOn==1) jrms.VibraOn=0;
	    else jrms.VibraOn=1;
	    break;
	  case 2:
	    // Deleting the store first keeps the new record from sitting beside older ones. init
	    // recreates the store, and Shutdown closes it again, as the constructor does.
	    jrms.Clear();
	    jrms.init();
	    jrms.SaveSettings();
	    jrms.Shutdown();

	    if(pause) {
	      jmidlet.pause_menu();
	    }
	    else {
	      jmidlet.reinit_menu();
	    }

	    break;
	  default:
	    break;
	}

        // Setting keywait after FIRE stops a single press from toggling again on the following
        // paints.
        keywait=true;
      }
    }

    vars.JumpLM.paint(graphics, 0, 0);

    /*Draw text*/
    f=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD|Font.STYLE_ITALIC, Font.SIZE_LARGE);
    int scores_h=f.getHeight();
    graphics.setFont(f);
    graphics.setColor(0, 0, 0);
    graphics.drawString("SETTINGS:", vars.width/2+1, 11, Graphics.TOP|Graphics.HCENTER);
    graphics.setColor(255, 255, 255);
    graphics.drawString("SETTINGS:", vars.width/2, 10, Graphics.TOP|Graphics.HCENTER);

    top_y=20+scores_h;
    f=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    f_h=f.getHeight();
    graphics.setFont(f);
    // Centres the three rows. With a height of 320 and f_h of 20, top_y is 160 - 30 = 130, so the
    // rows start at 130, 150 and 170.
    top_y=vars.height/2-3*f_h/2;
    draw_item_bg();

    /*Draw text*/
    if(jrms.MusicOn==0) MusicStatus="OFF";
    else MusicStatus="ON";

    if(jrms.VibraOn==0) VibraStatus="OFF";
    else VibraStatus="ON";

    graphics.setColor(0, 0, 0);
    graphics.drawString("SOUND: "+MusicStatus, vars.width/2+1, top_y+0*f_h+1, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("VIBRA: "+VibraStatus, vars.width/2+1, top_y+1*f_h+1, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("SAVE", vars.width/2+1, top_y+2*f_h+1, Graphics.TOP|Graphics.HCENTER);

    graphics.setColor(255, 255, 255);
    graphics.drawString("SOUND: "+MusicStatus, vars.width/2, top_y+0*f_h, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("VIBRA: "+VibraStatus, vars.width/2, top_y+1*f_h, Graphics.TOP|Graphics.HCENTER);
    graphics.drawString("SAVE", vars.width/2, top_y+2*f_h, Graphics.TOP|Graphics.HCENTER);

    super.paint(g);
  }
}
