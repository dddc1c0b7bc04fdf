import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The sprite set every screen shares. m_images holds /1.png to /11.png under the keys 1 to 11:
 * 1 background, 2 floor strip, 3 ball, 4 wall segment (5 frames), 5 title, 6 letter tiles,
 * 7 bonus, 8 time bonus, 9 to 11 the block styles. JumpLM holds the walls and, last, the
 * background, so each paint of it redraws the whole screen.
 */
public class JumpGraphics
{
  public int width, height;
  public int blocks = 12;
  public int walls;

  public static Hashtable m_images = null;

  public LayerManager JumpLM;
  public Vector Blocks, Bonus, LeftWall, RightWall;
  public Sprite BallSpr, TimeBonus;
  public TiledLayer Chars = null;
  public String score_name = "";

  public JumpGraphics(int width, int height)
  {
    this.width = width;
    this.height = height;
    // One 10-pixel wall segment per scroll step down each side.
    walls = height/10;

    if(m_images==null) {
      m_images = new Hashtable();
      try {
	for(int i=1;i<=11;i++)
	  m_images.put(new Integer(i), Image.createImage("/"+i+".png"));
      } catch (IOException ioe) {
	ioe.printStackTrace();
      }
    }

    Blocks = new Vector();
    Bonus = new Vector();
    LeftWall = new Vector();
    RightWall = new Vector();
    JumpLM = new LayerManager();

    BallSpr = new Sprite((Image) m_images.get(new Integer(3)));
    TimeBonus = new Sprite((Image) m_images.get(new Integer(8)), 16, 15);

    for(int i=0;i<walls;i++) {
      Sprite left = new Sprite((Image) m_images.get(new Integer(4)), 15, 10);
      Sprite right = new Sprite((Image) m_images.get(new Integer(4)), 15, 10);
      left.setPosition(0, i*10);
      right.setPosition(width-15, i*10);
      LeftWall.addElement(left);
      RightWall.addElement(right);
      JumpLM.append(left);
      JumpLM.append(right);
    }

    JumpLM.append(new Sprite((Image) m_images.get(new Integer(1))));
  }
}
