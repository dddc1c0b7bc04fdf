/*
 * Shows a loading banner. paint fills the screen black, draws a blue band one large-font line tall
 * with light 3-px edges across the middle, writes "LOADING..." in white over a 1-px black shadow,
 * then copies the off-screen buffer to the screen.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class JumpLoading extends GameCanvas {

	private JumpMidlet jmidlet;
    private Graphics graphics;
    private JumpGraphics vars;
    private Font f;
    private int f_h = 0;
    private int top_y = 0;
    private JumpRms jrms;

	public JumpLoading(JumpMidlet jmidlet, JumpGraphics vars) {
		super(true);
		setFullScreenMode(true);
		
		this.jmidlet = jmidlet;
	    graphics = this.getGraphics();

	    this.vars = vars;
	    
	    Runtime.getRuntime().gc();
	}

	public void paint(Graphics g) {
		f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		f_h = f.getHeight();
		graphics.setFont(f);
		graphics.setColor(0x00, 0x00, 0x00);
		graphics.fillRect(0,0,vars.width,vars.height);
	    // Centres the band vertically. For height 320 and font height 20, yy is 150.
	    int yy = (vars.height/2)-(f_h/2);
	    graphics.setColor(0x99, 0xCB, 0xF9);
		graphics.fillRect(0,yy-3,vars.width,3);
	    graphics.setColor(0x00, 0x84, 0xFF);
		graphics.fillRect(0,yy,vars.width,f_h);
	    graphics.setColor(0x99, 0xCB, 0xF9);
		graphics.fillRect(0,yy+f_h,vars.width,3);
		graphics.setColor(0x00, 0x00, 0x00);
	    graphics.drawString("LOADING...", (vars.width/2)+1, yy+1, Graphics.TOP | Graphics.HCENTER);
		graphics.setColor(0xFF, 0xFF, 0xFF);
	    graphics.drawString("LOADING...", vars.width/2, yy, Graphics.TOP | Graphics.HCENTER);
	    super.paint(g);
	}

}
