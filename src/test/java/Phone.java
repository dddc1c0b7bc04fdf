import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

import static org.junit.Assert.assertTrue;

/**
 * Runs JumpMidlet in MicroEmulator's headless host and presses its keys as a person does.
 */
class Phone
{
  static final long HOLD = 150, GAP = 700, LIMIT = 20000;

  JumpMidlet midlet;

  /** Starts the game as the phone does, with an empty record store, and waits for its menu. */
  static Phone start() throws Exception
  {
    MIDlet before = MIDletBridge.getCurrentMIDlet();
    Thread t = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "JumpMidlet", "--propertiesjad", "JumpMidlet.jad"}));
    t.setDaemon(true);
    t.start();
    return started(before);
  }

  private static Phone started(MIDlet before) throws Exception
  {
    await("JumpMidlet's menu", () -> {
      MIDlet m = MIDletBridge.getCurrentMIDlet();
      return m instanceof JumpMidlet && m != before && ((JumpMidlet) m).d != null
          && ((JumpMidlet) m).d.getCurrent() instanceof MenuCanvas;
    });
    if (before == null)
      // The emulator's launcher, shown after Exit, lists the game so that it can start it again.
      Launcher.addMIDletEntry(new MIDletEntry("JumpMidlet", JumpMidlet.class));
    Phone phone = new Phone();
    phone.midlet = (JumpMidlet) MIDletBridge.getCurrentMIDlet();
    return phone;
  }

  /** Starts the game again from the emulator's launcher, as after Exit, keeping its record store. */
  Phone restart() throws Exception
  {
    Launcher launcher = (Launcher) MIDletBridge.getCurrentMIDlet();
    launcher.commandAction(List.SELECT_COMMAND, MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
    return started(midlet);
  }

  Displayable screen()
  {
    return midlet.d.getCurrent();
  }

  /** Holds a game action's key for hold ms, then leaves the screen time to take it. */
  void press(int action, int times, long hold) throws Exception
  {
    for (int i = 0; i < times; i++) {
      Displayable before = screen();
      int code = ((Canvas) before).getKeyCode(action);
      DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
      display.keyPressed(code);
      Thread.sleep(hold);
      display.keyReleased(code);
      Thread.sleep(GAP);
      // Settings read keys again only when their wait after a key has run out.
      if (before instanceof JumpSettings)
        await("the settings' key wait", () -> screen() != before || !(Boolean) field(before, "keywait"));
    }
  }

  /** Holds the key longer than one tick. */
  void press(int action, int times) throws Exception
  {
    press(action, times, HOLD);
  }

  void press(int action) throws Exception
  {
    press(action, 1);
  }

  /** Holds a key until the condition holds. */
  void hold(int action, Callable<Boolean> until) throws Exception
  {
    int code = ((Canvas) screen()).getKeyCode(action);
    DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    if (until.call())
      return;
    display.keyPressed(code);
    try {
      await("key held", until);
    } finally {
      display.keyReleased(code);
    }
  }

  <T extends Displayable> T await(Class<T> screen) throws Exception
  {
    await(screen.getName(), () -> screen.isInstance(screen()));
    return screen.cast(screen());
  }

  static void await(String what, Callable<Boolean> condition) throws Exception
  {
    long end = System.currentTimeMillis() + LIMIT;
    while (!condition.call()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  /** In play: jumps from where the ball stands and steers it onto the next row up. */
  void jumpToNextRow() throws Exception
  {
    JumpCanvas game = (JumpCanvas) screen();
    Sprite ball = graphics().BallSpr;
    Sprite under = null, row = null;
    for (Object block : graphics().Blocks) {
      int y = ((Sprite) block).getRefPixelY();
      if (y == ball.getRefPixelY())
        under = (Sprite) block;
      else if (y < ball.getRefPixelY() && (row == null || y > row.getRefPixelY()))
        row = (Sprite) block;
    }
    int x = row.getRefPixelX() + 22;
    // Walks under the next row, or on a block as far towards it as the block reaches.
    int edge = under == null ? x : Math.max(under.getRefPixelX() + 15, Math.min(under.getRefPixelX() + 30, x));
    hold(ball.getRefPixelX() < edge ? Canvas.RIGHT : Canvas.LEFT, () -> Math.abs(ball.getRefPixelX() - edge) <= 5);
    hold(ball.getRefPixelX() < x ? Canvas.GAME_D : Canvas.GAME_C, () -> game.jump_up && Math.abs(ball.getRefPixelX() - x) <= 10);
    await("landing", () -> !game.jump_up && !game.jump_down);
  }

  /** In play: climbs until the level starts, then lets the rows carry the ball to the floor. */
  void fall() throws Exception
  {
    JumpCanvas game = (JumpCanvas) screen();
    for (int tries = 0; game.start_level; tries++) {
      assertTrue("the level did not start", tries < 20);
      jumpToNextRow();
    }
    await("game over", () -> game.game_over);
  }

  JumpGraphics graphics() throws Exception
  {
    return (JumpGraphics) field(midlet, "jg");
  }

  JumpRms rms() throws Exception
  {
    return (JumpRms) field(midlet, "jrms");
  }

  /** Reads a field that the game keeps to itself. */
  static Object field(Object owner, String name) throws Exception
  {
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }
}
