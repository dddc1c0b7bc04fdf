/*
 * Lets the player spell a name for a new high score on a grid of characters and then stores the
 * name and score in the ranked table held by jrms. The constructor removes the game sprites from
 * the shared layer manager and builds a 13-by-3 grid of character tiles in front of the other
 * layers. Each paint throttles and reads the keys, moves a cursor over the grid and the DELETE and
 * OK bars, and edits the name. When OK is pressed, paint ranks the score, saves the table and
 * hands the rank to jmidlet.show_scores; otherwise it draws the layers, texts and cursor
 * highlight.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

//##############################################//
//##############################################//
//##############################################//
public class EnterScore
extends GameCanvas
{
    private JumpMidlet  jmidlet;
    private Graphics    graphics;
    private JumpGraphics vars;
    private Font        f;
    private int         f_h = 0;
    private int         top_y = 0;
    private JumpRms     jrms;
    
    /**
     * The name being typed. It is prefilled from vars.score_name, so the last name placed in the
     * table comes back ready to accept or edit.
     */
    private String      temp_name = "";
    
    private int         score = 0;
    
    /**
     * Pixel origin of the character grid. The same values place the TiledLayer and the cursor box,
     * so the box lines up with the tiles.
     */
    private int         loff = 0;
    private int         toff = 0;
    
    /**
     * Cursor row: 0 to 2 are grid rows, 3 is the DELETE bar and 4 is the OK bar. It starts at 4,
     * so OK is selected on entry. cpos is the column, 0 to 12, and it keeps its value while a bar
     * is selected.
     */
    private int         cline = 4;
    private int         cpos  = 0;
    
    /**
     * After a key is handled, the next four paints raise wait from 0 to 4 and ignore input. The
     * fifth paint resets wait to 0, clears keywait and reads keys again.
     */
    private boolean     keywait = false;
    private int         wait = 0;
    
    /**
     * Holds 39 characters, 13 per grid row. The index cpos + cline*13 picks the character under
     * the cursor, for example cpos 2 and cline 1 give index 15, 'P', so this order has to follow
     * the tile order set in the grid.
     */
    private String      chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.";


    //##############################################//
    //##############################################//
    //##############################################//
    public EnterScore(JumpMidlet jmid, JumpGraphics v, JumpRms rms, int curr_score) 
    {
        // Passing true suppresses key events for game keys, so input comes only from polling
        // getKeyStates in paint.
        super(true);
        this.setFullScreenMode(true);
        
        jmidlet = jmid;
        jrms    = rms;
        score   = curr_score;
        
        graphics = this.getGraphics();
        
        vars = v;

        temp_name = vars.score_name;
        
        // Blocks and Bonus each hold vars.blocks sprites whenever Blocks is not empty.
        if (!vars.Blocks.isEmpty())
        {
         for (int i=0; i<vars.blocks; i++)
         {
          vars.JumpLM.remove( (Sprite)vars.Blocks.elementAt(i) );
          vars.JumpLM.remove( (Sprite)vars.Bonus.elementAt(i) );
         }
         
         // TimeBonus is removed only in this branch, together with the block sprites.
         vars.JumpLM.remove( vars.TimeBonus );
        }
        
        // The old grid is removed before it is replaced, so reopening this screen never leaves two
        // grids in the layer manager.
        if (vars.Chars != null)
        vars.JumpLM.remove( vars.Chars );        
        
        // 15 by 5 cells of 10x15 pixels taken from image key 6. Only the first 13 columns of the
        // first 3 rows are set below; the other cells stay 0, which TiledLayer leaves empty.
        vars.Chars = new TiledLayer(15, 5, (Image)vars.m_images.get(new Integer(6)), 10, 15);
        int k = 1;
        // Tiles are numbered row by row from 1, because 0 means an empty cell. Cell (j, i) gets
        // tile 1 + j + 13*i, one more than its index in chars.
        for (int i=0; i<3; i++)
         for (int j=0; j<13; j++)
         {
          vars.Chars.setCell(j, i, k);
          k++;
         } 
         
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        
        int tw = vars.width;
        int th = f.getHeight();
        
        // Centres the 130-pixel grid (13 tiles of 10 px): the expression equals (tw - 130)/2. For
        // tw 176 it gives 8 + 15 = 23.
        loff = (tw - 30 - 130)/2 + 15;
        // Five large-font rows down, below the four text lines that paint draws at 10 + k*th for k
        // from 0 to 3.
        toff = 5*th;
        
        vars.Chars.setPosition(loff, toff);
        
        // Index 0 is the front of the layer manager, so the grid is drawn over every other layer.
        vars.JumpLM.insert(vars.Chars, 0);
        
        //compact
        Runtime.getRuntime().gc();
    }

    //##############################################//
    //##############################################//
    //##############################################//
    public void paint(Graphics g) 
    {
        int key;
        
        if (keywait)
        {
         if (wait < 4) wait++;
         else
         {
          wait = 0;
          keywait = false;
         }
        }
        
        if (!keywait)
        {        
         key = getKeyStates();
        
         // The directions are tested one after another, so several pressed in one frame all apply.
         // UP from the top row goes to the OK bar of the previous column, so vertical moves walk
         // through the columns in turn.
         if ((key & GameCanvas.UP_PRESSED) != 0)
         {
          if (cline > 0) cline--;
          else
          {
           if (cpos > 0)
           {
            cpos--;
            cline = 4;
           }
          }
          
          keywait = true;
         }
         
         // Mirrors UP: DOWN from the OK bar goes to the top row of the next column and stops at
         // column 12.
         if ((key & GameCanvas.DOWN_PRESSED) != 0)
         {
          if (cline < 4) cline++;
          else
          {
           if (cpos < 12)
           {
            cpos++;
            cline = 0;
           }
          }
          
          keywait = true;
         }
         
         // LEFT from column 0 wraps to column 12 of the row above. On the bars it changes only the
         // hidden column.
         if ((key & GameCanvas.LEFT_PRESSED) != 0)
         {
          if (cpos > 0) cpos--;
          else
          {
           if (cline > 0)
           {
            cline--;
            cpos = 12;
           }
          }
          
          keywait = true;
         } 
         
         // RIGHT wraps to the next row only from rows 0 and 1, so it never leaves the grid for the
         // DELETE bar.
         if ((key & GameCanvas.RIGHT_PRESSED) != 0)
         {
          if (cpos < 12) cpos++;
          else
          {
           if (cline < 2)
           {
            cline++;
            cpos = 0;
           }
          }
          
          keywait = true;
         } 
         
         if ((key & GameCanvas.FIRE_PRESSED) != 0)
         {
          if (cline < 3)
          {
           //window of letters
           if (temp_name.length() <= 10)
           {
            int i = cpos + cline*13;
            
            temp_name = temp_name + chars.charAt(i);
            
            keywait = true;
           }
          }
          else if (cline == 3)
          {
           //back space
           if (temp_name.length() > 0)
           {
            temp_name = temp_name.substring(0, temp_name.length()-1);
           
            keywait = true;
           }
          }
          else if (cline == 4)
          {
           //OK
           
           int s_move = -1;
           
           // The table holds ten ranks, highest first. Each rank is a name at an even index
           // followed by its score as a decimal string. Only a strictly greater score takes a
           // slot, so a tie ranks below the existing entry.
           for (int i=0; i<20; i+=2)
           {
            if (score <= Integer.parseInt(jrms.scores[i+1]))
            {
             //score was less...
             continue;
            }
            else
            {
             //score is bigger!!!
             //need to shift rest scores...
             
             s_move = i/2; 
             
             // Copies each pair two slots down, starting from the bottom so that no pair is
             // overwritten before it is copied, and drops the pair at 18 and 19. For example, i =
             // 4 copies pair 16 to 18 and so on down to 4 to 6, then writes the new entry at 4.
             for (int j=16; j>=i; j-=2)
             {
              jrms.scores[j+2] = jrms.scores[j];
              jrms.scores[j+3] = jrms.scores[j+1];
             }
             
             // The remembered name changes only when the score is placed.
             vars.score_name = temp_name;
             
             jrms.scores[i]   = temp_name;
             jrms.scores[i+1] = score+"";
             
             break;
            }
           }
           
           // The table is written back through jrms in this order of calls, whether or not the
           // score was placed.
           jrms.Clear();
           jrms.init();
           jrms.SaveSettings();
           jrms.Shutdown();
           
           // s_move is the rank from 0 to 9, or -1 when no score in the table was beaten.
           jmidlet.show_scores(false, s_move);  
          }
          
         }
        }

        // Keys are read inside paint, so each repaint is one input frame. Drawing goes to the
        // canvas's own graphics and reaches the screen at super.paint(g).
        vars.JumpLM.paint(graphics, 0, 0);
        
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        
        int tw = vars.width;
        int th = f.getHeight();
        
        graphics.setFont(f);
        // Each text is drawn in black one pixel down and right, then in white, which gives it a
        // drop shadow.
        graphics.setColor(0x000000);
        graphics.drawString("High Score!", tw/2 + 1, 11, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString("High Score!", tw/2, 10, Graphics.HCENTER | Graphics.TOP);
        
        graphics.setColor(0x000000);
        graphics.drawString(score + "", tw/2 + 1, 11 + th, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString(score + "", tw/2, 10 + th, Graphics.HCENTER | Graphics.TOP);
        
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        
        graphics.setFont(f);
        graphics.setColor(0x000000);
        // th is still the large-font height, so the medium-font lines keep the large-row spacing
        // 10 + k*th.
        graphics.drawString("Enter You Name:", tw/2 + 1, 11 + 2*th, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString("Enter You Name:", tw/2, 10 + 2*th, Graphics.HCENTER | Graphics.TOP);
        
        graphics.setColor(0x000000);
        graphics.drawString(temp_name, tw/2 + 1, 11 + 3*th, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString(temp_name, tw/2, 10 + 3*th, Graphics.HCENTER | Graphics.TOP);        
        
        if (cline<3)
        {
         graphics.setColor(0x99cbf9);
         // Outlines the selected tile. For cpos 2 and cline 1, the box is at loff + 20 and toff +
         // 15.
         graphics.drawRect(loff + 10*cpos, toff + 15*cline, 10, 15);
        }
        
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        th = f.getHeight();
        
        graphics.setFont(f);
        
        // Just below the three 15-pixel tile rows, plus a 5-pixel gap.
        int bl_y = toff + 3*15 + 5;
        
        if (cline == 3)
        {
         // Highlight of the selected bar: a blue band of text height between two 3-pixel light
         // strips.
         graphics.setColor(0x99cbf9);
         graphics.fillRect(0, bl_y - 3, tw, 3);
         graphics.setColor(0x0084ff);
         graphics.fillRect(0, bl_y, tw, th);
         graphics.setColor(0x99cbf9);
         graphics.fillRect(0, bl_y + th, tw, 3);
        }
        
        graphics.setColor(0x000000);
        graphics.drawString("DELETE", tw/2 + 1, bl_y + 1, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString("DELETE", tw/2, bl_y, Graphics.HCENTER | Graphics.TOP);   
        
        // The OK bar is anchored 10 pixels above the bottom edge.
        bl_y = vars.height - (th + 10);
        
        if (cline == 4)
        {
         graphics.setColor(0x99cbf9);
         graphics.fillRect(0, bl_y - 3, tw, 3);
         graphics.setColor(0x0084ff);
         graphics.fillRect(0, bl_y, tw, th);
         graphics.setColor(0x99cbf9);
         graphics.fillRect(0, bl_y + th, tw, 3);
        }
        
        graphics.setColor(0x000000);
        graphics.drawString("OK", tw/2 + 1, bl_y + 1, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawString("OK", tw/2, bl_y, Graphics.HCENTER | Graphics.TOP);
        
        super.paint(g);
    }
}
