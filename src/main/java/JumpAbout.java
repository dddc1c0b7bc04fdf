/*
 * Shows a help page and then an about page over the shared layer manager, and moves between them
 * with FIRE. The constructor removes the game sprites unless the screen was opened from pause, and
 * always removes the character grid used by the name-entry screen. Each paint checks FIRE once per
 * press, draws the layers and then draws the current page's text. FIRE on the second page returns
 * to the pause menu or to the main menu, depending on the flag given to the constructor.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

//##############################################//
//##############################################//
//##############################################//
public class JumpAbout
extends GameCanvas
{
    private JumpMidlet  jmidlet;
    private Graphics    graphics;
    private JumpGraphics vars;
    private Font        f;
    private int         f_h = 0;
    private int         top_y = 0;
    /**
     * Chooses both whether the game sprites are removed and which menu FIRE returns to at the end.
     */
    private boolean     pause = false;
    /**
     * Page index: 0 shows help and 1 shows about. It never goes past 1; the next FIRE on page 1
     * leaves the screen.
     */
    private int         action = 0;
    /**
     * FIRE was down at the last paint, so a press held over several paints counts once.
     */
    private boolean     keywait = false;
    private JumpRms jrms;

    //##############################################//
    //##############################################//
    //##############################################//
    public JumpAbout(JumpMidlet jmid, JumpGraphics v, boolean pause_menu) 
    {
        // Passing true suppresses key events for game keys, so FIRE is read only by polling in
        // paint.
        super(true);
        this.setFullScreenMode(true);
        
        jmidlet = jmid;
        pause = pause_menu;
        
        graphics = this.getGraphics();
        
        vars = v;
        action = 0;

        // Opened from pause, the game sprites stay in the layer manager and are still painted
        // behind the text. Otherwise they are removed; Blocks and Bonus hold vars.blocks
        // each.
        if (!vars.Blocks.isEmpty() && !pause)
        {
         for (int i=0; i<vars.blocks; i++)
         {
          vars.JumpLM.remove( (Sprite)vars.Blocks.elementAt(i) );
          vars.JumpLM.remove( (Sprite)vars.Bonus.elementAt(i) );
         }
         
         vars.JumpLM.remove( vars.TimeBonus );
        }
        
        // Removes the letter grid that EnterScore inserts, if one was ever created.
        if (vars.Chars != null)
        vars.JumpLM.remove( vars.Chars );
        
        //compact
        Runtime.getRuntime().gc();
    }

    //##############################################//
    //##############################################//
    //##############################################//
    public void paint(Graphics g) 
    {
        // Each press of FIRE advances one step.
        int key = getKeyStates();
        
        // Acts only on the paint where FIRE changes from up to down. If FIRE is held for three
        // paints, the first one acts and the other two see keywait true.
        if ((key & GameCanvas.FIRE_PRESSED) != 0 && !keywait)
        {
         if (action < 1)
         {
          action++;
         }
         else
         {
          // action stays at 1 here, so the choice of menu depends only on pause.
          if (pause) 
          jmidlet.pause_menu();
          else
          jmidlet.reinit_menu();
         }
        }
        
        keywait = (key & GameCanvas.FIRE_PRESSED) != 0;

        // Layers are drawn first and the text on top. Output reaches the screen at super.paint(g).
        vars.JumpLM.paint(graphics, 0, 0);
        
        if (action == 0)
        help_text();
        else
        about_text();
        
        super.paint(g);
    }    
    
    //##############################################//
    //##############################################//
    //##############################################//
    public void help_text()
    {
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
        int th = f.getHeight();
        
        graphics.setFont(f);
        graphics.setColor(0x000000);
        graphics.drawString("HELP:", vars.width/2 + 1, 11, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString("HELP:", vars.width/2, 10, Graphics.HCENTER | Graphics.TOP);
         
        // The body starts below a 10-pixel top margin, the large title and a 10-pixel gap.
        int sh = 10 + 10 + th;
        
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        th = f.getHeight();
        
        graphics.setFont(f);
        // The colour is still white from the title, so the body lines have no shadow.
        graphics.drawString("Control:", vars.width/2, sh + 0*th, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("[UP] - Jump", 15, sh + 1*th, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("[LEFT] - Move Left", 15, sh + 2*th, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("[RIGHT] - Move Right", 15, sh + 3*th, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("[*] - Move & Jump Left", 15, sh + 4*th, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("[#] - Move & Jump Right", 15, sh + 5*th, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("[FIRE] - Pause menu", 15, sh + 6*th, Graphics.LEFT | Graphics.TOP);
        
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        th = f.getHeight();
        
        graphics.setFont(f);
        
        // The button band is always highlighted, since CONTINUE is the only choice on this page.
        int bl_y = vars.height - (th + 10);
        
        graphics.setColor(0x99cbf9);
        graphics.fillRect(0, bl_y - 3, vars.width, 3);
        graphics.setColor(0x0084ff);
        graphics.fillRect(0, bl_y, vars.width, th);
        graphics.setColor(0x99cbf9);
        graphics.fillRect(0, bl_y + th, vars.width, 3);
        
        graphics.setColor(0x000000);
        graphics.drawString("CONTINUE", vars.width/2 + 1, bl_y + 1, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString("CONTINUE", vars.width/2, bl_y, Graphics.HCENTER | Graphics.TOP);       
    }
    
    //##############################################//
    //##############################################//
    //##############################################//
    public void about_text()
    {
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
        int th = f.getHeight();
        
        graphics.setFont(f);
        graphics.setColor(0x000000);
        graphics.drawString("ABOUT:", vars.width/2 + 1, 11, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString("ABOUT:", vars.width/2, 10, Graphics.HCENTER | Graphics.TOP);
        
        int sh = 10 + 10 + th;
        
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        th = f.getHeight();
        
        graphics.setFont(f);
        graphics.drawString("JumpBall", vars.width/2, sh + 0*th, Graphics.HCENTER | Graphics.TOP);
        // Both lines read MIDlet attributes through getAppProperty.
        graphics.drawString("Version: " + jmidlet.getAppProperty("MIDlet-Version"), vars.width/2, sh + 1*th, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Autor: " + jmidlet.getAppProperty("MIDlet-Vendor"), vars.width/2, sh + 2*th, Graphics.HCENTER | Graphics.TOP);
        
        // The contact lines use the small font, and their rows are counted in small-font heights
        // from the same sh.
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        th = f.getHeight();
        
        graphics.setFont(f);
        graphics.drawString("Homepage:", vars.width/2, sh + 4*th, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("http://homepage.example", vars.width/2, sh + 5*th, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("E-mail:", vars.width/2, sh + 6*th, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("author@mail.example", vars.width/2, sh + 7*th, Graphics.HCENTER | Graphics.TOP);
        
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        th = f.getHeight();
        
        graphics.setFont(f);
        
        int bl_y = vars.height - (th + 10);
        
        graphics.setColor(0x99cbf9);
        graphics.fillRect(0, bl_y - 3, vars.width, 3);
        graphics.setColor(0x0084ff);
        graphics.fillRect(0, bl_y, vars.width, th);
        graphics.setColor(0x99cbf9);
        graphics.fillRect(0, bl_y + th, vars.width, 3);
        
        graphics.setColor(0x000000);
        graphics.drawString("OK", vars.width/2 + 1, bl_y + 1, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString("OK", vars.width/2, bl_y, Graphics.HCENTER | Graphics.TOP);        
    }
}
