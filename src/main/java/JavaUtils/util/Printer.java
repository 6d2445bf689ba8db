/*
 * Prints one image on its own thread. print stores the image and starts the thread, and run asks
 * the toolkit for a print job tied to the optional frame.
 */
package JavaUtils.util;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.Toolkit;

public class Printer extends Thread
{
  Image img = null;
  Frame frame=null;
  public Printer(Frame f){
    this();
    frame = f;
  }
  public Printer(){}
  public void print(Image image) {
    img= image;
       // A Thread can start only once, so calling print a second time on the same Printer throws
       // IllegalThreadStateException.
       this.start();
  }
  public void run() {
    if(img==null)return;
    PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(frame, "Printing", null);

    if(pj!=null){
        Graphics g = pj.getGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        pj.end();
        }
  }
}
