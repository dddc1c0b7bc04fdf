/*
 * Runs the game's screen flow. Each screen is a full-screen canvas made current on the Display and
 * driven by a TimerTaskObject on one shared Timer: every 50 ms for menus, the game and score
 * entry, and every 250 ms for loading, scores, settings and about. Each path that changes screen
 * first cancels the task held in ttobj, so only one screen is driven at a time. All screens share
 * one JumpGraphics and one JumpRms, and they call the show_, start_ and continue_ methods here to
 * move between each other.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class JumpMidlet extends MIDlet
{
  public  Display    d;

  private JumpCanvas    canvas;
  private MenuCanvas    menu;
  private JumpLoading   loading;
  private JumpAbout	about;
  private JumpScores    scores;
  private JumpSettings  settings;
  private EnterScore    es;
  private TimerTaskObject ttobj;

  int width, height = 0;

  private Timer         tm;
  private JumpGraphics  jg;
  private JumpRms	jrms;

  private Player p;
  private Graphics g;

  public void startApp()
  {
    // On resume after pauseApp the shared state is kept, and so is a paused game behind the pause
    // menu; with no game to continue, the main menu is shown.
    if (tm != null) {
      if (canvas == null) reinit_menu();
      return;
    }

    d = Display.getDisplay(this);

    if (d == null)
      destroyApp(false);

    width  = 240;
    height = 320;

    scores = null;
    menu = null;
    canvas = null;
    es = null;
    about = null;
    settings = null;

    jrms = new JumpRms();
    jg = new JumpGraphics(width, height);

    // The timer must exist before show_loading, which schedules the loading screen's task on it. A
    // non-null timer also marks a resumed start.
    tm = new Timer();

    p=null;

    show_loading();

    try {
      // The loading screen stays current while the MIDI player is created and prefetched. A loop
      // count of -1 repeats the music without end. If creation fails, p stays null and the null
      // checks below skip music.
      p = Manager.createPlayer(getClass().getResourceAsStream("music.mid"), "audio/midi");
      p.setLoopCount(-1);
      p.realize();
      p.prefetch();
    } catch (IOException ioe) {
    } catch (MediaException me) {
    } catch (IllegalArgumentException iae) {
    }

    stop_loading();
  }

  /**
   * Stops music, cancels the running screen task and drops the screen references. With set_menu
   * true the game canvas is kept, which is what lets continue_game resume a paused game. With
   * false it is dropped.
   */
  private void reset_all(boolean set_menu)
  {
    try {
      if(p!=null) p.stop();
    } catch (MediaException me) {
    }

    ttobj.cancel();
  
    if(!set_menu && canvas!=null) {
	canvas=null;
    }

    menu = null;
    es = null;
    scores = null;
    settings = null;
    about = null;
  }

  public void show_loading()
  {
    loading = new JumpLoading(this, jg);
    d.setCurrent(loading);
    ttobj = new TimerTaskObject(loading);
    tm.schedule(ttobj, 0, 250);
  }

  public void stop_loading()
  {
    loading = null;
    ttobj.cancel();
    
    show_menu();
  }

  public void enter_score(int pos)
  {
    reset_all(false);
    es = new EnterScore(this, jg, jrms, pos);
    d.setCurrent(es);
    ttobj = new TimerTaskObject(es);
    tm.schedule(ttobj, 0, 50);
  }

  public void show_menu()
  {
    menu = new MenuCanvas(this, jg, false);
    d.setCurrent(menu);
    ttobj = new TimerTaskObject(menu);
    tm.schedule(ttobj, 0, 50);
  }

  public void show_scores(boolean pause, int pos)
  {
    // pause decides whether the game canvas survives. pos is the row JumpScores highlights, or -1
    // for none.
    reset_all(pause);
    scores = new JumpScores(this, jg, jrms, pause, pos);
    d.setCurrent(scores);
    ttobj = new TimerTaskObject(scores);
    tm.schedule(ttobj, 0, 250);
  }

  public void show_settings(boolean pause)
  {
    reset_all(pause);
    settings = new JumpSettings(this, jg, jrms, pause);
    d.setCurrent(settings);
    ttobj = new TimerTaskObject(settings);
    tm.schedule(ttobj, 0, 250);
  }

  public void show_about(boolean pause)
  {
    reset_all(pause);
    about = new JumpAbout(this, jg, pause);
    d.setCurrent(about);
    ttobj = new TimerTaskObject(about);
    tm.schedule(ttobj, 0, 250);
  }

  public void pause_menu()
  {
    reset_all(true);
    ttobj.cancel();
    // true builds the six-row menu whose first row, Continue, leads to continue_game.
    menu = new MenuCanvas(this, jg, true);
    d.setCurrent(menu);
    ttobj = new TimerTaskObject(menu);
    tm.schedule(ttobj, 0, 50);
  }

  public void reinit_menu()
  {
    Runtime.getRuntime().gc();
    reset_all(false);
    show_menu();
  }

  public void start_game()
  {
    reset_all(false);
    canvas = new JumpCanvas(this, jg, jrms);
    canvas.init();

    // Music plays only while MusicOn is 1 and a player was created.
    if(jrms.MusicOn==1 && p!=null)
      try {
	p.start();
      } catch (MediaException me1) {
      }

    d.setCurrent(canvas);

    ttobj = new TimerTaskObject(canvas);
    tm.schedule(ttobj, 0, 50);
  }

  public void continue_game()
  {
    // Unlike start_game, this skips reset_all and init, so the kept canvas resumes where it
    // stopped. Only the pause menu is dropped.
    ttobj.cancel();
    menu = null;

    if(jrms.MusicOn==1 && p!=null)
      try {
	p.start();
      } catch (MediaException me1) {
      }
    
    d.setCurrent(canvas);
    ttobj = new TimerTaskObject(canvas);
    tm.schedule(ttobj, 0, 50);
  }

  public void pauseApp()
  {
    d.setCurrent(null);
    pause_menu();
  }

  public void destroyApp(boolean unconditional)
  {
    // Cancelling the Timer stops whichever screen task is running before the player is closed.
    tm.cancel();
    if(p!=null) p.close();
    d.setCurrent(null);
    notifyDestroyed();
  }
}
