/*
 * Drives periodic redraws by repainting the held GameCanvas each time a java.util.Timer fires this
 * task.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * 将Canvas传入TimerTask，在TimerTask的run方法中调用Canvas.repaint() 来定时重绘。
 */

class TimerTaskObject extends TimerTask {
    private GameCanvas obj=null;
    public TimerTaskObject(GameCanvas canvas)
    {
        // A null canvas makes run throw NullPointerException.
        obj=canvas;
    }
    
    public final void run() {
        obj.repaint();//不能更改run方法的公开度
    }
}
