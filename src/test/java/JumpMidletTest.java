/*
 * Each test starts the game in the emulator and then drives it with key presses, as a player
 * would. It waits for screens by class and reads the game's private fields through Phone. The
 * tests cover the main menu, play, pause, name entry, the score table, settings, About and Exit.
 * One test restarts the game from the emulator's launcher to check what the record store keeps.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * One test a job of the game, run as the phone runs it.
 */
public class JumpMidletTest
{
  private Phone phone;

  @Before
  public void start() throws Exception
  {
    // Each test gets a fresh game. Phone.start waits up to 20 seconds for a new JumpMidlet whose
    // screen is a MenuCanvas.
    phone = Phone.start();
  }

  @Test
  public void startShowsTheMainMenuAndMakesTheMusicPlayer() throws Exception
  {
    // pause is false on the main menu and true on the menu that play opens, as the later tests
    // check.
    assertFalse((Boolean) Phone.field(phone.screen(), "pause"));
    assertNotNull(Phone.field(phone.midlet, "p"));
  }

  @Test
  public void menuMovesTheHighlightAndFireOpensTheItem() throws Exception
  {
    // Three rows down and one back up leaves the highlight two below the top, the same row
    // toggleAndSave reaches to open Settings.
    phone.press(Canvas.DOWN, 3);
    phone.press(Canvas.UP);
    phone.press(Canvas.FIRE);
    phone.await(JumpSettings.class);
  }

  @Test
  public void newGameBuildsTheLevelAndLandingOnABlockScoresTen() throws Exception
  {
    phone.press(Canvas.FIRE);
    JumpCanvas game = phone.await(JumpCanvas.class);
    JumpGraphics g = phone.graphics();
    // Twelve blocks matches JumpGraphics.blocks, and the ball starts with its reference pixel at y
    // 320.
    assertEquals(12, g.Blocks.size());
    assertEquals(320, g.BallSpr.getRefPixelY());

    phone.jumpToNextRow();
    // Rows are 40 pixels apart here: 320 - 40 = 280.
    assertEquals(280, g.BallSpr.getRefPixelY());
    // A bonus taken on the way adds 20 beside the landing's 10.
    Phone.await("the landing's 10", () -> (Integer) Phone.field(game, "SCORE") % 20 == 10);
    // One row does not start the level, and fall() keeps jumping until start_level turns false.
    assertTrue(game.start_level);
  }

  @Test
  public void fireInPlayPausesAndContinueResumesTheSameGame() throws Exception
  {
    phone.press(Canvas.FIRE);
    JumpCanvas game = phone.await(JumpCanvas.class);
    phone.press(Canvas.FIRE);
    assertTrue((Boolean) Phone.field(phone.await(MenuCanvas.class), "pause"));

    // The top row of the pause menu continues play, and assertSame shows that it resumes the same
    // JumpCanvas rather than a new game.
    phone.press(Canvas.FIRE);
    assertSame(game, phone.await(JumpCanvas.class));
    // A second later the game must still be on screen, so the resuming FIRE did not pause it
    // again.
    Thread.sleep(1000);
    assertSame(game, phone.screen());
  }

  @Test
  public void thePhonesPauseOpensThePauseMenuAndResumeKeepsTheGame() throws Exception
  {
    MenuCanvas menu = phone.await(MenuCanvas.class);
    MIDletBridge.getMIDletAccess().pauseApp();
    MIDletBridge.getMIDletAccess().startApp();
    // After a pause and resume from the main menu, a different MenuCanvas shows, and it is still
    // the main menu.
    Phone.await("a new main menu", () -> phone.screen() != menu && !(Boolean) Phone.field(phone.screen(), "pause"));

    phone.press(Canvas.FIRE);
    JumpCanvas game = phone.await(JumpCanvas.class);
    MIDletBridge.getMIDletAccess().pauseApp();
    assertTrue((Boolean) Phone.field(phone.await(MenuCanvas.class), "pause"));
    MIDletBridge.getMIDletAccess().startApp();
    // Resuming the midlet keeps the pause menu up rather than going back to play.
    assertTrue((Boolean) Phone.field(phone.await(MenuCanvas.class), "pause"));
    phone.press(Canvas.FIRE);
    assertSame(game, phone.await(JumpCanvas.class));
  }

  @Test
  public void fallingAfterTheStartEndsTheGameAndOkGoesToNameEntry() throws Exception
  {
    phone.press(Canvas.FIRE);
    phone.await(JumpCanvas.class);
    phone.fall();
    // The FIRE after game over leads to name entry here, because the score table starts empty.
    phone.press(Canvas.FIRE);
    phone.await(EnterScore.class);
  }

  @Test
  public void nameEntryAddsAndDeletesLettersAndPlacesTheScore() throws Exception
  {
    phone.midlet.enter_score(30);
    phone.await(EnterScore.class);
    // DOWN and two FIREs add B twice, and two UPs reach the delete row, which drops one B. DOWN
    // then returns to the row where name entry opened, whose FIRE ends entry.
    phone.press(Canvas.DOWN);
    phone.press(Canvas.FIRE, 2);
    phone.press(Canvas.UP, 2);
    phone.press(Canvas.FIRE);
    phone.press(Canvas.DOWN);
    phone.press(Canvas.FIRE);

    // Every other row holds 0, so 30 takes row 0.
    assertEquals(0, Phone.field(phone.await(JumpScores.class), "position"));
    assertEquals("B", phone.rms().scores[0]);
    assertEquals("30", phone.rms().scores[1]);
    // A new JumpRms reads the store, so the name was written to it and not only kept in memory.
    assertEquals("B", new JumpRms().scores[0]);

    phone.midlet.enter_score(20);
    // The next name entry offers the last name used.
    assertEquals("B", Phone.field(phone.await(EnterScore.class), "temp_name"));
  }

  @Test
  public void scoresShowTenRowsAndOkGoesBackToTheMainMenu() throws Exception
  {
    phone.press(Canvas.DOWN);
    phone.press(Canvas.FIRE);
    phone.await(JumpScores.class);
    // There are ten rows, stored as name and score pairs, with each name at an even index.
    assertEquals(20, phone.rms().scores.length);
    phone.press(Canvas.FIRE);
    assertFalse((Boolean) Phone.field(phone.await(MenuCanvas.class), "pause"));
  }

  /** From the main menu: opens Settings, toggles SOUND and, if asked, VIBRA, and saves. */
  private void toggleAndSave(boolean vibra) throws Exception
  {
    phone.press(Canvas.DOWN, 2);
    phone.press(Canvas.FIRE);
    phone.await(JumpSettings.class);
    // A key held over several ticks moves one row, or toggles once.
    phone.press(Canvas.UP, 1, 700);
    if (vibra)
      phone.press(Canvas.FIRE, 1, 700);
    // Settings opens on the save row, with VIBRA one row above it and SOUND two rows above.
    phone.press(Canvas.UP);
    phone.press(Canvas.FIRE);
    phone.press(Canvas.DOWN, 2);
    phone.press(Canvas.FIRE);
    phone.await(MenuCanvas.class);
  }

  @Test
  public void settingsToggleSoundAndVibraAndSaveWritesTheStore() throws Exception
  {
    toggleAndSave(true);
    JumpRms stored = new JumpRms();
    // Both settings start at 1, and one toggle sets each to 0.
    assertEquals(0, stored.MusicOn);
    assertEquals(0, stored.VibraOn);
  }

  @Test
  public void helpThenAboutWithTheManifestsVersionThenBack() throws Exception
  {
    phone.press(Canvas.DOWN, 3);
    phone.press(Canvas.FIRE);
    JumpAbout about = phone.await(JumpAbout.class);
    // One press held over several ticks turns one page.
    phone.press(Canvas.FIRE, 1, 700);
    assertSame(about, phone.screen());
    // action 1 marks the second page.
    assertEquals(1, Phone.field(about, "action"));
    // The version comes from the JAD properties that Phone.start passes to the emulator.
    assertEquals("1.0", phone.midlet.getAppProperty("MIDlet-Version"));
    assertNotNull(phone.midlet.getAppProperty("MIDlet-Vendor"));

    phone.press(Canvas.FIRE);
    phone.await(MenuCanvas.class);
  }

  @Test
  public void exitEndsTheMidlet() throws Exception
  {
    phone.press(Canvas.DOWN, 4);
    phone.press(Canvas.FIRE);
    // Exit ends this midlet, and the emulator's launcher takes its place.
    Phone.await("exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof JumpMidlet));
  }

  @Test
  public void settingsAndScoresSurviveARestart() throws Exception
  {
    toggleAndSave(false);
    phone.midlet.enter_score(30);
    phone.await(EnterScore.class);
    // FIRE at once accepts the offered name.
    phone.press(Canvas.FIRE);
    phone.await(JumpScores.class);
    phone.press(Canvas.FIRE);
    phone.await(MenuCanvas.class);
    phone.press(Canvas.DOWN, 4);
    phone.press(Canvas.FIRE);

    // The restart reads the same record store that the exiting game left behind.
    JumpRms kept = phone.restart().rms();
    assertEquals(0, kept.MusicOn);
    // VIBRA was not toggled, so it keeps its default of 1.
    assertEquals(1, kept.VibraOn);
    assertEquals("30", kept.scores[1]);
    // Only one score was entered, so row 1 keeps its empty default.
    assertEquals("<Empty>", kept.scores[2]);
  }
}
