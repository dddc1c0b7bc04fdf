/*
 * Each test starts a fresh game and checks the rules behind the player-facing jobs: how the score
 * table ranks and shifts entries, the name's length bounds, what JumpRms writes and reads back,
 * and where screens opened from the pause menu return. The score table and the offered name are
 * set directly in the game's live objects, so no play is needed to reach these cases.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the jobs rest on: the score table, the name's bounds, the record store and the
 * way back from screens opened in pause.
 */
public class RulesTest
{
  private Phone phone;

  @Before
  public void start() throws Exception
  {
    phone = Phone.start();
  }

  private EnterScore enter(int score) throws Exception
  {
    Displayable before = phone.screen();
    phone.midlet.enter_score(score);
    // The name-entry screen may already be showing, so the wait is for a different EnterScore
    // instance.
    Phone.await("name entry", () -> phone.screen() instanceof EnterScore && phone.screen() != before);
    return (EnterScore) phone.screen();
  }

  /** Enters a score with the offered name and returns the row the table highlights. */
  private Object place(int score) throws Exception
  {
    enter(score);
    // FIRE at once accepts the offered name, which comes from score_name.
    phone.press(Canvas.FIRE);
    return Phone.field(phone.await(JumpScores.class), "position");
  }

  @Test
  public void aScoreIsPlacedByRankATieRanksBelowAndTheRestShiftDown() throws Exception
  {
    // This is the array the running game holds, so the edits take effect without touching the
    // store.
    String[] scores = phone.rms().scores;
    scores[0] = "A"; scores[1] = "50";
    scores[2] = "B"; scores[3] = "40";
    scores[16] = "I"; scores[17] = "2";
    scores[18] = "J"; scores[19] = "1";
    phone.graphics().score_name = "N";

    assertEquals(2, place(40));
    assertArrayEquals(new String[] {"A", "50", "B", "40", "N", "40", "<Empty>", "0"}, Arrays.copyOf(scores, 8));
    assertEquals("I", scores[18]);
    // The new row is in the store, not only in memory.
    assertEquals("N", new JumpRms().scores[4]);

    String[] before = scores.clone();
    // The lowest row now holds 2, so 0 places nowhere, gives -1 and leaves the table as it was.
    assertEquals(-1, place(0));
    assertArrayEquals(before, scores);
  }

  @Test
  public void theNameHoldsElevenLettersAtMostAndDeleteOnAnEmptyNameKeepsIt() throws Exception
  {
    EnterScore entry = enter(10);
    phone.press(Canvas.UP);
    // The delete row sits just above the row where name entry opens. Deleting from an empty name
    // keeps the name empty and stays on this screen.
    phone.press(Canvas.FIRE);
    assertEquals("", Phone.field(entry, "temp_name"));
    assertSame(entry, phone.screen());

    phone.graphics().score_name = "ABCDEFGHIJ";
    entry = enter(10);
    phone.press(Canvas.DOWN);
    // The first FIRE brings the name to eleven letters, and the second is ignored.
    phone.press(Canvas.FIRE, 2);
    assertEquals("ABCDEFGHIJB", Phone.field(entry, "temp_name"));
  }

  @Test
  public void jumpRmsReadsBackWhatItWroteAndDefaultsAnEmptyStore() throws Exception
  {
    JumpRms rms = phone.rms();
    rms.MusicOn = 0;
    rms.scores[0] = "X";
    rms.scores[1] = "7";
    // The assertions below expect the values set before Clear to come back after init,
    // SaveSettings and Shutdown.
    rms.Clear();
    rms.init();
    rms.SaveSettings();
    rms.Shutdown();

    JumpRms read = new JumpRms();
    assertEquals(0, read.MusicOn);
    assertEquals(1, read.VibraOn);
    assertEquals("X", read.scores[0]);
    assertEquals("7", read.scores[1]);

    // Once the store is cleared, a new JumpRms falls back to 1 for both settings and to empty rows
    // with a score of 0.
    read.Clear();
    JumpRms empty = new JumpRms();
    assertEquals(1, empty.MusicOn);
    assertEquals(1, empty.VibraOn);
    for (int i = 0; i < 20; i += 2) {
      assertEquals("<Empty>", empty.scores[i]);
      assertEquals("0", empty.scores[i+1]);
    }
  }

  private void assertPauseMenu() throws Exception
  {
    assertTrue((Boolean) Phone.field(phone.await(MenuCanvas.class), "pause"));
  }

  @Test
  public void screensOpenedFromThePauseMenuReturnToIt() throws Exception
  {
    phone.press(Canvas.FIRE);
    JumpCanvas game = phone.await(JumpCanvas.class);
    phone.press(Canvas.FIRE);
    assertPauseMenu();

    // The pause menu's rows sit one lower than the main menu's: Scores is two down, Settings three
    // and About four, each counted from the top after every return.
    phone.press(Canvas.DOWN, 2);
    phone.press(Canvas.FIRE);
    phone.await(JumpScores.class);
    phone.press(Canvas.FIRE);
    assertPauseMenu();

    phone.press(Canvas.DOWN, 3);
    phone.press(Canvas.FIRE);
    phone.await(JumpSettings.class);
    phone.press(Canvas.FIRE);
    assertPauseMenu();

    phone.press(Canvas.DOWN, 4);
    phone.press(Canvas.FIRE);
    phone.await(JumpAbout.class);
    // One FIRE turns About's page and the next leaves it.
    phone.press(Canvas.FIRE, 2);
    assertPauseMenu();

    phone.press(Canvas.FIRE);
    assertSame(game, phone.await(JumpCanvas.class));
  }

  @Test
  public void gameOverWithoutAHighScoreGoesToTheMainMenu() throws Exception
  {
    for (int i = 1; i < 20; i += 2)
      phone.rms().scores[i] = "100000";
    phone.press(Canvas.FIRE);
    phone.await(JumpCanvas.class);
    phone.fall();
    phone.press(Canvas.FIRE);
    assertFalse((Boolean) Phone.field(phone.await(MenuCanvas.class), "pause"));
  }
}
