/*
 * Stand-in for MicroEmulator's GameCanvas, written from MIDP 2.0: it comes first on the
 * classpath where the game runs here (start and tests) and stays out of the game's jar, as a
 * phone supplies GameCanvas. getKeyStates() reports a key that is down now or was pressed since
 * the last call, and showNotify() clears the key states. Only what the game and the emulator call.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.GameCanvasKeyAccess;
import org.microemu.MIDletBridge;

public abstract class GameCanvas extends Canvas
{
  public static final int UP_PRESSED = 1 << Canvas.UP;
  public static final int DOWN_PRESSED = 1 << Canvas.DOWN;
  public static final int LEFT_PRESSED = 1 << Canvas.LEFT;
  public static final int RIGHT_PRESSED = 1 << Canvas.RIGHT;
  public static final int FIRE_PRESSED = 1 << Canvas.FIRE;
  public static final int GAME_A_PRESSED = 1 << Canvas.GAME_A;
  public static final int GAME_B_PRESSED = 1 << Canvas.GAME_B;
  public static final int GAME_C_PRESSED = 1 << Canvas.GAME_C;
  public static final int GAME_D_PRESSED = 1 << Canvas.GAME_D;

  private boolean suppressKeyEvents;
  private int downKeys = 0;
  private int pressedKeys = 0;
  private Image buffer;

  protected GameCanvas(boolean suppressKeyEvents)
  {
    this.suppressKeyEvents = suppressKeyEvents;
    buffer = Image.createImage(getWidth(), getHeight());

    // The emulator's Display hands key events on as game actions through this.
    MIDletBridge.registerGameCanvasKeyAccess(this, new GameCanvasKeyAccess() {
      public boolean suppressedKeyEvents(GameCanvas canvas)
      {
        return canvas.suppressKeyEvents;
      }

      public void recordKeyPressed(GameCanvas canvas, int gameAction)
      {
        canvas.downKeys |= 1 << gameAction;
        canvas.pressedKeys |= 1 << gameAction;
      }

      public void recordKeyReleased(GameCanvas canvas, int gameAction)
      {
        canvas.downKeys &= ~(1 << gameAction);
      }

      public void setActualKeyState(GameCanvas canvas, int keyState)
      {
        canvas.downKeys = keyState;
      }

      public void initBuffer()
      {
        buffer = Image.createImage(getWidth(), getHeight());
      }
    });
  }

  protected Graphics getGraphics()
  {
    return buffer.getGraphics();
  }

  public void paint(Graphics g)
  {
    g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public int getKeyStates()
  {
    int states = downKeys | pressedKeys;
    pressedKeys = 0;
    return states;
  }

  protected void showNotify()
  {
    downKeys = 0;
    pressedKeys = 0;
  }
}
