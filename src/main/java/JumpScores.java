/*
 * Shows the top-ten score table over the shared layer manager's background, with an optional
 * highlighted row. On FIRE it returns to the pause menu or the main menu. Building the screen
 * strips the level sprites unless paused, and always strips the character layer. Each paint polls
 * keys, draws into the GameCanvas off-screen buffer and flushes that buffer with super.paint.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class JumpScores extends GameCanvas
{
  private JumpMidlet    jmidlet;
  private Graphics      graphics;
  private JumpGraphics  vars;
  private Font          f;
  private int           f_h=0, top_y=0;
  private boolean pause=false;
  private int max_item=0, position=-1;
  private JumpRms	jrms;

  public JumpScores(JumpMidlet jmobj, JumpGraphics vars_obj, JumpRms jrmsobj, boolean ispause, int pos)
  { 
       super(true);
       setFullScreenMode(true);
       jmidlet=jmobj;
       jrms = jrmsobj;
       position = pos;
       pause=ispause;
       graphics = getGraphics(); 
       vars=vars_obj;

       //Remove level items
       if(!vars.Blocks.isEmpty() && !pause)
	for(int i=0;i<vars.blocks;i++) {
	  // Level sprites stay in the shared layer manager when paused, so the running game keeps
	  // them. Once Blocks is non-empty, Blocks and Bonus each hold vars.blocks entries.
	  vars.JumpLM.remove((Sprite)vars.Blocks.elementAt(i));
	  vars.JumpLM.remove((Sprite)vars.Bonus.elementAt(i));
	}

       if(!vars.Blocks.isEmpty() && !pause) vars.JumpLM.remove(vars.TimeBonus);

       //Remove characters
       if(vars.Chars!=null) vars.JumpLM.remove(vars.Chars);

       Runtime.getRuntime().gc();
  }

  public void paint(Graphics g)
  {
    // FIRE calls back into the midlet, which cancels this screen's task and makes another screen
    // current. pause picks the menu that keeps the game.
    if (((getKeyStates() & FIRE_PRESSED) != 0))
    {
	if(pause) {
	  jmidlet.pause_menu();
	}
	else {
	  jmidlet.reinit_menu();
	}
    }

    vars.JumpLM.paint(graphics, 0, 0);

    /*Draw text*/
    f=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD|Font.STYLE_ITALIC, Font.SIZE_LARGE);
    int scores_h=f.getHeight();
    graphics.setFont(f);
    graphics.setColor(0, 0, 0);
    // Titles are drawn twice, first in black one pixel down and right, then in white, to give a
    // drop shadow.
    graphics.drawString("SCORES:", vars.width/2+1, 11, Graphics.TOP|Graphics.HCENTER);
    graphics.setColor(255, 255, 255);
    graphics.drawString("SCORES:", vars.width/2, 10, Graphics.TOP|Graphics.HCENTER);

    // Rows start right under the title: the title's top at 10 plus its font height.
    int list_y=10+scores_h;

    f=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    int mf_h=f.getHeight();
    graphics.setFont(f);

    int m=0;

    // position is a row index from 0 to 9, and -1 draws no highlight. For position 2 with a font
    // height of 15, the bar covers list_y+30 to list_y+45, starting at x 20 and spanning width-40.
    if(position > -1) {
      graphics.setColor(0, 132, 255);
      graphics.fillRect(20, list_y+position*mf_h, vars.width-40, mf_h);
    }

    graphics.setColor(255, 255, 255);

    // Row i reads the pair at m = 2*i. For i 3, scores[6] is the name drawn at x 40 and scores[7]
    // is the score, right-aligned 40 pixels from the right edge.
    for(int i=0; i<10;i++) {
      graphics.drawString((i+1)+".", 25, list_y+i*mf_h, Graphics.TOP|Graphics.LEFT);
      graphics.drawString(""+jrms.scores[m],  40, list_y+i*mf_h, Graphics.TOP|Graphics.LEFT);
      graphics.drawString(""+jrms.scores[m+1],  jmidlet.width-40, list_y+i*mf_h, Graphics.TOP|Graphics.RIGHT);
      m+=2;
    }

    //Draw OK button
    f=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    int m_f_h=f.getHeight();
    graphics.setFont(f);
    // The OK bar sits 10 pixels above the bottom edge. Its blue band has a 3-pixel light strip
    // above and below.
    int m_top_y=vars.height-(m_f_h+10);

    /*Menu item background*/
    graphics.setColor(153, 203, 249);
    graphics.fillRect(0, m_top_y-3, vars.width, 3);
    graphics.setColor(0, 132, 255);
    graphics.fillRect(0, m_top_y, vars.width, m_f_h);
    graphics.setColor(153, 203, 249);
    graphics.fillRect(0, m_top_y+m_f_h, vars.width, 3);

    graphics.setColor(0, 0, 0);
    graphics.drawString("OK", vars.width/2+1, m_top_y+1, Graphics.TOP|Graphics.HCENTER);
    graphics.setColor(255, 255, 255);
    graphics.drawString("OK", vars.width/2, m_top_y, Graphics.TOP|Graphics.HCENTER);

    // Copies the off-screen buffer to the screen; without this call nothing drawn above appears.
    super.paint(g);
  }
}
